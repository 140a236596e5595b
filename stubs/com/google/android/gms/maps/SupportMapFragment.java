/*
 * Stand-in for the Google Play services client API, which only talks to the Play services host app
 * that no machine here has. Only the members EmployeeMapWiseAttendanceActivity calls.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** An empty view; the map is handed to the callback once the fragment is attached. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private OnMapReadyCallback pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (pending != null) {
            pending.onMapReady(map);
            pending = null;
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (isAdded()) {
            callback.onMapReady(map);
        } else {
            pending = callback;
        }
    }
}

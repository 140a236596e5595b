/*
 * Stand-in for the Google Play services client API, which only talks to the Play services host app
 * that no machine here has. Only the members EmployeeMapWiseAttendanceActivity calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps what it is given; nothing is drawn. */
public final class GoogleMap {
    final List<MarkerOptions> markers = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    CameraUpdate camera;
    boolean myLocationEnabled;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}

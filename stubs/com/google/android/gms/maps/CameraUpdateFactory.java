/*
 * Stand-in for the Google Play services client API, which only talks to the Play services host app
 * that no machine here has. Only the members EmployeeMapWiseAttendanceActivity calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}

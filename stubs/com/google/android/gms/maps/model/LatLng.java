/*
 * Stand-in for the Google Play services client API, which only talks to the Play services host app
 * that no machine here has. Only the members EmployeeMapWiseAttendanceActivity calls.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

/*
 * Stand-in for the Google Play services client API, which only talks to the Play services host app
 * that no machine here has. Only the members EmployeeMapWiseAttendanceActivity calls.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

/** Answers with the platform LocationManager's last known location. */
public class FusedLocationProviderClient {
    private final Activity activity;

    public FusedLocationProviderClient(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("MissingPermission")
    public Task<Location> getLastLocation() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return new Task<>(location);
            }
        }
        return new Task<>(null);
    }
}

/*
 * Shows a map with a labelled marker, asks for location permission, and checks whether the
 * device's last known location lies inside a fixed polygon. Once the map is ready and coarse
 * location is granted, it turns on the my-location layer, draws the polygon from the point list
 * and fetches the last location. That fetch moves the camera and shows an "Inside" or "Outside"
 * toast. A permission result reruns the map setup, and currentLocation repeats only the location
 * check.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.PolyUtil;

import rennenex.daffodil.com.diu_admin.R;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

public class EmployeeMapWiseAttendanceActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Location currentLocation;
    private GoogleMap map;
    /**
     * Both permissions are asked for together; onMapReady then checks only coarse location, while
     * getCurrentLocation accepts either one.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The pending last-location task; its listener runs later with a Location or null.
     */
    private Task location;

    Polygon polygon;

    /**
     * Polygon corners in order; the same list is drawn and used for the containment test.
     */
    List<LatLng> point = new ArrayList<LatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_map_wise_attendance);
        // Asked before the map loads; if the user answers after the map is ready,
        // onRequestPermissionsResult finishes the setup.
        getUserPermission();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(EmployeeMapWiseAttendanceActivity.this);
    }

    private void getUserPermission() {
        // Below API 23 location permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(permissions, PackageManager.PERMISSION_GRANTED);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;

        LatLng latLng = new LatLng(23.754969, 90.376384);
        map.addMarker(new MarkerOptions().position(latLng).title("DIU").snippet("Daffodil International University"));
        // The marker and camera are set even without permission; only the steps after the check
        // need location access.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));


        // Without coarse location, the my-location layer, polygon and location check are skipped
        // until the permission result calls this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        googleMap.setMyLocationEnabled(true);
        point.add(new LatLng(23.754480, 90.375751));
        point.add(new LatLng(23.755187, 90.374764));
        point.add(new LatLng(23.755943, 90.376213));
        point.add(new LatLng(23.755943, 90.376213));
        point.add(new LatLng(23.755020, 90.377543));

        // The polygon joins the points in list order and closes the shape from the last point back
        // to the first.
        polygon = map.addPolygon(new PolygonOptions()
                .addAll(point));

        getCurrentLocation();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The map may have become ready while the permission was still being asked for, and then
        // skipped the polygon and the check; they are set up again now.
        if (map != null) {
            onMapReady(map);
        }
    }

    private void getCurrentLocation(){

        FusedLocationProviderClient fusedLocationProviderClient = new FusedLocationProviderClient(this);

        // Returns only when both fine and coarse are denied; either one is enough for
        // getLastLocation.
        if (ActivityCompat.checkSelfPermission(EmployeeMapWiseAttendanceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(EmployeeMapWiseAttendanceActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // getLastLocation gives a cached fix without requesting a new one, so the result may be
        // old or absent.
        location = fusedLocationProviderClient.getLastLocation();
        System.out.println("................................................" + location);

        location.addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(@NonNull Task task) {
                currentLocation = (Location) task.getResult();
                System.out.println(".......................................................................+"+String.valueOf(currentLocation));
                // No last known location yet (e.g. location services just turned on)
                if (currentLocation == null) {
                    return;
                }
                // The camera zooms to level 15 on the fix, wider than the level 20 used for the
                // marker.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 15));

                // With geodesic set to true, the polygon's edges are treated as great-circle
                // segments when testing the point.
                if(PolyUtil.containsLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), point, true)){
                    Toast.makeText(EmployeeMapWiseAttendanceActivity.this, "Inside", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(EmployeeMapWiseAttendanceActivity.this, "Outside", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Public with a View argument so a layout can bind it as a click handler; the view is unused,
     * and each call does a fresh last-location check.
     */
    public void currentLocation(View view){

        getCurrentLocation();

    }
}

/*
 * Robolectric tests for the employee screens, each run after signing in: the attendance list and
 * its colouring of in-times, the map check that tells whether the device's last location is on
 * campus, the teacher class-attendance search and the leave form. Location is fed through the
 * shadow LocationManager and permissions through the shadow application, so no device or GPS
 * receiver is involved. Each test opens its screen, acts through taps and typed text, and waits
 * for the toast or rows it expects.
 */
package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import rennenex.daffodil.com.diu_admin.activities.AttendanceActivity;
import rennenex.daffodil.com.diu_admin.activities.EmployeeMapWiseAttendanceActivity;
import rennenex.daffodil.com.diu_admin.activities.LeaveApplyActivity;
import rennenex.daffodil.com.diu_admin.activities.TeacherClassAttendanceActivity;

public class EmployeeTest extends ServerTestSupport {

    @Before
    public void signInFirst() {
        signIn("710001", "admin123");
    }

    @Test
    public void attendanceListsTheUsersDaysWithLateTimesInRed() {
        AttendanceActivity attendance = start(AttendanceActivity.class);
        RecyclerView days = rows(attendance.findViewById(R.id.recyclerViewId), 2);
        // Row 1 holds the late day: its in-time 09:25 is drawn in red, while row 0's in-time is
        // light green.
        assertEquals("2026-12-15", text(row(days, 1), R.id.recyclerAttendanceDateId));
        TextView late = row(days, 1).findViewById(R.id.recyclerAttendanceInTimeId);
        assertEquals("09:25", late.getText().toString());
        // Colours are compared as the int values Color.parseColor returns, so the check is on the
        // exact ARGB value.
        assertEquals(Color.parseColor("#ff0000"), late.getCurrentTextColor());
        assertEquals(Color.parseColor("#90EE90"), ((TextView) row(days, 0).findViewById(R.id.recyclerAttendanceInTimeId)).getCurrentTextColor());
    }

    /**
     * Makes the given point the latest GPS fix through the shadow LocationManager, stamped with
     * the current time.
     */
    private static void lastKnownLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
    }

    @Test
    public void mapAttendanceTellsInsideFromOutsideTheCampus() {
        // Both location permissions are granted before the screen starts, so the map screen can
        // read the location without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // This point is expected to be inside campus; the second point, 0.0052 degrees of latitude
        // and 0.0062 of longitude away, is expected outside.
        lastKnownLocation(23.75520, 90.37620);
        AttendanceActivity attendance = start(AttendanceActivity.class);
        tap(attendance.findViewById(R.id.attendanceMapButtonId));
        EmployeeMapWiseAttendanceActivity map = next(attendance, EmployeeMapWiseAttendanceActivity.class);
        waitForToast("Inside");

        lastKnownLocation(23.75000, 90.37000);
        // The check button is reached by position: the second child of the layout root under
        // android.R.id.content.
        ViewGroup root = (ViewGroup) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        Button check = (Button) root.getChildAt(1);
        // A second check reads the newly set location, so the answer changes from Inside to
        // Outside.
        tap(check);
        waitForToast("Outside");
    }

    @Test
    public void mapAttendanceChecksOnceThePermissionAskedForIsGranted() {
        // No permission is granted up front, so the screen asks; the test grants exactly what was
        // requested and replays the result callback, after which the check must run without
        // another tap.
        lastKnownLocation(23.75520, 90.37620);
        EmployeeMapWiseAttendanceActivity map = start(EmployeeMapWiseAttendanceActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForToast("Inside");
    }

    @Test
    public void teacherClassAttendanceListsATypedTeachersClasses() {
        TeacherClassAttendanceActivity teacher = start(TeacherClassAttendanceActivity.class);
        tap(teacher.findViewById(R.id.teacherClassAttendanceSearchButtonId));
        // An empty employee id is refused with a toast.
        waitForToast("Please Enter Employee ID");

        // 710002 differs from the signed-in 710001, so the list must show that teacher's classes,
        // not the user's own.
        type(teacher, R.id.teacherClassAttendanceEmployeeIdEditTextId, "710002");
        tap(teacher.findViewById(R.id.teacherClassAttendanceSearchButtonId));
        RecyclerView classes = rows(teacher.findViewById(R.id.recyclerViewId), 2);
        assertEquals("10:00", text(row(classes, 0), R.id.recyclerAttendanceInTimeId));
        assertEquals("14:20", text(row(classes, 1), R.id.recyclerAttendanceOutTimeId));
    }

    @Test
    public void leaveApplySendsTheLeaveAndShowsTheAnswer() {
        LeaveApplyActivity leave = start(LeaveApplyActivity.class);
        type(leave, R.id.leaveApplyFromDateEditTextId, "2026-12-20");
        type(leave, R.id.leaveApplyToDateEditTextId, "2026-12-22");
        tap(leave.findViewById(R.id.leaveApplyButtonId));
        // With the reason still blank the apply button is refused, even though both dates are
        // filled.
        waitForToast("Please Fill All Fields");

        type(leave, R.id.leaveApplyReasonEditTextId, "Family visit");
        tap(leave.findViewById(R.id.leaveApplyButtonId));
        // Once the reason is typed the leave is sent, and the toast repeats the two dates back.
        waitForToast("Leave applied from 2026-12-20 to 2026-12-22");
    }
}

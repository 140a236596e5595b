/*
 * Drives the student enquiry screen, signed in before each test, whose frame swaps between the
 * search fragment and three attendance views. Each test types a student id and taps one of four
 * actions. It then waits until the expected fragment is shown with a view before reading its rows.
 * The checks cover the detail fields, no duplicate rows on reopening all-attendance, expanding a
 * course to its dates, opening one semester, and the empty-id toast for every action.
 */
package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;

import rennenex.daffodil.com.diu_admin.Fragment.AllAttendanceFragment;
import rennenex.daffodil.com.diu_admin.Fragment.AttendanceSemesterListFragment;
import rennenex.daffodil.com.diu_admin.Fragment.CourseWiseAttendanceFragment;
import rennenex.daffodil.com.diu_admin.Fragment.SemesterWiseAttendanceFragment;
import rennenex.daffodil.com.diu_admin.activities.StudentEnquiryActivity;

public class StudentEnquiryTest extends ServerTestSupport {

    private StudentEnquiryActivity enquiry;

    @Before
    public void openEnquiry() {
        signIn("710001", "admin123");
        enquiry = start(StudentEnquiryActivity.class);
    }

    /**
     * Returns the fragment now in R.id.frameLayout, or null when none is there; it changes as each
     * action replaces the content.
     */
    private Fragment shown() {
        return enquiry.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Types the student id on the enquiry screen and taps the view with that id. */
    private void search(String studentId, int id) {
        type(enquiry, R.id.studentEnquiryFragmentStudentEditTextId, studentId);
        tap(enquiry.findViewById(id));
    }

    /**
     * Waits for both the type and a created view, because a fragment can be in the frame before
     * onCreateView has run; then returns that view.
     */
    private <T extends Fragment> View waitFor(Class<T> screen) {
        waitUntil(() -> screen.isInstance(shown()) && shown().getView() != null);
        return shown().getView();
    }

    @Test
    public void searchShowsTheStudentsDetails() {
        search("181-15-1001", R.id.studentEnquiryFragmentSearchButton);
        waitUntil(() -> text(enquiry, R.id.studentEnquiryFragmentStudentNameId).equals("Karim Hasan"));
        assertEquals("B.Sc. in Computer Science and Engineering", text(enquiry, R.id.studentEnquiryFragmentProgramId));
        assertEquals("Day", text(enquiry, R.id.studentEnquiryFragmentShiftId));
        assertEquals("karim@students.example", text(enquiry, R.id.studentEnquiryFragmentEmailId));
        assertEquals("01700000001", text(enquiry, R.id.studentEnquiryFragmentMobileId));
        assertEquals("Completed", text(enquiry, R.id.studentEnquiryFragmentCompletionId));
        // Only checks that some image was set, not which one.
        assertNotNull(((ImageView) enquiry.findViewById(R.id.studentEnquiryActivityImageId)).getDrawable());
    }

    @Test
    public void allAttendanceListsEachRecordOnceWhenOpenedTwice() {
        // rows waits for at least six, so the exact count of six is what fails if the second
        // opening adds its records to the first's, giving 12.
        for (int i = 0; i < 2; i++) {
            search("181-15-1001", R.id.studentEnquiryFragmentAllAttendanceLinearLayoutId);
            RecyclerView list = rows(waitFor(AllAttendanceFragment.class).findViewById(R.id.recyclerViewId), 6);
            assertEquals(6, list.getAdapter().getItemCount());
            assertEquals("Structured Programming", text(row(list, 0), R.id.recyclerAllAttendanceCourseTitleId));
            assertEquals("CSE111", text(row(list, 0), R.id.recyclerAllAttendanceCustomCourseId));
            assertEquals("12 Jan 2025", text(row(list, 0), R.id.recyclerAllAttendanceAttendanceDateFormatted));
            // Back must bring the search fragment back before the next pass types and taps there.
            enquiry.onBackPressed();
            waitFor(rennenex.daffodil.com.diu_admin.Fragment.StudentEnquiryFragment.class);
        }
    }

    @Test
    public void courseWiseAttendanceExpandsEachCourseToItsDates() {
        search("181-15-1001", R.id.studentEnquiryFragmentCourseWiseAttendanceLinearLayoutId);
        View screen = waitFor(CourseWiseAttendanceFragment.class);
        RecyclerView list = rows(screen.findViewById(R.id.semesterWiseAttendanceRecyclerViewId), 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("CSE111 Structured Programming", text(row(list, 0), R.id.courseNameTextViewId));
        // Tapping a course row opens its dates beneath it, so three rows become five: the two
        // CSE111 dates at positions 1 and 2, and the next course pushed to 3.
        tap(row(list, 0));
        rows(list, 5);
        assertEquals("1. 12 Jan 2025", text(row(list, 1), R.id.attendanceListTextViewId));
        assertEquals("2. 19 Jan 2025", text(row(list, 2), R.id.attendanceListTextViewId));
        assertEquals("MAT101 Calculus", text(row(list, 3), R.id.courseNameTextViewId));
    }

    @Test
    public void semesterWiseAttendanceListsSemestersAndOpensOne() {
        search("181-15-1001", R.id.studentEnquiryFragmentSemesterWiseAttendanceLinearLayoutId);
        RecyclerView semesters = rows(waitFor(AttendanceSemesterListFragment.class).findViewById(R.id.recyclerViewId), 2);
        assertEquals("Spring, 2025", text(row(semesters, 0), R.id.recyclerAttendanceSemesterListTextViewId));
        // Row 1 is the second semester; tapping it swaps the list for that semester's course view.
        tap(row(semesters, 1));
        View screen = waitFor(SemesterWiseAttendanceFragment.class);
        RecyclerView courses = rows(screen.findViewById(R.id.semesterWiseAttendanceRecyclerViewId), 1);
        assertEquals(1, courses.getAdapter().getItemCount());
        assertEquals("CSE221 Data Structures", text(row(courses, 0), R.id.courseNameTextViewId));
    }

    @Test
    public void everyActionNeedsAStudentId() {
        for (int id : new int[]{R.id.studentEnquiryFragmentSearchButton, R.id.studentEnquiryFragmentAllAttendanceLinearLayoutId,
                R.id.studentEnquiryFragmentCourseWiseAttendanceLinearLayoutId, R.id.studentEnquiryFragmentSemesterWiseAttendanceLinearLayoutId}) {
            // Clearing the last toast makes each wait see its own toast rather than the previous
            // action's identical text.
            org.robolectric.shadows.ShadowToast.reset();
            search("", id);
            waitForToast("Please Enter Student ID");
        }
        // No action given an empty id switched away from the search fragment.
        assertTrue(shown() instanceof rennenex.daffodil.com.diu_admin.Fragment.StudentEnquiryFragment);
    }
}

package rennenex.daffodil.com.diu_admin.Fragment;

import android.net.Uri;

import rennenex.daffodil.com.diu_admin.utils.RestService;

/**
 * Lists one student's attendance over all semesters, grouped by course. It reads the reply as
 * SemesterWiseAttendanceFragment does; the student ID comes from the arguments.
 */
public class CourseWiseAttendanceFragment extends SemesterWiseAttendanceFragment {

    @Override
    protected String title() {
        return "Course Wise Attendance";
    }

    @Override
    protected String attendanceUrl(String semesterName, String semesterYear) {
        return RestService.androidApiService() + "/rest/smis/student-attendance/course-wise?studentId=" + Uri.encode(getArguments().getString("studentId"));
    }
}

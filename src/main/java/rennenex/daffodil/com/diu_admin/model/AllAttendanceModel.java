/*
 * Mutable holder for one attendance record: course name, custom course id, course title and an
 * attendance date kept as already formatted text. It implements Serializable and holds only String
 * fields, so default Java serialization covers it with no custom code.
 */
package rennenex.daffodil.com.diu_admin.model;

import java.io.Serializable;

public class AllAttendanceModel implements Serializable {

    private String courseName;
    private String customCourseId;
    private String courseTitle;
    /**
     * Stored as display text; nothing here parses or checks the date, and it is null until set.
     */
    private String attendanceDateFormatted;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCustomCourseId() {
        return customCourseId;
    }

    public void setCustomCourseId(String customCourseId) {
        this.customCourseId = customCourseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getAttendanceDateFormatted() {
        return attendanceDateFormatted;
    }

    public void setAttendanceDateFormatted(String attendanceDateFormatted) {
        this.attendanceDateFormatted = attendanceDateFormatted;
    }
}

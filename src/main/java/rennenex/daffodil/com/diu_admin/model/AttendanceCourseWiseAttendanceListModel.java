package rennenex.daffodil.com.diu_admin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Child row of a course group in the course-wise attendance list. attendanceDate is its only
 * state, written to and read back from a Parcel.
 */
public class AttendanceCourseWiseAttendanceListModel implements Parcelable {

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AttendanceCourseWiseAttendanceListModel> CREATOR = new Creator<AttendanceCourseWiseAttendanceListModel>() {
        @Override
        public AttendanceCourseWiseAttendanceListModel createFromParcel(Parcel in) {
            return new AttendanceCourseWiseAttendanceListModel(in);
        }

        @Override
        public AttendanceCourseWiseAttendanceListModel[] newArray(int size) {
            return new AttendanceCourseWiseAttendanceListModel[size];
        }
    };
    public final String attendanceDate;

    public AttendanceCourseWiseAttendanceListModel(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    /**
     * Reads must follow the order of writeToParcel exactly; any new field has to be written and
     * read at the same position.
     */
    protected AttendanceCourseWiseAttendanceListModel(Parcel in) {
        attendanceDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attendanceDate);
    }
}

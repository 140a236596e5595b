/*
 * Holds one day's attendance record as five strings: the date, the in and out times, and a status
 * for each time. Nothing here parses or checks them, and unset fields stay null.
 */
package rennenex.daffodil.com.diu_admin.model;

public class EmployeeAttendanceModel {

    private String date;
    private String inTime;
    private String outTime;
    /**
     * Each status is stored beside its time rather than derived from it; nothing in this class
     * compares times or decides a status.
     */
    private String inTimeStatus;
    private String outTimeStatus;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getInTimeStatus() {
        return inTimeStatus;
    }

    public void setInTimeStatus(String inTimeStatus) {
        this.inTimeStatus = inTimeStatus;
    }

    public String getOutTimeStatus() {
        return outTimeStatus;
    }

    public void setOutTimeStatus(String outTimeStatus) {
        this.outTimeStatus = outTimeStatus;
    }
}

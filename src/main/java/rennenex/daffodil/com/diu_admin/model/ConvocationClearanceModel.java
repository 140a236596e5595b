/*
 * Plain mutable holder for one convocation clearance record, with twelve String fields covering
 * identity, programme, application and payment details, convocation number, campus and shift.
 * Every value, including dates and the paid total, is kept as text, so no parsing or checks happen
 * here. Each getter returns exactly what its setter last stored, or null if it was never set.
 * Unlike AllAttendanceModel, this class implements neither Serializable nor Parcelable, so it
 * cannot go into an Intent or Bundle as an object extra as it stands.
 */
package rennenex.daffodil.com.diu_admin.model;

public class ConvocationClearanceModel {

    /**
     * Separate from studentId; the two are set and read independently.
     */
    private String id;
    private String titleName;
    private String studentId;
    private String progShortName;
    private String applyDate;
    /**
     * Kept as text, so any sum or comparison needs the caller to parse it first.
     */
    private String totalPaid;
    private String mediaName;
    private String reffNo;
    /**
     * Held apart from applyDate; nothing here orders or compares the two dates.
     */
    private String payDate;
    private String convocationNo;
    private String campusName;
    private String shift;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getProgShortName() {
        return progShortName;
    }

    public void setProgShortName(String progShortName) {
        this.progShortName = progShortName;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getTotalPaid() {
        return totalPaid;
    }

    public void setTotalPaid(String totalPaid) {
        this.totalPaid = totalPaid;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getReffNo() {
        return reffNo;
    }

    public void setReffNo(String reffNo) {
        this.reffNo = reffNo;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getConvocationNo() {
        return convocationNo;
    }

    public void setConvocationNo(String convocationNo) {
        this.convocationNo = convocationNo;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }
}

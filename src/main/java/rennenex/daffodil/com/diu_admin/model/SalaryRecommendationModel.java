/*
 * Holds one salary recommendation entry as strings: an id, an enabled flag, the employee's id,
 * name and designation, and the month and year. It is Serializable so it can be put into Intent
 * extras or Bundles, and nothing is validated or parsed on the way in.
 */
package rennenex.daffodil.com.diu_admin.model;

import java.io.Serializable;

public class SalaryRecommendationModel implements Serializable {

    private String id;
    private String enabled;
    private String employeeId;
    private String designation;
    private String employeeName;
    /**
     * Month and year are kept as text, so comparing or sorting them orders by characters, not by
     * calendar position.
     */
    private String month;
    private String year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}

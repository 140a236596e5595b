/*
 * Carries one semester name; being Serializable, it can travel as an Intent extra or Bundle value.
 */
package rennenex.daffodil.com.diu_admin.model;

import java.io.Serializable;

public class AttendanceSemesterWiseSemesterModel implements Serializable {

    private String semesterName;

    public String getSemesterName() {
        return semesterName;
    }

    public void setSemesterName(String semesterName) {
        this.semesterName = semesterName;
    }
}

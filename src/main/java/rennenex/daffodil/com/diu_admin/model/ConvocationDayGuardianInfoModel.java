/*
 * Mutable holder for one guardian entry: a name and a relation, both plain strings stored as given
 * with no checks or defaults, so unset fields read as null.
 */
package rennenex.daffodil.com.diu_admin.model;

public class ConvocationDayGuardianInfoModel {

    private String guardianName;
    private String guardianRelation;

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianRelation() {
        return guardianRelation;
    }

    public void setGuardianRelation(String guardianRelation) {
        this.guardianRelation = guardianRelation;
    }
}

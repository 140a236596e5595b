/*
 * Plain holder for one clearance checklist entry: a title name and an int status, both set and
 * read through accessors.
 */
package rennenex.daffodil.com.diu_admin.model;

public class ClearanceListModel {

    private String titleName;
    private int status;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

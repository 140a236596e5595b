/*
 * Holds one menu entry's name and its notification text, both strings stored as given; the
 * notification is text here, not a count.
 */
package rennenex.daffodil.com.diu_admin.model;

public class MenuItemModel {

    private String menuName;
    private String notification;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}

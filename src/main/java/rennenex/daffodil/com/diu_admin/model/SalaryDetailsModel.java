/*
 * One pay-slip line: a head name and its amount, both kept as text, not numbers. It is
 * Serializable so it can go into an Intent extra.
 */
package rennenex.daffodil.com.diu_admin.model;

import java.io.Serializable;

public class SalaryDetailsModel implements Serializable {

    private String head;
    private String amount;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}

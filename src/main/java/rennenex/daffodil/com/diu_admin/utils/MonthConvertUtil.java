/*
 * Maps an English month name to its number, from 1 for January to 12 for December.
 */
package rennenex.daffodil.com.diu_admin.utils;

import java.util.HashMap;
import java.util.Map;

public class MonthConvertUtil {

    /*
        January = 1, ... December = 12, the names of R.array.month_name
    */
    public static Integer getMonthNo(String month){

        String[] months = {"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
        Map<String, Integer> monthConv = new HashMap<>();
        for (int i = 0; i < months.length; i++) {
            monthConv.put(months[i], i + 1);
        }
        // Exact, case-sensitive match: "March" gives 3, but "march", "Mar" or null give null
        // rather than a number.
        return monthConv.get(month);
    }
}

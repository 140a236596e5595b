/*
 * Maps a season name to its semester number.
 */
package rennenex.daffodil.com.diu_admin.utils;

import java.util.HashMap;
import java.util.Map;

public class SemesterConvertUtil {

    /*
        Spring = 1,
        Summer = 2,
        Fall = 3
    */
    public static Integer getSemesterNo(String semester){

        Map<String, Integer> semesterConv = new HashMap<>();
        semesterConv.put("Spring", 1);
        semesterConv.put("Summer", 2);
        semesterConv.put("Fall", 3);
        // The lookup is case-sensitive, so "fall" returns null. Any unknown string, or null, also
        // gives null.
        return semesterConv.get(semester);
    }
}

/*
 * Checks that getSemesterNo maps the three term names to 1, 2 and 3 in calendar order.
 */
package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import rennenex.daffodil.com.diu_admin.utils.SemesterConvertUtil;

public class SemesterConvertUtilTest {

    @Test
    public void semesterNamesBecomeTheirNumbers() {
        assertEquals(Integer.valueOf(1), SemesterConvertUtil.getSemesterNo("Spring"));
        assertEquals(Integer.valueOf(2), SemesterConvertUtil.getSemesterNo("Summer"));
        assertEquals(Integer.valueOf(3), SemesterConvertUtil.getSemesterNo("Fall"));
        // Any other name gives null rather than a number or an exception.
        assertNull(SemesterConvertUtil.getSemesterNo("Winter"));
    }
}

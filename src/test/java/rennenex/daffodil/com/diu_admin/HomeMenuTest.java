/*
 * Robolectric tests of the home screen's navigation drawer: every menu row must start its screen
 * and close the drawer, and the last row must log out. Each test signs in to reach the home
 * screen, opens the drawer without animation, taps a row and keeps drawing the window until the
 * drawer has shut. The started intent is then read from the shadow activity.
 */
package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import rennenex.daffodil.com.diu_admin.activities.AttendanceActivity;
import rennenex.daffodil.com.diu_admin.activities.ConvocationClearanceActivity;
import rennenex.daffodil.com.diu_admin.activities.ConvocationDayActivity;
import rennenex.daffodil.com.diu_admin.activities.HomeActivity;
import rennenex.daffodil.com.diu_admin.activities.LeaveApplyActivity;
import rennenex.daffodil.com.diu_admin.activities.LoginActivity;
import rennenex.daffodil.com.diu_admin.activities.SalaryApplyActivity;
import rennenex.daffodil.com.diu_admin.activities.SalaryRecommendationRequestActivity;
import rennenex.daffodil.com.diu_admin.activities.StudentEmailSetupActivity;
import rennenex.daffodil.com.diu_admin.activities.StudentEnquiryActivity;
import rennenex.daffodil.com.diu_admin.activities.StudentResetPasswordActivity;
import rennenex.daffodil.com.diu_admin.activities.TeacherClassAttendanceActivity;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

public class HomeMenuTest extends ServerTestSupport {

    /**
     * Set by openMenu and used by tapMenu, so each test must call openMenu first.
     */
    private HomeActivity home;
    private DrawerLayout drawer;
    private RecyclerView menu;

    private void openMenu() {
        home = signIn("710001", "admin123");
        drawer = home.findViewById(R.id.drawerLayoutId);
        menu = home.findViewById(R.id.menuRecyclerViewId);
        // The menu holds 11 rows: ten screens at positions 0 to 9 and log out at 10.
        rows(menu, 11);
    }

    private void tapMenu(int position) {
        // Passing false opens the drawer at once, without animation, so the tapped row is on
        // screen.
        drawer.openDrawer(GravityCompat.START, false);
        tap(row(menu, position).findViewById(R.id.recyclerViewMenuItemRowId));
        // the drawer slides shut as it is drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // The 480 by 800 bitmap is only a drawing target; its pixels are never read.
        waitUntil(() -> {
            home.getWindow().getDecorView().draw(canvas);
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void eachLabelOpensItsScreenAndClosesTheDrawer() {
        openMenu();
        // screens[i] is the screen expected from menu row i, so this array must follow the menu's
        // order.
        Class<?>[] screens = {StudentEnquiryActivity.class, StudentEmailSetupActivity.class, StudentResetPasswordActivity.class,
                ConvocationClearanceActivity.class, ConvocationDayActivity.class, SalaryApplyActivity.class,
                SalaryRecommendationRequestActivity.class, LeaveApplyActivity.class, AttendanceActivity.class,
                TeacherClassAttendanceActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tapMenu(i);
            // getNextStartedActivity removes the intent it returns, so each pass checks only what
            // the latest tap started.
            assertEquals(screens[i].getName(), shadowOf((Activity) home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutForgetsTheUserAndOpensSignInAsANewTask() {
        openMenu();
        // Row 10 is log out.
        tapMenu(10);
        Intent intent = shadowOf((Activity) home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TASK shows the sign-in screen replaces the back stack; token and id read back as
        // "", the getters' default for a missing key.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SharedPreferencesHandlerC handlerC = new SharedPreferencesHandlerC(home);
        assertEquals("", handlerC.getUserToken());
        assertEquals("", handlerC.getUserId());
    }
}

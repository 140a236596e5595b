/*
 * Checks the sign-in screen. A good pair stores the user id and a non-empty token and opens home,
 * a wrong password shows the refusal dialog, and empty fields are caught before any request.
 */
package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rennenex.daffodil.com.diu_admin.activities.HomeActivity;
import rennenex.daffodil.com.diu_admin.activities.LoginActivity;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

public class SignInTest extends ServerTestSupport {

    @Test
    public void signInSavesTheTokenAndOpensHome() {
        HomeActivity home = signIn("710001", "admin123");
        SharedPreferencesHandlerC handlerC = new SharedPreferencesHandlerC(home);
        assertEquals("710001", handlerC.getUserId());
        assertFalse(handlerC.getUserToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsInvalidUserIdOrPassword() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.loginUserIdEditTextId, "710001");
        type(login, R.id.loginPasswordEditTextId, "wrong");
        tap(login.findViewById(R.id.loginButtonId));
        waitForDialog("Invalid UserId or Password.");
        // Read after the dialog appears, so it proves a refused sign-in stored no token.
        assertTrue(new SharedPreferencesHandlerC(login).getUserToken().isEmpty());
    }

    @Test
    public void signInNeedsBothFields() {
        LoginActivity login = start(LoginActivity.class);
        // Both fields start empty, so the first tap reports the user id; filling only that field
        // moves the complaint to the password.
        tap(login.findViewById(R.id.loginButtonId));
        waitForToast("Please Enter User ID");
        type(login, R.id.loginUserIdEditTextId, "710001");
        tap(login.findViewById(R.id.loginButtonId));
        waitForToast("Please Enter Password");
    }
}

/*
 * Drives screens against the local test server through three failures: a token it rejects, a
 * student id it does not know, and a server stopped before sign-in. Each test ends by waiting for
 * the dialog or toast text the app shows.
 */
package rennenex.daffodil.com.diu_admin;

import org.junit.Test;

import rennenex.daffodil.com.diu_admin.activities.LoginActivity;
import rennenex.daffodil.com.diu_admin.activities.StudentResetPasswordActivity;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

/** CheckServerAuthentication's answers to what goes wrong between a screen and the server. */
public class ServerErrorTest extends ServerTestSupport {

    private StudentResetPasswordActivity searchFor(String studentId) {
        StudentResetPasswordActivity screen = start(StudentResetPasswordActivity.class);
        type(screen, R.id.studentResetPasswordActivityStudentIdEditTextId, studentId);
        tap(screen.findViewById(R.id.studentResetPasswordActivitySearchButton));
        return screen;
    }

    @Test
    public void aRefusedTokenShowsThePopup() {
        signIn("710001", "admin123");
        StudentResetPasswordActivity screen = start(StudentResetPasswordActivity.class);
        // The token is overwritten after sign-in, so the search screen sends "expired" instead of
        // the token the server issued.
        new SharedPreferencesHandlerC(screen).saveUserToken("expired");
        searchFor("181-15-1001");
        waitForDialog("Invalid UserId or Password.");
    }

    @Test
    public void anUnknownIdGivesTheNetworkErrorToast() {
        signIn("710001", "admin123");
        searchFor("999-99-9999");
        waitForToast("Opps ! Network Error");
    }

    @Test
    public void aServerThatIsNotThereAsksToCheckTheConnection() {
        // Stopping first makes the sign-in request fail to connect rather than get a refusal.
        server.stop();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.loginUserIdEditTextId, "710001");
        type(login, R.id.loginPasswordEditTextId, "admin123");
        tap(login.findViewById(R.id.loginButtonId));
        waitForDialog("Check Internet Connection.");
    }
}

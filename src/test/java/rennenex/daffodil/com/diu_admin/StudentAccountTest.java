/*
 * Exercises the two student-account screens, with an admin signed in before each test: setting a
 * student's email, and resetting a password after a confirm dialog. The email test also counts
 * Volley's dispatcher threads and checks that closing its screen brings the count back down.
 */
package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rennenex.daffodil.com.diu_admin.activities.StudentEmailSetupActivity;
import rennenex.daffodil.com.diu_admin.activities.StudentResetPasswordActivity;

public class StudentAccountTest extends ServerTestSupport {

    @Before
    public void signInFirst() {
        signIn("710001", "admin123");
    }

    @Test
    public void emailSetupSetsTheEmailAndReadsTheDetailsAgain() {
        // The baseline is taken before the screen opens, so only threads the screen starts must
        // end when it closes.
        long threads = volleyThreads();
        // open keeps the controller, which is needed to pause, stop and destroy the screen at the
        // end.
        ActivityController<StudentEmailSetupActivity> screen = open(StudentEmailSetupActivity.class);
        StudentEmailSetupActivity setup = screen.get();
        type(setup, R.id.studentEmailSetupActivityStudentIdEditTextId, "182-35-2002");
        tap(setup.findViewById(R.id.studentEmailSetupActivitySearchButton));
        waitUntil(() -> text(setup, R.id.studentEmailSetupActivityStudentNameId).equals("Sadia Akter"));
        // The hidden already-set panel shows this student starts without an email.
        assertEquals(View.GONE, setup.findViewById(R.id.emailAlreadySetViewLinearLayoutId).getVisibility());

        type(setup, R.id.studentEmailSetupActivityStudentEmailSetupEditTextId, "sadia+new@students.example");
        tap(setup.findViewById(R.id.studentEmailSetupActivitySetupEmailButtonId));
        waitForToast("Successfully Update");
        // The email field changes only once the screen reads the details again, so waiting on it
        // proves that re-read happened.
        waitUntil(() -> text(setup, R.id.studentEmailSetupActivityEmailId).equals("sadia+new@students.example"));
        assertEquals(View.GONE, setup.findViewById(R.id.studentEmailSetupActivitySetupEmailButtonId).getVisibility());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.emailAlreadySetViewLinearLayoutId).getVisibility());
        // the searches and the update went through the screen's own queues, which end with it
        closeAndWaitForThreads(screen, threads);
    }

    @Test
    public void passwordResetAsksFirstThenResets() {
        StudentResetPasswordActivity reset = start(StudentResetPasswordActivity.class);
        type(reset, R.id.studentResetPasswordActivityStudentIdEditTextId, "181-15-1001");
        tap(reset.findViewById(R.id.studentResetPasswordActivitySearchButton));
        waitUntil(() -> text(reset, R.id.studentResetPasswordActivityStudentNameId).equals("Karim Hasan"));

        // This tap only asks; the reset goes out once the dialog's positive button is pressed.
        tap(reset.findViewById(R.id.studentResetPasswordActivityResetPasswordButtonId));
        waitForDialog("Are You Sure?");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Successfully Update");
    }
}

package rennenex.daffodil.com.diu_admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Starts the app as Android does, from the manifest's launcher activity, against the server that
 * the androidApiService and authDb settings name; signs in and prints the home screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Activity login = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        ((TextView) login.findViewById(R.id.loginUserIdEditTextId)).setText("710001");
        ((TextView) login.findViewById(R.id.loginPasswordEditTextId)).setText("admin123");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        login.findViewById(R.id.loginButtonId).performClick();
        for (int i = 0; i < 1000 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("sign-in failed: is the stand-in server running?");
        }
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Signed in; " + home.getTitle() + " menu:");
        RecyclerView menu = home.findViewById(R.id.menuRecyclerViewId);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 4000);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            System.out.println("  " + ((TextView) menu.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.recyclerViewMenuItemRowMenuNameId)).getText());
        }
    }
}

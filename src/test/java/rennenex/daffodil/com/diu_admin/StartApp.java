package rennenex.daffodil.com.diu_admin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Activity home = ServerTestSupport.signIn(login, "710001", "admin123");
        System.out.println("Signed in; " + home.getTitle() + " menu:");
        RecyclerView menu = ServerTestSupport.rows(home.findViewById(R.id.menuRecyclerViewId), 11);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            System.out.println("  " + ServerTestSupport.text(ServerTestSupport.row(menu, i), R.id.recyclerViewMenuItemRowMenuNameId));
        }
    }
}

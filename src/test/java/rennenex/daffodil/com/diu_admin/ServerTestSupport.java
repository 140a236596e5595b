package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import rennenex.daffodil.com.diu_admin.activities.HomeActivity;
import rennenex.daffodil.com.diu_admin.activities.LoginActivity;
import server.CampusServer;

/** Starts the stand-in campus server for each test and drives screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServerTestSupport.TextToastShadow.class)
public abstract class ServerTestSupport {

    /**
     * On a device, a text toast of an app that targets SDK 28 has a view holding android:id/message,
     * which CustomToastUtil colours; Robolectric's toast has none.
     */
    @Implements(Toast.class)
    public static class TextToastShadow extends ShadowToast {
        @Implementation
        @Override
        protected View getView() {
            if (super.getView() == null) {
                TextView message = new TextView(RuntimeEnvironment.getApplication());
                message.setId(android.R.id.message);
                setView(message);
            }
            return super.getView();
        }
    }

    protected CampusServer server;

    @Before
    public void startServer() throws Exception {
        server = new CampusServer(0, "stubs/campus-data.json");
        System.setProperty("androidApiService", "http://127.0.0.1:" + server.port() + "/api/admin-app");
        System.setProperty("authDb", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, where Volley delivers its replies, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap, a second after the last one, so the screens' double-tap guard lets it through. */
    protected static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Volley's dispatcher threads that are running now. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher).count();
    }

    /** Closes the screen and waits until no more Volley threads run than before it opened. */
    protected static void closeAndWaitForThreads(ActivityController<?> screen, long threadsBefore) {
        screen.pause().stop().destroy();
        waitUntil(() -> volleyThreads() <= threadsBefore);
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return open(screen).get();
    }

    /** Opens the screen and keeps its controller, so a test can close it again. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup();
    }

    /** The screen that the activity started last, opened with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void waitForDialog(String message) {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && message.equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        });
    }

    /** Waits until the list shows at least that many rows, and lays them out. */
    protected static RecyclerView rows(RecyclerView list, int count) {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** Drags the row to the right across the list, as a finger does. */
    protected static void swipeRight(RecyclerView list, int position) {
        View row = row(list, position);
        float y = row.getTop() + row.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        float[] xs = {10, 40, 120, 240, 360, 470};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, xs[i], y, 0));
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs in through the launcher screen and returns the home screen it opens. */
    protected static HomeActivity signIn(String userId, String password) {
        return signIn(start(LoginActivity.class), userId, password);
    }

    /** Signs in on that sign-in screen and returns the home screen it opens. */
    static HomeActivity signIn(Activity login, String userId, String password) {
        type(login, R.id.loginUserIdEditTextId, userId);
        type(login, R.id.loginPasswordEditTextId, password);
        tap(login.findViewById(R.id.loginButtonId));
        waitUntil(login::isFinishing);
        return next(login, HomeActivity.class);
    }
}

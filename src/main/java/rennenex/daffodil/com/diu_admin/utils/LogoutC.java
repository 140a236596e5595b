package rennenex.daffodil.com.diu_admin.utils;

import android.content.Context;
import android.content.Intent;

import rennenex.daffodil.com.diu_admin.activities.LoginActivity;

public class LogoutC {

    /**
     * Forgets the signed-in user and opens the sign-in screen as a new task, so Back does not
     * return to the screens behind it.
     */
    public static void logoutProcess(Context context) {
        new SharedPreferencesHandlerC(context).clearUser();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

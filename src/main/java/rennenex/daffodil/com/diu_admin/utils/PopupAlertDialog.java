/*
 * Shows an alert with the given title and message and a single OK button whose null listener only
 * dismisses it.
 */
package rennenex.daffodil.com.diu_admin.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class PopupAlertDialog {

    public void showdialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}

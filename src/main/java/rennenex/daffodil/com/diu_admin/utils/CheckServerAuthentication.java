/*
 * Turns a failed Volley request into a message for the user. Network and auth failures open a
 * modal dialog through one shared PopupAlertDialog. Server, parse, connection and timeout failures
 * show a short toast instead.
 */
package rennenex.daffodil.com.diu_admin.utils;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class CheckServerAuthentication {

    /**
     * One static helper instance is created with the class and reused by every call.
     */
    private static PopupAlertDialog popupAlertDialog=new PopupAlertDialog();

    /**
     * The type checks run top to bottom and the first match wins. A plain VolleyError that matches
     * none of these types shows nothing at all.
     */
    public static void checkingAuthError(Context context, VolleyError error){
        if (error instanceof NetworkError) {
            popupAlertDialog.showdialog(context, "Warning !", "Check Internet Connection.");
        } else if (error instanceof AuthFailureError) {
            popupAlertDialog.showdialog(context, "Warning !", "Invalid UserId or Password.");
        } else if (error instanceof ServerError) {
            Toast.makeText(context, "Opps ! Network Error", Toast.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
            Toast.makeText(context, "Opps ! Parse Error", Toast.LENGTH_SHORT).show();
        } else if (error instanceof NoConnectionError) {
            Toast.makeText(context, "Opps ! Connection Error", Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(context, "Opps ! Timeout Error", Toast.LENGTH_SHORT).show();
        }
    }
}

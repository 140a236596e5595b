/*
 * Builds a standard toast and can recolor it before showing it. A non-null backgroundColor paints
 * the toast's whole view, and a non-null textColor recolors the platform message TextView inside
 * it.
 */
package rennenex.daffodil.com.diu_admin.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToastUtil {

    public static void CustomToast(Context context, String text, int duration, @Nullable Integer backgroundColor, @Nullable Integer textColor){
        Toast customToast = Toast.makeText(context, text, duration);
        if (backgroundColor != null) customToast.getView().setBackgroundColor(backgroundColor);
        if(textColor != null){
            // Relies on the default toast layout containing a view with id android.R.id.message.
            // Passing null for either color keeps the default.
            TextView textView = customToast.getView().findViewById(android.R.id.message);
            textView.setTextColor(textColor);
        }
        customToast.show();
    }
}

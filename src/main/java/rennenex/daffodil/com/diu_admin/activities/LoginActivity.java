/*
 * Signs the user in with an OAuth password grant. A tap must pass a one-second repeat guard and
 * two empty-field checks. apiCallForLogin then posts the form to the auth server's token endpoint
 * behind a blocking progress dialog. On success the access token and the typed user ID are saved
 * through SharedPreferencesHandlerC and HomeActivity replaces this screen; failures go to
 * CheckServerAuthentication.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. The user id and password are sent to the auth server for a token, which every
 * other screen sends as its bearer header.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText userIdET, passwordET;
    private Button loginBtn;
    /**
     * Kept in a field so both listeners of the current request can dismiss the dialog that was
     * shown for it.
     */
    private ProgressDialog progressDialog;
    private SharedPreferencesHandlerC handlerC;
    private RequestQueue requestQueue;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        handlerC = new SharedPreferencesHandlerC(this);
        // One queue serves every sign-in attempt, and ends with the screen.
        requestQueue = Volley.newRequestQueue(this);

        userIdET = findViewById(R.id.loginUserIdEditTextId);
        passwordET = findViewById(R.id.loginPasswordEditTextId);
        loginBtn = findViewById(R.id.loginButtonId);
        loginBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is gone are dropped, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    @Override
    public void onClick(View view) {

        // preventing double, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // The user ID is trimmed, but the password is used as typed, so spaces in it are kept.
        String userId = userIdET.getText().toString().trim();
        String password = passwordET.getText().toString();

        // The checks run in order, so a missing user ID is reported before a missing password.
        if (userId.matches("")) {
            Toast.makeText(this, "Please Enter User ID", Toast.LENGTH_SHORT).show();
        } else if (password.matches("")) {
            Toast.makeText(this, "Please Enter Password", Toast.LENGTH_SHORT).show();
        } else {
            apiCallForLogin(userId, password);
        }
    }

    private void apiCallForLogin(final String userId, final String password) {

        String url = RestService.authDb() + "/oauth/token";

        progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        // Because the values come from getParams, StringRequest sends them as a form-encoded POST
        // body, not in the URL.
        StringRequest loginRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // The token is saved before the user ID. A reply without access_token throws
                    // here, so neither value is stored and the user stays on this screen.
                    handlerC.saveUserToken(new JSONObject(response).getString("access_token"));
                    // The ID saved is the one typed. The attendance and leave screens later send
                    // it as employeeId.
                    handlerC.saveUserId(userId);

                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // finish() removes sign-in from the back stack, so pressing back on the home
                    // screen does not return here.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                CheckServerAuthentication.checkingAuthError(LoginActivity.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "password");
                params.put("username", userId);
                params.put("password", password);
                // The client secret comes from RestService and goes in the same form as the user's
                // credentials.
                params.put("client_secret", RestService.clientSecret());
                return params;
            }
        };
        // Zero retries means one 5 s attempt, so a slow reply does not lead to the password being
        // posted again.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1.0F));
        requestQueue.add(loginRequest);
    }
}

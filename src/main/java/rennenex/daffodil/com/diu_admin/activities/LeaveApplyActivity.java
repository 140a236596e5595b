/*
 * Collects a from date, a to date and a reason, and asks the leave service to record a leave for
 * the stored employee ID. A tap must pass a one-second repeat guard and an all-fields check.
 * apiCallForLeaveApply then sends a PUT with every value in the query string and the stored token
 * as a bearer header. The reply's message is shown as a toast, and errors go to
 * CheckServerAuthentication. The request queue lives from onCreate to onDestroy.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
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
 * Sends a leave for the signed-in employee, from date to date with a reason, and shows the
 * server's answer.
 */
public class LeaveApplyActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private EditText fromDateET, toDateET, reasonET;
    private Button applyBtn;
    private SharedPreferencesHandlerC handlerC;
    private RequestQueue requestQueue;
    /**
     * Elapsed-realtime mark of the last accepted tap. Only accepted taps move it.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_apply);
        handlerC = new SharedPreferencesHandlerC(this);
        // One queue serves every leave request, and ends with the screen.
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Leave Apply");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fromDateET = findViewById(R.id.leaveApplyFromDateEditTextId);
        toDateET = findViewById(R.id.leaveApplyToDateEditTextId);
        reasonET = findViewById(R.id.leaveApplyReasonEditTextId);
        applyBtn = findViewById(R.id.leaveApplyButtonId);
        applyBtn.setOnClickListener(this);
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

        // The inputs are trimmed, so a field holding only spaces counts as empty.
        String fromDate = fromDateET.getText().toString().trim();
        String toDate = toDateET.getText().toString().trim();
        String reason = reasonET.getText().toString().trim();

        // All three fields must be non-empty. The dates go through as typed, with no format check
        // here.
        if (fromDate.matches("") || toDate.matches("") || reason.matches("")) {
            Toast.makeText(this, "Please Fill All Fields", Toast.LENGTH_SHORT).show();
        } else {
            apiCallForLeaveApply(fromDate, toDate, reason);
        }
    }

    private void apiCallForLeaveApply(String fromDate, String toDate, String reason) {

        // Each value is encoded with Uri.encode, so spaces or an ampersand stay inside their own
        // parameter. For example, "sick & rest" becomes "sick%20%26%20rest".
        String url = RestService.androidApiService() + "/rest/leave/leave-apply?employeeId=" + Uri.encode(handlerC.getUserId())
                + "&fromDate=" + Uri.encode(fromDate) + "&toDate=" + Uri.encode(toDate) + "&reason=" + Uri.encode(reason);

        // The body is null, so the data travels only in the URL.
        JsonObjectRequest leaveObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // No progress dialog is shown here, so only the one-second guard limits repeated
                // sends.
                try {
                    // The reply must carry "message"; without it the JSON error text is shown
                    // instead.
                    Toast.makeText(LeaveApplyActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LeaveApplyActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CheckServerAuthentication.checkingAuthError(LeaveApplyActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read when Volley sends the request.
                headers.put("Authorization", "Bearer " + handlerC.getUserToken());
                return headers;
            }
        };
        requestQueue.add(leaveObjectRequest);
    }
}

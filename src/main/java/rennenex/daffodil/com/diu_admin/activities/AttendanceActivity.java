/*
 * Fetches attendance rows from the HR service and shows them in a RecyclerView. This covers the
 * signed-in employee here and any URL a caller hands to the static loader. onCreate encodes the
 * stored user ID into the URL and loads at once; the map button only starts
 * EmployeeMapWiseAttendanceActivity. The loader blocks with a progress dialog and sends a GET with
 * the stored token as a bearer header. It turns each JSON object into an EmployeeAttendanceModel
 * and installs a fresh adapter whether or not any rows came back.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.adapter.AttendanceAdapter;
import rennenex.daffodil.com.diu_admin.model.EmployeeAttendanceModel;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in employee's in and out times. The button opens the map screen that checks whether
 * the employee is on campus.
 */
public class AttendanceActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private RecyclerView attendanceRecyclerView;
    private Button mapAttendanceBtn;
    /**
     * Used in onCreate for the user ID. The static loader builds its own handler from the context
     * it receives.
     */
    private SharedPreferencesHandlerC handlerC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        handlerC = new SharedPreferencesHandlerC(this);

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mapAttendanceBtn = findViewById(R.id.attendanceMapButtonId);
        mapAttendanceBtn.setOnClickListener(this);
        attendanceRecyclerView = findViewById(R.id.recyclerViewId);

        // The list loads once in onCreate. Nothing here reloads it when the screen is shown again.
        apiCallForAttendanceList(this, RestService.androidApiService() + "/rest/hr/employee-attendance?employeeId=" + Uri.encode(handlerC.getUserId()), attendanceRecyclerView);
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this, EmployeeMapWiseAttendanceActivity.class));
    }

    /**
     * Reads a list of in and out times from the URL and shows it in the recycler view. The teacher
     * class attendance screen reads its list the same way.
     */
    public static void apiCallForAttendanceList(final Context context, String url, final RecyclerView recyclerView) {

        // getHeaders below reads the token from this handler when Volley sends the request, not
        // when the request is built.
        final SharedPreferencesHandlerC handlerC = new SharedPreferencesHandlerC(context);
        // The dialog is indeterminate and, with setCancelable(false), the user can't close it.
        // Only the success or error listener dismisses it, so the context must be one that can
        // show a dialog, such as an activity.
        final ProgressDialog progressDialog = ProgressDialog.show(context, "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        JsonArrayRequest attendanceArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                List<EmployeeAttendanceModel> employeeAttendanceModelList = new ArrayList<>();
                // The list is created outside the try. If an object lacks a key, getString throws,
                // the loop stops, and the rows read before it are still shown. Example: three
                // objects with the second missing outTime give a one-row list plus the error
                // toast.
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        EmployeeAttendanceModel model = new EmployeeAttendanceModel();
                        model.setDate(jsonObject.getString("date"));
                        model.setInTime(jsonObject.getString("inTime"));
                        model.setOutTime(jsonObject.getString("outTime"));
                        model.setInTimeStatus(jsonObject.getString("inTimeStatus"));
                        model.setOutTimeStatus(jsonObject.getString("outTimeStatus"));
                        employeeAttendanceModelList.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // String concatenation gives makeText a String even when getMessage() returns
                    // null.
                    Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // An empty list still falls through to the adapter below, so any rows from an
                // earlier load are cleared.
                if (employeeAttendanceModelList.size() <= 0) {
                    Toast.makeText(context, "No Data Available", Toast.LENGTH_LONG).show();
                }
                // The layout manager and adapter are set on every reply, so the same view can
                // serve repeated searches.
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new AttendanceAdapter(context, employeeAttendanceModelList));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                CheckServerAuthentication.checkingAuthError(context, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + handlerC.getUserToken());
                return header;
            }
        };
        // The first try waits 5 s and one retry is allowed. With a multiplier of 1.0, Volley grows
        // the timeout by its own size, so the retry waits 10 s.
        attendanceArrayRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 1, 1.0F));
        final RequestQueue queue = Volley.newRequestQueue(context);
        // The queue serves this one request and ends its threads once the request is done.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(attendanceArrayRequest);
    }
}

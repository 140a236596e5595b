/*
 * Lets an admin look up a student by id and set that student's email. A search click sends an
 * authenticated GET for basic details. The reply fills the text views, the photo, the email field
 * and an already-set notice. A setup click sends an authenticated PUT that carries the id and the
 * new email in the query string. A successful update hides the setup button and runs the search
 * again with the same id, so the stored email is shown. Both calls share one progress dialog
 * field, the user token read through handlerC and a five second first timeout, and each has its
 * own Volley queue.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
 * Acts as the click listener for both buttons, so onClick tells them apart by view id.
 */
public class StudentEmailSetupActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Read from the id field on every accepted click, so a setup uses whatever id is typed at that
     * moment, which is not necessarily the one last searched.
     */
    private String studentId;
    private String setUpStudentNewEmail;

    /**
     * Reassigned by each call that shows a dialog; a reply dismisses whichever dialog the field
     * holds when it arrives.
     */
    private ProgressDialog progressDialog;

    private Toolbar toolbar;

    private EditText studentIdET, studentEmailET;
    private Button searchBtn, emailSetupBtn;
    private TextView studentNameTV, progranNameTV, shiftTV, emailTV, mobileTV, completionTV;
    private LinearLayout emailAlreadySetUpTextViewLayout;
    private ImageView imageView;

    private JsonObjectRequest studentDetailsObjectRequest, studentSetUpEmailObjectRequest;
    private RequestQueue studentDetailsRequestQueue, emailSetUpRequestQueue;

    private SharedPreferencesHandlerC handlerC;

    /**
     * Elapsed realtime in ms of the last accepted click on either button; it starts at 0, so the
     * first click passes once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_email_setup);
        // The searches and the email updates each have one queue, which ends with the screen.
        studentDetailsRequestQueue = Volley.newRequestQueue(this);
        emailSetUpRequestQueue = Volley.newRequestQueue(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is gone are dropped, and the queues' threads end.
        studentDetailsRequestQueue.cancelAll(request -> true);
        studentDetailsRequestQueue.stop();
        emailSetUpRequestQueue.cancelAll(request -> true);
        emailSetUpRequestQueue.stop();
    }

    private void init(){
        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Student Email Setup");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow simply finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        studentIdET = findViewById(R.id.studentEmailSetupActivityStudentIdEditTextId);
        studentEmailET = findViewById(R.id.studentEmailSetupActivityStudentEmailSetupEditTextId);

        searchBtn = findViewById(R.id.studentEmailSetupActivitySearchButton);
        emailSetupBtn = findViewById(R.id.studentEmailSetupActivitySetupEmailButtonId);

        studentNameTV = findViewById(R.id.studentEmailSetupActivityStudentNameId);
        progranNameTV = findViewById(R.id.studentEmailSetupActivityProgramId);
        shiftTV = findViewById(R.id.studentEmailSetupActivityShiftId);
        emailTV = findViewById(R.id.studentEmailSetupActivityEmailId);
        mobileTV = findViewById(R.id.studentEmailSetupActivityMobileId);
        completionTV = findViewById(R.id.studentEmailSetupActivityCompletionId);

        imageView = findViewById(R.id.studentEmailSetupActivityImageId);

        emailAlreadySetUpTextViewLayout = findViewById(R.id.emailAlreadySetViewLinearLayoutId);

        searchBtn.setOnClickListener(this);
        emailSetupBtn.setOnClickListener(this);

        // Made before any click can happen; every request's headers read the token through it.
        handlerC = new SharedPreferencesHandlerC(this);
    }

    @Override
    public void onClick(View view) {

        // preventing double, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }

        // Only accepted clicks move the mark. With the mark at 5000 ms, a click at 5600 is dropped
        // (600 < 1000) and one at 6000 passes. The mark is shared by both buttons, so a setup
        // tapped within a second of a search is dropped too.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Not trimmed, so an id made only of spaces passes the empty check and is sent encoded.
        studentId = studentIdET.getText().toString();

        if (view.getId() == searchBtn.getId()) {

            if (studentId.matches("")) {
                Toast.makeText(this, "Enter Student Id", Toast.LENGTH_SHORT).show();
            } else {

                // Shown before the reply arrives, so it comes back on each search even after a
                // successful update has hidden it.
                emailSetupBtn.setVisibility(View.VISIBLE);
                apiCallForStudentDetails(studentId);

            }
        } else if (view.getId() == emailSetupBtn.getId()) {

            // Trimmed, so an entry made only of spaces counts as empty below.
            setUpStudentNewEmail = studentEmailET.getText().toString().trim();

            if (studentId.matches("")) {
                Toast.makeText(this, "Enter Student Id", Toast.LENGTH_SHORT).show();
            } else if (setUpStudentNewEmail.matches("")) {
                Toast.makeText(this, "Please Enter Email", Toast.LENGTH_SHORT).show();
            } else {
                apiCallForSetUpEmail(studentId, setUpStudentNewEmail);
            }

        }
    }

    //for getting Student Details
    private void apiCallForStudentDetails(String studentId){

        // Uri.encode keeps characters such as '&' or '=' in the id from splitting the query
        // string.
        String urlForStudentDetails = RestService.androidApiService() + "/rest/smis/v2/basic-info?studentId=" + Uri.encode(studentId);

        // Not cancelable, so the screen stays blocked until the success or the error listener
        // dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        studentDetailsObjectRequest = new JsonObjectRequest(Request.Method.GET, urlForStudentDetails, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Volley runs this listener on the main thread, so the views are set
                        // directly here.
                        progressDialog.dismiss();

                        try {

                            // Each getString throws JSONException when its key is missing, which
                            // jumps to the catch and leaves every later field unchanged.
                            studentNameTV.setText(response.getString("firstName"));
                            progranNameTV.setText(response.getString("programName"));
                            shiftTV.setText(response.getString("shift"));
                            emailTV.setText(response.getString("email"));
                            mobileTV.setText(response.getString("mobile"));
                            completionTV.setText(response.getString("courseCompletion"));

                            // If the bytes aren't a decodable image, decodeByteArray returns null
                            // and the image view is cleared. A missing key throws before this,
                            // leaving the fields already set in place.
                            byte[] imageBytes = Base64.decode(response.getString("image"), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            imageView.setImageBitmap(bitmap);

                            // Also copied into the edit box, so the admin sees the stored address
                            // and can change it. An empty value means no email is set, and the
                            // notice is hidden.
                            String email = response.getString("email");
                            studentEmailET.setText(email);


                            if (email.matches("")){

                                emailAlreadySetUpTextViewLayout.setVisibility(View.GONE);

                            }else {
                                emailAlreadySetUpTextViewLayout.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(StudentEmailSetupActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Failures land here, including a timeout after the retry and error status codes.
                // They are passed to the shared helper with this screen as context.
                CheckServerAuthentication.checkingAuthError(StudentEmailSetupActivity.this, error);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + handlerC.getUserToken());
                return headers;
            }
        };


        final int socketTimeout = 5000;
        // With Volley's default of one retry and a backoff multiplier of 1, the first try waits
        // 5000 ms and the retry waits 5000 + 5000 × 1 = 10000 ms before the error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        studentDetailsObjectRequest.setRetryPolicy(policy);

        studentDetailsRequestQueue.add(studentDetailsObjectRequest);

    }

    //for Email Set up
    private void apiCallForSetUpEmail(final String id, final String email){

        progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        // The id and the email are URI-encoded so characters such as ' ', '+' and '@' reach the
        // server unchanged in the query string.
        String urlForEmailSetUp = RestService.androidApiService() + "/rest/smis/update-student-email?studentId=" + Uri.encode(id) + "&email=" + Uri.encode(email);

        // The body is null, so the whole update travels in the query string of the PUT.
        studentSetUpEmailObjectRequest = new JsonObjectRequest(Request.Method.PUT, urlForEmailSetUp, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                progressDialog.dismiss();

                try {

                    // A reply that lacks status or message goes to the catch. The catch shows the
                    // parse error and leaves the setup button visible.
                    boolean status = response.getBoolean("status");
                    String msg = response.getString("message");

                    if (status){

                        // Stays hidden until the next search shows it again.
                        emailSetupBtn.setVisibility(View.GONE);
                        Toast.makeText(StudentEmailSetupActivity.this, "Successfully Update", Toast.LENGTH_SHORT).show();
                        // Runs a fresh search with the id captured at the call. It shows a new
                        // progress dialog and reloads the stored email and the notice.
                        apiCallForStudentDetails(id);

                    }else {
                        // The setup button stays visible, so the admin can try again.
                        Toast.makeText(StudentEmailSetupActivity.this, "Failed !", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(StudentEmailSetupActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                CheckServerAuthentication.checkingAuthError(StudentEmailSetupActivity.this, error);

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + handlerC.getUserToken());
                return headers;
            }
        };

        final int socketTimeout = 5000;
        // Same timing as the search: 5000 ms, then 10000 ms on the one retry, so a PUT that times
        // out is sent a second time.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        studentSetUpEmailObjectRequest.setRetryPolicy(policy);

        emailSetUpRequestQueue.add(studentSetUpEmailObjectRequest);

    }

}

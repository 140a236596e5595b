/*
 * Lets an admin look up a student by id and reset that student's password. A search click sends an
 * authenticated GET for basic details and fills the text views and the photo. A reset click asks
 * for confirmation in a dialog and, on OK, sends an authenticated PUT with the id in the query
 * string. The reset needs no prior search, since the id is read from the field at click time, and
 * it shows no progress dialog. Each call has its own Volley queue, stopped in onDestroy, and both
 * read the user token through handlerC with a five second first timeout.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Serves as the click listener for both buttons; onClick tells them apart by view id.
 */
public class StudentResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Refreshed from the id field on every accepted click; a reset uses the value present when the
     * button is tapped.
     */
    private String studentId;
    private String resetPassword;

    /**
     * Set only by the search call; the reset request never shows or dismisses it.
     */
    private ProgressDialog progressDialog;

    private Toolbar toolbar;

    private EditText studentIdET, resetPasswordET;
    private Button searchBtn, resetPasswordBtn;
    private TextView studentNameTV, progranNameTV, shiftTV, emailTV, mobileTV, completionTV;
    private ImageView imageView;

    private JsonObjectRequest studentDetailsObjectRequest, resetPasswordObjectRequest;
    private RequestQueue studentDetailsRequestQueue, resetPasswordRequestQueue;

    private SharedPreferencesHandlerC handlerC;

    /**
     * Time of the last accepted click on either button; it starts at 0, so the first click passes
     * once the device has been up for more than a second.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_reset_password);
        // The searches and the resets each have one queue, which ends with the screen.
        studentDetailsRequestQueue = Volley.newRequestQueue(this);
        resetPasswordRequestQueue = Volley.newRequestQueue(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is gone are dropped, and the queues' threads end.
        studentDetailsRequestQueue.cancelAll(request -> true);
        studentDetailsRequestQueue.stop();
        resetPasswordRequestQueue.cancelAll(request -> true);
        resetPasswordRequestQueue.stop();
    }

    private void init(){

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Reset Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow simply finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        studentIdET = findViewById(R.id.studentResetPasswordActivityStudentIdEditTextId);

        searchBtn = findViewById(R.id.studentResetPasswordActivitySearchButton);
        resetPasswordBtn = findViewById(R.id.studentResetPasswordActivityResetPasswordButtonId);

        studentNameTV = findViewById(R.id.studentResetPasswordActivityStudentNameId);
        progranNameTV = findViewById(R.id.studentResetPasswordActivityProgramId);
        shiftTV = findViewById(R.id.studentResetPasswordActivityShiftId);
        emailTV = findViewById(R.id.studentResetPasswordActivityEmailId);
        mobileTV = findViewById(R.id.studentResetPasswordActivityMobileId);
        completionTV = findViewById(R.id.studentResetPasswordActivityCompletionId);

        imageView = findViewById(R.id.studentResetPasswordActivityImageId);

        searchBtn.setOnClickListener(this);
        resetPasswordBtn.setOnClickListener(this);

        // Made before any click can happen; every request's headers read the token through it.
        handlerC = new SharedPreferencesHandlerC(this);
    }

    @Override
    public void onClick(View view) {

        // preventing double, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }

        // Only accepted clicks move the mark. A reset tapped 700 ms after a search is dropped, and
        // one tapped 1000 ms or more after it goes through.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Not trimmed, so an id made only of spaces is not empty and is sent encoded.
        studentId = studentIdET.getText().toString();

        if (view.getId() == searchBtn.getId()) {

            if (studentId.matches("")) {
                Toast.makeText(this, "Enter Student Id", Toast.LENGTH_SHORT).show();
            } else {
                apiCallForStudentDetails(studentId);
            }

        }else if (view.getId() == resetPasswordBtn.getId()) {

            if (studentId.matches("")){
                Toast.makeText(this, "Please Enter Student ID", Toast.LENGTH_SHORT).show();
            }else {
                // The confirmation stands between the tap and the PUT; nothing is sent until OK is
                // pressed.
                resetPasswordPopUp(studentId);
            }

        }
    }

    /**
     * Builds a two-button confirmation. The id is final, so the OK listener sends the value read
     * at tap time even if the field changes before OK.
     */
    private void resetPasswordPopUp(final String studentId){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Are You Sure?");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                apiCallForResetPassword(studentId);
            }
        });
        alertDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel only closes the dialog; no request is built.
                dialogInterface.cancel();
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    //for reset password
    private void apiCallForResetPassword(String studentId){

        // Only the id goes to the server, since the body of the PUT is null.
        String urlForResetPassword = RestService.androidApiService() + "/rest/smis/reset-student-password?studentId=" + Uri.encode(studentId);

        // No progress dialog is shown for this request, so the screen stays usable while it runs.
        resetPasswordObjectRequest = new JsonObjectRequest(Request.Method.PUT, urlForResetPassword, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // A missing status or message key throws and goes to the catch, which
                            // shows the parse error instead.
                            boolean status = response.getBoolean("status");
                            String message = response.getString("message");

                            if (status){

                                Toast.makeText(StudentResetPasswordActivity.this, "Successfully Update", Toast.LENGTH_SHORT).show();

                            }else {
                                // On failure the server's own message is shown, while success
                                // shows fixed text.
                                Toast.makeText(StudentResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(StudentResetPasswordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures come here, including a timeout after the retry and error status codes.
                // They are passed to the helper with this screen as context.
                CheckServerAuthentication.checkingAuthError(StudentResetPasswordActivity.this, error);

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
        // With Volley's default one retry and backoff multiplier of 1, the waits are 5000 ms and
        // then 10000 ms, so a reset that times out is sent a second time.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        resetPasswordObjectRequest.setRetryPolicy(policy);

        resetPasswordRequestQueue.add(resetPasswordObjectRequest);

    }

    //For getting student details
    private void apiCallForStudentDetails(String studentId){
        // Uri.encode keeps characters such as '&' or '=' in the id from splitting the query
        // string.
        String urlForStudentDetails = RestService.androidApiService() + "/rest/smis/v2/basic-info?studentId=" + Uri.encode(studentId);

        // Not cancelable, so the screen stays blocked until a listener dismisses it.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        studentDetailsObjectRequest = new JsonObjectRequest(Request.Method.GET, urlForStudentDetails, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // Volley runs this listener on the main thread, so the views are set directly.
                progressDialog.dismiss();

                try {

                    // Each getString throws when its key is missing, which jumps to the catch and
                    // leaves the later fields and the photo unchanged.
                    studentNameTV.setText(response.getString("firstName"));
                    progranNameTV.setText(response.getString("programName"));
                    shiftTV.setText(response.getString("shift"));
                    emailTV.setText(response.getString("email"));
                    mobileTV.setText(response.getString("mobile"));
                    completionTV.setText(response.getString("courseCompletion"));

                    // If the bytes don't decode to an image, decodeByteArray returns null and
                    // the image view is cleared.
                    byte[] imageBytes = Base64.decode(response.getString("image"), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    imageView.setImageBitmap(bitmap);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(StudentResetPasswordActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                CheckServerAuthentication.checkingAuthError(StudentResetPasswordActivity.this, error);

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
        // Same timing as the reset: 5000 ms for the first try and 10000 ms for the retry.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        studentDetailsObjectRequest.setRetryPolicy(policy);

        studentDetailsRequestQueue.add(studentDetailsObjectRequest);

    }

}

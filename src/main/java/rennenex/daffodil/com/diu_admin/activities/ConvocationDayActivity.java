/*
 * Lets staff look up a graduating student by ID and hand out convocation-day meals. A Find click
 * sends two authenticated requests at once: one fills the profile and photo, the other rebuilds
 * the guest list, sets each meal's total to one plus the number of guests, and marks meals already
 * received. Clicking the breakfast, lunch or dinner panel sends a PUT that records that meal for
 * the typed ID. On success that panel shows the full count, is disabled and takes the given-meal
 * colour. Both lookups share one queue and the meal updates use another, and every request carries
 * the stored user token as a bearer header.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.adapter.GuardianInfoAdapter;
import rennenex.daffodil.com.diu_admin.model.ConvocationDayGuardianInfoModel;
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

public class ConvocationDayActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private EditText studentIdET;
    private Button findBtn;
    /**
     * Source of the user token; it is read each time a request's headers are built, so each
     * request uses whatever token is stored when it is sent.
     */
    private SharedPreferencesHandlerC handlerC;
    /**
     * The ID as typed at the last accepted click, shared by the Find branch and the meal branches;
     * it is not trimmed.
     */
    private String studentId;
    private TextView studentNameTV,programNameTV, shiftTV, emailTV, mobileTV, completionTV;
    private ImageView imageView;
    private JsonObjectRequest studentDetailsObjectRequest;
    private RequestQueue studentDetailsRequestQueue;
    /**
     * Shown only for the profile request; the guest-list request runs without a dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Scratch holders for the current guest entry and its nested relationship object while the
     * guest array is parsed; nothing else reads them.
     */
    private JSONObject relationshipJsonObject, convocationGuestListJsonObject;
    private RecyclerView guardianInfoRecyclerView;
    private GuardianInfoAdapter guardianInfoAdapter;
    /** Empty until the first guest-list lookup, so a meal given before it counts the student alone. */
    private List<ConvocationDayGuardianInfoModel> guardianInfoModelList = new ArrayList<>();

    private LinearLayout noGuestLayout, guestListLayout;

    private TextView breakfastTotalMealTV, breakfastReceivedMealTV, lunchTotalMealTV, lunchReceivedMealTV,
            dinnerTotalMealTv, dinnerReceivedMealTV;

    private LinearLayout breakfastLayout, lunchLayout, dinnerLayout;

    /**
     * Meal code of the last clicked panel, "B", "L" or "D", sent as the meal query value.
     */
    private String convocationDayMealTime;
    private RequestQueue convocationDayMealRequestQueue;
    private JsonObjectRequest convocationDayMealObjectRequest;

    /**
     * Time in elapsedRealtime milliseconds of the last click that was let through; starting at 0
     * lets the first click pass.
     */
    private long mLastClickTime = 0;

    /**
     * Meals counted for the student; every total and received count is this plus the number of
     * guests, so 2 guests give 1 + 2 = 3.
     */
    private int defaultMeal = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convocation_day);
        // The lookups and the meal updates each have one queue, which ends with the screen.
        studentDetailsRequestQueue = Volley.newRequestQueue(this);
        convocationDayMealRequestQueue = Volley.newRequestQueue(this);

        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is gone are dropped, and the queues' threads end.
        studentDetailsRequestQueue.cancelAll(request -> true);
        studentDetailsRequestQueue.stop();
        convocationDayMealRequestQueue.cancelAll(request -> true);
        convocationDayMealRequestQueue.stop();
    }

    /**
     * Runs after setContentView in onCreate, since findViewById needs the inflated layout. It
     * registers this activity as the click listener for Find and the three meal panels, and
     * onClick tells them apart by view ID.
     */
    private void init() {
        handlerC = new SharedPreferencesHandlerC(this);
        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Convocation Day");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        guardianInfoRecyclerView = findViewById(R.id.guardianInfoRecyclerViewId);

        studentIdET = findViewById(R.id.convocationDayActivityStudentIdEditTextId);

        studentNameTV = findViewById(R.id.convocationDayActivityStudentNameId);
        programNameTV = findViewById(R.id.convocationDayActivityProgramId);
        shiftTV = findViewById(R.id.convocationDayActivityShiftId);
        emailTV = findViewById(R.id.convocationDayActivityEmailId);
        mobileTV = findViewById(R.id.convocationDayActivityMobileId);
        completionTV = findViewById(R.id.convocationDayActivityCompletionId);

        imageView = findViewById(R.id.convocationDayActivityImageId);

        findBtn = findViewById(R.id.convocationDayActivityFindButtonId);
        findBtn.setOnClickListener(this);

        noGuestLayout = findViewById(R.id.noGuestTextViewLayoutId);
        guestListLayout = findViewById(R.id.guestListRecyclerViewLayoutId);

        breakfastTotalMealTV = findViewById(R.id.convocationDayBreakfastTotalMealId);
        lunchTotalMealTV = findViewById(R.id.convocationDayTotalLunchMealId);
        dinnerTotalMealTv = findViewById(R.id.convocationDayTotalDinnerMealId);

        breakfastReceivedMealTV = findViewById(R.id.convocationDayBreakfastReceivedMealId);
        lunchReceivedMealTV = findViewById(R.id.convocationDayTotalLunchReceivedId);
        dinnerReceivedMealTV = findViewById(R.id.convocationDayReceivedDinnerMealId);

        breakfastLayout = findViewById(R.id.convocationDayBreakfastLayoutId);
        breakfastLayout.setOnClickListener(this);

        lunchLayout = findViewById(R.id.convocationDayLunchLayoutId);
        lunchLayout.setOnClickListener(this);

        dinnerLayout = findViewById(R.id.convocationDayDinnerLayoutId);
        dinnerLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Drops any click within 1000 ms of the last accepted one, whichever view it hits. With an
        // accepted click at 5000 ms, one at 5600 is ignored and one at 6100 goes through, so a
        // double tap cannot send two meal updates.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Read on every accepted click, so a meal panel uses whatever ID is in the field now, not
        // the one last looked up.
        studentId = studentIdET.getText().toString();

        if(v.getId() == R.id.convocationDayActivityFindButtonId){

            // matches("") is a regex match that holds only for the empty string; an ID made of
            // spaces passes and is sent.
            if(studentId.matches("")){
                Toast.makeText(ConvocationDayActivity.this, "Enter Student Id", Toast.LENGTH_SHORT).show();
            }else {

                // Both lookups go onto the same queue and run independently; neither waits for the
                // other, so either part of the screen may fill first.
                apiCallForStudentDetails(studentId);

                apiCallForGuardianListInfoAndMealDistribution(studentId);


            }

        }else if(v.getId() == R.id.convocationDayBreakfastLayoutId){

            if(studentId.matches("")){
                Toast.makeText(ConvocationDayActivity.this, "Enter Student ID", Toast.LENGTH_SHORT).show();
            }else {

                // Each panel sends its own one-letter meal code, and the response handler uses the
                // same letter to pick which counter and panel to update.
                convocationDayMealTime = "B";

                apiCallForConvocationDayMealUpdate(convocationDayMealTime, studentId);

            }

        }else if(v.getId() == R.id.convocationDayLunchLayoutId){

            if(studentId.matches("")){
                Toast.makeText(ConvocationDayActivity.this, "Enter Student ID", Toast.LENGTH_SHORT).show();
            }else {

                convocationDayMealTime = "L";

                apiCallForConvocationDayMealUpdate(convocationDayMealTime, studentId);
            }

        }else if(v.getId() == R.id.convocationDayDinnerLayoutId){
            if(studentId.matches("")){
                Toast.makeText(ConvocationDayActivity.this, "Enter Student ID", Toast.LENGTH_SHORT).show();
            }else {
                convocationDayMealTime = "D";


                apiCallForConvocationDayMealUpdate(convocationDayMealTime, studentId);
            }
        }


    }


    /**
     * Records one meal for a student with a PUT whose query carries the URL-encoded ID and the
     * meal code, with no body. No retry policy is set here, so Volley's default applies.
     */
    private void apiCallForConvocationDayMealUpdate(final String convocationDayMealTime, String studentId) {

        String url = RestService.androidApiService() + "/rest/ocm/convocation-meal-given?studentId="
                + Uri.encode(studentId) + "&meal="+ convocationDayMealTime ;

        convocationDayMealObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // getBoolean and getString throw JSONException when a key is missing;
                            // that goes to the catch, which shows the exception message.
                            Boolean status = response.getBoolean("status");
                            String message = response.getString("message");

                            // A false status gives a plain apology toast and leaves the counters
                            // and panels as they were.
                            if(status){

                                if(convocationDayMealTime.matches("B")){

                                    // The received count jumps to the full total, student plus
                                    // guests from the last guest-list lookup, and the panel is
                                    // then disabled so it cannot be clicked again.
                                    breakfastReceivedMealTV.setText(String.valueOf(defaultMeal+ guardianInfoModelList.size()));

                                    breakfastLayout.setBackgroundColor(Color.parseColor("#DC2D2D"));
                                    breakfastLayout.setEnabled(false);

                                    Toast.makeText(ConvocationDayActivity.this, "Breakfast Successfully Given", Toast.LENGTH_SHORT).show();

                                }else if(convocationDayMealTime.matches("L")){

                                    lunchReceivedMealTV.setText(String.valueOf(defaultMeal + guardianInfoModelList.size()));

                                    lunchLayout.setBackgroundColor(Color.parseColor("#DC2D2D"));
                                    lunchLayout.setEnabled(false);

                                    Toast.makeText(ConvocationDayActivity.this, "Lunch Successfully Given", Toast.LENGTH_SHORT).show();


                                } else if(convocationDayMealTime.matches("D")){

                                    dinnerReceivedMealTV.setText(String.valueOf(defaultMeal + guardianInfoModelList.size()));

                                    dinnerLayout.setBackgroundColor(Color.parseColor("#DC2D2D"));
                                    dinnerLayout.setEnabled(false);

                                    Toast.makeText(ConvocationDayActivity.this, "Dinner Successfully Given", Toast.LENGTH_SHORT).show();

                                }

                            }else {
                                Toast.makeText(ConvocationDayActivity.this, "Sorry !", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(ConvocationDayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures go to the shared handler with this activity; the
                // counters and panels are not touched.
                CheckServerAuthentication.checkingAuthError(ConvocationDayActivity.this, error);

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                // Volley calls getHeaders when it sends the request, so the token read here is the
                // one stored at send time.
                headers.put("Authorization", "Bearer " + handlerC.getUserToken());

                return headers;
            }
        };

        convocationDayMealRequestQueue.add(convocationDayMealObjectRequest);

    }


    /**
     * Fetches the student's profile by URL-encoded ID and fills the six text views and the photo.
     */
    private void apiCallForStudentDetails(String studentId) {

        String url = RestService.androidApiService() + "/rest/smis/v2/basic-info?" +
                "studentId=" + Uri.encode(studentId);

        // The dialog appears at once, and setCancelable(false) stops the back key from closing it,
        // so only the reply or error handler ends it.
        progressDialog = ProgressDialog.show(ConvocationDayActivity.this, "", "Please Wait...", true);
        progressDialog.setCancelable(false);

        studentDetailsObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // Dismissed before parsing, so a missing field still frees the screen.
                        progressDialog.dismiss();

                        try {

                            studentNameTV.setText(response.getString("firstName"));
                            programNameTV.setText(response.getString("programName"));
                            shiftTV.setText(response.getString("shift"));
                            emailTV.setText(response.getString("email"));
                            mobileTV.setText(response.getString("mobile"));
                            completionTV.setText(response.getString("courseCompletion"));

                            // The photo arrives as a Base64 string; decodeByteArray returns null
                            // when the bytes are not an image, and setImageBitmap(null) then
                            // clears the view.
                            byte[] imageBytes = Base64.decode(response.getString("image"), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            imageView.setImageBitmap(bitmap);

                        } catch (JSONException e) {
                            e.printStackTrace();

                            progressDialog.dismiss();

                            Toast.makeText(ConvocationDayActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                CheckServerAuthentication.checkingAuthError(ConvocationDayActivity.this, error);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                headers.put("Authorization", "Bearer " + handlerC.getUserToken());
                return headers;
            }
        }; studentDetailsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Each attempt gets a 5000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        studentDetailsRequestQueue.add(studentDetailsObjectRequest);

    }

    /**
     * Loads the student's guests and meal state; each reply rebuilds the guest list, sets the
     * three totals, and marks each meal whose received field is not null as already given.
     */
    private void apiCallForGuardianListInfoAndMealDistribution(String studentId) {

        String url = RestService.androidApiService() + "/rest/ocm/convocation-apply-details?studentId=" + Uri.encode(studentId);

        JsonObjectRequest guardianListObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // All three panels are first reset to enabled and white, so a meal
                            // marked for the previous student does not stay locked for this one.
                            breakfastLayout.setEnabled(true);
                            breakfastLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            lunchLayout.setEnabled(true);
                            lunchLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            dinnerLayout.setEnabled(true);
                            dinnerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));


                            // org.json's getString turns a JSON null into the text "null", which
                            // the checks below look for; any other value counts as received.
                            String breakfastReceive = response.getString("breakfastReceive");
                            String lunchReceive = response.getString("lunchReceive");
                            String dinnerReceive = response.getString("dinnerReceive");

                            JSONArray convocationGuestListArray = response.getJSONArray("convocationGuestList");

                            // A new list object replaces the field, so an adapter built on the old
                            // one would not see it; setUpRecyclerView builds a fresh adapter for
                            // this reason.
                            guardianInfoModelList = new ArrayList<ConvocationDayGuardianInfoModel>();

                            for(int i=0; i<convocationGuestListArray.length(); i++){

                                convocationGuestListJsonObject = convocationGuestListArray.getJSONObject(i);

                                ConvocationDayGuardianInfoModel guardianInfoModel = new ConvocationDayGuardianInfoModel();

                                guardianInfoModel.setGuardianName(convocationGuestListJsonObject.getString("guestName"));
                                // Each guest needs a guestName and a relationship object with a
                                // relationName; a missing key ends the loop through the catch,
                                // leaving the list with the guests read so far.
                                relationshipJsonObject = convocationGuestListJsonObject.getJSONObject("relationship");
                                guardianInfoModel.setGuardianRelation(relationshipJsonObject.getString("relationName"));

                                guardianInfoModelList.add(guardianInfoModel);
                            }

                            // The guest list area shows only when at least one guest was read;
                            // otherwise the no-guest panel takes its place.
                            if(guardianInfoModelList.size() > 0){

                                guestListLayout.setVisibility(View.VISIBLE);
                                noGuestLayout.setVisibility(View.GONE);

                            }else {

                                guestListLayout.setVisibility(View.GONE);
                                noGuestLayout.setVisibility(View.VISIBLE);
                            }

                            // With two guests each total reads 3, one for the student plus one per
                            // guest.
                            breakfastTotalMealTV.setText(String.valueOf(defaultMeal + guardianInfoModelList.size()));
                            lunchTotalMealTV.setText(String.valueOf(defaultMeal + guardianInfoModelList.size()));
                            dinnerTotalMealTv.setText(String.valueOf(defaultMeal + guardianInfoModelList.size()));

                            // A meal already recorded gets its counter set to the full total and
                            // its panel locked in the given-meal colour, the same state a
                            // successful update leaves.
                            if(breakfastReceive.matches("null")){
                                breakfastReceivedMealTV.setText("0");
                                breakfastReceivedMealTV.setEnabled(true);


                            }else {
                                breakfastReceivedMealTV.setText(String.valueOf(defaultMeal + guardianInfoModelList.size()));
                                breakfastLayout.setBackgroundColor(Color.parseColor("#DC2D2D"));
                                breakfastLayout.setEnabled(false);
                            }

                            if(lunchReceive.matches("null")){
                                lunchReceivedMealTV.setText("0");
                            }else {
                                lunchReceivedMealTV.setText(String.valueOf(defaultMeal + guardianInfoModelList.size()));

                                lunchLayout.setBackgroundColor(Color.parseColor("#DC2D2D"));
                                lunchLayout.setEnabled(false);
                            }

                            if(dinnerReceive.matches("null")){
                                dinnerReceivedMealTV.setText("0");
                            }else {
                                dinnerReceivedMealTV.setText(String.valueOf(defaultMeal + guardianInfoModelList.size()));
                                dinnerLayout.setBackgroundColor(Color.parseColor("#DC2D2D"));
                                dinnerLayout.setEnabled(false);
                            }

                        } catch (JSONException e) {

                            Toast.makeText(ConvocationDayActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                            e.printStackTrace();
                        }

                        // Runs after the catch as well, so the list shows whatever was parsed
                        // before an error, or the previous student's list if parsing failed before
                        // the field was replaced.
                        setUpRecyclerView();

                        guardianInfoAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                CheckServerAuthentication.checkingAuthError(ConvocationDayActivity.this, error);

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", "Bearer " + handlerC.getUserToken());

                return headers;
            }
        };

        // Queued on the lookup queue, beside the profile request.
        studentDetailsRequestQueue.add(guardianListObjectRequest);

    }

    /**
     * Wraps the current guest list in a new adapter with a vertical linear layout; it is called
     * after every guest-list reply.
     */
    private void setUpRecyclerView() {
        guardianInfoAdapter = new GuardianInfoAdapter(ConvocationDayActivity.this, guardianInfoModelList);
        guardianInfoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        guardianInfoRecyclerView.setAdapter(guardianInfoAdapter);
    }

}

/*
 * Shows one student's convocation application and clearance checklist, then lets the admin mark
 * the clearance as given. init binds the views, reads the student id and clearance id from the
 * launching intent, and starts a GET keyed by the student id. Its reply fills the text fields,
 * decodes the student photo from Base64 and builds the checklist adapter over a list parsed from
 * the reply. The Done button sends a PUT keyed by the clearance id and, on a true status, opens
 * the list screen. Both requests carry the stored token as a bearer header, and any still pending
 * are cancelled when the screen is destroyed.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.adapter.ClearanceListAdapter;
import rennenex.daffodil.com.diu_admin.model.ClearanceListModel;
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
 * Registered in init as the Done button's click listener, so onClick runs the clearance request.
 */
public class ConvocationClearanceDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView studentIdTV;
    private TextView studentNameTV;
    private TextView programTV;
    private TextView emailTV;
    private TextView mobileTV;
    private TextView convocationTV;
    private TextView altEmailTV;
    private TextView altMobileTV;
    private TextView paidAmountTV;
    private TextView adjustmentTV;
    private ImageView studentImage;
    private RecyclerView convocationClearanceListRecyclerView;
    private Button doneButton;
    /**
     * Created in init before the GET starts, filled by the details reply and then handed to the
     * adapter.
     */
    private List<ClearanceListModel> clearanceListModelList;
    /**
     * Stays null until a details reply has been parsed through the whole checklist without error.
     */
    private ClearanceListAdapter clearanceListAdapter;
    private JsonObjectRequest jsonObjectRequest;
    private JsonObjectRequest clearanceJsonObject;
    private RequestQueue requestQueue;
    /**
     * studentId keys the details GET and clearanceId keys the Done PUT. Both come from the intent
     * extras and are not reassigned afterwards.
     */
    String clearanceId, studentId;
    private SharedPreferencesHandlerC handlerC;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convocation_clearance_details);
        handlerC = new SharedPreferencesHandlerC(ConvocationClearanceDetailsActivity.this);
        // One queue serves the details fetch and the Done request, and ends with the screen.
        requestQueue = Volley.newRequestQueue(ConvocationClearanceDetailsActivity.this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is gone are dropped, and the queue's threads end.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
    }

    private void init() {

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Convocation Clearance Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        studentIdTV = findViewById(R.id.convocationClearanceDetailsStudentId);
        studentNameTV = findViewById(R.id.convocationClearanceDetailsStudentNameId);
        programTV = findViewById(R.id.convocationClearanceDetailsProgramId);
        emailTV = findViewById(R.id.convocationClearanceDetailsEmailId);
        altEmailTV = findViewById(R.id.convocationClearanceDetailsAltEmailId);
        mobileTV = findViewById(R.id.convocationClearanceDetailsMobileId);
        altMobileTV = findViewById(R.id.convocationClearanceDetailsAltMobileId);
        convocationTV = findViewById(R.id.convocationClearanceDetailsConvocationId);
        adjustmentTV = findViewById(R.id.convocationClearanceDetailsAdjustmentId);
        paidAmountTV = findViewById(R.id.convocationClearanceDetailsPaidAmountId);
        doneButton = findViewById(R.id.convocationClearanceDetailsDoneButtonId);
        doneButton.setOnClickListener(this);
        studentImage = findViewById(R.id.convocationClearanceDetailsImageId);
        convocationClearanceListRecyclerView = findViewById(R.id.recyclerViewId);


        // The launching intent must carry extras holding "studentId" and "id". A missing key gives
        // null, which then goes into the request URL.
        studentId = getIntent().getExtras().getString("studentId");
        clearanceId = getIntent().getExtras().getString("id");
        clearanceListModelList = new ArrayList<>();

        // Called last, so every view the reply writes to has already been found.
        apiCallForConvocationClearanceDetailsData(studentId);
    }

    private void apiCallForConvocationClearanceDetailsData(final String stdId) {
        // The student id is appended to the query string as is, so for S1 the GET asks for
        // ...convocation-apply-details?studentId=S1.
        String url = RestService.androidApiService() + "/rest/ocm/convocation-apply-details?studentId=" + stdId;
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Everything is parsed inside one try. The first missing key stops all later
                // fields, the photo and the checklist, while fields already set stay filled, and
                // the error is shown.
                try {
                    // The top-level email and mobile fill the alternate fields, while the nested
                    // student object below fills the main ones.
                    altEmailTV.setText(response.getString("email"));
                    altMobileTV.setText(response.getString("mobile"));
                    paidAmountTV.setText(response.getString("totalPaid"));
                    // isAdjustment is shown as text, so a boolean in the reply appears as true or
                    // false.
                    adjustmentTV.setText(response.getString("isAdjustment"));

                    JSONObject jsonObject = response.getJSONObject("student");
                    studentIdTV.setText(jsonObject.getString("studentId"));
                    emailTV.setText(jsonObject.getString("email"));
                    mobileTV.setText(jsonObject.getString("mobile"));
                    programTV.setText(jsonObject.getString("programName"));
                    studentNameTV.setText(jsonObject.getString("firstName"));
                    convocationTV.setText(jsonObject.getString("convocationNo"));


                    // The imagePath value is treated as Base64 image data and decoded here, not
                    // loaded from a path.
                    String image = jsonObject.getString("imagePath");


                    byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
                    // decodeByteArray returns null when the bytes are not a known image format,
                    // which leaves the image view empty.
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                    studentImage.setImageBitmap(decodedImage);


                    JSONArray jsonArray = response.getJSONArray("clearanceList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject singleObject = jsonArray.getJSONObject(i);
                        ClearanceListModel clearanceListModel = new ClearanceListModel();
                        clearanceListModel.setTitleName(singleObject.getString("titleName"));
                        // matches needs the whole string to equal N, so only exactly N shows the
                        // close icon. Y, lowercase n or any other value shows the check icon.
                        if (singleObject.getString("status").matches("N")) {
                            clearanceListModel.setStatus(R.drawable.ic_close);
                        } else {
                            clearanceListModel.setStatus(R.drawable.ic_check);
                        }
                        clearanceListModelList.add(clearanceListModel);
                    }
                    // The adapter is made only after the whole checklist has parsed, so a reply
                    // that fails anywhere earlier leaves no adapter and no list shown.
                    setUpClearanceListRecyclerView(clearanceListModelList);
                    // The new adapter already sees the full list, so this refresh only redraws it.
                    clearanceListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ConvocationClearanceDetailsActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the fields keep their layout text and no adapter is made. The error
                // goes to the shared auth check.
                CheckServerAuthentication.checkingAuthError(ConvocationClearanceDetailsActivity.this, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("studentId", stdId);
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + handlerC.getUserToken());
                return params;
            }
        };
        // No retry policy is set here, so Volley's default timeout and retry apply, unlike the
        // list screen's 30 s.
        requestQueue.add(jsonObjectRequest);

    }

    private void setUpClearanceListRecyclerView(List<ClearanceListModel> clearanceListModelList) {
        clearanceListAdapter = new ClearanceListAdapter(ConvocationClearanceDetailsActivity.this, clearanceListModelList);
        convocationClearanceListRecyclerView.setLayoutManager(new LinearLayoutManager(ConvocationClearanceDetailsActivity.this, OrientationHelper.VERTICAL, false));
        convocationClearanceListRecyclerView.setAdapter(clearanceListAdapter);
    }

    @Override
    public void onClick(View v) {
        // Each tap builds and queues a new PUT for the same clearance id.
        String url = RestService.androidApiService() + "/rest/ocm/convocation-clearance-given?id=" + clearanceId;
        System.out.println(url);
        clearanceJsonObject = new JsonObjectRequest(Request.Method.PUT, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    String message = response.getString("message");
                    // A false status shows nothing and keeps this screen open.
                    if (status) {
                        Toast.makeText(ConvocationClearanceDetailsActivity.this, message, Toast.LENGTH_LONG).show();
                        // The checklist has no adapter when its details never loaded.
                        if (clearanceListAdapter != null) {
                            // Only redraws the checklist. Its rows are not changed by this reply.
                            clearanceListAdapter.notifyDataSetChanged();
                        }
                        Intent intent = new Intent(ConvocationClearanceDetailsActivity.this, ConvocationClearanceActivity.class);
                        // If the list screen is already in the back stack, the screens above it,
                        // this one included, are closed instead of a second list being stacked on
                        // top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ConvocationClearanceDetailsActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed PUT leaves the screen as it was and passes the error to the shared auth
                // check.
                CheckServerAuthentication.checkingAuthError(ConvocationClearanceDetailsActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + handlerC.getUserToken());
                return params;
            }
        };
        requestQueue.add(clearanceJsonObject);
    }
}

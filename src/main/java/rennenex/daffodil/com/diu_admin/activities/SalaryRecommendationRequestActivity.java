/*
 * Lets a user pick a month and year, asks the salary-recommendation REST endpoint whether salary
 * or bonus data for that period is ready, and opens SalaryRecommendationActivity with the result.
 * onCreate builds the preference handler and request queue, then init wires the toolbar, two
 * read-only dropdowns and the two buttons. onClick routes each button to its check method, which
 * validates the picks, shows a blocking progress dialog and queues an authenticated GET. A reply
 * holding a "status" key reveals the not-ready banner; otherwise its "false" and "true" arrays are
 * parsed into two shared model lists that are passed on as extras.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import rennenex.daffodil.com.diu_admin.model.SalaryRecommendationModel;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.MonthConvertUtil;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for both apply buttons, so onClick tells them apart by view id.
 */
public class SalaryRecommendationRequestActivity extends AppCompatActivity implements View.OnClickListener {

    private AutoCompleteTextView monthACTV, yearACTV;

    private Button applySalaryBtn,applyBonusBtn;
    private Toolbar toolbar;

    private RequestQueue requestQueue;
    private JsonObjectRequest objectRequest;
    private SharedPreferencesHandlerC handlerC;

    /**
     * Rewritten on every button press; monthName and yearNo are read again later by each request's
     * getParams, while the requests take the category from their method parameter rather than this
     * field.
     */
    private String monthName, yearNo,applyCategory;
    private String[] monthNameArray;
    /**
     * Rows from the reply's "false" array; the list below holds the "true" array. Both are shared
     * by the salary and bonus flows, cleared before each request and sent whole to the next
     * activity.
     */
    private ArrayList<SalaryRecommendationModel> salaryNotRecommendationModelList = new ArrayList<>();
    private ArrayList<SalaryRecommendationModel> salaryRecommendationModelList = new ArrayList<>();
    /**
     * Shown when a request is queued and dismissed in both the success and the error listener.
     */
    private ProgressDialog progressDialog;
    /**
     * Banner that is shown when the server answers with a "status" key and hidden again after a
     * successful parse.
     */
    private LinearLayout salaryNotReadyLOut;
    private TextView salaryBonusNotReadyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_recommendation_request);

        // Supplies the user id and token that go into each request's URL and Authorization header.
        handlerC = new SharedPreferencesHandlerC(this);
        // One queue serves both requests, and ends with the screen.
        requestQueue = Volley.newRequestQueue(this);
        // Runs after setContentView because every findViewById in init needs the inflated layout.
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
        // These calls act on the toolbar because setSupportActionBar installed it just above.
        getSupportActionBar().setTitle("Salary Recommendation Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the back key and closes this screen.
                onBackPressed();
            }
        });

        monthACTV = findViewById(R.id.salaryRecommendationRequestActivityMonthId);
        yearACTV = findViewById(R.id.salaryRecommendationRequestActivityYearId);
        applySalaryBtn = findViewById(R.id.salaryRecommendationRequestActivityButtonApplyForSalaryId);
        applyBonusBtn= findViewById(R.id.salaryRecommendationRequestActivityButtonApplyForBonusId);

        applySalaryBtn.setOnClickListener(this);
        applyBonusBtn.setOnClickListener(this);

        // The picked name is later passed to MonthConvertUtil.getMonthNo, so these resource
        // entries must be names that method accepts.
        monthNameArray = getResources().getStringArray(R.array.month_name);
        ArrayAdapter monthAdapter = new ArrayAdapter(this, R.layout.sample_spinner_layout, R.id.spinnerId, monthNameArray);

        monthACTV.setAdapter(monthAdapter);
        // With no key listener the keyboard can't edit the field, so its text is either empty or a
        // value picked from the dropdown.
        monthACTV.setKeyListener(null);

        monthACTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((AutoCompleteTextView) v).showDropDown();
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs after the dropdown opens.
                return false;
            }
        });

        // Offers next year down to last year
        ArrayList<Integer> years = new ArrayList<>();
        final int current_year, limit;
        current_year = Calendar.getInstance().get(Calendar.YEAR);
        limit = current_year - 1;
        // With current year Y the loop adds Y+1, Y and Y-1: three entries, newest first.
        for (int i = current_year + 1; i >= limit; i--) {
            years.add(i);
        }
        ArrayAdapter yearAdapter = new ArrayAdapter(this, R.layout.sample_spinner_layout, R.id.spinnerId, years);

        yearACTV.setAdapter(yearAdapter);

        // Same read-only setup as the month field: typing is blocked and any touch opens the list.
        yearACTV.setKeyListener(null);
        yearACTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((AutoCompleteTextView) v).showDropDown();
                return false;
            }
        });
        salaryNotReadyLOut= findViewById(R.id.salaryNotReadyLinerLayoutId);
        salaryBonusNotReadyTextView= findViewById(R.id.salaryBonusNotReadyTextId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.salaryRecommendationRequestActivityButtonApplyForSalaryId:
                applySalaryBtn.setEnabled(false);
                applyCategory="Salary";
                // The category string becomes the applyType query value, the only part of the URL
                // that differs between the two flows.
                checkSalaryRecommendation(applyCategory);
                break;
            case R.id.salaryRecommendationRequestActivityButtonApplyForBonusId:
                applyCategory="Bonus";
                checkBonusRecommendation(applyCategory);
                break;
        }
    }

    /**
     * Reads both dropdowns, stops with a prompt if either is empty, otherwise queues a GET whose
     * reply either opens the recommendation screen in salary mode or shows the not-ready banner.
     */
    private void checkSalaryRecommendation(String applyCategory) {
        applySalaryBtn.setEnabled(true);
        yearNo = yearACTV.getText().toString();
        monthName = monthACTV.getText().toString();

        // matches("") is true only for empty text; year is checked first, so with both fields
        // empty only the year prompt appears.
        if (yearNo.matches("")) {
            Toast.makeText(this, "Please Select Year.", Toast.LENGTH_SHORT).show();
        } else if (monthName.matches("")) {
            Toast.makeText(this, "Please Select Month.", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog=ProgressDialog.show(this, "", "Please wait...", true);
            // The month goes out as the number MonthConvertUtil returns for the picked name, while
            // the year text and category go in as they are; picking Salary ends the URL with
            // &applyType=Salary.
            final String url= RestService.androidApiService()+"/rest/salary/salary-recommendation?month="+ MonthConvertUtil.getMonthNo(monthName)+"&year="+yearNo+"&employeeId="+handlerC.getUserId()+"&applyType="+applyCategory;
            // Clearing before the request means the lists only ever hold rows from the latest
            // reply; earlier rows are gone even if this request fails.
            salaryNotRecommendationModelList.clear();
            salaryRecommendationModelList.clear();

            objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                        try {
                            // Dismissing before any parsing keeps the dialog from staying up when
                            // a JSONException jumps to the catch.
                            progressDialog.dismiss();
                            // Only the presence of "status" decides the branch; its value is never
                            // read.
                            if(!response.has("status")) {
                                // getJSONArray throws when the key is missing or not an array,
                                // which lands in the catch; rows already added stay in the lists
                                // until the next request clears them.
                                JSONArray falseArray = response.getJSONArray("false");
                                if (falseArray.length() != 0) {
                                    for (int i = 0; i < falseArray.length(); i++) {
                                        JSONObject falseObject = falseArray.getJSONObject(i);
                                        SalaryRecommendationModel salaryRecommendationModel = new SalaryRecommendationModel();
                                        // Each getString throws when its field is missing, and
                                        // Android's org.json turns non-string values such as
                                        // numbers or booleans into their text.
                                        salaryRecommendationModel.setId(falseObject.getString("id"));
                                        salaryRecommendationModel.setEnabled(falseObject.getString("enabled"));
                                        salaryRecommendationModel.setEmployeeId(falseObject.getString("employeeId"));
                                        salaryRecommendationModel.setDesignation(falseObject.getString("designation"));
                                        salaryRecommendationModel.setEmployeeName(falseObject.getString("employeeName"));
                                        salaryRecommendationModel.setMonth(falseObject.getString("month"));
                                        salaryRecommendationModel.setYear(falseObject.getString("year"));
                                        salaryNotRecommendationModelList.add(salaryRecommendationModel);
                                    }
                                }

                                JSONArray trueArray = response.getJSONArray("true");
                                if (trueArray.length() != 0) {
                                    for (int i = 0; i < trueArray.length(); i++) {
                                        JSONObject trueObject = trueArray.getJSONObject(i);
                                        SalaryRecommendationModel salaryRecommendationModel = new SalaryRecommendationModel();
                                        salaryRecommendationModel.setId(trueObject.getString("id"));
                                        salaryRecommendationModel.setEnabled(trueObject.getString("enabled"));
                                        salaryRecommendationModel.setEmployeeId(trueObject.getString("employeeId"));
                                        salaryRecommendationModel.setDesignation(trueObject.getString("designation"));
                                        salaryRecommendationModel.setEmployeeName(trueObject.getString("employeeName"));
                                        salaryRecommendationModel.setMonth(trueObject.getString("month"));
                                        salaryRecommendationModel.setYear(trueObject.getString("year"));
                                        salaryRecommendationModelList.add(salaryRecommendationModel);
                                    }
                                }

                                // Both lists travel as extras, together with a mode extra that is
                                // "salary" on this path and "bonus" on the bonus path.
                                Intent salaryRecommendationActivity = new Intent(SalaryRecommendationRequestActivity.this, SalaryRecommendationActivity.class);
                                salaryRecommendationActivity.putExtra("salaryNotRecommendData", salaryNotRecommendationModelList);
                                salaryRecommendationActivity.putExtra("salaryRecommendData", salaryRecommendationModelList);
                                salaryRecommendationActivity.putExtra("salaryOrBonusRecommendation","salary");
                                startActivity(salaryRecommendationActivity);
                                // Hides a banner left over from an earlier not-ready reply.
                                salaryNotReadyLOut.setVisibility(View.GONE);
                            } else {
                                // Only the message differs from the bonus path, which sets "Bonus
                                // is Not Ready".
                                salaryBonusNotReadyTextView.setText("Salary is Not Ready.");
                                salaryNotReadyLOut.setVisibility(View.VISIBLE);
                            }
                        }catch (JSONException jsonObjectException){
                            jsonObjectException.printStackTrace();
                            // Any parse failure, missing array or missing field alike, ends in the
                            // same "No Data" toast.
                            Toast.makeText(SalaryRecommendationRequestActivity.this,"No Data",Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is closed before the error is handed to
                    // CheckServerAuthentication, whatever that helper does with it.
                    progressDialog.dismiss();
                    CheckServerAuthentication.checkingAuthError(SalaryRecommendationRequestActivity.this, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("month", monthName);
                    params.put("year", yearNo);
                    params.put("employeeId",handlerC.getUserId());
                    params.put("applyType",applyCategory);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // The token is read from preferences for each request, so a token stored after
                    // this screen opened is still picked up.
                    headers.put("Authorization", "Bearer " + handlerC.getUserToken());

                    return headers;
                }
            };

            // Volley delivers the reply or the error to the listeners above on the main thread,
            // which lets them touch views directly.
            requestQueue.add(objectRequest);
        }
    }

    /**
     * Same flow as checkSalaryRecommendation, except that no button state is changed, the prompts
     * are worded differently, the mode extra is "bonus" and a parse failure shows the exception
     * text.
     */
    private void checkBonusRecommendation(String applyCategory) {
        yearNo = yearACTV.getText().toString();
        monthName = monthACTV.getText().toString();

        // Year is checked before month, as in the salary path.
        if (yearNo.matches("")) {
            Toast.makeText(this, "Please Enter Year.", Toast.LENGTH_SHORT).show();
        } else if (monthName.matches("")) {
            Toast.makeText(this, "Please Enter Month", Toast.LENGTH_SHORT).show();
        }
        else {
            progressDialog=ProgressDialog.show(this, "", "Please wait...", true);
            // Identical to the salary URL apart from applyType, which is "Bonus" here.
            final String url= RestService.androidApiService()+"/rest/salary/salary-recommendation?month="+ MonthConvertUtil.getMonthNo(monthName)+"&year="+yearNo+"&employeeId="+handlerC.getUserId()+"&applyType="+applyCategory;
            // Shares the salary path's lists, so a bonus reply replaces any salary rows.
            salaryNotRecommendationModelList.clear();
            salaryRecommendationModelList.clear();

            objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        progressDialog.dismiss();

                        // As in the salary path, only the presence of "status" selects the
                        // not-ready branch.
                        if(!response.has("status"))
                        {
                            // A missing or non-array "false" key throws into the catch below,
                            // after the dialog is already dismissed.
                            JSONArray falseArray = response.getJSONArray("false");
                            if (falseArray.length() != 0) {
                                for (int i = 0; i < falseArray.length(); i++) {
                                    JSONObject falseObject = falseArray.getJSONObject(i);
                                    SalaryRecommendationModel salaryRecommendationModel = new SalaryRecommendationModel();
                                    salaryRecommendationModel.setId(falseObject.getString("id"));
                                    salaryRecommendationModel.setEnabled(falseObject.getString("enabled"));
                                    salaryRecommendationModel.setEmployeeId(falseObject.getString("employeeId"));
                                    salaryRecommendationModel.setDesignation(falseObject.getString("designation"));
                                    salaryRecommendationModel.setEmployeeName(falseObject.getString("employeeName"));
                                    salaryRecommendationModel.setMonth(falseObject.getString("month"));
                                    salaryRecommendationModel.setYear(falseObject.getString("year"));
                                    salaryNotRecommendationModelList.add(salaryRecommendationModel);
                                }
                            }

                            JSONArray trueArray = response.getJSONArray("true");
                            if (trueArray.length() != 0) {
                                for (int i = 0; i < trueArray.length(); i++) {
                                    JSONObject trueObject = trueArray.getJSONObject(i);
                                    SalaryRecommendationModel salaryRecommendationModel = new SalaryRecommendationModel();
                                    salaryRecommendationModel.setId(trueObject.getString("id"));
                                    salaryRecommendationModel.setEnabled(trueObject.getString("enabled"));
                                    salaryRecommendationModel.setEmployeeId(trueObject.getString("employeeId"));
                                    salaryRecommendationModel.setDesignation(trueObject.getString("designation"));
                                    salaryRecommendationModel.setEmployeeName(trueObject.getString("employeeName"));
                                    salaryRecommendationModel.setMonth(trueObject.getString("month"));
                                    salaryRecommendationModel.setYear(trueObject.getString("year"));
                                    salaryRecommendationModelList.add(salaryRecommendationModel);
                                }
                            }

                            // The receiving screen gets the same two extras as in the salary path;
                            // only the mode value below tells them apart.
                            Intent salaryRecommendationActivity = new Intent(SalaryRecommendationRequestActivity.this, SalaryRecommendationActivity.class);
                            salaryRecommendationActivity.putExtra("salaryNotRecommendData",salaryNotRecommendationModelList);
                            salaryRecommendationActivity.putExtra("salaryRecommendData", salaryRecommendationModelList);
                            salaryRecommendationActivity.putExtra("salaryOrBonusRecommendation","bonus");
                            startActivity(salaryRecommendationActivity);
                            // Clears a banner left from an earlier not-ready reply in either flow.
                            salaryNotReadyLOut.setVisibility(View.GONE);

                        }
                        else {
                            salaryBonusNotReadyTextView.setText("Bonus is Not Ready");
                            salaryNotReadyLOut.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Shows the exception's own text rather than the salary path's fixed "No
                        // Data".
                        Toast.makeText(SalaryRecommendationRequestActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Error handling matches the salary path: close the dialog, then pass the error
                // on.
                CheckServerAuthentication.checkingAuthError(SalaryRecommendationRequestActivity.this, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("month", monthName);
                    params.put("year", yearNo);
                    params.put("employeeId",handlerC.getUserId());
                    params.put("applyType",applyCategory);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // Same bearer header as the salary request, built from the stored token.
                    headers.put("Authorization", "Bearer " + handlerC.getUserToken());

                    return headers;
                }
            };

            // Queued on the activity's single queue, which onDestroy cancels and stops.
            requestQueue.add(objectRequest);
        }
    }
}

/*
 * Lets the user pick a month and a year, then asks the server whether salary or bonus is active
 * for that period, and opens a details screen when it is. onCreate builds one Volley queue and
 * wires the views. onClick drops repeat taps and passes "Salary" or "Bonus" to salaryDetails or
 * bonusDetails. Each checks both fields, sends a GET to the same activation-check endpoint with a
 * bearer token, and either starts SalaryDetailsActivity or BonusDetailsActivity with the reply in
 * Intent extras, or shows the message card. onDestroy cancels whatever is still queued, so no
 * reply reaches a closed screen.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import rennenex.daffodil.com.diu_admin.model.SalaryDetailsModel;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.MonthConvertUtil;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryApplyActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Month names from the month_name resource array; they are both the drop-down choices and the
     * text later passed to MonthConvertUtil.getMonthNo.
     */
    String[] monthName;
    private AutoCompleteTextView monthNameACTV;
    private AutoCompleteTextView yearNumberACTV;
    private Button applySalaryBtn;
    private Button applyBonusBtn;
    /**
     * Holds only the most recently built request; onDestroy cancels through the queue, not through
     * this field.
     */
    private JsonObjectRequest request;
    private RequestQueue queue;
    /**
     * Replaced by a fresh list inside each successful salary reply, so the list handed to the
     * details screen is the one built for that reply.
     */
    private List<SalaryDetailsModel> salaryDetailsModelList;
   /**
    * Supplies the user id for the query string and the token for the Authorization header, each
    * read when a request is built or sent.
    */
   private SharedPreferencesHandlerC handlerC;
    /**
     * year and month hold what the most recent tap read. The response callbacks read final copies
     * taken at their own tap, so a later tap doesn't relabel an earlier reply.
     */
    private  String year, month, applyCategory;
    /**
     * Card that shows a failure text; a successful reply hides it again, so a stale failure
     * message does not remain.
     */
    private CardView messageCardView;
    private TextView messageTV;
    /**
     * Text inside the message card, shared by the salary and bonus paths, which write different
     * messages into it.
     */
    private TextView salaryFailedMsg;
    private List<SalaryDetailsModel> bonusDetailsModelList;
    /**
     * One timestamp for both buttons, so a tap on Bonus within a second of an accepted tap on
     * Salary is also ignored.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_apply);
        // Must exist before any request is built, because the URL, the params and the headers all
        // read from it.
        handlerC = new SharedPreferencesHandlerC(SalaryApplyActivity.this);
        // One queue serves every salary and bonus check, and ends with the screen.
        queue = Volley.newRequestQueue(SalaryApplyActivity.this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that come after the screen is gone are dropped, and the queue's threads end.
        queue.cancelAll(request -> true);
        // Called after cancelAll so the cancelled requests are cleared first and the queue's
        // dispatcher threads stop.
        queue.stop();
    }

    private void init()
    {
        salaryDetailsModelList = new ArrayList<>();
        bonusDetailsModelList = new ArrayList<>();

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above must come first, otherwise getSupportActionBar
        // would not return this toolbar's bar.
        getSupportActionBar().setTitle("Salary Apply");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        monthNameACTV   = findViewById(R.id.salaryApplyMonthId);
        yearNumberACTV   = findViewById(R.id.salaryApplyYearId);
        messageCardView = findViewById(R.id.salaryApplyActivityMessageCardViewId);
        salaryFailedMsg = findViewById(R.id.salaryApplyActivityMessageId);

        applySalaryBtn = findViewById(R.id.salaryApplyButtonApplyForSalaryId);
        applySalaryBtn.setOnClickListener(this);
        applyBonusBtn = findViewById(R.id.salaryApplyButtonApplyForBonusId);
        applyBonusBtn.setOnClickListener(this);

        monthName = getResources().getStringArray(R.array.month_name);
        // Each row is inflated from sample_spinner_layout, with the month name written into its
        // spinnerId text view.
        final ArrayAdapter adapter = new ArrayAdapter(SalaryApplyActivity.this, R.layout.sample_spinner_layout, R.id.spinnerId, monthName);
        monthNameACTV.setAdapter(adapter);
        // read-only field: selection only through the drop-down
        monthNameACTV.setKeyListener(null);
        monthNameACTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ((AutoCompleteTextView) view).showDropDown();
                // Returning false lets the field still handle the touch as usual, so only the
                // drop-down is added on top of the normal behaviour.
                return false;
            }
        });

        // years offered: next year down to last year
        ArrayList<Integer> yearNumber = new ArrayList<>();
        // The loop starts one above the current year. If the clock reads year Y, the list is Y+1,
        // Y, Y-1, newest first.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int minYear = currentYear-1;

        // The bounds are inclusive, so exactly three years are offered.
        for(int i= currentYear+1; i>= minYear; i--)
        {
            yearNumber.add(i);
        }
        ArrayAdapter yearAdapter = new ArrayAdapter(SalaryApplyActivity.this, R.layout.sample_spinner_layout, R.id.spinnerId, yearNumber);
        yearNumberACTV.setAdapter(yearAdapter);
        // Same read-only set-up as the month field: the year can only come from the drop-down,
        // never from typing.
        yearNumberACTV.setKeyListener(null);
        yearNumberACTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                ((AutoCompleteTextView) view).showDropDown();
                return false;
            }
        });

    }

    @Override
    public void onClick(View view) {

        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            // Example: an accepted tap at 5000 ms sets the timestamp; a tap at 5600 ms is dropped
            // (600 < 1000); a tap at 6100 ms passes (1100 ≥ 1000). Dropped taps do not move the
            // timestamp.
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId())
        {
            case R.id.salaryApplyButtonApplyForSalaryId:
                // This word goes into the query as applyType and is forwarded to the details
                // screen, which sends it again when confirming.
                applyCategory = "Salary";
                salaryDetails(applyCategory);

                break;
            case R.id.salaryApplyButtonApplyForBonusId:
                applyCategory = "Bonus";
                bonusDetails(applyCategory);
                break;
        }
    }

    private void salaryDetails(final String applyCategory)
    {
        // Reads the text the drop-down put in the field; trimming means a field that holds only
        // spaces counts as empty.
        year=yearNumberACTV.getText().toString().trim();
        month=monthNameACTV.getText().toString().trim();

        // The year is checked first, so when both fields are empty only the year prompt appears.
        if (year.matches(""))
        {
            Toast.makeText(SalaryApplyActivity.this, "Please Select Year", Toast.LENGTH_LONG).show();
        }
        else if (month.matches(""))
        {
            Toast.makeText(SalaryApplyActivity.this, "Please Select Month", Toast.LENGTH_LONG).show();
        }
        else
        {
            // Local finals for the callbacks, which cannot read the mutable fields safely once
            // another tap rewrites them.
            final String month = this.month, year = this.year;

            // The month goes in as the result of MonthConvertUtil.getMonthNo, while the year, the
            // user id and the category are used as they are; the same four values are also
            // returned by getParams below.
            String apiUrl= RestService.androidApiService()+"/rest/salary/activation-check?month="+ MonthConvertUtil.getMonthNo(month)+"&year="+year+"&employeeId="+handlerC.getUserId()+"&applyType="+applyCategory
                    ;

            // Each reply below fills a list of its own, so two replies in flight don't mix their
            // heads.
            salaryDetailsModelList.clear();

            request = new JsonObjectRequest(Request.Method.GET, apiUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responseObject) {

                    try {

                        // A reply without a message key throws here and ends in the catch block,
                        // which shows the card.
                        String msg = responseObject.getString("message");

                        // Any message other than success, including an empty one, shows the
                        // not-active card instead of opening the details screen.
                        if (msg.matches("success"))
                        {
                            // Every key is read with getString, so if any one is missing the catch
                            // block runs before the Intent is built and no half-filled screen
                            // opens.
                            String isApplied = responseObject.getString("isApplied");
                            String isApproved = responseObject.getString("isApproved");
                            String approvedAt = responseObject.getString("approvedAt");
                            String netPayable = responseObject.getString("netPayable");
                            String totalDeduction = responseObject.getString("totalDeduction");
                            String totalPayable = responseObject.getString("totalPayable");
                            // Each element must carry description and amount; a single bad element
                            // aborts the whole reply into the catch block.
                            JSONArray jsonArray = responseObject.getJSONArray("salaryHeads");
                            salaryDetailsModelList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject salaryHeadsObject = jsonArray.getJSONObject(i);
                                SalaryDetailsModel model = new SalaryDetailsModel();
                                model.setHead(salaryHeadsObject.getString("description"));
                                model.setAmount(salaryHeadsObject.getString("amount"));
                                salaryDetailsModelList.add(model);
                            }

                            // The extra keys must match what SalaryDetailsActivity reads; note
                            // that totalPayable travels under payableTotal, and that screen shows
                            // it as the gross figure.
                            Intent salaryIntent = new Intent(SalaryApplyActivity.this,SalaryDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast compiles because the field holds an ArrayList, which
                            // implements Serializable.
                            bundle.putSerializable("salaryHeadsData", (Serializable) salaryDetailsModelList);
                            salaryIntent.putExtra("netPayable",netPayable);
                            salaryIntent.putExtra("totalDeduction",totalDeduction);
                            salaryIntent.putExtra("payableTotal",totalPayable);
                            salaryIntent.putExtra("monthName",month);
                            salaryIntent.putExtra("year",year);
                            salaryIntent.putExtra("applyCategory",applyCategory);
                            salaryIntent.putExtra("applied",isApplied);
                            salaryIntent.putExtra("approved",isApproved);
                            salaryIntent.putExtra("approvedAt",approvedAt);
                            // The details screen picks its title from this value: salary here,
                            // bonus on the bonus path.
                            salaryIntent.putExtra("salaryOrBonusApply","salary");
                            salaryIntent.putExtras(bundle);
                            startActivity(salaryIntent);

                            messageCardView.setVisibility(View.GONE);
                        }
                        else
                        {
                            messageCardView.setVisibility(View.VISIBLE);
                            salaryFailedMsg.setText("Your Salary is Not Active");
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        // Unlike the bonus path, the salary path also shows the exception text in
                        // a toast before showing the card.
                        Toast.makeText(SalaryApplyActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                        messageCardView.setVisibility(View.VISIBLE);
                        salaryFailedMsg.setText("Your Salary is Not Active");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures leave the message card as it was and are handled
                    // only by CheckServerAuthentication.
                    CheckServerAuthentication.checkingAuthError(SalaryApplyActivity.this,error);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("month", month);
                    params.put("year", year);
                    params.put("employeeId", handlerC.getUserId());
                    params.put("applyType", applyCategory);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders()throws AuthFailureError {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Volley calls getHeaders when the request is sent, so the token used is the
                    // one stored at that moment.
                    headers.put("Authorization","Bearer "+handlerC.getUserToken());
                    return headers;
                }
            };

            // Sending is asynchronous; Volley delivers the listener calls on the main thread,
            // which is why they can touch views and start activities.
            queue.add(request);
        }
    }
    private void bonusDetails(final String applyCategory)
    {
        // Same field reading and validation as salaryDetails, so both buttons give the same
        // prompts for empty fields.
        year=yearNumberACTV.getText().toString().trim();
        month=monthNameACTV.getText().toString().trim();

        if (year.matches(""))
        {
            Toast.makeText(SalaryApplyActivity.this, "Please Select Year", Toast.LENGTH_LONG).show();
        }
        else if (month.matches(""))
        {
            Toast.makeText(SalaryApplyActivity.this, "Please Select Month", Toast.LENGTH_LONG).show();
        }
        else
        {
            final String month = this.month, year = this.year;

            // Same endpoint as the salary check; the server tells the two apart only by applyType.
            String apiUrl= RestService.androidApiService()+"/rest/salary/activation-check?month="+ MonthConvertUtil.getMonthNo(month)+"&year="+year+"&employeeId="+handlerC.getUserId()+"&applyType="+applyCategory
                    ;

            // Cleared before sending, but the success branch assigns a new list to the field
            // anyway.
            bonusDetailsModelList.clear();

            request = new JsonObjectRequest(Request.Method.GET, apiUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responseObject) {

                    try {

                        String msg = responseObject.getString("message");

                        if (msg.matches("success"))
                        {
                            String isApplied = responseObject.getString("isApplied");
                            String isApproved = responseObject.getString("isApproved");
                            String approvedAt = responseObject.getString("approvedAt");

                            SalaryDetailsModel model = new SalaryDetailsModel();
                            bonusDetailsModelList = new ArrayList<>();
                            // The bonus amount sits under the BONUS key of groupSalaryDeductHeads;
                            // if either is missing, the catch block shows the not-active card.
                            JSONObject bonusObject = responseObject.getJSONObject("groupSalaryDeductHeads");
                            String bonus = bonusObject.getString("BONUS");
                            model.setAmount(bonusObject.getString("BONUS"));
                            // The one-entry list carries the BONUS amount under the head text
                            // "Basic".
                            model.setHead("Basic");
                            bonusDetailsModelList.add(model);

                            Intent bonusIntent = new Intent(SalaryApplyActivity.this,BonusDetailsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bonusHeadsData", (Serializable) bonusDetailsModelList);
                            // The amount travels both as a plain extra and inside the one-entry
                            // list.
                            bonusIntent.putExtra("bonus",bonus);
                            bonusIntent.putExtra("monthName",month);
                            bonusIntent.putExtra("year",year);
                            bonusIntent.putExtra("applyCategory",applyCategory);
                            bonusIntent.putExtra("applied",isApplied);
                            bonusIntent.putExtra("approved",isApproved);
                            bonusIntent.putExtra("approvedAt",approvedAt);
                            bonusIntent.putExtra("salaryOrBonusApply","bonus");
                            bonusIntent.putExtras(bundle);
                            startActivity(bonusIntent);

                            messageCardView.setVisibility(View.GONE);
                        }
                        else
                        {
                            messageCardView.setVisibility(View.VISIBLE);
                            salaryFailedMsg.setText("Your Bonus is Not Active");
                        }

                    } catch (JSONException e)
                    {
                        // No toast here, unlike the salary path; only the card text tells the
                        // user.
                        e.printStackTrace();

                        messageCardView.setVisibility(View.VISIBLE);
                        salaryFailedMsg.setText("Your Bonus is Not Active");
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CheckServerAuthentication.checkingAuthError(SalaryApplyActivity.this,error);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("month", month);
                    params.put("year", year);
                    params.put("employeeId", handlerC.getUserId());
                    params.put("applyType", applyCategory);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders()throws AuthFailureError {

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization","Bearer "+handlerC.getUserToken());
                    return headers;
                }
            };

            queue.add(request);
        }
    }
}

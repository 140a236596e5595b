/*
 * Shows the figures and heads passed in by SalaryApplyActivity and lets the user apply for them.
 * onCreate calls init to look up the views, then getAndSetData to read the Intent extras into
 * fields, fill the views and the RecyclerView, and choose between the confirm part and the status
 * part. A tap on confirm calls confirmSalary, a static helper with its own queue that sends a PUT
 * and, on a success message, returns to SalaryApplyActivity.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import rennenex.daffodil.com.diu_admin.adapter.SalaryDetailsAdapter;
import rennenex.daffodil.com.diu_admin.model.SalaryDetailsModel;
import rennenex.daffodil.com.diu_admin.utils.CheckServerAuthentication;
import rennenex.daffodil.com.diu_admin.utils.CustomToastUtil;
import rennenex.daffodil.com.diu_admin.utils.MonthConvertUtil;
import rennenex.daffodil.com.diu_admin.utils.RestService;
import rennenex.daffodil.com.diu_admin.utils.SharedPreferencesHandlerC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private SalaryDetailsAdapter salaryDetailsAdapter;
    private List<SalaryDetailsModel> salaryDetailsModelList;
    /**
     * grossSalary, totalDeduction and totalPayable show the payableTotal, totalDeduction and
     * netPayable extras respectively.
     */
    private TextView grossSalary,totalDeduction,totalPayable,appliedTV,approvedTV,approvedAtTV;
    private RecyclerView paySlipRecyclerView;
    private Button salaryConfirmBtn;
    /**
     * Copies of the Intent extras; month holds the month name, not its number.
     */
    private String netPayable, deduction, payable, month, year, approved, applied, approvedAt, salaryOrBonusApply;
    private String applyCategory;
    /**
     * The two layout parts that are shown one at a time: the confirm button part or the
     * applied/approved status part.
     */
    private LinearLayout confirmBtn,showDetails;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_details);
        init();
        // Must follow init, because it writes into the views that init looks up.
        getAndSetData();
    }

    private void init()
    {
        salaryDetailsModelList = new ArrayList<>();
        grossSalary = findViewById(R.id.salaryDetailsActivityGrossSalaryId);
        totalDeduction = findViewById(R.id.salaryDetailsActivityTotalDeductionId);
        totalPayable = findViewById(R.id.salaryDetailsActivityTakeHomeId);
        paySlipRecyclerView = findViewById(R.id.salaryDetailsActivityPaySlipRecyclerViewId);
        salaryConfirmBtn = findViewById(R.id.salaryDetailsButtonConfirmId);
        salaryConfirmBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.confirmButtonPartId);
        showDetails = findViewById(R.id.showDetailsPartId);
        appliedTV = findViewById(R.id.appliedTextViewId);
        approvedTV = findViewById(R.id.approvedTextViewId);
        approvedAtTV = findViewById(R.id.approvedAtTextViewId);
    }

    private void getAndSetData()
    {
        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        // Replaces the empty list made in init. A launch without extras throws here, and the key
        // must match the one SalaryApplyActivity put.
        salaryDetailsModelList = (ArrayList)getIntent().getExtras().getSerializable("salaryHeadsData");
        Intent intent = getIntent();
        netPayable = intent.getStringExtra("netPayable");
        deduction = intent.getStringExtra("totalDeduction");
        payable = intent.getStringExtra("payableTotal");
        year = intent.getStringExtra("year");
        month = intent.getStringExtra("monthName");
        applyCategory = intent.getStringExtra("applyCategory");
        applied = intent.getStringExtra("applied");
        approved = intent.getStringExtra("approved");
        approvedAt = intent.getStringExtra("approvedAt");
        salaryOrBonusApply = intent.getStringExtra("salaryOrBonusApply");
        // Only the exact text salary gives the salary title; any other value gives the bonus
        // title, and a missing extra throws.
        if (salaryOrBonusApply.matches("salary"))
        {
            getSupportActionBar().setTitle("Salary Details");
        }
        else
        {
            getSupportActionBar().setTitle("Bonus Details");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation, rather than finish, so it follows the same route as the system
                // back key.
                onBackPressed();
            }
        });

        grossSalary.setText(payable);
        totalDeduction.setText(deduction);
        totalPayable.setText(netPayable);
        approvedTV.setText(approved);
        appliedTV.setText(applied);
        approvedAtTV.setText(approvedAt);
        salaryDetailsAdapter = new SalaryDetailsAdapter(SalaryDetailsActivity.this, salaryDetailsModelList);

        // already applied: hide the confirm button and show the status instead
        if (applied.matches("Yes"))
        {
            confirmBtn.setVisibility(View.GONE);
            showDetails.setVisibility(View.VISIBLE);
        }
        else
        {
            confirmBtn.setVisibility(View.VISIBLE);
            showDetails.setVisibility(View.GONE);
        }

        paySlipRecyclerView.setLayoutManager(new LinearLayoutManager(SalaryDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        paySlipRecyclerView.setAdapter(salaryDetailsAdapter);
        // The adapter already received the list in its constructor, so this only forces a redraw.
        salaryDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v)
    {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
        {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch(v.getId())
        {
            case R.id.salaryDetailsButtonConfirmId:

                // Passes the values read from the Intent; the month name is turned into its number
                // inside confirmSalary.
                confirmSalary(this, month, year, applyCategory);

                break;
        }
    }

    /**
     * Applies for the salary or bonus of that month with a PUT request and, on success, returns to
     * SalaryApplyActivity. BonusDetailsActivity confirms through it too.
     */
    static void confirmSalary(final AppCompatActivity activity, final String month, final String year, final String applyCategory) {

        // Built per call because the method is static and has no field to reuse.
        final SharedPreferencesHandlerC handlerC = new SharedPreferencesHandlerC(activity);

        // Same query shape as the activation check, sent as a PUT to salary-apply.
        final String PostSalaryInformationURL = RestService.androidApiService()+"/rest/salary/salary-apply?month="+ MonthConvertUtil.getMonthNo(month)+"&year="+year+"&employeeId="+handlerC.getUserId()+"&applyType="+applyCategory;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.PUT, PostSalaryInformationURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String msg = response.getString("message");

                    // Any other message does nothing visible, and the user stays on the details
                    // screen.
                    if (msg.matches("success"))
                    {
                        CustomToastUtil.CustomToast(activity, "Successfully Applied.", Toast.LENGTH_SHORT, Color.rgb(88, 214, 141), Color.rgb(139, 0, 0));
                        Intent applyIntent = new Intent(activity, SalaryApplyActivity.class);
                        // With CLEAR_TOP, an existing SalaryApplyActivity in the back stack comes
                        // to the front and the screens above it, including this one, are closed.
                        applyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(applyIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures are left entirely to CheckServerAuthentication; nothing else changes on
                // screen.
                CheckServerAuthentication.checkingAuthError(activity,error);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization","Bearer "+handlerC.getUserToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("month", month);
                params.put("year", year);
                params.put("employeeId", handlerC.getUserId());
                params.put("applyType", applyCategory);

                return params;
            }

        };

        // A new queue per call because the static method has no activity-owned queue to share.
        final RequestQueue rQueue = Volley.newRequestQueue(activity);
        // The queue serves this one request and ends its threads once the request is done.
        rQueue.addRequestFinishedListener(request -> rQueue.stop());
        rQueue.add(objectRequest);
    }
}

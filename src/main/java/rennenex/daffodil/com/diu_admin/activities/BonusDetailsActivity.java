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

/**
 * Shows the bonus passed in by SalaryApplyActivity. If it is not yet applied, the user can confirm
 * the application with a PUT request.
 */
public class BonusDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private List<SalaryDetailsModel> bonusDetailsModelList;
    private TextView bonusTV, appliedTV, approvedTV, approvedAtTV;
    private RecyclerView bonusRecyclerView;
    private Button bonusConfirmBtn;
    private LinearLayout confirmBtn, showDetails;
    private String month, year, applyCategory, applied;
    private SharedPreferencesHandlerC handlerC;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_details);
        handlerC = new SharedPreferencesHandlerC(BonusDetailsActivity.this);

        toolbar = (Toolbar) findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bonus Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bonusTV = (TextView) findViewById(R.id.bonusDetailsActivityBonusId);
        bonusRecyclerView = (RecyclerView) findViewById(R.id.salaryDetailsActivityPaySlipRecyclerViewId);
        bonusConfirmBtn = (Button) findViewById(R.id.bonusDetailsButtonConfirmId);
        bonusConfirmBtn.setOnClickListener(this);
        confirmBtn = (LinearLayout) findViewById(R.id.confirmButtonPartId);
        showDetails = (LinearLayout) findViewById(R.id.showDetailsPartId);
        appliedTV = (TextView) findViewById(R.id.appliedTextViewId);
        approvedTV = (TextView) findViewById(R.id.approvedTextViewId);
        approvedAtTV = (TextView) findViewById(R.id.approvedAtTextViewId);

        Intent intent = getIntent();
        bonusDetailsModelList = (ArrayList) intent.getExtras().getSerializable("bonusHeadsData");
        month = intent.getStringExtra("monthName");
        year = intent.getStringExtra("year");
        applyCategory = intent.getStringExtra("applyCategory");
        applied = intent.getStringExtra("applied");

        bonusTV.setText(intent.getStringExtra("bonus"));
        appliedTV.setText(applied);
        approvedTV.setText(intent.getStringExtra("approved"));
        approvedAtTV.setText(intent.getStringExtra("approvedAt"));

        // already applied: hide the confirm button and show the status instead
        if (applied.matches("Yes")) {
            confirmBtn.setVisibility(View.GONE);
            showDetails.setVisibility(View.VISIBLE);
        } else {
            confirmBtn.setVisibility(View.VISIBLE);
            showDetails.setVisibility(View.GONE);
        }

        bonusRecyclerView.setLayoutManager(new LinearLayoutManager(BonusDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        bonusRecyclerView.setAdapter(new SalaryDetailsAdapter(BonusDetailsActivity.this, bonusDetailsModelList));
    }

    @Override
    public void onClick(View v) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String url = RestService.androidApiService() + "/rest/salary/salary-apply?month=" + MonthConvertUtil.getMonthNo(month) + "&year=" + year + "&employeeId=" + handlerC.getUserId() + "&applyType=" + applyCategory;
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.PUT, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("message").matches("success")) {
                        CustomToastUtil.CustomToast(BonusDetailsActivity.this, "Successfully Applied.", 0, Color.rgb(88, 214, 141), Color.rgb(139, 0, 0));
                        Intent intent = new Intent(BonusDetailsActivity.this, SalaryApplyActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BonusDetailsActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CheckServerAuthentication.checkingAuthError(BonusDetailsActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + handlerC.getUserToken());
                return headers;
            }
        };

        RequestQueue rQueue = Volley.newRequestQueue(BonusDetailsActivity.this);
        rQueue.add(objectRequest);
    }
}

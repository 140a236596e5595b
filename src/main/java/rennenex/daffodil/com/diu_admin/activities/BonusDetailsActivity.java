/*
 * Shows a bonus run handed over in the intent extras: the amount, the applied, approved and
 * approved-at texts, and the bonus heads listed through SalaryDetailsAdapter. The "applied" extra
 * decides which of two panels is visible, the confirm button or the status block. After a
 * one-second repeat guard, a confirm tap passes the stored month, year and apply category to
 * SalaryDetailsActivity.confirmSalary, so both screens share one confirm path.
 */
package rennenex.daffodil.com.diu_admin.activities;

import android.content.Intent;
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

import rennenex.daffodil.com.diu_admin.R;
import rennenex.daffodil.com.diu_admin.adapter.SalaryDetailsAdapter;
import rennenex.daffodil.com.diu_admin.model.SalaryDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bonus passed in by SalaryApplyActivity. If it is not yet applied, the user can confirm
 * the application, as SalaryDetailsActivity does.
 */
public class BonusDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private List<SalaryDetailsModel> bonusDetailsModelList;
    private TextView bonusTV, appliedTV, approvedTV, approvedAtTV;
    private RecyclerView bonusRecyclerView;
    private Button bonusConfirmBtn;
    private LinearLayout confirmBtn, showDetails;
    /**
     * Kept from the intent for the confirm call; applied also picks which panel is shown.
     */
    private String month, year, applyCategory, applied;
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_details);

        toolbar = findViewById(R.id.toolbarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Bonus Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bonusTV = findViewById(R.id.bonusDetailsActivityBonusId);
        bonusRecyclerView = findViewById(R.id.salaryDetailsActivityPaySlipRecyclerViewId);
        bonusConfirmBtn = findViewById(R.id.bonusDetailsButtonConfirmId);
        bonusConfirmBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.confirmButtonPartId);
        showDetails = findViewById(R.id.showDetailsPartId);
        appliedTV = findViewById(R.id.appliedTextViewId);
        approvedTV = findViewById(R.id.approvedTextViewId);
        approvedAtTV = findViewById(R.id.approvedAtTextViewId);

        Intent intent = getIntent();
        // Raw cast: the sender must put a serializable list of SalaryDetailsModel under
        // "bonusHeadsData".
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
            // Any applied value other than exactly "Yes", for example "No" or "yes", lands here
            // and offers the confirm button, because matches tests the whole string.
            confirmBtn.setVisibility(View.VISIBLE);
            showDetails.setVisibility(View.GONE);
        }

        // Vertical and not reversed, the same as a plain LinearLayoutManager.
        bonusRecyclerView.setLayoutManager(new LinearLayoutManager(BonusDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        bonusRecyclerView.setAdapter(new SalaryDetailsAdapter(BonusDetailsActivity.this, bonusDetailsModelList));
    }

    @Override
    public void onClick(View v) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted taps reset the mark, so steady tapping still gets one confirm through each
        // second.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Whatever the confirm returns is handled inside confirmSalary. This screen's panels are
        // not switched here.
        SalaryDetailsActivity.confirmSalary(this, month, year, applyCategory);
    }
}

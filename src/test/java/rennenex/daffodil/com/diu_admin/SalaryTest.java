/*
 * Robolectric tests for salary and bonus applications and for salary recommendation, run after
 * signing in. The apply screen takes a month and year, and its salary and bonus buttons open a
 * details screen whose confirm button applies and returns to the apply screen. A second check of
 * the same month must then show it applied with the confirm part hidden. Further tests cover a
 * missing month, a month with no salary run, and recommending an employee by swiping.
 */
package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import rennenex.daffodil.com.diu_admin.activities.BonusDetailsActivity;
import rennenex.daffodil.com.diu_admin.activities.SalaryApplyActivity;
import rennenex.daffodil.com.diu_admin.activities.SalaryDetailsActivity;
import rennenex.daffodil.com.diu_admin.activities.SalaryRecommendationActivity;
import rennenex.daffodil.com.diu_admin.activities.SalaryRecommendationRequestActivity;

public class SalaryTest extends ServerTestSupport {

    @Before
    public void signInFirst() {
        signIn("710001", "admin123");
    }

    /** Picks the month and year on the apply screen, taps the button and waits for the screen it opens. */
    private <T extends Activity> T check(SalaryApplyActivity apply, String month, int button, Class<T> screen) {
        // Month and year are typed into the apply screen before the chosen button is tapped.
        type(apply, R.id.salaryApplyMonthId, month);
        type(apply, R.id.salaryApplyYearId, "2026");
        tap(apply.findViewById(button));
        // Waits until the start intent is queued; peek leaves it in place so next can take it.
        waitUntil(() -> shadowOf(apply).peekNextStartedActivity() != null);
        return next(apply, screen);
    }

    /**
     * Taps a confirm button, waits for the success toast and requires a return to the apply screen
     * with CLEAR_TOP, so the apply screen below is reused rather than stacked again.
     */
    private static void confirmed(Activity details, int button) {
        tap(details.findViewById(button));
        waitForToast("Successfully Applied.");
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(SalaryApplyActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void salaryCheckShowsTheDetailsAndConfirmApplies() {
        // Baseline thread count taken before the screen opens and checked again when it closes.
        long threads = volleyThreads();
        ActivityController<SalaryApplyActivity> screen = open(SalaryApplyActivity.class);
        SalaryApplyActivity apply = screen.get();
        SalaryDetailsActivity details = check(apply, "November", R.id.salaryApplyButtonApplyForSalaryId, SalaryDetailsActivity.class);
        // The gross of 60000 less deductions of 7000 gives the take-home of 53000.
        assertEquals("60000", text(details, R.id.salaryDetailsActivityGrossSalaryId));
        assertEquals("7000", text(details, R.id.salaryDetailsActivityTotalDeductionId));
        assertEquals("53000", text(details, R.id.salaryDetailsActivityTakeHomeId));
        // Four pay-slip heads; row 1 is House Rent at 20000.
        RecyclerView heads = rows(details.findViewById(R.id.salaryDetailsActivityPaySlipRecyclerViewId), 4);
        assertEquals("House Rent", text(row(heads, 1), R.id.recyclerViewSalaryDetailsItemViewHeadId));
        assertEquals("20000", text(row(heads, 1), R.id.recyclerViewSalaryDetailsItemViewAmountId));
        // Before applying, the confirm part is visible; on the second check it must be GONE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.confirmButtonPartId).getVisibility());
        confirmed(details, R.id.salaryDetailsButtonConfirmId);

        // Checking the same month again from the same apply screen must show it applied, so the
        // confirm must have been recorded by the server.
        SalaryDetailsActivity again = check(apply, "November", R.id.salaryApplyButtonApplyForSalaryId, SalaryDetailsActivity.class);
        assertEquals("Yes", text(again, R.id.appliedTextViewId));
        assertEquals(View.GONE, again.findViewById(R.id.confirmButtonPartId).getVisibility());
        // both checks and the confirm leave no Volley threads behind once the screen closes
        closeAndWaitForThreads(screen, threads);
    }

    @Test
    public void bonusCheckShowsTheBonusAndConfirmApplies() {
        long threads = volleyThreads();
        ActivityController<SalaryApplyActivity> screen = open(SalaryApplyActivity.class);
        SalaryApplyActivity apply = screen.get();
        BonusDetailsActivity details = check(apply, "November", R.id.salaryApplyButtonApplyForBonusId, BonusDetailsActivity.class);
        // The bonus screen shows a bonus of 20000 with one head, Basic, and Applied reads No until
        // confirmed.
        assertEquals("20000", text(details, R.id.bonusDetailsActivityBonusId));
        RecyclerView heads = rows(details.findViewById(R.id.salaryDetailsActivityPaySlipRecyclerViewId), 1);
        assertEquals("Basic", text(row(heads, 0), R.id.recyclerViewSalaryDetailsItemViewHeadId));
        assertEquals("No", text(details, R.id.appliedTextViewId));
        confirmed(details, R.id.bonusDetailsButtonConfirmId);

        // After confirming, the same bonus month reads Yes and the confirm part is hidden.
        BonusDetailsActivity again = check(apply, "November", R.id.salaryApplyButtonApplyForBonusId, BonusDetailsActivity.class);
        assertEquals("Yes", text(again, R.id.appliedTextViewId));
        assertEquals(View.GONE, again.findViewById(R.id.confirmButtonPartId).getVisibility());
        closeAndWaitForThreads(screen, threads);
    }

    @Test
    public void aMonthIsNeededAndAMonthWithoutARunIsNotActive() {
        SalaryApplyActivity apply = start(SalaryApplyActivity.class);
        type(apply, R.id.salaryApplyYearId, "2026");
        tap(apply.findViewById(R.id.salaryApplyButtonApplyForSalaryId));
        // A year alone is not enough: the salary button is refused with a toast.
        waitForToast("Please Select Month");

        type(apply, R.id.salaryApplyMonthId, "March");
        tap(apply.findViewById(R.id.salaryApplyButtonApplyForSalaryId));
        // March has no salary run, so the message card becomes visible with the not-active text.
        waitUntil(() -> text(apply, R.id.salaryApplyActivityMessageId).equals("Your Salary is Not Active"));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.salaryApplyActivityMessageCardViewId).getVisibility());
    }

    @Test
    public void recommendationListsBothAndASwipeRecommends() {
        SalaryRecommendationRequestActivity request = start(SalaryRecommendationRequestActivity.class);
        type(request, R.id.salaryRecommendationRequestActivityMonthId, "November");
        type(request, R.id.salaryRecommendationRequestActivityYearId, "2026");
        tap(request.findViewById(R.id.salaryRecommendationRequestActivityButtonApplyForSalaryId));
        waitUntil(() -> shadowOf(request).peekNextStartedActivity() != null);
        // The request screen collects month and year and opens the recommendation screen for them.
        SalaryRecommendationActivity recommendation = next(request, SalaryRecommendationActivity.class);
        assertEquals("Salary Recommendation", recommendation.getSupportActionBar().getTitle());
        // Each list starts with one employee: Nusrat Jahan not yet recommended, Tanvir Ahmed
        // already recommended.
        RecyclerView notRecommended = rows(recommendation.findViewById(R.id.notRecommendedRecyclerViewId), 1);
        RecyclerView recommended = rows(recommendation.findViewById(R.id.recommendedRecyclerViewId), 1);
        assertEquals("Nusrat Jahan", text(row(notRecommended, 0), R.id.employeeNameId));
        assertEquals("November", text(row(notRecommended, 0), R.id.salaryMonthId));
        assertEquals("Tanvir Ahmed", text(row(recommended, 0), R.id.employeeNameId));

        // A right swipe recommends Nusrat Jahan: she leaves the first list and appears at position
        // 1 of the second, after Tanvir Ahmed, making it two rows.
        swipeRight(notRecommended, 0);
        waitForToast("Successfully Recommended");
        assertEquals(0, notRecommended.getAdapter().getItemCount());
        assertEquals("Nusrat Jahan", text(row(rows(recommended, 2), 1), R.id.employeeNameId));
    }
}

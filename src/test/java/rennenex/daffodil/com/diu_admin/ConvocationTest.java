/*
 * Robolectric tests that drive the convocation screens against the server object from
 * ServerTestSupport, signing in as the same user before each test. They cover clearing students by
 * swiping list rows, including two swipes made while the server is held back, the details screen
 * both when its load fails and when it succeeds, and the convocation-day meal counts for students
 * with and without guests. Each test builds its own activities and checks what they show, the
 * toasts they raise and the intents they start.
 */
package rennenex.daffodil.com.diu_admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rennenex.daffodil.com.diu_admin.activities.ConvocationClearanceActivity;
import rennenex.daffodil.com.diu_admin.activities.ConvocationClearanceDetailsActivity;
import rennenex.daffodil.com.diu_admin.activities.ConvocationDayActivity;

public class ConvocationTest extends ServerTestSupport {

    /**
     * Runs before every test so each screen opens with a stored sign-in for user 710001.
     */
    @Before
    public void signInFirst() {
        signIn("710001", "admin123");
    }

    @Test
    public void swipeRightGivesClearanceAndRemovesTheRow() {
        ConvocationClearanceActivity clearance = start(ConvocationClearanceActivity.class);
        // The list starts with two rows in this order; the later checks on positions 0 and 1
        // depend on it.
        RecyclerView list = rows(clearance.findViewById(R.id.recyclerViewId), 2);
        assertEquals("181-15-1001", text(row(list, 0), R.id.studentId));
        assertEquals("MR-1001", text(row(list, 0), R.id.referenceId));

        // Swiping row 0 right sends the clearance for 181-15-1001; afterwards the adapter holds
        // one row and the former second row, 182-35-2002, has moved up to position 0.
        swipeRight(list, 0);
        waitForToast("Clearance Given");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("182-35-2002", text(rows(list, 1).findViewHolderForAdapterPosition(0).itemView, R.id.studentId));
        // the server no longer lists it
        assertEquals(1, rows(start(ConvocationClearanceActivity.class).findViewById(R.id.recyclerViewId), 1).getAdapter().getItemCount());
    }

    @Test
    public void rowsSwipedBeforeTheFirstReplyAreEachGivenAndRemoved() {
        ConvocationClearanceActivity clearance = start(ConvocationClearanceActivity.class);
        RecyclerView list = rows(clearance.findViewById(R.id.recyclerViewId), 2);
        // the stand-in server answers under its own lock, so holding it keeps both replies back
        synchronized (server) {
            // Both swipes are made while the replies are held, so the second is sent while the
            // first row is still in the list and before the first reply arrives.
            swipeRight(list, 0);
            swipeRight(list, 1);
        }
        // A count of 0 shows each of the two replies removed a row; if either were lost, the count
        // would stay at 1 and the wait would not succeed.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void detailsThatFailToLoadSayWhyAndDoneStillGivesClearance() {
        // Opens the details screen directly with a student id the server does not know, so its
        // load fails with the network-error toast; Done must still give clearance using the id
        // extra of 11.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvocationClearanceDetailsActivity.class)
                .putExtra("studentId", "999-99-9999").putExtra("id", "11");
        // setup() runs create, start and resume, so the load has already been requested when the
        // toast is awaited.
        ConvocationClearanceDetailsActivity details = Robolectric.buildActivity(ConvocationClearanceDetailsActivity.class, intent).setup().get();
        waitForToast("Opps ! Network Error");
        tap(details.findViewById(R.id.convocationClearanceDetailsDoneButtonId));
        waitForToast("Clearance Given");
    }

    @Test
    public void detailsShowTheApplicantAndDoneGivesClearance() {
        ConvocationClearanceActivity clearance = start(ConvocationClearanceActivity.class);
        // Tapping the first row, 181-15-1001, must open the details screen for that applicant.
        tap(row(rows(clearance.findViewById(R.id.recyclerViewId), 2), 0));
        ConvocationClearanceDetailsActivity details = next(clearance, ConvocationClearanceDetailsActivity.class);
        // The student name appearing is taken as the sign that the reply has been shown, so the
        // other fields are checked only after it.
        waitUntil(() -> text(details, R.id.convocationClearanceDetailsStudentNameId).equals("Karim Hasan"));
        assertEquals("karim.alt@mail.example", text(details, R.id.convocationClearanceDetailsAltEmailId));
        assertEquals("6000", text(details, R.id.convocationClearanceDetailsPaidAmountId));
        // The photo must have loaded into the ImageView, not just the text fields.
        assertTrue(((ImageView) details.findViewById(R.id.convocationClearanceDetailsImageId)).getDrawable() != null);

        // the checklist: "Y" shows ic_check, "N" ic_close
        RecyclerView checklist = rows(details.findViewById(R.id.recyclerViewId), 2);
        assertEquals("Library", text(row(checklist, 0), R.id.clearanceTitleNameId));
        // getCreatedFromResId compares resource ids, so the check is on which drawable was chosen,
        // not on how it looks.
        assertEquals(R.drawable.ic_check, shadowOf(((ImageView) row(checklist, 0).findViewById(R.id.clearanceStatusImageId)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_close, shadowOf(((ImageView) row(checklist, 1).findViewById(R.id.clearanceStatusImageId)).getDrawable()).getCreatedFromResId());

        tap(details.findViewById(R.id.convocationClearanceDetailsDoneButtonId));
        waitForToast("Clearance Given");
        // After Done the screen returns to the clearance list with FLAG_ACTIVITY_CLEAR_TOP, so an
        // existing list activity is brought forward and the activities above it are closed instead
        // of a new list being stacked.
        Intent back = shadowOf(details).getNextStartedActivity();
        assertEquals(ConvocationClearanceActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void convocationDayShowsGuestsAndMealsAndMarksAMealGiven() {
        // Recorded before the screen opens; it is the baseline handed to closeAndWaitForThreads at
        // the end.
        long threads = volleyThreads();
        // open returns the controller rather than the activity, so the test can close the screen
        // itself at the end.
        ActivityController<ConvocationDayActivity> screen = open(ConvocationDayActivity.class);
        ConvocationDayActivity day = screen.get();
        type(day, R.id.convocationDayActivityStudentIdEditTextId, "181-15-1001");
        tap(day.findViewById(R.id.convocationDayActivityFindButtonId));
        // The student name appearing marks the lookup reply as shown, after which guests and meal
        // counts are read.
        waitUntil(() -> text(day, R.id.convocationDayActivityStudentNameId).equals("Karim Hasan"));
        RecyclerView guests = rows(day.findViewById(R.id.guardianInfoRecyclerViewId), 2);
        assertEquals("Abdul Hasan", text(row(guests, 0), R.id.recyclerGuardianInfoGuardianNameId));
        assertEquals("Father", text(row(guests, 0), R.id.recyclerGuardianInfoGuardianRelationId));
        // each meal counts the student and every guest: 1 + 2
        assertEquals("3", text(day, R.id.convocationDayBreakfastTotalMealId));
        // Nothing has been given yet, so the received breakfast count starts at 0.
        assertEquals("0", text(day, R.id.convocationDayBreakfastReceivedMealId));

        // Tapping the breakfast layout gives all 3 breakfasts at once: received goes from 0 to 3,
        // the layout is disabled so it cannot be given again, and lunch stays at 0.
        tap(day.findViewById(R.id.convocationDayBreakfastLayoutId));
        waitForToast("Breakfast Successfully Given");
        assertEquals("3", text(day, R.id.convocationDayBreakfastReceivedMealId));
        assertFalse(day.findViewById(R.id.convocationDayBreakfastLayoutId).isEnabled());
        assertEquals("0", text(day, R.id.convocationDayTotalLunchReceivedId));
        // the lookups and the meal went through the screen's own queues, which end with it
        closeAndWaitForThreads(screen, threads);
    }

    @Test
    public void aMealGivenBeforeAnyLookupCountsTheStudent() {
        // No Find tap here: lunch is given with only the typed id, before any lookup has filled
        // the guest list, so the count is 1, the student alone.
        ConvocationDayActivity day = start(ConvocationDayActivity.class);
        type(day, R.id.convocationDayActivityStudentIdEditTextId, "181-15-1001");
        tap(day.findViewById(R.id.convocationDayLunchLayoutId));
        waitForToast("Lunch Successfully Given");
        assertEquals("1", text(day, R.id.convocationDayTotalLunchReceivedId));
    }

    @Test
    public void aStudentWithoutGuestsCountsOneMealAndAGivenMealStaysDisabled() {
        ConvocationDayActivity day = start(ConvocationDayActivity.class);
        // 182-35-2002 has no guests, so each total is 1 + 0; the dinner total reaching 1 marks the
        // reply as shown.
        type(day, R.id.convocationDayActivityStudentIdEditTextId, "182-35-2002");
        tap(day.findViewById(R.id.convocationDayActivityFindButtonId));
        waitUntil(() -> text(day, R.id.convocationDayTotalDinnerMealId).equals("1"));
        // With no guests, the empty-guest message is shown and the guest list is hidden.
        assertEquals(View.VISIBLE, day.findViewById(R.id.noGuestTextViewLayoutId).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.guestListRecyclerViewLayoutId).getVisibility());
        // Breakfast already counts 1 for this student, so its layout starts disabled while lunch
        // remains open.
        assertEquals("1", text(day, R.id.convocationDayBreakfastReceivedMealId));
        assertFalse(day.findViewById(R.id.convocationDayBreakfastLayoutId).isEnabled());
        assertTrue(day.findViewById(R.id.convocationDayLunchLayoutId).isEnabled());
    }
}

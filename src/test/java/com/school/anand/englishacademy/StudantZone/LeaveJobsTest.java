/*
 * Tests the student's leave screens against the portal API. Every test logs in afresh, creates its
 * own leaves by posting straight to the server, drives the list, add and edit activities, and
 * deletes what it created at the end. Test leaves are placed on a freeDay after all the student's
 * existing leaves and carry reasons with System.nanoTime, so runs sharing the server do not
 * collide. leave and idOf search the static Constant.leaveList that the list screen fills. posted
 * reads back what the app sent on a route, and tap moves the calendar with its header arrows to a
 * given day.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentData.LeaveData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.school.anand.englishacademy.TestSupport.posts;
import static com.school.anand.englishacademy.TestSupport.logIn;
import static com.school.anand.englishacademy.TestSupport.newProcess;
import static com.school.anand.englishacademy.TestSupport.reachable;
import static com.school.anand.englishacademy.TestSupport.unreachable;
import static com.school.anand.englishacademy.TestSupport.startHome;
import static com.school.anand.englishacademy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's leave applications, listed, applied for, edited and deleted against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LeaveJobsTest {
    /**
     * Base URL for the direct calls in freeDay, serverAdd and serverPost, which bypass the app.
     */
    static final String PORTAL = "https://portal.example/api/v1.6.0/";
    /**
     * The day-month-year pattern that cards and date views show; the server itself is sent ISO
     * dates.
     */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * The login token, sent as the Authorization header on every direct server call.
     */
    String token;

    @Before
    public void setUp() throws Exception {
        newProcess();
        startHome();
        // The token logIn returns is kept for the direct server calls.
        token = logIn("asha", "asha123");
    }

    @After
    public void tearDown() {
        reachable();
    }

    @Test
    public void myLeavesShowDatesAndStatusColoursWithEditAndDeleteOnlyWhenPending() throws Exception {
        LocalDate day = freeDay();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Six three-day leaves starting three days apart never overlap: the i-th runs from
            // day+3i to day+3i+2.
            ids.add(serverAdd(day.plusDays(3 * i), day.plusDays(3 * i + 2), "List " + System.nanoTime()));
        }
        LeaveApplicationActivity list = openList(null);
        View pending = card(list, ids.get(0));
        assertEquals(DMY.format(day) + " to " + DMY.format(day.plusDays(2)), text(pending, R.id.leave_dd));
        // A range from day to day+2 counts three days, both ends included.
        assertEquals("3", text(pending, R.id.leave_totalday));
        assertEquals(DMY.format(LocalDate.now()), text(pending, R.id.leave_submit_dd));
        // Scrolled down the list, each card, recycled or not, shows its own leave's status.
        Set<String> seen = new HashSet<>();
        // Scrolls 100 pixels at a time until the list cannot move further down, checking every
        // visible card after each step, so cards rebound to other leaves are checked as well.
        do {
            list.leaveRecycler.scrollBy(0, 100);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.leaveRecycler.getChildCount(); c++) {
                View card = list.leaveRecycler.getChildAt(c);
                String status = Constant.leaveList.get(list.leaveRecycler.getChildAdapterPosition(card)).status;
                // Pending uses the indicator colour and shows edit and delete; Approved is green
                // and any other status is red, both without actions.
                assertStatus(card, status, status.equals("Pending") ? R.color.indictor_bg : status.equals("Approved") ? R.color.Green_Color : R.color.Red_Color,
                        status.equals("Pending") ? View.VISIBLE : View.GONE);
                seen.add(status);
            }
        } while (list.leaveRecycler.canScrollVertically(1));
        // All three statuses appear at least once across the scrolled cards.
        assertEquals(3, seen.size());
        // Leave 2 is not created by the test; it is expected as a one-day leave twenty days back.
        View approved = card(list, "2");
        assertEquals(DMY.format(LocalDate.now().minusDays(20)) + " to " + DMY.format(LocalDate.now().minusDays(20)), text(approved, R.id.leave_dd));
        assertEquals("Fever", text(approved, R.id.leave_reason));
        // Removes the six leaves this test made, so later runs do not find them.
        for (String id : ids) {
            serverPost("delete", "leave_id", id);
        }
    }

    @Test
    public void theListIsKeptUntilPulledToRefresh() throws Exception {
        // The first open loads the list and keeps it; the second open, after a leave was added on
        // the server, still shows the kept list without that leave.
        openList(null);
        LocalDate day = freeDay();
        String id = serverAdd(day, day, "Refresh " + System.nanoTime());
        LeaveApplicationActivity list = openList(null);
        assertNull(leave(id));
        // Only a pull to refresh fetches again, after which the new leave is listed as Pending.
        list.new refreshListener().onRefresh();
        waitFor("the refetched list", () -> leave(id) != null);
        assertEquals("Pending", leave(id).status);
        serverPost("delete", "leave_id", id);
    }

    @Test
    public void leavesPulledToRefreshCanBeScrolledWhileTheyReload() {
        LeaveApplicationActivity list = openList(null);
        list.leaveRecycler.measure(0, 0);
        // A 100-pixel-tall layout gives the list room to scroll while its data is being replaced.
        list.leaveRecycler.layout(0, 0, 1000, 100);
        list.new refreshListener().onRefresh();
        // Scrolls 2000 pixels while the refetch is in flight; the test passes if this throws
        // nothing and the list then loads again.
        list.leaveRecycler.scrollBy(0, 2000);
        waitFor("the leaves again", () -> Constant.leaveList.size() > 0);
    }

    @Test
    public void noLeavesShowsNoResult() throws Exception {
        // The stored token is replaced by one for which the list comes back empty.
        SharePrefManger.getInstance(RuntimeEnvironment.getApplication()).setToken("Token none");
        LeaveApplicationActivity list = openList(null);
        assertEquals(View.VISIBLE, list.noResultLayout.getVisibility());
        assertEquals(View.GONE, list.leaveRecycler.getVisibility());
    }

    @Test
    public void applyForARangeOfDaysPostsItAndListsItAsPending() throws Exception {
        LocalDate day = freeDay();
        String reason = "Apply " + System.nanoTime();
        LeaveApplicationActivity list = openList(null);
        // The add menu item finishes the list and starts the add screen.
        shadowOf(list).clickMenuItem(R.id.action_add_leave);
        assertTrue(list.isFinishing());
        LeaveAddActivity add = Robolectric.buildActivity(LeaveAddActivity.class, next(list, LeaveAddActivity.class)).setup().get();
        // The later day is tapped before the earlier one, yet start is day and end is day+1, so
        // the order of taps does not matter.
        tap(add.calendarView, day.plusDays(1));
        tap(add.calendarView, day);
        assertEquals(DMY.format(day), add.startDateView.getText().toString());
        assertEquals(DMY.format(day.plusDays(1)), add.endDateView.getText().toString());
        add.reasonEdit.setText(reason);
        add.applyButton.performClick();
        waitFor("the reply", add::isFinishing);
        assertEquals("Leave applied successfully", ShadowToast.getTextOfLatestToast());
        // The last kept post with this reason is the one this run sent.
        JSONObject fields = posted("leaves/add", "reason", reason);
        assertEquals(reason, fields.getString("reason"));
        assertEquals("AA0007", fields.getString("school_id"));
        // The server receives ISO dates, while the screen shows day-month-year.
        assertEquals(day.toString(), fields.getString("from_date"));
        assertEquals(day.plusDays(1).toString(), fields.getString("to_date"));
        assertEquals("asha", fields.getString("student"));
        // Applying finishes the add screen and starts the list, which is built from that intent.
        list = openList(next(add, LeaveApplicationActivity.class));
        String id = idOf(reason);
        // A two-day range is stored with totalDays 2.
        assertEquals("2", leave(id).totalDays);
        assertStatus(card(list, id), "Pending", R.color.indictor_bg, View.VISIBLE);
        serverPost("delete", "leave_id", id);
    }

    @Test
    public void leavesAreListedAppliedForAndDeletedOverHttps() throws Exception {
        LocalDate day = freeDay();
        String reason = "Https " + System.nanoTime();
        // With http cut off, applying, listing and deleting must still work, so each of them goes
        // over https.
        unreachable("http");
        LeaveAddActivity add = Robolectric.buildActivity(LeaveAddActivity.class).setup().get();
        tap(add.calendarView, day);
        add.reasonEdit.setText(reason);
        add.applyButton.performClick();
        waitFor("the reply", add::isFinishing);
        LeaveApplicationActivity list = openList(next(add, LeaveApplicationActivity.class));
        String id = idOf(reason);
        card(list, id).findViewById(R.id.l_delete).performClick();
        // The confirm dialog's delete button sends the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        waitFor("the deletion", () -> "Leave deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void applyNeedsADateFromTodayAReasonAndTheNetwork() throws Exception {
        LeaveAddActivity add = Robolectric.buildActivity(LeaveAddActivity.class).setup().get();
        add.applyButton.performClick();
        // Without a chosen date the apply is refused with a toast.
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        LocalDate today = LocalDate.now();
        // Yesterday cannot be picked, so the start date stays empty.
        tap(add.calendarView, today.minusDays(1));
        assertEquals("", add.startDateView.getText().toString());
        // A single tap sets both start and end to the same day.
        tap(add.calendarView, today);
        assertEquals(DMY.format(today), add.startDateView.getText().toString());
        assertEquals(DMY.format(today), add.endDateView.getText().toString());
        // A reason of only spaces counts as empty and puts the error on the field.
        add.reasonEdit.setText("  ");
        add.applyButton.performClick();
        assertEquals(add.getString(R.string.leavereasone), add.reasonEdit.getError().toString());
        String reason = "Offline " + System.nanoTime();
        add.reasonEdit.setText(reason);
        ConnectivityManager connectivity = (ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the app refuses before any request, so nothing is posted and
        // the button stays enabled.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        add.applyButton.performClick();
        assertEquals("Please Internet Connection Check", ShadowToast.getTextOfLatestToast());
        assertTrue(add.applyButton.isEnabled());
        assertNull(posted("leaves/add", "reason", reason));
    }

    @Test
    public void aRefusedLeaveShowsTheServersMessageAndCanBeSentAgain() throws Exception {
        LocalDate day = freeDay();
        // The server already holds a leave on this day, so a second application for the same day
        // is refused.
        String id = serverAdd(day, day, "Taken " + System.nanoTime());
        LeaveAddActivity add = Robolectric.buildActivity(LeaveAddActivity.class).setup().get();
        tap(add.calendarView, day);
        add.reasonEdit.setText("Twice");
        add.applyButton.performClick();
        // The button is disabled while waiting and enabled again with the server's message, and
        // the screen stays open for another try.
        assertFalse(add.applyButton.isEnabled());
        waitFor("the reply", () -> add.applyButton.isEnabled());
        assertEquals("A leave is already applied for these dates", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        serverPost("delete", "leave_id", id);
    }

    @Test
    public void aLeaveThatCannotBeSentSaysSoAndCanBeSentAgain() throws Exception {
        LeaveAddActivity add = Robolectric.buildActivity(LeaveAddActivity.class).setup().get();
        tap(add.calendarView, LocalDate.now());
        add.reasonEdit.setText("Offline");
        // With both schemes cut, the request fails after the network check has passed; the dialog
        // is closed and the button enabled again.
        unreachable("http", "https");
        add.applyButton.performClick();
        waitFor("the failure", () -> add.applyButton.isEnabled());
        assertFalse(add.pDialog.isShowing());
        assertEquals("Please Internet Connection Check", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void editOpensOnTheLeaveAndPostsTheChangeWithItsId() throws Exception {
        LocalDate day = freeDay();
        String reason = "Edit " + System.nanoTime();
        String id = serverAdd(day, day.plusDays(1), reason);
        LeaveApplicationActivity list = openList(null);
        // Edit finishes the list and starts the edit screen, filled with the leave's dates and
        // reason.
        card(list, id).findViewById(R.id.l_edit).performClick();
        assertTrue(list.isFinishing());
        LeaveEditActivity edit = Robolectric.buildActivity(LeaveEditActivity.class, next(list, LeaveEditActivity.class)).setup().get();
        assertEquals(DMY.format(day), edit.startDateView.getText().toString());
        assertEquals(DMY.format(day.plusDays(1)), edit.endDateView.getText().toString());
        assertEquals(reason, edit.reasonEdit.getText().toString());
        // One tap on day+3 replaces both the start and the end with that day.
        tap(edit.calendarView, day.plusDays(3));
        edit.reasonEdit.setText(reason + " moved");
        edit.applyButton.performClick();
        waitFor("the reply", edit::isFinishing);
        assertEquals("Leave updated successfully", ShadowToast.getTextOfLatestToast());
        // The edit post carries leave_id, so it is found by id rather than by reason.
        JSONObject fields = posted("leaves/edit", "leave_id", id);
        assertEquals(day.plusDays(3).toString(), fields.getString("from_date"));
        assertEquals(day.plusDays(3).toString(), fields.getString("to_date"));
        list = openList(next(edit, LeaveApplicationActivity.class));
        assertEquals(DMY.format(day.plusDays(3)) + " to " + DMY.format(day.plusDays(3)), text(card(list, id), R.id.leave_dd));
        assertEquals(reason + " moved", leave(id).reason);
        serverPost("delete", "leave_id", id);
    }

    @Test
    public void deleteAsksFirstThenPostsTheIdAndTheListDropsIt() throws Exception {
        LocalDate day = freeDay();
        String id = serverAdd(day, day, "Delete " + System.nanoTime());
        LeaveApplicationActivity list = openList(null);
        card(list, id).findViewById(R.id.l_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and posts nothing.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(posted("leaves/delete", "leave_id", id));
        card(list, id).findViewById(R.id.l_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // Waits until the toast has shown, the list has been fetched again and is not empty, and
        // the deleted id is gone from it.
        waitFor("the refetched list", () -> "Leave deleted successfully".equals(ShadowToast.getTextOfLatestToast())
                && Constant.leaveList.size() > 0 && leave(id) == null);
        assertNotNull(posted("leaves/delete", "leave_id", id));
    }

    @Test
    public void aDeletionThatCannotBeSentSaysSo() throws Exception {
        LocalDate day = freeDay();
        String id = serverAdd(day, day, "Kept " + System.nanoTime());
        LeaveApplicationActivity list = openList(null);
        unreachable("http", "https");
        card(list, id).findViewById(R.id.l_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        // The shared Utils.progressDialog closing is the sign that the failed request has ended.
        waitFor("the failure", () -> !Utils.progressDialog.isShowing());
        assertEquals("Please Internet Connection Check", ShadowToast.getTextOfLatestToast());
        // Reachability comes back first, so the leave this test made can still be removed.
        reachable();
        serverPost("delete", "leave_id", id);
    }

    static LeaveApplicationActivity openList(Intent intent) {
        LeaveApplicationActivity list = Robolectric.buildActivity(LeaveApplicationActivity.class, intent).setup().get();
        // leaveLoaded and leaveUpdated are static flags on Constant; the list counts as ready only
        // when it is loaded and not marked as updated.
        waitFor("the leaves", () -> Constant.leaveLoaded && !Constant.leaveUpdated);
        return list;
    }

    /** The screen the activity started last, which must be the given one. */
    static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static LeaveData leave(String id) {
        // Linear search by id in the list last loaded; a null result is how tests show that a
        // leave is not listed.
        for (LeaveData leave : Constant.leaveList) {
            if (leave.id.equals(id)) {
                return leave;
            }
        }
        return null;
    }

    static String idOf(String reason) {
        // Returns the first leave with exactly this reason; reasons carry nanoTime, so a match is
        // this run's leave.
        for (LeaveData leave : Constant.leaveList) {
            if (leave.reason.equals(reason)) {
                return leave.id;
            }
        }
        return null;
    }

    /** The card shown for the leave, scrolled into view. */
    static View card(LeaveApplicationActivity list, String id) {
        // indexOf gives -1 for an unknown leave, so the id must be in the loaded list.
        int position = Constant.leaveList.indexOf(leave(id));
        list.leaveRecycler.scrollToPosition(position);
        // Idling the main looper lets the scroll lay out the row, so findViewByPosition can return
        // its view.
        shadowOf(Looper.getMainLooper()).idle();
        return list.leaveRecycler.getLayoutManager().findViewByPosition(position);
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    static void assertStatus(View card, String status, int colour, int actions) {
        // The colour is a resource id; getColor turns it into the ARGB value that the text and
        // card colours are compared with.
        int expected = card.getResources().getColor(colour);
        assertEquals(status, text(card, R.id.status_leave));
        assertEquals(expected, ((TextView) card.findViewById(R.id.status_leave)).getCurrentTextColor());
        // Cards are CardViews whose background also takes the status colour.
        assertEquals(expected, ((CardView) card).getCardBackgroundColor().getDefaultColor());
        assertEquals(actions, card.findViewById(R.id.edit_delete_layout).getVisibility());
    }

    /** Shows the day's month with the calendar's arrows and taps the day. */
    static void tap(MaterialCalendarView calendar, LocalDate day) {
        // The calendar's first child is its header, with the previous arrow, the month title and
        // the next arrow at children 0, 1 and 2.
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        View cell;
        // Day cells are tagged with their CalendarDay, so a null lookup means the day's month is
        // not shown yet.
        while ((cell = calendar.findViewWithTag(CalendarDay.from(day))) == null) {
            // The title reads as a month name and a year; prefixing "1 " turns it into a parseable
            // first day of the shown month.
            LocalDate shown = LocalDate.parse("1 " + ((TextView) header.getChildAt(1)).getText(), DateTimeFormatter.ofPattern("d MMMM yyyy"));
            // A day before the shown month goes back one month, otherwise forward one, and the
            // loop repeats until the day's cell appears.
            header.getChildAt(day.isBefore(shown) ? 0 : 2).performClick();
        }
        cell.performClick();
    }

    /** The fields of the last post kept for the route that holds the value, or null. */
    static JSONObject posted(String route, String field, String value) throws Exception {
        JSONObject found = null;
        for (JSONObject post : posts(route)) {
            // found is overwritten on each match, so the last matching post wins; it stays null if
            // none matches.
            found = value.equals(post.getJSONObject("fields").optString(field)) ? post.getJSONObject("fields") : found;
        }
        return found;
    }

    /** A day after the student's last leave, so no leave of earlier or parallel runs overlaps it. */
    LocalDate freeDay() throws Exception {
        // Starts from tomorrow, then moves past the to_date of every existing leave.
        LocalDate free = LocalDate.now().plusDays(1);
        JSONArray leaves = new JSONParser().fetchWithHeader(PORTAL + Datalink.leavesApi, "Authorization", token).getJSONArray("data");
        for (int i = 0; i < leaves.length(); i++) {
            // The day after a leave's to_date is the first day that leave no longer covers.
            LocalDate after = LocalDate.parse(leaves.getJSONObject(i).getString("to_date")).plusDays(1);
            free = after.isAfter(free) ? after : free;
        }
        // A random 0 to 99 extra days spreads runs that read the same list at the same time, so
        // they rarely pick the same day.
        return free.plusDays(new Random().nextInt(100));
    }

    /** Sets up a pending leave straight on the server and returns its id. */
    String serverAdd(LocalDate from, LocalDate to, String reason) throws Exception {
        // The fields alternate name and value, in the pairs serverPost reads.
        serverPost("add", "school_id", "AA0007", "from_date", from.toString(), "to_date", to.toString(), "reason", reason);
        // serverPost discards the reply, so the new leave's id is found by fetching the list and
        // matching the unique reason.
        JSONArray leaves = new JSONParser().fetchWithHeader(PORTAL + Datalink.leavesApi, "Authorization", token).getJSONArray("data");
        for (int i = 0; i < leaves.length(); i++) {
            if (leaves.getJSONObject(i).getString("reason").equals(reason)) {
                return leaves.getJSONObject(i).getString("id");
            }
        }
        throw new AssertionError("not added: " + reason);
    }

    void serverPost(String action, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Reads the fields as name and value pairs, so the count must be even.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // Posts to student/leaves/ followed by the action, with the token header, and closes the
        // response without reading it or checking its status.
        new OkHttpClient().newCall(new Request.Builder().url(PORTAL + "student/leaves/" + action + "/")
                .addHeader("Authorization", token).post(form.build()).build()).execute().close();
    }
}

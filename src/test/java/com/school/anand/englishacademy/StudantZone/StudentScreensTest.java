/*
 * Robolectric tests that log a student in, tap each dashboard tile and check the screen it opens:
 * personal details, the attendance calendar, notices, timetable, transport and online classes.
 * Every test starts from TestSupport.newProcess with storage and camera granted. It reaches its
 * screen through open, which asserts that the dashboard's started intent names the expected
 * activity and then builds that activity from the same intent. Data arrives asynchronously, so
 * each test waits with TestSupport.waitFor before asserting. Failure tests switch https off
 * mid-test with TestSupport.unreachable, and tearDown calls reachable after every test.
 * RecyclerViews are forced through measure and layout so their rows exist as children to inspect.
 */
package com.school.anand.englishacademy.StudantZone;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.ExpandableListAdapter;
import com.school.anand.englishacademy.TestSupport;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import static com.school.anand.englishacademy.StudantZone.StudentLoginTest.login;
import static com.school.anand.englishacademy.StudantZone.StudentLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student screens, each opened from its dashboard tile. */
@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest {

    /**
     * Runs before each test so no test starts from another's state. Granting
     * WRITE_EXTERNAL_STORAGE and CAMERA on the shadow application makes permission checks return
     * granted, so no request dialog has to be answered.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Runs after every test, passing or failing, as the counterpart of the
        // TestSupport.unreachable calls some tests make partway through.
        TestSupport.reachable();
    }

    /**
     * Clicks the tile and takes the one intent the dashboard queued. It checks that the component
     * class is the requested screen, then builds that screen from the same intent with setup(),
     * running create, start and resume, so any extras the dashboard set reach the screen. If the
     * click started nothing, getNextStartedActivity returns null and the getComponent call throws.
     */
    static <T extends Activity> T open(StudentActivity dashboard, int tile, Class<T> screen) {
        dashboard.findViewById(tile).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both return false. If the id is absent from
     * the screen, findViewById returns null and this throws.
     */
    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A spec of 0 is UNSPECIFIED with size 0. Laying out in a 1000 by 5000 pixel box makes a
     * RecyclerView that was never attached to a real window create child views for the rows that
     * fit; rows below that height have no child.
     */
    static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    @Test
    public void personalInformationShowsEveryStoredFieldAndHidesNullRows() {
        PersonalInfomationActivity asha = open(login("asha", "asha123"), R.id.personal_info, PersonalInfomationActivity.class);
        View root = asha.getWindow().getDecorView();
        assertEquals("Asha Patel", text(root, R.id.personal_stu_name));
        assertEquals("Meena Patel", text(root, R.id.personal_mother_name));
        assertEquals("12 Park Street, Anand", text(root, R.id.personal_adress));
        assertEquals("Anand", text(root, R.id.personal_bod_place));
        assertEquals("2024-25", text(root, R.id.personal_academic_year));
        // For this account the cast row is hidden while section, mn, bod and bod_place are shown,
        // so each row is shown or hidden on its own.
        assertFalse(shown(asha, R.id.cast));
        assertTrue(shown(asha, R.id.section) && shown(asha, R.id.mn) && shown(asha, R.id.bod) && shown(asha, R.id.bod_place));

        // A second login returns a new dashboard, so this screen must reflect the account logged
        // in last and not values left over from the first. Here section, mn, bod and bod_place are
        // all hidden, yet the academic year row still shows.
        PersonalInfomationActivity ravi = open(login("ravi", "ravi123"), R.id.personal_info, PersonalInfomationActivity.class);
        assertEquals("Ravi Shah", text(ravi.getWindow().getDecorView(), R.id.personal_stu_name));
        assertFalse(shown(ravi, R.id.section) || shown(ravi, R.id.mn) || shown(ravi, R.id.bod) || shown(ravi, R.id.bod_place));
        assertTrue(shown(ravi, R.id.ac_year));
        assertEquals("2024-25", text(ravi.getWindow().getDecorView(), R.id.personal_academic_year));
    }

    /** The colour of the day's cell; the calendar is turned back a month for a day of the last one. */
    static int colour(ViewGroup calendar, int offset) {
        // offset is counted in days from today. A negative offset can cross the first of the
        // month: offset -3 on the 2nd lands on the last day but one of the previous month.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, offset);
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        // Only the month is compared, so an offset that reaches back a full year would not be
        // noticed; the callers use 0 to -3.
        boolean lastMonth = date.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH);
        if (lastMonth) {
            // Child 0 of the header is clicked to page back one month, because the cell can only
            // be found by its CalendarDay tag while its month is shown.
            header.getChildAt(0).performClick();
        }
        // CalendarDay months are 1-based and Calendar.MONTH is 0-based, hence the +1; for example,
        // March is 2 in Calendar and 3 in CalendarDay.
        View cell = calendar.findViewWithTag(CalendarDay.from(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
        // The cast needs the cell's background to be a GradientDrawable already; the attendance
        // test waits for that on today's cell before calling here.
        int colour = ((GradientDrawable) cell.getBackground()).getColor().getDefaultColor();
        if (lastMonth) {
            // Child 2 is clicked to return to the current month, so every call starts from the
            // same page.
            header.getChildAt(2).performClick();
        }
        return colour;
    }

    @Test
    public void attendanceMarksPresentAbsentAndHolidayDaysApart() {
        AttendanceInfo attendance = open(login("asha", "asha123"), R.id.attendance_info, AttendanceInfo.class);
        ViewGroup calendar = attendance.calendarView;
        // Today's cell gets a GradientDrawable background only once the attendance has been
        // applied; before that, colour would fail on its cast.
        TestSupport.waitFor("the attendance", () -> calendar.findViewWithTag(CalendarDay.today()).getBackground() instanceof GradientDrawable);
        // The assertions expect today and three days ago to share one colour, with yesterday and
        // two days ago each having a different one: three distinct colours in all.
        int present = colour(calendar, 0);
        int absent = colour(calendar, -1);
        int holiday = colour(calendar, -2);
        assertEquals(present, colour(calendar, -3));
        assertNotEquals(present, absent);
        assertNotEquals(present, holiday);
        assertNotEquals(absent, holiday);
    }

    @Test
    public void noticesShowDayLabelsPdfCardsAndPagersAndRefresh() {
        NoticeInfoActivity notices = open(login("asha", "asha123"), R.id.notice_info, NoticeInfoActivity.class);
        // adapter is non-null only once the notice fetch has bound the list.
        TestSupport.waitFor("the notices", () -> notices.adapter != null);
        RecyclerView list = notices.noticeList;
        layOut(list);
        // Exactly three rows, in order: one with a PDF dated today, one with a photo dated
        // yesterday, and a plain one from nine days ago.
        assertEquals(3, list.getChildCount());
        View pdf = list.getChildAt(0), photo = list.getChildAt(1), plain = list.getChildAt(2);
        assertEquals("Parents' meeting on Saturday", text(pdf, R.id.notice_item_title));
        assertEquals("Today", text(pdf, R.id.notice_day_counter));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.notice_constraintPdf).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.notice_llImage).getVisibility());
        assertEquals("Yesterday", text(photo, R.id.notice_day_counter));
        assertEquals(View.VISIBLE, photo.findViewById(R.id.notice_llImage).getVisibility());
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.notice_pager)).getAdapter().getCount());
        Calendar nineDaysAgo = Calendar.getInstance();
        nineDaysAgo.add(Calendar.DAY_OF_MONTH, -9);
        // Beyond yesterday the day label is a dd/MM/yyyy date. The expected string is built from
        // the device clock in the same way, so the check holds on any run date.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(nineDaysAgo.getTime()), text(plain, R.id.notice_day_counter));
        assertEquals(View.GONE, plain.findViewById(R.id.notice_llImage).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.notice_constraintPdf).getVisibility());

        // Emptying Constant.noticeDataList before the refresh means the wait below can only pass
        // once the refresh has fetched and stored all three notices again.
        Constant.noticeDataList.clear();
        // refreshListener is an inner class, so it needs the activity as its outer instance;
        // calling onRefresh directly stands in for a pull gesture.
        notices.new refreshListener().onRefresh();
        TestSupport.waitFor("the notices again", () -> Constant.noticeDataList.size() == 3);
    }

    @Test
    public void noticesPulledToRefreshCanBeScrolledWhileTheyReload() {
        NoticeInfoActivity notices = open(login("asha", "asha123"), R.id.notice_info, NoticeInfoActivity.class);
        TestSupport.waitFor("the notices", () -> notices.adapter != null);
        RecyclerView list = notices.noticeList;
        list.measure(0, 0);
        // A layout only 200 pixels tall leaves rows off screen, so scrollBy really scrolls. The
        // scroll comes between starting the refresh and its data arriving, and the test passes if
        // that does not throw and the reload still completes.
        list.layout(0, 0, 1000, 200);
        notices.new refreshListener().onRefresh();
        list.scrollBy(0, 2000);
        TestSupport.waitFor("the notices again", () -> Constant.noticeDataList.size() == 3);
    }

    @Test
    public void noticesThatCannotBeFetchedCloseTheWaitAndSaySo() throws Exception {
        StudentActivity dashboard = login("asha", "asha123");
        // Called after login and before the tile is tapped, so only the notice fetch finds https
        // unreachable.
        TestSupport.unreachable("https");
        NoticeInfoActivity notices = open(dashboard, R.id.notice_info, NoticeInfoActivity.class);
        TestSupport.waitFor("the failure", () -> "Please Internet Connection Check".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper 300 ms runs work posted with short delays before the shared
        // progress dialog and the no-result view are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(Utils.progressDialog.isShowing());
        assertTrue(shown(notices, R.id.notice_no_result));
    }

    @Test
    public void aNoticePdfIsDownloadedIntoTheNoticeFolderAndOpened() throws Exception {
        NoticeInfoActivity notices = open(login("asha", "asha123"), R.id.notice_info, NoticeInfoActivity.class);
        TestSupport.waitFor("the notices", () -> notices.adapter != null);
        layOut(notices.noticeList);
        File file = new File(Utils.noticeDir, "ptm.pdf");
        // Deleting first guarantees that the createNewFile below makes a zero-length file, not one
        // kept from an earlier run.
        file.delete();
        // the empty file a tap leaves while its download runs counts as no copy
        file.createNewFile();
        View thumbnail = notices.noticeList.getChildAt(0).findViewById(R.id.notice_imagePDF);

        // First tap: with no usable local copy, the screen starts an ACTION_VIEW of the remote
        // link typed application/pdf and also downloads the file. The wait ends once the file has
        // content.
        thumbnail.performClick();
        Intent remote = shadowOf(notices).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, remote.getAction());
        assertEquals("https://api.example/media/notices/ptm.pdf", remote.getDataString());
        assertEquals("application/pdf", remote.getType());
        TestSupport.waitFor("the download", () -> file.length() > 0);

        // Second tap: the file is now non-empty, so it is opened from the Notice folder through a
        // content URI instead of the remote link.
        thumbnail.performClick();
        Intent local = shadowOf(notices).getNextStartedActivity();
        assertEquals("content", local.getData().getScheme());
        assertTrue(local.getDataString().endsWith("/Notice/ptm.pdf"));
        assertEquals("application/pdf", local.getType());
    }

    @Test
    public void theTimetableGroupsEachDaysPeriodsWithOneDayOpen() {
        TimeTableInfoActivity asha = open(login("asha", "asha123"), R.id.time_table_info, TimeTableInfoActivity.class);
        TestSupport.waitFor("the timetable", () -> asha.adapter != null);
        ExpandableListAdapter days = asha.adapter;
        // Groups are days and children are periods, so getChildView(0, 1) is the second period of
        // the first day. This account has six day groups and the second account has five.
        assertEquals(6, days.getGroupCount());
        // Calling getChildView directly with a null convertView makes the row view without the
        // list having to lay it out.
        View monday = days.getChildView(0, 1, false, null, asha.listView);
        assertEquals("2", text(monday, R.id.Txt_Item_Period));
        assertEquals("Maths", text(monday, R.id.Txt_Item_Subject));
        assertEquals("08:40-09:20", text(monday, R.id.Txt_Item_Time));
        assertEquals("Art", text(days.getChildView(5, 0, true, null, asha.listView), R.id.Txt_Item_Subject));
        ExpandableListView list = asha.listView;
        // Expanding group 4 after group 2 leaves only group 4 open, so the screen keeps at most
        // one day expanded.
        list.expandGroup(2);
        list.expandGroup(4);
        assertTrue(list.isGroupExpanded(4));
        assertFalse(list.isGroupExpanded(2));

        TimeTableInfoActivity ravi = open(login("ravi", "ravi123"), R.id.time_table_info, TimeTableInfoActivity.class);
        TestSupport.waitFor("the timetable", () -> ravi.adapter != null);
        assertEquals(5, ravi.adapter.getGroupCount());
        assertEquals("Maths", text(ravi.adapter.getChildView(0, 0, true, null, ravi.listView), R.id.Txt_Item_Subject));
    }

    @Test
    public void transportShowsTheStudentsRouteOrSaysThereIsNone() {
        TransportInfoActivity asha = open(login("asha", "asha123"), R.id.transport_info, TransportInfoActivity.class);
        View root = asha.getWindow().getDecorView();
        // The pick-up time arrives asynchronously, so the wait is on its text; once it matches,
        // the other fields are checked directly.
        TestSupport.waitFor("the transport", () -> text(root, R.id.pick_time).equals("07:15 AM"));
        assertEquals("01:45 PM", text(root, R.id.drop_time));
        assertEquals("Station Road stop", text(root, R.id.trans_location));
        assertEquals("Bus", text(root, R.id.trans_type));
        assertEquals("GJ-23-AB-1234", text(root, R.id.trans_vehicle_number));
        assertEquals("Ramesh Desai", text(root, R.id.trans_driver_name));
        assertEquals("9876500000", text(root, R.id.trans_driver_phone));
        assertTrue(shown(asha, R.id.t_loaction) && shown(asha, R.id.t_type) && shown(asha, R.id.t_vnumber) && shown(asha, R.id.t_d_detail));

        TransportInfoActivity ravi = open(login("ravi", "ravi123"), R.id.transport_info, TransportInfoActivity.class);
        // An account with no route gets a bottom dialog holding transport_msg instead of the
        // details. bottomDialog stays null until that dialog is created, which is what the wait
        // watches.
        TestSupport.waitFor("the message", () -> ravi.bottomDialog != null);
        assertTrue(ravi.bottomDialog.isShowing());
        assertEquals(ravi.getString(R.string.transport_msg), text(ravi.bottomDialog.getWindow().getDecorView(), R.id.bottom_msg));
    }

    @Test
    public void transportThatCouldNotBeFetchedIsFetchedOnTheNextVisit() throws Exception {
        StudentActivity dashboard = login("asha", "asha123");
        TestSupport.unreachable("https");
        TransportInfoActivity failed = open(dashboard, R.id.transport_info, TransportInfoActivity.class);
        // Waiting for the dialog ensures the failed fetch has finished before the network is
        // restored. The second visit from the same dashboard must then fetch the details rather
        // than reuse the failure.
        TestSupport.waitFor("the message", () -> failed.bottomDialog != null);
        TestSupport.reachable();
        View root = open(dashboard, R.id.transport_info, TransportInfoActivity.class).getWindow().getDecorView();
        TestSupport.waitFor("the transport", () -> text(root, R.id.pick_time).equals("07:15 AM"));
    }

    @Test
    public void onlineClassesAreListedSearchedAndJoined() throws Exception {
        StudentActivity dashboard = login("asha", "asha123");
        OnlineClassActivity online = open(dashboard, R.id.online_info, OnlineClassActivity.class);
        TestSupport.waitFor("the classes", () -> online.adapter != null);
        RecyclerView list = online.recyclerView;
        layOut(list);
        // Two classes: the first shows its password, and the second has none, so its whole
        // password row is GONE.
        assertEquals(2, list.getChildCount());
        assertEquals("Parts of a plant", text(list.getChildAt(0), R.id.topic_online));
        assertEquals("leaf42", text(list.getChildAt(0), R.id.pwd_online));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.online_pwd_layout).getVisibility());
        // a row tapped while a refresh loads still reads its class
        RecyclerView.Adapter<?> before = online.adapter;
        // The join tap on a row bound before the refresh must not throw while the refresh replaces
        // the data. The wait then requires a new adapter instance that still holds two items.
        online.new refreshListener().onRefresh();
        list.getChildAt(0).findViewById(R.id.joinclass_btn_online).performClick();
        TestSupport.waitFor("the refreshed classes", () -> online.adapter != before && online.adapter.getItemCount() == 2);
        // a refresh that fails keeps the classes for the next visit
        TestSupport.unreachable("https");
        online.new refreshListener().onRefresh();
        // The shared progress dialog closing marks the end of the failed refresh.
        TestSupport.waitFor("the failed refresh", () -> !Utils.progressDialog.isShowing());
        TestSupport.reachable();
        // A fresh screen opened from the same dashboard still lists two classes, so the failed
        // refresh did not clear the stored ones.
        assertEquals(2, open(dashboard, R.id.online_info, OnlineClassActivity.class).adapter.getItemCount());

        shadowOf(online).clickMenuItem(R.id.action_search);
        // The search view's first child is taken as its text box.
        TextView query = (TextView) online.searchView.getChildAt(0);
        // type checks that running performFiltering alone leaves the shown count unchanged, then
        // sets the text. An upper-case topic fragment matching one Maths class shows that the
        // filter ignores case and searches topics.
        StudyJobsTest.type(query, "FRACT", online.adapter);
        TestSupport.waitFor("the topic search", () -> online.adapter.getItemCount() == 1);
        assertEquals("Maths", online.adapter.displayedItems.get(0).subject);
        // Replacing the query with a lower-case fragment of a subject name shows that subjects are
        // searched as well.
        query.setText("scien");
        TestSupport.waitFor("the subject search", () -> online.adapter.displayedItems.get(0).subject.equals("Science"));
        assertEquals(1, online.adapter.getItemCount());

        // Registers a handler for ACTION_VIEW of the meeting link in the shadow package manager,
        // so any resolveActivity or queryIntentActivities check the join button makes finds one.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(online.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.example/j/5550101")), browser);
        // Laying out again after the search makes the single filtered row child 0.
        layOut(list);
        list.getChildAt(0).findViewById(R.id.joinclass_btn_online).performClick();
        Intent started = shadowOf(online).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://meet.example/j/5550101", started.getDataString());
    }
}

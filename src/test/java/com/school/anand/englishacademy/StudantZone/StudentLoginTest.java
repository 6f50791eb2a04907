/*
 * Robolectric tests that drive the student zone through its real activities, checking what the
 * screens, the students table, the shared preferences and the stub server end up holding. Small
 * static helpers chain the flow: openLogin taps a home-screen view and builds the LoginActivity
 * that the tap started; submit fills in the credentials and waits for an answer; dashboard builds
 * the StudentActivity that was started and waits for its fetches. Each helper consumes the next
 * started intent, so they must be called in the order the screens open. prefs and students read
 * the current token and stored rows after each step.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.DatabaseHelper;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentData.LoginActivity;
import com.school.anand.englishacademy.StudantZone.StudentData.StudentData;
import com.school.anand.englishacademy.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, switching and logging out students, the dashboard and its badges. */
@RunWith(RobolectricTestRunner.class)
public class StudentLoginTest {

    /**
     * Runs before every test. The tests below assume no student is stored at the start, as their
     * one-row and empty-table checks show.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    /**
     * The click only records an intent in the shadow; nothing launches, so the helper builds and
     * sets up the LoginActivity from that intent itself.
     */
    static LoginActivity openLogin(MainActivity home, int viewId) {
        home.findViewById(viewId).performClick();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicking login replies asynchronously: a successful login finishes the activity, and a
     * refusal shows a toast.
     */
    static void submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.editTextUserName)).setText(user);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        // Clears the toast from any earlier attempt, so an old message is not taken as the answer
        // to this one.
        ShadowToast.reset();
        login.findViewById(R.id.loginButton).performClick();
        // Returns on whichever comes first. Callers then check which outcome occurred.
        TestSupport.waitFor("the login answer", () -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    /** Builds the StudentActivity that the activity started and waits for its chain of fetches. */
    static StudentActivity dashboard(Activity from) {
        // The intent must come from the same activity that started the dashboard, such as the
        // login screen, the home screen or a dashboard that logged out.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(StudentActivity.class.getName(), intent.getComponent().getClassName());
        StudentActivity student = Robolectric.buildActivity(StudentActivity.class, intent).setup().get();
        // A non-null examResultArray is treated as the end of the dashboard's fetch chain, so
        // badges and profile fields are read only after that point.
        TestSupport.waitFor("the dashboard's fetches", () -> student.examResultArray != null);
        return student;
    }

    /** Logs in from the drawer's login row of a fresh home screen; returns the dashboard it opens. */
    static StudentActivity login(String user, String password) {
        LoginActivity login = openLogin(TestSupport.startHome(), R.id.login_multi);
        submit(login, user, password);
        return dashboard(login);
    }

    /**
     * The prefs are read fresh on each call, so callers see the current token after every switch
     * or logout.
     */
    static SharePrefManger prefs() {
        return SharePrefManger.getInstance(RuntimeEnvironment.getApplication());
    }

    static List<StudentData> students() {
        // Uses a new helper on each call, so the row count reflects deletes and inserts made by
        // the activities.
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllStudents();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The device tokens stubs/server kept with asha's user id. */
    static List<JSONObject> ashasDevices() {
        // The stub server records every device-token post, and this keeps only the fields of posts
        // carrying user id 101.
        List<JSONObject> devices = new ArrayList<>();
        try {
            for (JSONObject post : TestSupport.posts("device-token")) {
                if (post.getJSONObject("fields").getString("User-Id").equals("101")) {
                    devices.add(post.getJSONObject("fields"));
                }
            }
        } catch (Exception e) {
            // The JSON exception is turned into an AssertionError, so a malformed post fails the
            // test without every caller declaring throws.
            throw new AssertionError(e);
        }
        return devices;
    }

    @Test
    public void loginFromTheProfilePictureStoresTheStudentAndOpensTheDashboard() throws Exception {
        MainActivity home = TestSupport.startHome();
        // Earlier posts for the same user are counted first, so only the post made by this login
        // is checked, at index before.
        int before = ashasDevices().size();
        LoginActivity login = openLogin(home, R.id.stu_prf_pic);
        submit(login, "asha", "asha123");

        assertTrue(login.isFinishing());
        // The token must be the word Token, a space and exactly 32 lowercase hex digits, for
        // example Token followed by 0123456789abcdef0123456789abcdef.
        assertTrue(prefs().getToken().matches("Token [0-9a-f]{32}"));
        List<StudentData> rows = students();
        assertEquals(1, rows.size());
        assertEquals("Asha Patel", rows.get(0).name);
        // The stored row and the prefs must share one token; this token is what later switching
        // between students relies on.
        assertEquals(prefs().getToken(), rows.get(0).token);
        StudentActivity student = dashboard(login);
        assertEquals("Asha Patel", student.studentNameView.getText().toString());
        TestSupport.waitFor("the device token", () -> ashasDevices().size() > before);
        assertEquals(prefs().getFirebaseToken(), ashasDevices().get(before).getString("Device-Token"));
    }

    @Test
    public void loginRefusesEmptyFieldsNoNetworkWrongPasswordAndTheSameStudentTwice() {
        LoginActivity login = openLogin(TestSupport.startHome(), R.id.login_multi);
        ((EditText) login.findViewById(R.id.editTextUserName)).setText("asha");
        // The button is clicked directly, not through submit, because no toast appears when the
        // password is blank, and submit would wait in vain.
        login.findViewById(R.id.loginButton).performClick();
        assertNull(ShadowToast.getLatestToast());

        // Fields holding only spaces count as empty and get the credentials toast.
        submit(login, "  ", " ");
        assertEquals("Please enter the credentials!", ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // A null active network stands for being offline. It is restored afterwards so later steps
        // can reach the stub server.
        shadowOf(network).setActiveNetworkInfo(null);
        submit(login, "asha", "asha123");
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(connected);

        submit(login, "asha", "wrong");
        assertEquals("Invalid user credentials", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login must store no row.
        assertTrue(students().isEmpty());

        login("asha", "asha123");
        login("ravi", "ravi123");
        String ravi = prefs().getToken();
        LoginActivity again = openLogin(TestSupport.startHome(), R.id.login_multi);
        // Logging in again as a student who is already stored is refused. The table stays at two
        // rows and the current token stays ravi's.
        submit(again, "asha", "asha123");
        assertEquals("Student already Exites", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertEquals(2, students().size());
        assertEquals(ravi, prefs().getToken());
    }

    @Test
    public void theDrawerListsStudentsNewestFirstAndATapSwitchesToThatStudent() {
        login("asha", "asha123");
        StudentActivity ravi = login("ravi", "ravi123");
        // ravi has no transport; the screen keeps what it fetched for the next visit
        ravi.findViewById(R.id.transport_info).performClick();
        TransportInfoActivity transport = Robolectric.buildActivity(TransportInfoActivity.class,
                shadowOf(ravi).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("ravi's transport", () -> transport.bottomDialog != null);

        MainActivity home = TestSupport.startHome();
        // Once someone is logged in, the profile picture opens the dashboard and not the login
        // screen. Reading that intent here also leaves the row tap's intent for dashboard(home).
        home.findViewById(R.id.stu_prf_pic).performClick();
        assertEquals(StudentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        RecyclerView list = home.findViewById(R.id.stu_login_rv);
        // Without a measure and layout pass the RecyclerView creates no children, and getChildAt
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // The newest login is shown first: ravi was added last, so he fills position 0.
        assertEquals("Ravi Shah", text(list.getChildAt(0), R.id.stu_name));
        assertEquals("Asha Patel", text(list.getChildAt(1), R.id.stu_name));
        list.getChildAt(1).performClick();

        StudentActivity asha = dashboard(home);
        assertEquals("Asha Patel", asha.studentNameView.getText().toString());
        // Tapping a row makes that student's stored token the current one.
        assertEquals(students().get(1).token, prefs().getToken());
        asha.findViewById(R.id.transport_info).performClick();
        TransportInfoActivity ashaTransport = Robolectric.buildActivity(TransportInfoActivity.class,
                shadowOf(asha).getNextStartedActivity()).setup().get();
        // Asha's own transport is fetched rather than the copy kept for ravi. Her screen shows her
        // pick-up time and opens no bottom dialog.
        TestSupport.waitFor("asha's transport", () -> text(ashaTransport.getWindow().getDecorView(), R.id.pick_time).equals("07:15 AM"));
        assertNull(ashaTransport.bottomDialog);
    }

    @Test
    public void logoutRemovesTheStudentThenTheNextBecomesCurrentOrHomeOpens() {
        login("asha", "asha123");
        String ashaToken = prefs().getToken();
        StudentActivity ravi = login("ravi", "ravi123");

        ravi.findViewById(R.id.logout_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing no only closes the dialog; both rows stay stored.
        dialog.findViewById(R.id.logout_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, students().size());

        ravi.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
        // Choosing yes deletes the current row and makes the remaining student current, here asha,
        // and then her dashboard opens.
        assertEquals(1, students().size());
        assertEquals(ashaToken, prefs().getToken());
        StudentActivity asha = dashboard(ravi);
        assertEquals("Asha Patel", asha.studentNameView.getText().toString());

        asha.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_yes).performClick();
        assertTrue(students().isEmpty());
        // When the last student leaves, the token is cleared and the home screen is started
        // instead of a dashboard.
        assertEquals("", prefs().getToken());
        assertEquals(MainActivity.class.getName(), shadowOf(asha).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDashboardShowsEachStudentsProfileAndTheirOwnBadges() {
        StudentActivity asha = login("asha", "asha123");
        assertEquals("Asha Patel", asha.studentNameView.getText().toString());
        assertEquals("GR-1001", asha.grNoView.getText().toString());
        assertEquals("English", asha.mediumView.getText().toString());
        assertEquals("12", asha.rollNoView.getText().toString());
        assertEquals("5", asha.standardView.getText().toString());
        assertEquals("14-02-2014", asha.dobView.getText().toString());
        assertEquals("A", asha.divisionView.getText().toString());
        // Besides the on-screen fields, the dashboard stores the image URL, the mother's name and
        // the session in SchoolLoginPref, and sets isLoggedIn.
        SharedPreferences stored = asha.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE);
        assertEquals("https://api.example/media/students/asha.png", stored.getString("keystuImg", ""));
        assertEquals("Meena Patel", stored.getString("keystuMother", ""));
        assertEquals("2024-25", stored.getString("keystusession", ""));
        assertTrue(stored.getBoolean("isLoggedIn", false));
        // three notices, two exams scheduled and two results: all new on the first visit
        assertEquals("3", asha.noticeBadgeView.getText().toString());
        assertEquals("4", asha.examBadgeView.getText().toString());

        StudentActivity ravi = login("ravi", "ravi123");
        assertEquals("Ravi Shah", ravi.studentNameView.getText().toString());
        assertEquals("1", ravi.noticeBadgeView.getText().toString());
        // Ravi's badges come from his own data (one notice plus two exam items) and not from
        // asha's counts.
        assertEquals("2", ravi.examBadgeView.getText().toString());
    }

    @Test
    public void theNoticeBadgeCountsOnlyNoticesNewSinceTheLastVisit() {
        StudentActivity asha = login("asha", "asha123");
        assertEquals(View.VISIBLE, asha.noticeBadgeView.getVisibility());
        asha.findViewById(R.id.notice_info).performClick();
        // Opening the notices finishes the dashboard. Going back starts a new one, which
        // dashboard(notices) picks up.
        assertTrue(asha.isFinishing());
        NoticeInfoActivity notices = Robolectric.buildActivity(NoticeInfoActivity.class,
                shadowOf(asha).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("the notices", () -> notices.adapter != null);
        notices.onBackPressed();

        StudentActivity back = dashboard(notices);
        // After the notices have been viewed, none are new, so the badge is hidden rather than
        // showing zero.
        assertEquals(View.GONE, back.noticeBadgeView.getVisibility());

        // as if the last visit had seen only the oldest notice: the two newer ones count, once each,
        // whatever the home screen's news badge holds
        String token = prefs().getToken();
        SharedPreferences counter = asha.getSharedPreferences("DataCounter", Context.MODE_PRIVATE);
        // A positive news count proves the notice badge below is not taken from it.
        assertTrue(prefs().getNewsCount() > 0);
        // DataCounter keys are prefixed with the token, so each student keeps separate seen data.
        // With one seen title out of three notices, two are new.
        counter.edit().putString(token + "noticearray", "[\"Uniform reminder\"]").commit();
        // No intent is needed: the stored login alone lets the dashboard load the current student.
        StudentActivity later = Robolectric.buildActivity(StudentActivity.class).setup().get();
        TestSupport.waitFor("the dashboard's fetches", () -> later.examResultArray != null);
        assertEquals("2", later.noticeBadgeView.getText().toString());
        StudentActivity again = Robolectric.buildActivity(StudentActivity.class).setup().get();
        TestSupport.waitFor("the dashboard's fetches", () -> again.examResultArray != null);
        // A second visit without opening the notices still shows two. The unseen notices are not
        // added again on top of the count already pending.
        assertEquals("2", again.noticeBadgeView.getText().toString());
    }

    @Test
    public void theExamBadgeAddsOnlyExamsNewSinceTheLastVisit() {
        login("asha", "asha123");
        String token = prefs().getToken();
        SharedPreferences counter = RuntimeEnvironment.getApplication().getSharedPreferences("DataCounter", Context.MODE_PRIVATE);
        // seen: both results and one of the two scheduled exams, and no count pending
        counter.edit().putInt(token + "examschdulearray", 1).putInt(token + "examschcounter", 0)
                .putInt(token + "examrecounter", 0).commit();
        StudentActivity later = Robolectric.buildActivity(StudentActivity.class).setup().get();
        TestSupport.waitFor("the dashboard's fetches", () -> later.examResultArray != null);
        assertEquals("1", later.examBadgeView.getText().toString());
    }

    @Test
    public void aStudentScreenWithNoStudentLoggedInOpensHome() {
        PersonalInfomationActivity screen = Robolectric.buildActivity(PersonalInfomationActivity.class).setup().get();
        // With no student stored, the screen finishes straight away and starts the home screen.
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Drives the launch and home screens under Robolectric and checks them against what the stub
 * server serves and what it records. Each test begins with TestSupport.newProcess() and ends with
 * TestSupport.reachable(). The served and tokenPosts helpers read the server's own data, so
 * expectations follow that data rather than fixed values. waitFor polls until background work has
 * landed. Shared preferences, the Constant statics and the Datalink fields are the state the
 * screens share and that the tests inspect.
 */
package com.school.anand.englishacademy;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.school.anand.englishacademy.Adpter.SliderAdapter;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.activity.GalleryMainView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.school.anand.englishacademy.TestSupport.posts;
import static com.school.anand.englishacademy.TestSupport.startHome;
import static com.school.anand.englishacademy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the home screen, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The Robolectric application behind every preference read; the launch test also checks that
     * it is a YouApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @After
    public void tearDown() {
        TestSupport.reachable();
    }

    /**
     * Opens a private preference file by name, the same files the activities write, so tests can
     * seed and inspect them.
     */
    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** One field of each item that stubs/server lists under the path. */
    private static List<String> served(String path, String key) throws Exception {
        // Builds the URL from the base, the path and the school id "AA0007", so "slider/school/"
        // ends in slider/school/AA0007, then takes the reply's "data" array; a missing array
        // throws.
        JSONArray data = new JSONObject(new ServiceHandler()
                .makeServiceCall("https://api.example/api/v1.6.0/" + path + "AA0007")).getJSONArray("data");
        List<String> values = new ArrayList<>();
        // Keeps the server's order, so the result can be compared element by element with what a
        // screen shows.
        for (int i = 0; i < data.length(); i++) {
            values.add(data.getJSONObject(i).getString(key));
        }
        return values;
    }

    /** The device-token posts stubs/server kept for this token (other runs post theirs). */
    private static List<JSONObject> tokenPosts(String token) {
        List<JSONObject> mine = new ArrayList<>();
        try {
            // Matches on Device-Token so that posts made by other runs on the same server are
            // ignored; a post without "fields" surfaces as an AssertionError.
            for (JSONObject post : posts("device-token")) {
                if (token.equals(post.getJSONObject("fields").optString("Device-Token"))) {
                    mine.add(post.getJSONObject("fields"));
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return mine;
    }

    /**
     * Times one splash from setup until it finishes, then checks that the intent it started names
     * MainActivity; the measured time includes setup itself.
     */
    private static long splashWait() {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainActivity", () -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return System.currentTimeMillis() - start;
    }

    @Test
    public void launchSetsUpConfigClearsPrefsAndWaitsFiveSecondsFirstThenTwo() {
        // Seeds values that launch must clear, plus tokenID, which launch must keep.
        prefs("SchoolDataPref").edit().putBoolean("header_true", true).commit();
        prefs("SchoolLoginPref").edit().putBoolean("isProflog", true).putString("tokenID", "t").commit();

        // The first launch finds no isfirstIn flag, takes the long wait and sets the flag; the
        // second call sees the flag and must wait between 2 and 5 seconds.
        long first = splashWait();
        assertTrue(app instanceof YouApplication);
        assertEquals("news/school/", Constant.remoteConfig.getString("news_api"));
        assertTrue(prefs("SchoolDataPref").getAll().isEmpty());
        assertFalse(prefs("SchoolLoginPref").contains("isProflog"));
        assertEquals("t", prefs("SchoolLoginPref").getString("tokenID", ""));
        assertTrue(prefs("SchoolFLogPref").getBoolean("isfirstIn", false));
        assertTrue("first launch waited " + first, first >= 5000);

        long later = splashWait();
        assertTrue("later launch waited " + later, later >= 2000 && later < 5000);
    }

    @Test
    public void homeCopiesEveryApiPathIntoDatalink() throws Exception {
        startHome();
        // field.get(null) needs every public Datalink field to be static, and each must hold a
        // non-null String ending in "/".
        for (Field field : Datalink.class.getFields()) {
            String path = (String) field.get(null);
            assertTrue(field.getName() + " = " + path, path != null && path.endsWith("/"));
        }
        assertEquals("slider/school/", Datalink.sliderApi);
        assertEquals("student/leaves/edit/", Datalink.leaveEditApi);
    }

    @Test
    public void deviceTokenIsStoredAndPostedForTheSchool() throws Exception {
        // Counting this token's posts first lets the test spot the new one even when earlier runs
        // posted the same token.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        int before = tokenPosts(token).size();
        startHome();
        waitFor("the device token post", () -> tokenPosts(token).size() > before);
        assertEquals(token, prefs("Firebasepref").getString("firebasetokenID", ""));
        List<JSONObject> mine = tokenPosts(token);
        // The newest matching post is taken as the one made by this start.
        JSONObject fields = mine.get(mine.size() - 1);
        assertEquals("AA0007", fields.getString("School-Id"));
        assertEquals(token, fields.getString("Device-Token"));
        // No user has logged in during this test, so the user id is posted empty.
        assertEquals("", fields.getString("User-Id"));
    }

    @Test
    public void updateCheckFindsNoUpdateAndHomeStaysUsable() {
        // The screen must still be running after the update check, and a drawer item must still
        // start its screen.
        MainActivity home = startHome();
        assertNotNull(home.inAppUpdateManager);
        assertFalse(home.isFinishing());
        home.galleryLayout.performClick();
        assertEquals(GalleryMainView.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineDialogTriesAgainOrExits() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Keeps the real network info so it can be restored before Try again.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity home = startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Without a network the home screen sets no slider adapter.
        assertNull(home.sliderPager.getAdapter());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.tryagin).performClick();
        assertFalse(dialog.isShowing());
        waitFor("the slider", () -> home.sliderPager.getAdapter() != null);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A second offline check must open a new dialog rather than reuse the first one; its exit
        // button finishes the activity.
        MainActivity.callServiceFrom(home);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void failingSliderRequestShowsServerFailDialog() throws Exception {
        // With https unreachable, the slider request fails and the server-failure dialog appears;
        // its OK button finishes the home screen.
        TestSupport.unreachable("https");
        MainActivity home = startHome();
        waitFor("the server failure dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.server_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.server_ok).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void sliderShowsServerImagesScrollsAndIsCached() throws Exception {
        List<String> urls = served("slider/school/", "fullsize");
        MainActivity home = startHome();
        waitFor("the slider", () -> home.sliderPager.getAdapter() != null);
        assertEquals(urls, ((SliderAdapter) home.sliderPager.getAdapter()).images);
        View page = home.sliderPager.getChildAt(0);
        // The page's progress view turns GONE once the first image has loaded.
        waitFor("the first image", () -> page.findViewById(R.id.proimg).getVisibility() == View.GONE);
        assertEquals(urls.size(), home.pageIndicator.getChildCount());
        // The slider list is cached as a JSON array under "header", and header_true marks that
        // cache as filled; the same load also fills Constant.socialList.
        assertEquals(new Gson().toJson(urls), prefs("SchoolDataPref").getString("header", null));
        assertTrue(prefs("SchoolDataPref").getBoolean("header_true", false));
        assertEquals("Facebook", Constant.socialList.get(0).name);

        assertEquals(0, home.sliderPager.getCurrentItem());
        // Advancing the main looper by 3 seconds lets the auto-scroll move from page 0 to page 1,
        // and the current page's dot is drawn more opaque than the others.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, home.sliderPager.getCurrentItem());
        View dot0 = home.pageIndicator.getChildAt(0), dot1 = home.pageIndicator.getChildAt(1);
        assertTrue(dot1.getAlpha() > dot0.getAlpha());

        // A later home screen shows the cached list at once, without a request.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(urls, ((SliderAdapter) later.sliderPager.getAdapter()).images);
    }

    @Test
    public void splashTurnedOrLeftDuringItsWaitOpensTheHomeScreenOnce() {
        // Presets isfirstIn so that every splash here takes the shorter wait.
        prefs("SchoolFLogPref").edit().putBoolean("isfirstIn", true).commit();
        ActivityController<SplashActivity> turned = Robolectric.buildActivity(SplashActivity.class).setup();
        // One splash is recreated as on rotation and another is left with back; across both, only
        // one MainActivity start may be queued.
        turned.recreate();
        Robolectric.buildActivity(SplashActivity.class).setup().get().onBackPressed();
        waitFor("the turned splash's hand-over", () -> turned.get().isFinishing());
        // Waits a further 500 ms so that any late hand-over from the other splashes has fired
        // before the count.
        long end = System.currentTimeMillis() + 500;
        waitFor("the other splashes' waits", () -> System.currentTimeMillis() > end);
        int homes = 0;
        // Drains the application's whole queue of started activities, counting only those aimed at
        // MainActivity.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            homes += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, homes);
    }

    @Test
    public void newsBadgeCountsAllTitlesFirstAndHidesAtZero() throws Exception {
        // With no stored titles, every served title counts as new, so the badge shows their total.
        int titles = served("news/school/", "title").size();
        MainActivity home = startHome();
        waitFor("the badge", () -> home.newsBadgeView.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(titles), home.newsBadgeView.getText().toString());

        // Opening News sets the count to 0; the next check finds nothing new.
        SharePrefManger.getInstance(app).setNewsCount(0);
        MainActivity.callServiceFrom(home);
        waitFor("the badge to hide", () -> home.newsBadgeView.getVisibility() == View.GONE);
    }

    @Test
    public void newsBadgeAddsOnlyTheNewTitlesToTheStoredCount() throws Exception {
        // Worked case: with titles t0..tn, the stored array holds t2..tn and the stored count is
        // 1, so only t0 and t1 are new and the badge shows 1 + 2 = 3; afterwards the full list is
        // stored under the school-prefixed key.
        List<String> titles = served("news/school/", "title");
        // The two newest titles (the list's first) came after the last visit, whose count was 1.
        prefs("DataCounter").edit().putString("AA0007newsarray", new Gson().toJson(titles.subList(2, titles.size())))
                .putInt("newscount", 1).commit();
        MainActivity home = startHome();
        waitFor("the badge", () -> home.newsBadgeView.getVisibility() == View.VISIBLE);
        assertEquals("3", home.newsBadgeView.getText().toString());
        assertEquals(new Gson().toJson(titles), prefs("DataCounter").getString("AA0007newsarray", ""));
    }

    @Test
    public void shareRateAndLinksStartTheirIntents() {
        MainActivity home = startHome();
        home.shareLayout.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.school.anand.englishacademy",
                share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.school.anand.englishacademy.provider/shared_images/image.png", image.toString());
        assertTrue(new File(home.getExternalCacheDir(), "image.png").length() > 0);

        home.rateUsLayout.performClick();
        assertEquals("market://details?id=com.school.anand.englishacademy",
                shadowOf(home).getNextStartedActivity().getDataString());
        // checkActivities(true) makes a start with no matching handler fail, so the second rate
        // tap falls back to the toast; it is switched off again so later starts are recorded.
        shadowOf(app).checkActivities(true);
        home.rateUsLayout.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);

        home.privacyPolicyLayout.performClick();
        assertEquals("https://privacy.example/privacy-policy.html", shadowOf(home).getNextStartedActivity().getDataString());
        home.poweredByLayout.performClick();
        assertEquals("http://vendor.example/", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerFirstThenClearsAndFinishes() {
        MainActivity home = startHome();
        // Waits for the slider cache flag so that the later clearing of SchoolDataPref is tested
        // against a file that was not empty.
        waitFor("the slider", () -> prefs("SchoolDataPref").getBoolean("header_true", false));
        // Sets the session statics that the final back must reset.
        Constant.isNoticeLoaded = true;
        Constant.firstSessionFlag = true;
        home.drawerLayout.openDrawer(GravityCompat.START, false);

        // The first back only closes the drawer; its close animation needs the looper advanced and
        // computeScroll called before isDrawerOpen turns false.
        home.onBackPressed();
        // The frame that draws the drawer once its slide is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        // With the drawer shut, back finishes the screen, empties SchoolDataPref and clears both
        // flags.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(prefs("SchoolDataPref").getAll().isEmpty());
        assertFalse(Constant.isNoticeLoaded || Constant.firstSessionFlag);
    }
}

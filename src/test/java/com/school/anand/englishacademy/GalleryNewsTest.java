/*
 * Robolectric tests that drive the gallery, news and PDF viewer screens by tapping real views,
 * starting from the home screen. Before each test TestSupport.newProcess sets up the process
 * state, and TestSupport.waitFor holds the test, under a label, until a condition is true while
 * loads finish. follow moves from one screen to the next by building the activity the last tap
 * started. row lays a RecyclerView out so its view holders exist. Several tests change shared
 * statics such as Constant.galleryList directly and then check what the screens show.
 */
package com.school.anand.englishacademy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.school.anand.englishacademy.Adpter.Gallery_Video_Adpter;
import com.school.anand.englishacademy.Custom.ShowVideoActivity;
import com.school.anand.englishacademy.Custom.YoutubeVideoActivity;
import com.school.anand.englishacademy.Data.NewsData;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Utils;
import com.school.anand.englishacademy.activity.GalleryDataViewActivity;
import com.school.anand.englishacademy.activity.GalleryImgViewActivity;
import com.school.anand.englishacademy.activity.GalleryMainView;
import com.school.anand.englishacademy.activity.NewsActivity;
import com.school.anand.englishacademy.activity.PDFViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.school.anand.englishacademy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gallery (albums, grid, full-screen image, videos), News (list, PDFs) and the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class GalleryNewsTest {

    @Before
    public void fresh() throws Exception {
        // Every test starts from what TestSupport.newProcess sets up, because the tests below
        // change shared statics such as Constant.galleryLoaded and Constant.newsList.
        TestSupport.newProcess();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This takes, and so removes, the next started Intent the shadow recorded; two calls in a
        // row read two different starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built from the same Intent, so its extras arrive, and setup runs it
        // through to resumed.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Without a measure and layout pass the list binds no holders and
        // findViewHolderForAdapterPosition returns null; bounds of 1080 by 20000 px leave room to
        // bind every row these tests read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static GalleryMainView openGallery() {
        MainActivity home = TestSupport.startHome();
        home.findViewById(R.id.gallery_layout).performClick();
        GalleryMainView gallery = follow(home, GalleryMainView.class);
        // The pager adapter and the album list appear only after loading, so the test waits for
        // both.
        waitFor("gallery pages", () -> gallery.pagerAdapter != null
                && gallery.findViewById(R.id.gallery_recycle) != null);
        return gallery;
    }

    /**
     * Row 0 is Sports Day, with a date of the form nn/nn/nnnn, three visible thumbnails and a "+3"
     * counter. Row 1 shows two thumbnails and no third thumbnail or overlay. The fourth row is
     * hidden.
     */
    @Test
    public void albumsShowTitleDateThumbnailsAndCount() {
        GalleryMainView gallery = openGallery();
        RecyclerView albums = gallery.findViewById(R.id.gallery_recycle);
        assertEquals(4, albums.getAdapter().getItemCount());
        View sports = row(albums, 0).itemView;
        assertEquals("Sports Day", ((TextView) sports.findViewById(R.id.gall_title)).getText().toString());
        assertTrue(((TextView) sports.findViewById(R.id.gall_date)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals(View.VISIBLE, sports.findViewById(R.id.gall_img3).getVisibility());
        assertEquals("+3", ((TextView) sports.findViewById(R.id.gall_img_counter)).getText().toString());
        View art = row(albums, 1).itemView;
        assertEquals(View.VISIBLE, art.findViewById(R.id.gall_img2).getVisibility());
        assertEquals(View.GONE, art.findViewById(R.id.gall_img3).getVisibility());
        assertEquals(View.GONE, art.findViewById(R.id.gall_img3_topbg).getVisibility());
        assertEquals(View.GONE, row(albums, 3).itemView.findViewById(R.id.gall_main).getVisibility());

        // Reordered albums rebind the rows' holders: Sports Day's row now shows Art Exhibition and the
        // hidden untitled row Independence Day.
        Collections.swap(Constant.galleryList, 0, 1);
        Collections.swap(Constant.galleryList, 2, 3);
        albums.getAdapter().notifyDataSetChanged();
        // The same itemView object shows that the holder was rebound rather than rebuilt, so each
        // binding must reset the visibilities an earlier one set, such as the "+3" counter.
        assertSame(sports, row(albums, 0).itemView);
        assertEquals(View.VISIBLE, sports.findViewById(R.id.gall_img2).getVisibility());
        assertEquals(View.GONE, sports.findViewById(R.id.gall_img3).getVisibility());
        assertEquals(View.GONE, sports.findViewById(R.id.gall_img3_topbg).getVisibility());
        assertEquals(View.GONE, sports.findViewById(R.id.gall_img_counter).getVisibility());
        assertEquals(View.VISIBLE, row(albums, 3).itemView.findViewById(R.id.gall_main).getVisibility());
    }

    /**
     * With galleryLoaded already true nothing is fetched: the empty list gives the no-result view
     * on the photo tab and, once it is selected, on the video tab, and the list stays empty.
     */
    @Test
    public void loadedEmptyGalleryShowsNoResultOnBothTabsWithoutFetching() {
        Constant.galleryLoaded = true;
        GalleryMainView gallery = openGallery();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gall_photo_no_result).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_recycle).getVisibility());
        gallery.tabLayout.getTabAt(1).select();
        waitFor("video page", () -> gallery.findViewById(R.id.gall_video_no_result) != null);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gall_video_no_result).getVisibility());
        assertTrue(Constant.galleryList.isEmpty());
    }

    /**
     * The overlay on the third thumbnail opens the album grid titled with the album's name;
     * tapping item 4 of 5 opens the image pager on that page with all five pages.
     */
    @Test
    public void countOpensTheAlbumGridAndAGridItemItsImage() {
        GalleryMainView gallery = openGallery();
        row(gallery.findViewById(R.id.gallery_recycle), 0).itemView.findViewById(R.id.gall_img3_topbg).performClick();
        GalleryDataViewActivity grid = follow(gallery, GalleryDataViewActivity.class);
        TextView title = grid.getSupportActionBar().getCustomView().findViewById(R.id.title);
        assertEquals("Sports Day", title.getText().toString());
        RecyclerView items = grid.findViewById(R.id.gridView1);
        assertEquals(5, items.getAdapter().getItemCount());
        row(items, 4).itemView.findViewById(R.id.imgLogo).performClick();
        GalleryImgViewActivity image = follow(grid, GalleryImgViewActivity.class);
        ViewPager pages = image.findViewById(R.id.border_view_pager);
        assertEquals(4, pages.getCurrentItem());
        assertEquals(5, pages.getAdapter().getCount());
    }

    @Test
    public void imageSwipesAndTurnsToLandscapeFullScreenAndBack() {
        GalleryMainView gallery = openGallery();
        row(gallery.findViewById(R.id.gallery_recycle), 0).itemView.findViewById(R.id.gall_img2).performClick();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        // Tapping the second thumbnail sends index 1, and the pager opens on that page.
        assertEquals(1, open.getIntExtra("Position", 0));
        ActivityController<GalleryImgViewActivity> controller = Robolectric.buildActivity(GalleryImgViewActivity.class, open).setup();
        GalleryImgViewActivity image = controller.get();
        ViewPager pages = image.findViewById(R.id.border_view_pager);
        assertEquals(1, pages.getCurrentItem());
        pages.setCurrentItem(2);
        assertEquals(View.GONE, image.findViewById(R.id.landback).getVisibility());

        // The rotate control requests landscape, sets the full-screen window flag and hides the
        // action bar before any rotation takes place.
        image.findViewById(R.id.land_roation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, image.getRequestedOrientation());
        assertTrue((image.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(image.getSupportActionBar().isShowing());
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = new Configuration(image.getResources().getConfiguration());
        // configurationChange recreates the activity unless its manifest entry handles the change,
        // so assertSame checks that the image screen keeps its instance and with it pager page 2.
        controller.configurationChange(land);
        assertSame(image, controller.get());
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.VISIBLE, image.findViewById(R.id.landback).getVisibility());

        // A second tap asks for portrait again and clears the full-screen flag.
        image.findViewById(R.id.land_roation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, image.getRequestedOrientation());
        assertEquals(0, image.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The action bar comes back only after a delay, so the main looper's clock is moved
        // forward one second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(image.getSupportActionBar().isShowing());
        assertEquals(View.GONE, image.findViewById(R.id.landback).getVisibility());
    }

    @Test
    public void videoTabPassesTheYouTubeIdToThePlayer() {
        GalleryMainView gallery = openGallery();
        gallery.tabLayout.getTabAt(1).select();
        waitFor("video rows", () -> gallery.findViewById(R.id.gall_video_rv) != null);
        RecyclerView videos = gallery.findViewById(R.id.gall_video_rv);
        assertEquals(2, videos.getAdapter().getItemCount());
        View row = row(videos, 1).itemView;
        assertEquals("Morning assembly", ((TextView) row.findViewById(R.id.elib_title)).getText().toString());
        row.findViewById(R.id.elib_video_thumb).performClick();
        // peekNextStartedActivity leaves the Intent in place, so follow below can still take it.
        assertEquals("schoolVid02", shadowOf(gallery).peekNextStartedActivity().getStringExtra("VIDEO"));
        YoutubeVideoActivity player = follow(gallery, YoutubeVideoActivity.class);
        // The player starts once the system reports the network, as its sticky broadcast does.
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the work the broadcast queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) ((ViewGroup) player.youTubeView.getChildAt(0)).getChildAt(0);
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        // Calls the bridge the way the page's script does when the IFrame API and then the player
        // report ready, in that order.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        // The last address loaded into the WebView must contain the video id.
        waitFor("video load", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("schoolVid02"));
    }

    @Test
    public void showVideoPlaysTheIdAndRecoversFromPlayerErrors() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class).putExtra("VIDEO", "schoolVid01");
        ShowVideoActivity player = Robolectric.buildActivity(ShowVideoActivity.class, start).setup().get();
        // The first child of youTubeView is read as text, and it must contain the id passed in the
        // VIDEO extra.
        TextView screen = (TextView) player.youTubeView.getChildAt(0);
        assertTrue(screen.getText().toString().contains("schoolVid01"));

        // SERVICE_MISSING brings up a dialog; its positive button starts the store page for a
        // result with RECOVERY_REQUEST.
        player.onInitializationFailure(player.youTubeView, YouTubeInitializationResult.SERVICE_MISSING);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult store = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(ShowVideoActivity.RECOVERY_REQUEST, store.requestCode);
        assertEquals("market://details?id=com.google.android.youtube", store.intent.getDataString());
        screen.setText("");
        // The text was cleared just before, so the id appearing again shows that a RESULT_OK
        // answer restarts playback.
        shadowOf(player).receiveResult(store.intent, Activity.RESULT_OK, null);
        assertTrue(screen.getText().toString().contains("schoolVid01"));

        // INTERNAL_ERROR gives a toast built from R.string.player_error with the error's name.
        player.onInitializationFailure(player.youTubeView, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals(player.getString(R.string.player_error, "INTERNAL_ERROR"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * extractVideoId reads the id from short links, watch?v= links, and embed and /v/ paths,
     * stopping at '?' or '&'; for example, "watch?v=abc_DEF-1&t=5" gives "abc_DEF-1". A link that
     * is not YouTube gives null.
     */
    @Test
    public void videoIdComesFromEachLinkForm() {
        assertEquals("abc_DEF-1", Gallery_Video_Adpter.extractVideoId("https://youtu.be/abc_DEF-1"));
        assertEquals("abc_DEF-1", Gallery_Video_Adpter.extractVideoId("https://www.youtube.com/watch?v=abc_DEF-1&t=5"));
        assertEquals("abc_DEF-1", Gallery_Video_Adpter.extractVideoId("https://www.youtube.com/embed/abc_DEF-1?rel=0"));
        assertEquals("abc_DEF-1", Gallery_Video_Adpter.extractVideoId("https://www.youtube.com/v/abc_DEF-1"));
        assertEquals("abc_DEF-1", Gallery_Video_Adpter.extractVideoId("https://youtu.be/abc_DEF-1&feature=youtu.be"));
        assertEquals("abc_DEF-1", Gallery_Video_Adpter.extractVideoId("https://youtu.be/abc_DEF-1?t=42"));
        assertNull(Gallery_Video_Adpter.extractVideoId("https://example.org/clip.mp4"));
    }

    private static NewsActivity openNews() {
        MainActivity home = TestSupport.startHome();
        // The user taps News once the home screen has checked for news (and kept the titles).
        waitFor("the news check", () -> SharePrefManger.mCtx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE)
                .contains("AA0007newsarray"));
        home.findViewById(R.id.notice_layout).performClick();
        NewsActivity news = follow(home, NewsActivity.class);
        // newsAdapter is set only when rows arrive, so waiting for it means the list has data.
        waitFor("news rows", () -> news.newsAdapter != null);
        return news;
    }

    /**
     * The news badge starts at 3 and opening the screen sets it to 0. Row 0 has a PDF, no images
     * and the label "Today". Row 1 has three images and "Yesterday". Row 2 has an older date of
     * the form nn/nn/nnnn. Row 3 has neither a PDF nor images.
     */
    @Test
    public void newsListsRowsWithDayLabelsAndResetsTheBadge() throws Exception {
        SharePrefManger.getInstance(RuntimeEnvironment.getApplication()).setNewsCount(3);
        NewsActivity news = openNews();
        assertEquals(0, (int) SharePrefManger.getInstance(news).getNewsCount());
        RecyclerView rows = news.newsRecyclerView;
        assertEquals(4, rows.getAdapter().getItemCount());
        View pdf = row(rows, 0).itemView;
        assertEquals("Annual Day circular", ((TextView) pdf.findViewById(R.id.notice_item_title)).getText().toString());
        assertEquals("The Annual Day programme and the rehearsal timings.",
                ((TextView) pdf.findViewById(R.id.notice_item_disc)).getText().toString());
        assertEquals("Today", ((TextView) pdf.findViewById(R.id.notice_daycounter)).getText().toString());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdf_view).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.llImage).getVisibility());
        View fair = row(rows, 1).itemView;
        assertEquals("Yesterday", ((TextView) fair.findViewById(R.id.notice_daycounter)).getText().toString());
        assertEquals(View.GONE, fair.findViewById(R.id.pdf_view).getVisibility());
        ViewPager pager = fair.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Tapping the second image opens the image screen at position 1 and leaves that row's
        // three images in Constant.galleryImages.
        pager.getChildAt(1).findViewById(R.id.iv_image).performClick();
        Intent image = shadowOf(news).getNextStartedActivity();
        assertEquals(GalleryImgViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(1, image.getIntExtra("Position", 0));
        assertEquals(3, Constant.galleryImages.size());
        View plain = row(rows, 3).itemView;
        assertEquals(View.GONE, plain.findViewById(R.id.llImage).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.pdf_view).getVisibility());
        assertTrue(((TextView) row(rows, 2).itemView.findViewById(R.id.notice_daycounter)).getText().toString()
                .matches("\\d\\d/\\d\\d/\\d{4}"));

        Constant.newsList.clear();
        // The refresh listener is a private field of SwipeRefreshLayout; it is read by reflection
        // so a pull can be fired without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(news.swipeToRefresh)).onRefresh();
        // The list was cleared first, so four entries again show that the pull fetched anew.
        waitFor("refetch", () -> Constant.newsList.size() == 4);
        // While a pull fetches, the rows the list shows stay as they are until the UI thread takes the new ones.
        List<NewsData> shown = new ArrayList<>(news.newsAdapter.newsList);
        // get waits only for the background half; onPostExecute is queued on the main looper,
        // which this thread has not run since, so the adapter must still hold the earlier rows.
        news.new GetNewsData().execute().get(20, TimeUnit.SECONDS);
        assertEquals(shown, news.newsAdapter.newsList);
        // Once the UI thread runs, the adapter holds four new row objects.
        waitFor("new rows", () -> news.newsAdapter.getItemCount() == 4 && !shown.contains(news.newsAdapter.newsList.get(0)));
    }

    /**
     * Opening news asks for the storage permission with request code 1. With it granted, the first
     * tap on the PDF thumbnail opens the remote address as application/pdf and downloads a copy
     * into Utils.newsDir. The second tap opens that copy through the app's FileProvider and grants
     * read permission.
     */
    @Test
    public void newsPdfDownloadsThenOpensTheLocalCopy() throws Exception {
        NewsActivity news = openNews();
        assertEquals(1, shadowOf(news).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        news.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        View thumb = row(news.newsRecyclerView, 0).itemView.findViewById(R.id.news_pdf_thumb);
        thumb.performClick();
        Intent remote = shadowOf(news).getNextStartedActivity();
        assertEquals("https://api.example/media/news/annual-day.pdf", remote.getDataString());
        assertEquals("application/pdf", remote.getType());
        File local = new File(Utils.newsDir, "annual-day.pdf");
        waitFor("download", () -> local.length() > 0);

        thumb.performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals("content://com.school.anand.englishacademy.provider/school_files/News/annual-day.pdf", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The first four bytes must read "%PDF"; ISO-8859-1 turns each byte into exactly one char.
        assertEquals("%PDF", new String(Files.readAllBytes(local.toPath()), 0, 4, "ISO-8859-1"));
    }

    @Test
    public void newsPdfFallsBackToTheOnlineViewerWithoutAPdfApp() {
        NewsActivity news = openNews();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        news.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // With checkActivities on, startActivity fails for any Intent that nothing resolves, so no
        // PDF app exists and only the browser registered for the online viewer Intent can start.
        shadowOf(news.getApplication()).checkActivities(true);
        Intent online = new Intent(Intent.ACTION_VIEW).setDataAndType(
                Uri.parse("http://docs.google.com/viewer?url=https://api.example/media/news/annual-day.pdf"), "text/html");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(news.getPackageManager()).addResolveInfoForIntent(online, browser);
        View thumb = row(news.newsRecyclerView, 0).itemView.findViewById(R.id.news_pdf_thumb);
        thumb.performClick();
        // filterEquals compares action, data, type, component and categories, but not extras.
        assertTrue(online.filterEquals(shadowOf(news).getNextStartedActivity()));
        // Once downloaded, the viewer is still given the document's own address.
        File local = new File(Utils.newsDir, "annual-day.pdf");
        waitFor("download", () -> local.length() > 0);
        thumb.performClick();
        assertTrue(online.filterEquals(shadowOf(news).getNextStartedActivity()));
    }

    /**
     * The viewer first saves the fetch as temp.pdf in its files dir and hides the progress circle
     * without a toast. The download button asks for the permission with code 112; once it is
     * granted, the button copies the file under its pdfTitle into "AllPdf SchoolApp" on external
     * storage, at the same length as temp.pdf. A further tap reports that the file already exists.
     */
    @Test
    public void pdfViewerFetchesAndSavesToTheDevice() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)
                .putExtra("pdfTitle", "circular.pdf").putExtra("pdfLink", "https://api.example/media/news/annual-day.pdf");
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, start).setup().get();
        File temp = new File(viewer.getFilesDir(), "temp.pdf");
        waitFor("temp.pdf", () -> viewer.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        assertTrue(temp.length() > 0);
        assertNull(ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.fabDownload).performClick();
        assertEquals(112, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("The app was allowed to write to your storage!", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.fabDownload).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "AllPdf SchoolApp/circular.pdf");
        waitFor("saved snackbar", () -> "File Downloaded Successfully".equals(snackbar(viewer)));
        assertTrue(saved.length() > 0);
        assertEquals(temp.length(), saved.length());
        // Moves the main looper's clock forward five seconds, running its timed callbacks, before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        viewer.findViewById(R.id.fabDownload).performClick();
        waitFor("exists snackbar", () -> "File already exist".equals(snackbar(viewer)));
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // findViewById gives null when no snackbar is showing, and the helper returns null in that
        // case.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void pdfViewerNeitherReportsNorKeepsADownloadCutOffPartway() throws Exception {
        // Port 0 lets the system pick any free loopback port; 5 is the backlog of waiting
        // connections.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Sends the start of the file, then the connection drops.
            new Thread(() -> {
                // Closing the server at the end of the try makes accept throw; the exception is
                // caught, and this check then ends the loop.
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Reads request lines up to the blank line that ends the headers, or until
                        // the stream ends.
                        for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                        }
                        // Sends one chunk of 8 bytes, "%PDF-1.4", and no closing zero-size chunk;
                        // leaving the try closes the socket, so the body ends partway through.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n8\r\n%PDF-1.4\r\n".getBytes("ISO-8859-1"));
                    } catch (IOException ignored) {
                    }
                }
            }).start();
            Intent start = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)
                    .putExtra("pdfTitle", "cut.pdf").putExtra("pdfLink", "http://127.0.0.1:" + server.getLocalPort() + "/cut.pdf");
            PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, start).setup().get();
            // What the download button runs once storage may be written.
            viewer.new DownloadExternalStorageTask().execute(viewer.pdfLink).get(20, TimeUnit.SECONDS);
            // Runs the onPostExecute the task queued; after it, no snackbar may show and no
            // partial cut.pdf may remain.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(snackbar(viewer));
            assertFalse(new File(Environment.getExternalStorageDirectory(), "AllPdf SchoolApp/cut.pdf").exists());
        }
    }

    /**
     * An unreachable host makes the viewer toast "Errro", and a denied answer to request 112
     * toasts the refusal message.
     */
    @Test
    public void pdfViewerReportsAFailedFetchAndARefusedPermission() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)
                .putExtra("pdfTitle", "x.pdf").putExtra("pdfLink", "https://nowhere.example/x.pdf");
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, start).setup().get();
        waitFor("error toast", () -> "Errro".equals(ShadowToast.getTextOfLatestToast()));
        viewer.findViewById(R.id.fabDownload).performClick();
        viewer.onRequestPermissionsResult(112, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to write to your storage."));
    }
}

/*
 * Robolectric tests for the syllabus, homework and e-library screens, each built directly with
 * Robolectric.buildActivity. setUp calls startAs, which gives a fresh process, starts the home
 * screen, answers its storage request and logs in, so every screen starts with a session and app
 * folders. Shared helpers force RecyclerView layout (row), read text (text), and type into search
 * boxes while checking that filtering alone leaves the shown list untouched (type, search). Two
 * more find calendar cells across months (dayCell) and wait for pager fragments (page). Download
 * tests pre-create empty files that the screens must treat as absent, then wait for the real
 * download to fill them.
 */
package com.school.anand.englishacademy.StudantZone;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.school.anand.englishacademy.Adpter.AudioItemAdapter;
import com.school.anand.englishacademy.Custom.YoutubeVideoActivity;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.HomeworkAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.HomeworkData;
import com.school.anand.englishacademy.TestSupport;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;
import com.school.anand.englishacademy.activity.PDFViewerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Syllabus, homework and e-library against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    /**
     * Starts the app as the launcher does on a new device, allows storage when the home screen asks
     * (it makes Utils.appDir) and logs the student in as LoginActivity does, keeping "Token <session>".
     */
    static void startAs(String username, String password) throws Exception {
        // Called first so the home screen below starts in the new process state and not in
        // whatever a previous test left.
        TestSupport.newProcess();
        MainActivity home = TestSupport.startHome();
        // The grant comes before the result is delivered, so any permission check made while
        // handling the result also finds storage granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand because Robolectric shows no dialog that could answer
        // the request.
        home.onRequestPermissionsResult(1, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        TestSupport.logIn(username, password);
    }

    /** The row at position i, once the list has been laid out. */
    static View row(RecyclerView list, int i) {
        // The width is exactly 1080 and the height at most 20000, then layout uses that size, so
        // rows up to that height exist. findViewByPosition returns null for a position that still
        // falls outside the laid-out area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(i);
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // row lacks the id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Types the query. On a phone the filter's performFiltering runs on a thread of its own (here
     * Robolectric runs it inside filter()), so that step alone must leave the list shown as it is.
     */
    static void type(TextView box, String query, RecyclerView.Adapter<?> adapter) {
        // The count shown before filtering is the baseline the assertion below compares against.
        int shown = adapter.getItemCount();
        // performFiltering is protected, so it is called reflectively and without publishResults.
        // If the shown count changed here, performFiltering itself would have altered the
        // adapter's list, which on a phone would happen from the filter's own thread.
        ReflectionHelpers.callInstanceMethod(((Filterable) adapter).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, query));
        assertEquals(shown, adapter.getItemCount());
        // Setting the text afterwards is what starts the screen's own search handling; callers
        // wait for the filtered result.
        box.setText(query);
    }

    /** Taps the search item, types the query and waits for the list to hold the count given. */
    static void search(Toolbar toolbar, MaterialSearchView searchView, String query, RecyclerView list, int count) {
        // performIdentifierAction runs the search item's action as a tap would, after which the
        // search view must report itself open.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertTrue(searchView.isSearchOpen());
        type((EditText) searchView.getChildAt(0), query, list.getAdapter());
        // count may be 0, for a query that must match nothing.
        TestSupport.waitFor("'" + query + "' to list " + count, () -> list.getAdapter().getItemCount() == count);
    }

    @Before
    public void setUp() throws Exception {
        // Every test in this class runs under the same student account.
        startAs("asha", "asha123");
    }

    @Test
    public void syllabusGridAndSearch() {
        SyllabusInfoActivity screen = Robolectric.buildActivity(SyllabusInfoActivity.class).setup().get();
        TestSupport.waitFor("syllabus", () -> screen.adapter != null);
        // A two-column grid.
        assertEquals(2, ((GridLayoutManager) screen.recyclerView.getLayoutManager()).getSpanCount());
        // "Hindi syllabus (not uploaded)" has no file and is left out
        assertEquals(3, screen.adapter.getItemCount());
        assertEquals("Maths syllabus", text(row(screen.recyclerView, 0), R.id.syllabus_title));

        // An upper-case query still matches exactly one title, so syllabus search ignores case.
        search(screen.toolbar, screen.searchView, "ENGLISH", screen.recyclerView, 1);
        assertEquals("English syllabus", text(row(screen.recyclerView, 0), R.id.syllabus_title));
        // Back closes the search first and the whole list comes back
        screen.onBackPressed();
        // The screen not finishing shows that the first Back press only closed the search.
        assertFalse(screen.isFinishing());
        TestSupport.waitFor("the whole list", () -> screen.adapter.getItemCount() == 3);
    }

    @Test
    public void syllabusFileDownloadsThenOpensLocalCopy() throws Exception {
        SyllabusInfoActivity screen = Robolectric.buildActivity(SyllabusInfoActivity.class).setup().get();
        TestSupport.waitFor("syllabus", () -> screen.adapter != null);
        // createNewFile throws IOException if syllabusDir does not exist, so this also relies on
        // startAs having made the app folders.
        File local = new File(Utils.syllabusDir, "science-5.pdf");
        // the empty file a tap leaves while its download runs counts as no copy
        local.createNewFile();
        View thumb = row(screen.recyclerView, 2).findViewById(R.id.syllabus_pdf_thumb);

        // First tap: the remote link opens as ACTION_VIEW typed application/pdf while the file
        // downloads into the empty local copy.
        thumb.performClick();
        Intent remote = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, remote.getAction());
        assertEquals("https://api.example/media/syllabus/science-5.pdf", remote.getDataString());
        assertEquals("application/pdf", remote.getType());
        TestSupport.waitFor("download", () -> local.length() > 0);

        // Second tap: the local copy goes out as a content URI with
        // FLAG_GRANT_READ_URI_PERMISSION, so the receiving app may read it.
        thumb.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("content", open.getData().getScheme());
        assertEquals("application/pdf", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void syllabusRowTappedWhileARefreshLoadsStillOpens() throws Exception {
        SyllabusInfoActivity screen = Robolectric.buildActivity(SyllabusInfoActivity.class).setup().get();
        TestSupport.waitFor("syllabus", () -> screen.adapter != null);
        View thumb = row(screen.recyclerView, 0).findViewById(R.id.syllabus_pdf_thumb);
        // AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so its counters show when
        // background work starts and ends.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waiting for the pool to go idle first means the completed count taken next excludes the
        // first load.
        TestSupport.waitFor("the first load's task", () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        long done = tasks.getCompletedTaskCount();
        screen.new refreshListener().onRefresh();
        // the refresh's request ends, but the main thread has not handled its reply yet
        long end = System.currentTimeMillis() + 20000;
        // Polls every 20 ms, for up to 20 seconds, until one more task has completed. The main
        // looper is not run meanwhile, so the reply is still pending when the thumb, bound to the
        // old data, is tapped.
        while (tasks.getCompletedTaskCount() == done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        thumb.performClick();
        // The tap must still open the first row's file.
        assertEquals("https://api.example/media/syllabus/maths-5.pdf", shadowOf(screen).getNextStartedActivity().getDataString());
        // Once the reply is handled, the refreshed list must still hold three items.
        TestSupport.waitFor("the refreshed list", () -> screen.adapter.getItemCount() == 3);
    }

    /** Builds the homework screen in the given mode and waits for the list. */
    static HomeWorkActivity homework(boolean calendar) {
        // The mode is stored before the screen is built, which is how homeworkViewSwitchIsKept
        // shows the screen picking it up on creation.
        SharePrefManger.getInstance(RuntimeEnvironment.getApplication()).setHomeworkView(calendar);
        HomeWorkActivity screen = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        // Constant.isHomeworkLoaded is a static flag that the wait polls; the screen is returned
        // only once it is true.
        TestSupport.waitFor("homework", () -> Constant.isHomeworkLoaded);
        return screen;
    }

    @Test
    public void homeworkListShowsEachEntryWithItsAttachments() {
        HomeWorkActivity screen = homework(false);
        assertEquals(View.VISIBLE, screen.listScroll.getVisibility());
        assertEquals(View.GONE, screen.calendarScroll.getVisibility());
        // the undated "Drawing" entry is left out
        RecyclerView list = screen.homeWorkListRecycler;
        assertEquals(3, list.getAdapter().getItemCount());
        LocalDate today = LocalDate.now();
        View maths = row(list, 0);
        assertEquals("Maths", text(maths, R.id.hw_subject));
        // The day is zero-padded to two digits: the 5th shows as 05.
        assertEquals(String.format("%02d", today.getDayOfMonth()), text(maths, R.id.hw_day));
        assertEquals(String.valueOf(today.getYear()), text(maths, R.id.hw_year));
        ImageView image = maths.findViewById(R.id.hw_image);
        // The image loads asynchronously, so the wait is on its drawable rather than an immediate
        // check.
        TestSupport.waitFor("image", () -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, maths.findViewById(R.id.hw_audio_recycle).getVisibility());
        View english = row(list, 1);
        assertEquals("English", text(english, R.id.hw_subject));
        assertEquals(View.GONE, english.findViewById(R.id.hw_image).getVisibility());
        assertEquals(View.GONE, english.findViewById(R.id.hw_pdf_thumb).getVisibility());
        // The third row has no audio, so its audio list is GONE.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.hw_audio_recycle).getVisibility());

        // This PDF thumb opens the in-app PDFViewerActivity with the file name and the link as
        // extras, unlike the syllabus thumbs that start an outside viewer.
        maths.findViewById(R.id.hw_pdf_thumb).performClick();
        Intent pdf = shadowOf(screen).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("maths.pdf", pdf.getStringExtra("pdfTitle"));
        assertEquals("https://api.example/media/homework/maths.pdf", pdf.getStringExtra("pdfLink"));
    }

    /** The cell of the day, after moving the calendar to its month with the arrows. */
    static TextView dayCell(MaterialCalendarView calendar, LocalDate day) {
        // Child 0 is the header holding the arrow buttons.
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        // Tries up to 24 month pages, about two years; if the day is still not found, the method
        // throws an AssertionError.
        for (int i = 0; i < 24; i++) {
            // Children from index 2 onward are taken as week rows.
            for (int w = 2; w < calendar.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) calendar.getChildAt(w);
                for (int d = 0; d < week.getChildCount(); d++) {
                    CalendarDay tag = (CalendarDay) week.getChildAt(d).getTag();
                    // Cells are matched by their CalendarDay tag, and cells without a tag are
                    // skipped.
                    if (tag != null && tag.getDate().equals(day)) {
                        return (TextView) week.getChildAt(d);
                    }
                }
            }
            // The last cell of the first week row gives a date on the shown page. A target before
            // it means clicking back (child 0); otherwise the calendar moves forward (child 2).
            LocalDate shown = ((CalendarDay) ((ViewGroup) calendar.getChildAt(2)).getChildAt(6).getTag()).getDate();
            header.getChildAt(day.isBefore(shown) ? 0 : 2).performClick();
        }
        throw new AssertionError("no cell for " + day);
    }

    /**
     * Lays the list out once per position to read every item's subject, so all items must fit in
     * row's 20000 pixel height.
     */
    static List<String> subjects(RecyclerView list) {
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            subjects.add(text(row(list, i), R.id.hw_subject));
        }
        return subjects;
    }

    @Test
    public void homeworkCalendarMarksDaysAndListsTheTappedDay() {
        HomeWorkActivity screen = homework(true);
        assertEquals(View.VISIBLE, screen.calendarScroll.getVisibility());
        LocalDate today = LocalDate.now();
        // Today's cell carries a background, which is how homework days are marked, and the events
        // list starts on today with only Maths.
        assertNotNull(dayCell(screen.calendarView, today).getBackground());
        assertEquals(Arrays.asList("Maths"), subjects(screen.eventsRecycler));

        // the month of three days ago is marked when it is shown
        TextView threeDaysAgo = dayCell(screen.calendarView, today.minusDays(3));
        assertNotNull(threeDaysAgo.getBackground());
        // Tapping a marked day lists only that day's homework.
        threeDaysAgo.performClick();
        assertEquals(Arrays.asList("Science"), subjects(screen.eventsRecycler));

        // Two days ago has no homework: the cell has no background, and a tap shows the empty view
        // in place of the list.
        TextView noHomework = dayCell(screen.calendarView, today.minusDays(2));
        assertNull(noHomework.getBackground());
        noHomework.performClick();
        assertEquals(View.VISIBLE, screen.eventNoResult.getVisibility());
        assertEquals(View.GONE, screen.eventsRecycler.getVisibility());

        // a month without homework shows none
        dayCell(screen.calendarView, today.plusMonths(1));
        // After dayCell has paged a month forward, the empty view is showing, so the events shown
        // follow the displayed month and not only tapped days.
        assertEquals(View.VISIBLE, screen.eventNoResult.getVisibility());
    }

    @Test
    public void homeworkViewSwitchIsKept() {
        HomeWorkActivity screen = homework(false);
        // The menu item switches from list to calendar mode in place.
        shadowOf(screen).clickMenuItem(R.id.action_view_hw);
        assertEquals(View.VISIBLE, screen.calendarScroll.getVisibility());
        assertEquals(View.GONE, screen.listScroll.getVisibility());

        // A new screen built afterwards opens in calendar mode on today's Maths entry, so the
        // switch was written to SharePrefManger.
        HomeWorkActivity again = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.calendarScroll.getVisibility());
        assertEquals(Arrays.asList("Maths"), subjects(again.eventsRecycler));
        shadowOf(again).clickMenuItem(R.id.action_view_hw);
        assertEquals(View.VISIBLE, again.listScroll.getVisibility());
        // Switching back writes list mode again.
        assertFalse(SharePrefManger.getInstance(again).isHomeworkView());
    }

    /** Robolectric's MediaPlayer, keeping the context each create is given (a phone's needs one). */
    @Implements(MediaPlayer.class)
    public static class ContextKeepingMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static, so it is shared by every test using this shadow; the audio test clears it before
         * use.
         */
        static final List<Context> contexts = new ArrayList<>();

        @Implementation
        protected static MediaPlayer create(Context context, Uri uri) {
            contexts.add(context);
            return ShadowMediaPlayer.create(context, uri);
        }
    }

    @Test
    @Config(shadows = ContextKeepingMediaPlayer.class)
    public void homeworkAudioPlaysPausesAndSeeks() {
        String url = "https://api.example/media/homework/maths.mp3";
        // Robolectric's player can only prepare a data source that has media info registered.
        // Durations are in milliseconds: 125000 is 2 min 5 s and 60000 is 1 min.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(125000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://api.example/media/homework/reading.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ContextKeepingMediaPlayer.contexts.clear();
        HomeWorkActivity screen = homework(false);
        RecyclerView audioList = row(screen.homeWorkListRecycler, 0).findViewById(R.id.hw_audio_recycle);
        AudioItemAdapter audio = (AudioItemAdapter) audioList.getAdapter();
        View cell = row(audioList, 0);
        ImageView play = cell.findViewById(R.id.ivPlayPause);
        SeekBar seek = cell.findViewById(R.id.sbProgress);

        // The first tap starts playback and creates exactly one player, made with the row's own
        // context.
        play.performClick();
        assertTrue(audio.mediaPlayer.isPlaying());
        assertEquals(Arrays.asList(cell.getContext()), ContextKeepingMediaPlayer.contexts);
        assertEquals(R.drawable.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(125000, seek.getMax());
        // tvIndex shows the total as HH:mm:ss: 125000 ms is 2 minutes 5 seconds, giving 00:02:05.
        assertEquals("00:02:05", text(cell, R.id.tvIndex));

        // Calls the listener as a user drag (fromUser true) to 60000 ms. Idling 150 ms of
        // main-looper time lets the position update run, after which start_tvIndex begins with
        // 00:01:00.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 60000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(audio.mediaPlayer.getCurrentPosition() >= 60000);
        assertTrue(text(cell, R.id.start_tvIndex).startsWith("00:01:00"));

        // A second tap on the same button pauses and swaps the icon back.
        play.performClick();
        assertFalse(audio.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_arrow, shadowOf(play.getDrawable()).getCreatedFromResId());

        // The second homework row's audio adapter has its own mediaPlayer. Starting it records a
        // second create, with that row's context, after the first.
        RecyclerView secondList = row(screen.homeWorkListRecycler, 1).findViewById(R.id.hw_audio_recycle);
        View second = row(secondList, 0);
        second.findViewById(R.id.ivPlayPause).performClick();
        assertTrue(((AudioItemAdapter) secondList.getAdapter()).mediaPlayer.isPlaying());
        assertEquals(Arrays.asList(cell.getContext(), second.getContext()), ContextKeepingMediaPlayer.contexts);
        assertEquals("00:01:00", text(second, R.id.tvIndex));
    }

    @Test
    public void homeworkAudioRowsRebindAndRecycleWhileIdle() {
        HomeWorkActivity screen = homework(false);
        RecyclerView audioList = row(screen.homeWorkListRecycler, 0).findViewById(R.id.hw_audio_recycle);
        AudioItemAdapter audio = (AudioItemAdapter) audioList.getAdapter();
        // a refreshed list recycles its rows before anything has played
        audio.notifyDataSetChanged();
        // After notifyDataSetChanged, laying out rebinds the row; a view must still come back even
        // though nothing has played.
        assertNotNull(row(audioList, 0));

        // a holder that showed Science (no audio) shows the play button for the Maths track
        HomeworkData science = ((HomeworkAdpter) screen.homeWorkListRecycler.getAdapter()).homeworkList.get(2);
        // Replaces the items with the Science entry followed by the original first track, then
        // binds one holder to each in turn. The second bind must undo whatever the first did to
        // the play button.
        audio.audioItems = Arrays.asList(science, audio.audioItems.get(0));
        RecyclerView.ViewHolder holder = audio.onCreateViewHolder(audioList, 0);
        audio.onBindViewHolder(holder, 0);
        audio.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.ivPlayPause).getVisibility());
    }

    @Test
    public void homeworkPdfIsFetchedShownAndSavedToTheDevice() throws Exception {
        HomeWorkActivity screen = homework(false);
        row(screen.homeWorkListRecycler, 0).findViewById(R.id.hw_pdf_thumb).performClick();
        // The viewer is built from the intent the thumb started, so it receives the title and link
        // extras.
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        File temp = new File(viewer.getFilesDir(), "temp.pdf");
        // The progress spinner turning GONE marks the fetch as done.
        TestSupport.waitFor("temp.pdf", () -> viewer.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        assertTrue(temp.length() > 0);
        // another app shows it, reading temp.pdf through the provider
        Intent shown = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        assertEquals("application/pdf", shown.getType());
        assertTrue((shown.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", shown.getData().getScheme());
        // Reading back through the content resolver shows the provider serves exactly the bytes of
        // temp.pdf.
        try (InputStream in = viewer.getContentResolver().openInputStream(shown.getData())) {
            assertArrayEquals(Files.readAllBytes(temp.toPath()), in.readAllBytes());
        }

        // Saving copies the file into a fixed folder on external storage; the wait is on its
        // length matching temp.pdf.
        File saved = new File(Environment.getExternalStorageDirectory(), "AllPdf SchoolApp/maths.pdf");
        viewer.downloadButton.performClick();
        TestSupport.waitFor("saved", () -> saved.length() == temp.length());
    }

    /** The page of a tabbed screen once its data is in and the pager has made it. */
    static <T extends Fragment> T page(AppCompatActivity screen, Class<T> page) {
        // A list is used because the lambda can only write through an effectively final variable.
        List<T> found = new ArrayList<>();
        TestSupport.waitFor(page.getSimpleName(), () -> {
            // The fragment manager is scanned again on each poll, since the pager adds fragments
            // only after the data arrives; the first match is returned.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (page.isInstance(f)) {
                    found.add(page.cast(f));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    static <T extends Fragment> T elibraryPage(Class<T> page) {
        ElibraryInfoActivity screen = Robolectric.buildActivity(ElibraryInfoActivity.class).setup().get();
        T fragment = page(screen, page);
        // Tab 0 must be the files tab and tab 1 the videos tab.
        assertEquals(screen.getString(R.string.elib_file), screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals(screen.getString(R.string.videotitle), screen.tabLayout.getTabAt(1).getText().toString());
        // Selects the tab for the requested page. The fragment itself was found before selection.
        screen.tabLayout.getTabAt(page == ElibFileFragment.class ? 0 : 1).select();
        return fragment;
    }

    @Test
    public void elibraryFilesOfASubjectSearchAndOpen() throws Exception {
        ElibFileFragment files = elibraryPage(ElibFileFragment.class);
        // only the subjects with files: Science has videos only
        assertEquals(Arrays.asList("English", "Maths"), files.files);
        // Row 1 is Maths. Its tap starts Elib_Sub_View_Activity, which the test then builds from
        // that intent.
        row(files.e_lib_main_recycle, 1).findViewById(R.id.elib_sub_layout).performClick();
        Intent next = shadowOf(files.getActivity()).getNextStartedActivity();
        Elib_Sub_View_Activity screen = Robolectric.buildActivity(Elib_Sub_View_Activity.class, next).setup().get();
        // Two Maths files, with the fractions worksheet first.
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("Fractions worksheet", text(row(screen.recyclerView, 0), R.id.elibfile_title));

        // The query "tab" narrows the list to one file.
        search(screen.toolbar, screen.searchView, "tab", screen.recyclerView, 1);
        // createNewFile throws IOException unless elibraryDir already exists.
        File local = new File(Utils.elibraryDir, "tables.pdf");
        // the empty file a tap leaves while its download runs counts as no copy
        local.createNewFile();
        View thumb = row(screen.recyclerView, 0).findViewById(R.id.elibfile_pdf_thumb);
        // First tap: the remote link opens while the empty local copy is filled by the download.
        thumb.performClick();
        assertEquals("https://api.example/media/elibrary/tables.pdf", shadowOf(screen).getNextStartedActivity().getDataString());
        TestSupport.waitFor("download", () -> local.length() > 0);
        // Second tap: the filled copy opens through a content URI.
        thumb.performClick();
        assertEquals("content", shadowOf(screen).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void elibraryVideosOfASubjectSearchAndPlay() {
        ElibVideoFragment videos = elibraryPage(ElibVideoFragment.class);
        // Only subjects with videos are listed: English and Science, with Maths absent.
        assertEquals(Arrays.asList("English", "Science"), videos.videos);
        // Row 1 is Science, which holds one video.
        row(videos.e_lib_video_recycle, 1).findViewById(R.id.elib_sub_layout).performClick();
        Intent next = shadowOf(videos.getActivity()).getNextStartedActivity();
        Elib_Sub_Video_Activity screen = Robolectric.buildActivity(Elib_Sub_Video_Activity.class, next).setup().get();
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("How plants grow", text(row(screen.recyclerView, 0), R.id.elib_title));

        // the title matches whatever the case, the link as written
        search(screen.toolbar, screen.searchView, "TENSES", screen.recyclerView, 0);
        // Within Science an upper-case English-topic title matches nothing, while a query for the
        // link as written matches its single video.
        search(screen.toolbar, screen.searchView, "youtu.be/schoolVid04", screen.recyclerView, 1);
        // The thumb opens YoutubeVideoActivity, passing only the id at the end of the link as the
        // VIDEO extra.
        row(screen.recyclerView, 0).findViewById(R.id.elib_video_thumb).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(YoutubeVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("schoolVid04", play.getStringExtra("VIDEO"));
    }
}

/*
 * Tests the student zone's exam and fee screens after startAs has logged a student in, reusing the
 * page, row and text helpers from StudyJobsTest. The exam test seeds the badge counters in the
 * DataCounter preferences and checks that opening the exam screen sets them to zero. It then
 * checks each tab's list and that a file thumbnail first starts a remote PDF view with a download
 * and, once the file has content, opens the local copy. The fee tests check the totals and the
 * receipt table for a student with fees, and the bottom message dialog for a student without.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.TestSupport;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.CommanFile.StatusCheck;
import com.school.anand.englishacademy.Utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.school.anand.englishacademy.StudantZone.StudyJobsTest.page;
import static com.school.anand.englishacademy.StudantZone.StudyJobsTest.row;
import static com.school.anand.englishacademy.StudantZone.StudyJobsTest.startAs;
import static com.school.anand.englishacademy.StudantZone.StudyJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exams and fees against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ExamFeesTest {

    /**
     * Taps a file's thumbnail twice: the first downloads it, the second opens the local copy. The
     * empty file a tap leaves while its download runs counts as no copy.
     */
    static void openTwice(View thumb, File local) throws Exception {
        // The zero-length file is made before the first tap, so the case named above is tested,
        // not merely a file that does not exist.
        local.createNewFile();
        thumb.performClick();
        Intent remote = shadowOf((Activity) thumb.getContext()).getNextStartedActivity();
        assertEquals("application/pdf", remote.getType());
        assertEquals("https", remote.getData().getScheme());
        // The wait ends as soon as the download has written any bytes.
        TestSupport.waitFor("download of " + local, () -> local.length() > 0);
        thumb.performClick();
        // The second tap must start a content URI for the local file instead of the remote https
        // one.
        assertEquals("content", shadowOf((Activity) thumb.getContext()).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void examSchedulesAndResultsOpenAndClearTheBadge() throws Exception {
        startAs("asha", "asha123");
        // the pending counts StudentActivity keeps for the exam badge
        String token = SharePrefManger.getInstance(RuntimeEnvironment.getApplication()).getToken();
        // The counter keys are the token followed by a fixed suffix and are set on StatusCheck
        // statics, so the values written below are the ones the screen reads.
        StatusCheck.examResultCounterKey = token + "examrecounter";
        StatusCheck.examScheduleCounterKey = token + "examschcounter";
        SharePrefManger.mCtx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit()
                .putInt(StatusCheck.examResultCounterKey, 1).putInt(StatusCheck.examScheduleCounterKey, 2).commit();

        ExamResultInfoActivity screen = Robolectric.buildActivity(ExamResultInfoActivity.class).setup().get();
        // Building the exam screen alone resets both counters to zero.
        assertEquals(0, (int) SharePrefManger.getInstance(screen).getExamResultCounter());
        assertEquals(0, (int) SharePrefManger.getInstance(screen).getExamScheduleCounter());

        ExamScheduleFragment schedule = page(screen, ExamScheduleFragment.class);
        assertEquals(screen.getString(R.string.examschedule), screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals(2, schedule.scheduleRecycler.getAdapter().getItemCount());
        View term1 = row(schedule.scheduleRecycler, 0);
        assertEquals("Term 1 timetable", text(term1, R.id.syllabus_title));
        // The local copy is looked for in Utils.examScheduleDir under the file's own name.
        openTwice(term1.findViewById(R.id.syllabus_pdf_thumb), new File(Utils.examScheduleDir, "term1-schedule.pdf"));

        screen.tabLayout.getTabAt(1).select();
        ExamResultFragment results = page(screen, ExamResultFragment.class);
        // "Unit test 2 result (pending)" has no file yet and is left out
        assertEquals(1, results.recyclerView.getAdapter().getItemCount());
        View result = row(results.recyclerView, 0);
        assertEquals("Term 1 result", text(result, R.id.syllabus_title));
        openTwice(result.findViewById(R.id.syllabus_pdf_thumb), new File(Utils.examResultDir, "asha-term1.pdf"));
    }

    @Test
    public void feesShowTotalsAndOneRowPerReceipt() throws Exception {
        startAs("asha", "asha123");
        FeesActivity screen = Robolectric.buildActivity(FeesActivity.class).setup().get();
        TestSupport.waitFor("fees", () -> screen.totalFeesView.getText().length() > 0);
        assertEquals("₹ 25000", screen.totalFeesView.getText().toString());
        assertEquals("₹ 15000", screen.paidFeesView.getText().toString());
        assertEquals("₹ 10000", screen.pendingFeesView.getText().toString());
        TableLayout table = screen.findViewById(R.id.fees_detail_table);
        // the heading row, then one row per receipt
        assertEquals(3, table.getChildCount());
        TableRow second = (TableRow) table.getChildAt(2);
        assertEquals("10-09-2024", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("R-014", ((TextView) second.getChildAt(1)).getText().toString());
        assertEquals("₹ 5000", ((TextView) second.getChildAt(2)).getText().toString());
        // Passes whether or not a loading dialog was ever shown, as long as none is still showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feesOfAStudentWithoutFeesShowTheMessageAndBackCloses() throws Exception {
        startAs("ravi", "ravi123");
        FeesActivity screen = Robolectric.buildActivity(FeesActivity.class).setup().get();
        // bottomDialog stays null until the fees answer has been handled, so its creation is what
        // the wait checks.
        TestSupport.waitFor("fees", () -> screen.bottomDialog != null);
        Dialog dialog = screen.bottomDialog;
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.fees_msg), ((TextView) dialog.findViewById(R.id.bottom_msg)).getText().toString());
        // A full back key press, down and then up, is sent to the dialog, and closing the dialog
        // this way also finishes the screen.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }
}

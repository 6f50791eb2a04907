/*
 * Tests the home screen's public sections under Robolectric, and each test starts from a new
 * process and a freshly built home screen. A test taps a home tile, builds the activity from the
 * intent that tap started, and checks what that screen's lists, calendar, contact fields or forms
 * show. For the forms, it also reads back through posts what the send left on the server side. The
 * helpers share one flow: open finds the started intent, row forces a fixed 480 by 800 layout so a
 * list row's view holder exists, find walks a view tree, and kept looks up a posted record by its
 * name field. tearDown makes the network reachable again, so a test that cut http or https off
 * cannot affect the next one.
 */
package com.school.anand.englishacademy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.school.anand.englishacademy.Adpter.AboutAdpter;
import com.school.anand.englishacademy.Adpter.SocialAdpter;
import com.school.anand.englishacademy.Data.GetEventList;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Utils;
import com.school.anand.englishacademy.activity.AboutActivity;
import com.school.anand.englishacademy.activity.AdmissonEnquiry;
import com.school.anand.englishacademy.activity.AdmissonEnquiryActivity;
import com.school.anand.englishacademy.activity.ContactActivity;
import com.school.anand.englishacademy.activity.EventActivity;
import com.school.anand.englishacademy.activity.FacilitieActivity;
import com.school.anand.englishacademy.activity.Feedback;
import com.school.anand.englishacademy.activity.FeedbackActivity;
import com.school.anand.englishacademy.activity.SocialActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.Predicate;

import static com.school.anand.englishacademy.TestSupport.posts;
import static com.school.anand.englishacademy.TestSupport.newProcess;
import static com.school.anand.englishacademy.TestSupport.startHome;
import static com.school.anand.englishacademy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public sections, each opened from its home tile and run against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class PublicSectionsTest {

    /**
     * The home screen built in setUp; open clicks its tiles and reads the intents it started from
     * its shadow.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        newProcess();
        home = startHome();
        // The slider receiving its adapter is the sign that the home screen has finished setting
        // up, so no tile is tapped before that.
        waitFor("the home screen", () -> home.sliderPager.getAdapter() != null);
    }

    @After
    public void tearDown() {
        // JUnit runs After methods even when a test fails part way, so any unreachable call a test
        // made is always undone.
        TestSupport.reachable();
    }

    /**
     * Taps a home tile and starts the screen it asks for, looked for among the intents started.
     */
    private <T extends Activity> T open(int tile, Class<T> screen) {
        home.findViewById(tile).performClick();
        // The click may post its work to the main looper, so the looper is run 30 ms forward
        // before the started intents are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        Intent intent;
        // Each getNextStartedActivity call removes the intent it returns, so intents started
        // before the wanted screen are skipped and dropped. For example, a permission request
        // followed by AboutActivity drops the request and builds AboutActivity. Running out of
        // intents fails with the screen's name.
        do {
            intent = shadowOf(home).getNextStartedActivity();
            assertNotNull(screen.getName() + " not started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName()));
        // setup takes the activity through create, start, resume and visible, so its views and
        // adapters exist when the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen or link started, past the permission requests. */
    private static Intent nextScreen(Activity activity) {
        Intent intent;
        do {
            // Skips intents that have neither a component nor data, which is how the permission
            // requests look, and keeps screens and links.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && intent.getData() == null);
        return intent;
    }

    /** Sets aside what was started before, so that what follows is what the next tap starts. */
    private static void drain(Activity activity) {
        // The loop ends on the first null, leaving the activity's queue of started intents empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    private static void up(Activity section) {
        // Drained first so that nextScreen afterwards sees only what pressing Up started, and not
        // the intents from opening the screen.
        drain(section);
        shadowOf(section).clickMenuItem(android.R.id.home);
    }

    /** Up closes the section and opens the home screen again. */
    private static void upGoesHome(Activity section) {
        up(section);
        assertTrue(section.isFinishing());
        // The section must both be finishing and have started MainActivity, so Up rebuilds the
        // home screen rather than only closing the section.
        assertEquals(MainActivity.class.getName(), nextScreen(section).getComponent().getClassName());
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null for the row.
        list.scrollToPosition(position);
        // The EXACTLY specs fix the list at 480 by 800 pixels, so the result does not depend on
        // the parent's size.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first search that tests the root before its children and returns the first match in
     * child order, or null when no view matches.
     */
    private static <V extends View> V find(View root, Class<V> type, Predicate<V> which) {
        if (type.isInstance(root) && which.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JSONObject kept(String route, String name) throws Exception {
        // Returns the fields of the first post on the route whose name matches. Test names carry
        // System.nanoTime, so a record from an earlier run does not match.
        for (JSONObject post : posts(route)) {
            if (name.equals(post.getJSONObject("fields").optString("name"))) {
                return post.getJSONObject("fields");
            }
        }
        return null;
    }

    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void aboutListsSectionsWithImagePagers() {
        AboutActivity about = open(R.id.about_layout, AboutActivity.class);
        waitFor("the about list", () -> about.aboutRecycler.getAdapter() != null);
        assertTrue(about.aboutRecycler.getAdapter() instanceof AboutAdpter);
        // Three sections are expected. The first has two images, so its indicator shows; the
        // second's indicator is hidden; the third has no image pager.
        assertEquals(3, about.aboutRecycler.getAdapter().getItemCount());
        View first = row(about.aboutRecycler, 0);
        assertEquals("About us", text(first, R.id.about_title));
        assertEquals("An English medium school founded in 1990.", text(first, R.id.about_desc));
        assertEquals(2, ((ViewPager) first.findViewById(R.id.fac_img_Pager)).getAdapter().getCount());
        assertTrue(shown(first, R.id.fac_indicator));
        // Row 1 is laid out separately, which shows that the indicator follows each row's own
        // image count and not the first row's.
        assertFalse(shown(row(about.aboutRecycler, 1), R.id.fac_indicator));
        View last = row(about.aboutRecycler, 2);
        assertEquals("Principal", text(last, R.id.about_title));
        assertFalse(shown(last, R.id.viewpager_img));
        upGoesHome(about);
    }

    @Test
    public void socialListsLinksAndOpensOne() {
        SocialActivity social = open(R.id.social_layout, SocialActivity.class);
        assertTrue(social.socialRecycler.getAdapter() instanceof SocialAdpter);
        assertEquals(3, social.socialRecycler.getAdapter().getItemCount());
        View youtube = row(social.socialRecycler, 1);
        assertEquals("YouTube", text(youtube, R.id.scoial_name));
        // Clears the intents left over from opening the screen, so nextScreen returns the link the
        // icon tap starts.
        drain(social);
        youtube.findViewById(R.id.scoial_icon).performClick();
        Intent link = nextScreen(social);
        // The icon starts an ACTION_VIEW intent carrying the link as data, not a screen of the
        // app.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://youtube.example/anand-english-academy", link.getDataString());
        upGoesHome(social);
    }

    @Test
    public void facilitiesShowTextAndImagesAndReloadOnPull() {
        FacilitieActivity facilities = open(R.id.facilities_layout, FacilitieActivity.class);
        waitFor("the facilities", () -> facilities.facilityRecycler.getAdapter() != null);
        assertEquals(4, facilities.facilityRecycler.getAdapter().getItemCount());
        View library = row(facilities.facilityRecycler, 0);
        assertEquals("Library", text(library, R.id.fac_title));
        assertEquals("Ten thousand books and a reading room.", text(library, R.id.fac_desc));
        assertEquals(2, ((ViewPager) library.findViewById(R.id.fac_img_Pager)).getAdapter().getCount());
        assertTrue(shown(library, R.id.fac_indicator));
        assertFalse(shown(row(facilities.facilityRecycler, 1), R.id.fac_indicator));
        // "" and null descriptions are hidden; a PDF is no image, so the canteen has no pager.
        assertFalse(shown(row(facilities.facilityRecycler, 2), R.id.fac_desc));
        View canteen = row(facilities.facilityRecycler, 3);
        assertFalse(shown(canteen, R.id.fac_desc));
        assertFalse(shown(canteen, R.id.viewpager_img));
        // A row that hid Transport's empty description shows the Library's when it is reused.
        RecyclerView.ViewHolder reused = facilities.facilityAdapter.onCreateViewHolder(facilities.facilityRecycler, 0);
        facilities.facilityAdapter.onBindViewHolder(reused, 2);
        facilities.facilityAdapter.onBindViewHolder(reused, 0);
        assertTrue(shown(reused.itemView, R.id.fac_desc));

        // The refresh is detected through a new adapter instance, because the item count stays 4
        // and would not show that a reload happened.
        RecyclerView.Adapter<?> before = facilities.facilityRecycler.getAdapter();
        // refreshListener is an inner class, so it is built on the activity instance with
        // facilities.new.
        facilities.new refreshListener().onRefresh();
        waitFor("the facilities again", () -> facilities.facilityRecycler.getAdapter() != before);
        assertEquals(4, facilities.facilityRecycler.getAdapter().getItemCount());
        upGoesHome(facilities);
    }

    @Test
    public void eventsShowTheMonthShownMarkedInTheirColours() throws Exception {
        // a visit whose fetch fails leaves nothing cached, so the next visit fetches them
        TestSupport.unreachable("http");
        // The first visit runs with http cut off, and its progress bar turning GONE is the sign
        // that the failed fetch has ended.
        EventActivity failed = open(R.id.event_layout, EventActivity.class);
        waitFor("the failed fetch", () -> failed.progressBar.getVisibility() == View.GONE);
        TestSupport.reachable();
        EventActivity events = open(R.id.event_layout, EventActivity.class);
        // eventsLoaded is a static flag on Constant; it becomes true here only after the second,
        // reachable visit has fetched the events.
        waitFor("the events", () -> Constant.eventsLoaded);
        LocalDate today = LocalDate.now();
        assertEquals(CalendarDay.today(), events.calendarView.getSelectedDate());
        // This month: today's meeting, the test on the 14th and the holiday on the 26th, by date.
        assertEquals(3, events.listMonth.size());
        // Each event's key must not exceed the next one's, so the month's events are in ascending
        // date order.
        for (int i = 1; i < events.listMonth.size(); i++) {
            assertTrue(key(events.listMonth.get(i - 1)).compareTo(key(events.listMonth.get(i))) <= 0);
        }
        assertEquals(3, events.eventRecycler.getAdapter().getItemCount());
        // Day cells carry their CalendarDay as a tag, so the cell for the 26th of the shown month
        // is found by that tag and its background colour is checked.
        TextView holiday = find(events.calendarView, TextView.class,
                cell -> CalendarDay.from(today.getYear(), today.getMonthValue(), 26).equals(cell.getTag()));
        assertEquals(Color.parseColor("#c62828"),
                ((GradientDrawable) holiday.getBackground()).getColor().getDefaultColor());

        // The next-month arrow is a Button found by its ">" text. Each click moves the shown month
        // and refills listMonth for that month.
        Button next = find(events.calendarView, Button.class, b -> b.getText().toString().equals(">"));
        next.performClick();
        assertEquals(1, events.listMonth.size());
        assertEquals("Science fair", events.listMonth.get(0).note);
        assertEquals(View.VISIBLE, events.eventRecycler.getVisibility());
        next.performClick();
        // Two months ahead there are no events, so the no-result view replaces the hidden list.
        assertEquals(0, events.listMonth.size());
        assertEquals(View.VISIBLE, events.noResultView.getVisibility());
        assertEquals(View.GONE, events.eventRecycler.getVisibility());
        upGoesHome(events);
    }

    private static String key(GetEventList event) {
        // The date is stored as day, month and year separated by hyphens.
        String[] dmy = event.date.split("-");
        // Rejoined as year, month, day so that plain string comparison orders by date. This holds
        // only because day and month are always two digits: a single-digit "9" would sort after
        // "14".
        return dmy[2] + dmy[1] + dmy[0];
    }

    @Test
    public void contactShowsDetailsAndMapAndBackReturnsHome() {
        ContactActivity contact = open(R.id.contact_layout, ContactActivity.class);
        // The phone container is looked up before the wait, and one TextView per number is added
        // to it once the details load.
        ViewGroup phones = contact.findViewById(R.id.phoneno);
        waitFor("the contact details", () -> Constant.contactLoaded);
        assertEquals("Station Road, Anand, Gujarat 388001", contact.addressView.getText().toString());
        assertEquals("info@school.example", contact.emailView.getText().toString());
        assertEquals("https://school.example", contact.websiteView.getText().toString());
        // Two numbers give two children, in the order the answer lists them.
        assertEquals(2, phones.getChildCount());
        assertEquals("02692-250000", ((TextView) phones.getChildAt(0)).getText().toString());
        assertEquals("9876543210", ((TextView) phones.getChildAt(1)).getText().toString());
        // Under this test setup the map fragment's view is a TextView, and its text lists the
        // marker placed at the school's coordinates.
        String map = ((TextView) contact.mapFragment.getView()).getText().toString();
        assertTrue(map, map.contains("Marker 22.5645, 72.9289"));
        // The home screen is still open, so the Up press from this section behaves differently
        // from the other sections.
        assertFalse(home.isFinishing());
        up(contact);
        assertTrue(contact.isFinishing());
        // Up from contact finishes the screen without starting anything, unlike upGoesHome in the
        // other sections.
        assertNull(nextScreen(contact));
    }

    @Test
    public void contactWithoutCoordinatesOrWithoutAnswerOpensWithoutCrashing() throws Exception {
        ContactActivity contact = open(R.id.contact_layout, ContactActivity.class);
        waitFor("the contact details", () -> Constant.contactLoaded);
        // An answer without coordinates: the details still show.
        ContactActivity.latitudeText = ContactActivity.longitudeText = "";
        ContactActivity.loadContactData(contact);
        assertEquals("info@school.example", contact.emailView.getText().toString());

        // No answer in a new process: nothing is loaded, so the next visit asks again.
        ContactActivity.addressText = ContactActivity.emailText = ContactActivity.websiteUrl = null;
        ContactActivity.latitudeText = ContactActivity.longitudeText = null;
        Constant.contactLoaded = false;
        TestSupport.unreachable("http");
        open(R.id.contact_layout, ContactActivity.class);
        // The shared Utils.progressDialog being dismissed is the sign that the failed request has
        // ended.
        waitFor("the contact answer", () -> !Utils.progressDialog.isShowing());
        assertFalse(Constant.contactLoaded);
    }

    @Test
    public void contactTabsSendAdmissionEnquiryAndFeedback() throws Exception {
        ContactActivity contact = open(R.id.contact_layout, ContactActivity.class);
        waitFor("the contact details", () -> Constant.contactLoaded);
        // the forms send over https only
        TestSupport.unreachable("http");
        // The nanoTime stamp makes both names unique, so kept finds this run's records and not
        // ones left by earlier runs.
        String stamp = String.valueOf(System.nanoTime());

        contact.tabLayout.getTabAt(1).select();
        // Selecting the tab moves the pager to the same index.
        assertEquals(1, contact.pagerHome.getCurrentItem());
        // Gets the enquiry fragment for page 1 from the pager adapter, so that its form views can
        // be filled.
        AdmissonEnquiry enquiry = (AdmissonEnquiry) contact.pagerAdapter.instantiateItem(contact.pagerHome, 1);
        View form = enquiry.getView();
        type(form, R.id.admi_stu_name, "Tab Enquiry " + stamp);
        // The date is typed as eight digits, and the kept dob shows it stored with slashes after
        // the day and the month.
        type(form, R.id.admi_dob, "07032016");
        type(form, R.id.admi_phoneno, "9876500001");
        type(form, R.id.admi_Medium, "English");
        type(form, R.id.admi_Standard, "1");
        form.findViewById(R.id.feedback_send).performClick();
        // The send button is enabled again when the answer arrives, which is what the wait checks.
        waitFor("the enquiry's answer", () -> enquiry.sendButton.isEnabled());
        assertEquals("Admission inquiry received. The school will contact you soon.", ShadowToast.getTextOfLatestToast());
        assertEquals("07/03/2016", kept("admission", "Tab Enquiry " + stamp).getString("dob"));

        contact.tabLayout.getTabAt(0).select();
        assertEquals(0, contact.pagerHome.getCurrentItem());
        Feedback feedback = (Feedback) contact.pagerAdapter.instantiateItem(contact.pagerHome, 0);
        form = feedback.getView();
        type(form, R.id.fb_stu_name, "Tab Feedback " + stamp);
        type(form, R.id.fb_phoneno, "9876500002");
        type(form, R.id.fb_message, "Sent from the contact tab");
        form.findViewById(R.id.fb_send).performClick();
        // This form is waited on by its success toast, because the test holds no reference to its
        // button.
        waitFor("the feedback's answer", () -> "Feedback sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = kept("feedback", "Tab Feedback " + stamp);
        assertNotNull(kept);
        assertEquals("Sent from the contact tab", kept.getString("message"));
    }

    @Test
    public void feedbackTileSendsTheFormAndClearsIt() throws Exception {
        FeedbackActivity feedback = open(R.id.feedback_layout, FeedbackActivity.class);
        String name = "Tile Feedback " + System.nanoTime();
        View form = feedback.getWindow().getDecorView();
        type(form, R.id.fb_stu_name, name);
        type(form, R.id.fb_phoneno, "9876500003");
        type(form, R.id.fb_e_mail, "parent@example.org");
        type(form, R.id.fb_message, "The bus was late");
        feedback.sendButton.performClick();
        // Checked right after the click: the button is disabled while the send is in flight.
        assertFalse(feedback.sendButton.isEnabled());
        // The button is enabled again once the answer has been handled.
        waitFor("the feedback's answer", () -> feedback.sendButton.isEnabled());
        assertEquals("Feedback sent successfully.", ShadowToast.getTextOfLatestToast());
        JSONObject kept = kept("feedback", name);
        assertEquals("AA0007", kept.getString("school_id"));
        assertEquals("9876500003", kept.getString("mobile"));
        assertEquals("parent@example.org", kept.getString("email_id"));
        assertEquals("The bus was late", kept.getString("message"));
        // A successful send clears the typed name and message.
        assertEquals("", feedback.nameInput.getText().toString());
        assertEquals("", feedback.messageInput.getText().toString());
        upGoesHome(feedback);
    }

    @Test
    public void formsKeepWhatWasTypedWhenTheSendFails() throws Exception {
        AdmissonEnquiryActivity admission = open(R.id.admission_layout, AdmissonEnquiryActivity.class);
        // Both screens are opened before https is cut, so the cut affects only the sends and not
        // the opening of either screen.
        FeedbackActivity feedback = open(R.id.feedback_layout, FeedbackActivity.class);
        TestSupport.unreachable("https");
        View form = admission.getWindow().getDecorView();
        type(form, R.id.admi_stu_name, "Unsent Enquiry");
        type(form, R.id.admi_dob, "05082015");
        type(form, R.id.admi_phoneno, "9876500005");
        type(form, R.id.admi_Medium, "English");
        type(form, R.id.admi_Standard, "3");
        admission.sendButton.performClick();
        waitFor("the enquiry's answer", () -> admission.sendButton.isEnabled());
        assertEquals("Admission Inquiry not sent.", ShadowToast.getTextOfLatestToast());
        // After a failed send the typed text stays in place, unlike after a successful send, where
        // the fields are cleared.
        assertEquals("Unsent Enquiry", admission.studentNameField.getText().toString());

        form = feedback.getWindow().getDecorView();
        type(form, R.id.fb_stu_name, "Unsent Feedback");
        type(form, R.id.fb_phoneno, "9876500006");
        type(form, R.id.fb_message, "The bus was late");
        feedback.sendButton.performClick();
        waitFor("the feedback's answer", () -> feedback.sendButton.isEnabled());
        assertEquals("UnSuccessfully Post", ShadowToast.getTextOfLatestToast());
        // The feedback form likewise keeps its message, and it shows its own failure text.
        assertEquals("The bus was late", feedback.messageInput.getText().toString());
    }

    @Test
    public void admissionTileSendsTheEnquiryAndShowsTheAnswer() throws Exception {
        AdmissonEnquiryActivity admission = open(R.id.admission_layout, AdmissonEnquiryActivity.class);
        TestSupport.unreachable("http");
        String name = "Tile Enquiry " + System.nanoTime();
        View form = admission.getWindow().getDecorView();
        type(form, R.id.admi_stu_name, name);
        type(form, R.id.admi_dob, "05082015");
        // The date field reformats the eight digits as they are set, before any send.
        assertEquals("05/08/2015", admission.dobField.getText().toString());
        type(form, R.id.admi_phoneno, "9876500004");
        type(form, R.id.admi_Medium, "Gujarati");
        type(form, R.id.admi_Standard, "3");
        type(form, R.id.feedback_e_mail, "parent@example.org");
        type(form, R.id.feedback_message, "Is there a bus?");
        admission.sendButton.performClick();
        waitFor("the enquiry's answer", () -> admission.sendButton.isEnabled());
        assertEquals("Admission inquiry received. The school will contact you soon.", ShadowToast.getTextOfLatestToast());
        JSONObject kept = kept("admission", name);
        assertEquals("AA0007", kept.getString("school_id"));
        assertEquals("9876500004", kept.getString("mobile"));
        assertEquals("05/08/2015", kept.getString("dob"));
        assertEquals("Gujarati", kept.getString("medium"));
        assertEquals("3", kept.getString("standard"));
        assertEquals("parent@example.org", kept.getString("email_id"));
        assertEquals("Is there a bus?", kept.getString("message"));
        // Only after the answer is handled is the student name field cleared.
        assertEquals("", admission.studentNameField.getText().toString());
        upGoesHome(admission);
    }
}

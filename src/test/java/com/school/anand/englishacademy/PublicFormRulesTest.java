/*
 * Checks the checks the feedback and admission enquiry forms make before sending, and the
 * admission form's date-of-birth mask. The validation tests fix one field at a time and tap send
 * again. This shows that the checks run in a fixed order, stop at the first failing field and
 * leave send enabled. The mask test types raw digits and compares the formatted text the field
 * shows.
 */
package com.school.anand.englishacademy;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.school.anand.englishacademy.activity.AdmissonEnquiryActivity;
import com.school.anand.englishacademy.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the feedback and admission forms check before they send anything. */
@RunWith(RobolectricTestRunner.class)
public class PublicFormRulesTest {

    /** Taps send and expects the field to get the error and the focus, and nothing sent. */
    private static void rejects(Activity form, Button send, EditText field, int error) {
        send.performClick();
        // String.valueOf turns a missing error into "null", so the comparison fails instead of
        // throwing.
        assertEquals(form.getString(error), String.valueOf(field.getError()));
        assertTrue(field.isFocused());
        assertTrue(send.isEnabled());
    }

    @Test
    public void feedbackChecksStopAtTheFirstFault() {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        rejects(form, form.sendButton, form.nameInput, R.string.nameerror);
        form.nameInput.setText("Asha");
        // An empty number and a 5-digit number get different messages; 10 digits pass.
        rejects(form, form.sendButton, form.phoneInput, R.string.mobileerror_empty);
        form.phoneInput.setText("98765");
        rejects(form, form.sendButton, form.phoneInput, R.string.mobileerror);
        form.phoneInput.setText("9876543210");
        rejects(form, form.sendButton, form.messageInput, R.string.feedback_msg_error);
        form.messageInput.setText("Hello");
        // The email is checked last, after all required fields pass; "asha@school" is rejected as
        // invalid.
        form.emailInput.setText("asha@school");
        rejects(form, form.sendButton, form.emailInput, R.string.email_invalid);
    }

    @Test
    public void admissionChecksStopAtTheFirstFault() {
        AdmissonEnquiryActivity form = Robolectric.buildActivity(AdmissonEnquiryActivity.class).setup().get();
        rejects(form, form.sendButton, form.studentNameField, R.string.nameerror);
        form.studentNameField.setText("Asha");
        rejects(form, form.sendButton, form.dobField, R.string.bodrror);
        form.dobField.setText("01012015");
        rejects(form, form.sendButton, form.phoneField, R.string.mobileerror_empty);
        form.phoneField.setText("98765");
        rejects(form, form.sendButton, form.phoneField, R.string.mobileerror);
        form.phoneField.setText("9876543210");
        rejects(form, form.sendButton, form.mediumField, R.string.mediumerror);
        form.mediumField.setText("English");
        rejects(form, form.sendButton, form.standardField, R.string.standerror);
        form.standardField.setText("2");
        // Unlike the feedback form, the admission form reports a bad email with a toast rather
        // than a field error.
        form.emailField.setText("asha@school");
        form.sendButton.performClick();
        assertEquals("Please Enter Valid Email", ShadowToast.getTextOfLatestToast());
        assertTrue(form.sendButton.isEnabled());
    }

    @Test
    public void dateOfBirthMaskFillsAndClampsTheDate() {
        AdmissonEnquiryActivity form = Robolectric.buildActivity(AdmissonEnquiryActivity.class).setup().get();
        // Each pair is the typed digits and the expected display. Missing year digits show as
        // YYYY, and month 13 becomes 12. A day past the month's end drops to its last day: 30
        // April, 28 February 2013, but 29 in 2012. Years are held to 1900..2100.
        String[][] typedAndShown = {
                {"0508", "05/08/YYYY"},
                {"15132010", "15/12/2010"},
                {"31042010", "30/04/2010"},
                {"29022013", "28/02/2013"},
                {"29022012", "29/02/2012"},
                {"01011850", "01/01/1900"},
                {"01012150", "01/01/2100"},
        };
        for (String[] date : typedAndShown) {
            form.dobField.setText(date[0]);
            // The typed digits serve as the assertion message, naming the case that failed.
            assertEquals(date[0], date[1], form.dobField.getText().toString());
        }
    }
}

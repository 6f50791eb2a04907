/*
 * Collects an admission enquiry and posts it to the school's server. onCreateView finds the
 * fields, attaches a TextWatcher that reshapes the date of birth into DD/MM/YYYY while it is
 * typed, and wires the send button. The button validates the fields in order and starts
 * PostAdmissionData. That task sends the values as form parameters through JSONParser on a worker
 * thread, then on the UI thread shows the server's message and clears the form. The
 * ContactActivity given to the constructor is the context for every dialog, toast and network
 * check.
 */
package com.school.anand.englishacademy.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.Custom.MyEditView;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The admission enquiry form of AdmissonEnquiryActivity as ContactActivity's second tab.
 */
public class AdmissonEnquiry extends Fragment implements FragmentInterface {

    public ContactActivity context;
    public Button sendButton;
    public MyEditView studentNameField, dobField, mediumField, standardField, phoneField, emailField, messageField;

    /**
     * The activity is stored here instead of being looked up later; every toast, dialog and
     * network check below uses this reference.
     */
    public AdmissonEnquiry(ContactActivity context) {
        this.context = context;
    }

    /**
     * Nothing to reload; the form holds no fetched data.
     */
    @Override
    public void onPageSelected() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.admission_feedback, container, false);
        studentNameField = rootView.findViewById(R.id.admi_stu_name);
        dobField = rootView.findViewById(R.id.admi_dob);
        mediumField = rootView.findViewById(R.id.admi_Medium);
        standardField = rootView.findViewById(R.id.admi_Standard);
        phoneField = rootView.findViewById(R.id.admi_phoneno);
        emailField = rootView.findViewById(R.id.feedback_e_mail);
        messageField = rootView.findViewById(R.id.feedback_message);
        sendButton = rootView.findViewById(R.id.feedback_send);
        // Keeps the date of birth in DD/MM/YYYY form while it is typed
        TextWatcher tw = new TextWatcher() {
            // The last text this watcher wrote; comparing against it lets the watcher ignore the
            // change that its own setText causes.
            public String current = "";
            public String ddmmyyyy = "DDMMYYYY";
            public Calendar cal = Calendar.getInstance();
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(current)) {
                    // Every character except digits and dots is removed, so the slashes go and
                    // only the typed digits are counted.
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = current.replaceAll("[^\\d.]", "");

                    int cl = clean.length();
                    // The cursor goes after the digits plus one place for each slash already
                    // passed: 3 digits give 4 ("12/3|"), 5 digits give 7 and 8 digits give 10.
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    if (clean.length() < 8) {
                        // Missing digits are filled from the placeholder; for example, "123"
                        // becomes "123MYYYY" and is shown as "12/3M/YYYY".
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // A month above 12 becomes December, so "15/14/2010" turns into
                        // "15/12/2010".
                        if (mon > 12) mon = 12;
                        // day 1 first, so that today's day (29-31) cannot carry the month over
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        cal.set(Calendar.MONTH, mon - 1);
                        // The year is held between 1900 and 2100 before the calendar uses it.
                        year = (year < 1900) ? 1900 : (year > 2100) ? 2100 : year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // For example, "31022013" gives day 31, but February 2013 has 28 days, so
                        // the text becomes "28022013" and is shown as "28/02/2013".
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    // current must be set before setText, because setText calls onTextChanged
                    // again and only the matching text makes that nested call do nothing.
                    current = clean;
                    dobField.setText(current);
                    // The selection is capped at the length of the 10-character formatted text.
                    dobField.setSelection(sel < current.length() ? sel : current.length());
                }
            }
        };
        dobField.addTextChangedListener(tw);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText focusView = null;
                String email = emailField.getText().toString();

                // Check the required fields in order and stop at the first invalid one.
                if (TextUtils.isEmpty(studentNameField.getText().toString().trim())) {
                    studentNameField.setError(getString(R.string.nameerror));
                    focusView = studentNameField;
                } else if (TextUtils.isEmpty(dobField.getText().toString().trim())) {
                    dobField.setError(getString(R.string.bodrror));
                    focusView = dobField;
                } else if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
                    phoneField.setError(getString(R.string.mobileerror_empty));
                    focusView = phoneField;
                } else if (phoneField.getText().toString().trim().length() < 10) {
                    // The length is counted on the trimmed text, so any 10 characters pass, while
                    // a 9-digit number gets the mobile error.
                    phoneField.setError(getString(R.string.mobileerror));
                    focusView = phoneField;
                } else if (TextUtils.isEmpty(mediumField.getText().toString().trim())) {
                    mediumField.setError(getString(R.string.mediumerror));
                    focusView = mediumField;
                } else if (TextUtils.isEmpty(standardField.getText().toString().trim())) {
                    standardField.setError(getString(R.string.standerror));
                    focusView = standardField;
                } else {
                    Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(email);
                    // Email is optional; an empty value skips the pattern.
                    if (!email.equals("") && !matcher.matches()) {
                        Utils.showMessage(context, "Please Enter Valid Email", false);
                    } else if (Utils.isNetworkAvailable(context)) {
                        // The button is disabled before the task starts so a second tap cannot
                        // post twice; every path in onPostExecute enables it again.
                        sendButton.setEnabled(false);
                        new PostAdmissionData().execute("AA0007", studentNameField.getText().toString(),
                                phoneField.getText().toString(), dobField.getText().toString(),
                                mediumField.getText().toString(), standardField.getText().toString(),
                                email, messageField.getText().toString());
                    } else {
                        // The button stays enabled here, so the user can tap again once connected.
                        Toast.makeText(context, "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                    }
                    // Returning here skips the focus request; every other branch above sets
                    // focusView, so it is never null at the line below.
                    return;
                }
                focusView.requestFocus();
            }
        });
        return rootView;
    }

    public class PostAdmissionData extends AsyncTask<String, String, JSONObject> {
        /**
         * Each task creates its own parser.
         */
        public JSONParser jsonParser = new JSONParser();
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Sending...");
            pDialog.setIndeterminate(false);
            // Back can dismiss the dialog, but the post still runs to the end.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... args) {
            try {
                // The order matches the execute call: school id, name, mobile, dob, medium,
                // standard, email, message.
                HashMap<String, String> params = new HashMap<>();
                params.put("school_id", args[0]);
                params.put("name", args[1]);
                params.put("mobile", args[2]);
                params.put("dob", args[3]);
                params.put("medium", args[4]);
                params.put("standard", args[5]);
                params.put("email_id", args[6]);
                params.put("message", args[7]);
                // Any exception, whether from building the map or from the request, ends in null
                // and is reported as not sent.
                return jsonParser.makeHttpRequest("https://portal.example/api/v1.6.0/" + Datalink.admissionApi, "POST", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // As in AdmissonEnquiryActivity: no reply, or a reply without a "message" key, is taken
            // as not sent and leaves the form as it is.
            if (json == null) {
                sendButton.setEnabled(true);
                Utils.showMessage(context, "Admission Inquiry not sent.", false);
                return;
            }
            try {
                // On success all seven fields are cleared and whatever text the server put under
                // "message" is shown.
                String message = json.getString("message");
                Utils.showMessage(context, message, false);
                studentNameField.setText("");
                dobField.setText("");
                mediumField.setText("");
                standardField.setText("");
                phoneField.setText("");
                emailField.setText("");
                messageField.setText("");
                sendButton.setEnabled(true);
            } catch (JSONException e) {
                e.printStackTrace();
                sendButton.setEnabled(true);
                Utils.showMessage(context, "Admission Inquiry not sent.", false);
            }
        }
    }
}

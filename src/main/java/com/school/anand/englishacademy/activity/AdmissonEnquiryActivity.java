/*
 * Collects an admission enquiry (student name, date of birth, medium, standard, phone, optional
 * email and message) and posts it to the server. onCreate sets a custom action-bar title, attaches
 * a watcher that keeps the date-of-birth field in DD/MM/YYYY form while typing, and wires the send
 * button. The button checks the fields in a fixed order and stops at the first failure. When all
 * checks pass and the network is available, it disables itself and runs PostAdmissionData. That
 * task's onPostExecute shows the server's message and clears the form, or reports failure, and
 * always re-enables the button.
 */
package com.school.anand.englishacademy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.school.anand.englishacademy.Custom.MyEditView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmissonEnquiryActivity extends AppCompatActivity {

    public Button sendButton;
    public MyEditView studentNameField, dobField, mediumField, standardField, phoneField, emailField, messageField;


    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly, so leaving this
        // screen always lands on the main screen.
        super.onBackPressed();
        startActivity(new Intent(AdmissonEnquiryActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admission_feedback);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        Title_Textview mTitleTextView = mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(mCustomView);
        studentNameField = findViewById(R.id.admi_stu_name);
        dobField = findViewById(R.id.admi_dob);
        mediumField = findViewById(R.id.admi_Medium);
        standardField = findViewById(R.id.admi_Standard);
        phoneField = findViewById(R.id.admi_phoneno);
        emailField = findViewById(R.id.feedback_e_mail);
        messageField = findViewById(R.id.feedback_message);
        sendButton = findViewById(R.id.feedback_send);
        // TextChange EditText field
        TextWatcher tw = new TextWatcher() {
            // Holds the last text this watcher wrote itself; the comparison below makes the
            // setText call inside the watcher return at once instead of reformatting forever.
            public String current = "";
            // Mask used to pad missing digits: a character not yet typed is taken from the same
            // position in this string.
            public String ddmmyyyy = "DDMMYYYY";
            // Reused only to find how many days the entered month has.
            public Calendar cal = Calendar.getInstance();
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!s.toString().equals(current)) {
                    // Strips the slashes added earlier, so only the typed digits (and dots) are
                    // counted and formatted.
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = current.replaceAll("[^\\d.]", "");

                    int cl = clean.length();
                    // The cursor goes after the typed digits plus one slash for each full pair
                    // before it. For example, 3 digits gives 4 ("12/3|") and 5 digits gives 7
                    // ("12/34/5|").
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // With fewer than 8 digits, the mask fills the rest. For example, "123"
                    // becomes "123MYYYY" and then "12/3M/YYYY" below.
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        // Only the first 8 digits are read, so any extra typed digits are dropped
                        // from the result.
                        int year = Integer.parseInt(clean.substring(4,8));

                        if(mon > 12) mon = 12;
                        // day 1 first, so that today's day (29-31) cannot carry the month over
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        cal.set(Calendar.MONTH, mon-1);
                        // Year is clamped to 1900–2100; for example, 1850 becomes 1900.
                        year = (year<1900)?1900:(year>2100)?2100:year;
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        // Worked example: "31022023" gives day 31, month 2, year 2023; February
                        // 2023 has 28 days, so this produces "28022023", shown as "28/02/2023".
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // The cursor is clamped to the range 0 to the text length (10) before it is
                    // placed.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dobField.setText(current);
                    dobField.setSelection(sel < current.length() ? sel : current.length());
                }
            }
        };
        // The watcher is attached only to the date field, and it writes back only to that field.
        dobField.addTextChangedListener(tw);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null only in the final branch, which returns before focus is requested.
                EditText focusView = null;
                String email=emailField.getText().toString();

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
                } else if(!value_phone_no_length(phoneField.getText().toString().trim())) {
                    phoneField.setError(getString(R.string.mobileerror));
                    focusView = phoneField;
                } else if (TextUtils.isEmpty(mediumField.getText().toString().trim())) {
                    mediumField.setError(getString(R.string.mediumerror));
                    focusView = mediumField;
                } else if (TextUtils.isEmpty(standardField.getText().toString().trim())) {
                    standardField.setError(getString(R.string.standerror));
                    focusView = standardField;
                } else {
                    // An invalid email shows its own message inside isEmailValid; no field gets
                    // focus because the branch still returns.
                    if (isEmailValid(email)) {
                        if(Utils.isNetworkAvailable(AdmissonEnquiryActivity.this)) {
                            // Disabled so repeated taps can't send duplicates while the request
                            // runs; every path in onPostExecute turns it back on.
                            sendButton.setEnabled(false);
                            String studentname_T = studentNameField.getText().toString();
                            String mobileno_T = phoneField.getText().toString();
                            String dob_T = dobField.getText().toString();
                            String medium_T = mediumField.getText().toString();
                            String standard_T = standardField.getText().toString();
                            String message_T = messageField.getText().toString();
                            // Argument order must match the indexes read in doInBackground: 0 is
                            // school_id, then name, mobile, dob, medium, standard, email_id,
                            // message.
                            new PostAdmissionData().execute("AA0007", studentname_T, mobileno_T, dob_T, medium_T, standard_T, email, message_T);
                        }
                        else
                        {
                            Toast.makeText(AdmissonEnquiryActivity.this, "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return;
                }
                focusView.requestFocus();
            }
        });
    }
    private boolean isEmailValid(String email) {
        boolean valid = true;
        Matcher matcher;
        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        if (!email.equals("") &&
                !matcher.matches()) {
            Utils.showMessage(AdmissonEnquiryActivity.this,"Please Enter Valid Email",false);
            valid = false;
        }
        return valid;
    }
    /**
     * Returns false only for a non-empty value shorter than 10 characters; length counts any
     * character, not only digits. For example, "98765" gives false and "" gives true.
     */
    private boolean value_phone_no_length(String phoneno) {
        boolean valid = true;
        if (!phoneno.equals("")) {
            if(phoneno.length()<10)
            {
                valid=false;
            }
            else
            {
                valid=true;
            }
        }
        return valid;
    }
    /**
     * Expects exactly eight string arguments in the order built by the send button. It yields the
     * parsed reply, or null when the request fails or throws.
     */
    public class PostAdmissionData extends AsyncTask<String, String, JSONObject> {
        public JSONParser jsonParser = new JSONParser();
        public ProgressDialog pDialog;
        @Override
        public void onPreExecute() {
            pDialog = new ProgressDialog(AdmissonEnquiryActivity.this);
            pDialog.setMessage("Sending...");
            pDialog.setIndeterminate(false);
            // The dialog can be dismissed with back; the shown code does not cancel the task when
            // that happens.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... args) {
            try {
                // Keys are the form field names posted to the admission endpoint.
                HashMap<String, String> params = new HashMap<>();
                params.put("school_id", args[0]);
                params.put("name", args[1]);
                params.put("mobile", args[2]);
                params.put("dob", args[3]);
                params.put("medium", args[4]);
                params.put("standard", args[5]);
                params.put("email_id", args[6]);
                params.put("message", args[7]);
                String url="https://portal.example/api/v1.6.0/"+Datalink.admissionApi;
                // A null reply falls through to the final return null, the same as an exception.
                JSONObject json = jsonParser.makeHttpRequest(
                        url, "POST", params);
                if (json != null) {
                    return json;
                }
            }
            catch (Exception e) {
                // Any exception, including too few arguments, is swallowed and ends as a null
                // result.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {
                try {
                    // A reply without "message" throws here and goes to the catch, which keeps the
                    // entered values.
                    String message = json.getString("message");
                    Utils.showMessage(AdmissonEnquiryActivity.this,message,false);
                    // Fields are cleared only after a message was read. Clearing the date field
                    // fires the watcher, which refills it with the DD/MM/YYYY mask.
                    studentNameField.setText("");
                    dobField.setText("");
                    mediumField.setText("");
                    standardField.setText("");
                    phoneField.setText("");
                    emailField.setText("");
                    messageField.setText("");
                    sendButton.setEnabled(true);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    sendButton.setEnabled(true);
                    Utils.showMessage(AdmissonEnquiryActivity.this,"Admission Inquiry not sent.",false);
                }
            }
            else
            {
                // A null reply means the request failed or threw; the form is left as typed so the
                // user can resend.
                sendButton.setEnabled(true);
                Utils.showMessage(AdmissonEnquiryActivity.this,"Admission Inquiry not sent.",false);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            // The up arrow goes through onBackPressed, so it also returns to MainActivity.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

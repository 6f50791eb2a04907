/*
 * The feedback form as a standalone activity. It runs the same click-time checks on the same
 * layout, then posts through its own inner PostFeedbackData task. The action bar carries a custom
 * title view filled with the activity title, plus an up arrow routed through onBackPressed. Unlike
 * the fragment, the views stay in place after a reply. Success clears the fields, and on every
 * reply path the send button is enabled again. Leaving by back or up starts MainActivity and
 * finishes this activity.
 */
package com.school.anand.englishacademy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.school.anand.englishacademy.Custom.MyEditView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

    public MyEditView nameInput, phoneInput, emailInput, messageInput;
    public Button sendButton;

    public AwesomeValidation awesomeValidation;


    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly, so both back and
        // the up arrow open it.
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_admission);
        // getSupportActionBar() must not be null here, so the activity's theme has to provide an
        // action bar or onCreate throws.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because it becomes the action bar's custom view, not part of the
        // content layout.
        View titleView = inflater.inflate(R.layout.titleview, null);
        Title_Textview titleText = titleView.findViewById(R.id.title);
        // getTitle() is the activity's label; it replaces the default title hidden two lines
        // above.
        titleText.setText(getTitle());
        getSupportActionBar().setCustomView(titleView);


        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        nameInput = findViewById(R.id.fb_stu_name);
        phoneInput = findViewById(R.id.fb_phoneno);
        emailInput = findViewById(R.id.fb_e_mail);
        messageInput = findViewById(R.id.fb_message);
        sendButton = findViewById(R.id.fb_send);

        // Name rule: letters and spaces with at most one dot, e.g. "R. Sharma" fits and "R2" does
        // not.
        awesomeValidation.addValidation(this, R.id.fb_stu_name, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        // Phone rule: ten digits, the first two from 2 to 9, e.g. "9123456789" fits and
        // "1123456789" does not.
        awesomeValidation.addValidation(this, R.id.fb_phoneno, "^[2-9]{2}[0-9]{8}$", R.string.mobileerror);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Set by whichever required check fails first; the line after the chain focuses
                // it.
                EditText sFocus = null;
                String email = emailInput.getText().toString();
                // Only the first failing field in order name, phone, phone length, message gets an
                // error per tap.
                if (nameInput.getText().toString().trim().isEmpty()) {
                    nameInput.setError(getString(R.string.nameerror));
                    sFocus = nameInput;
                } else if (phoneInput.getText().toString().trim().isEmpty()) {
                    phoneInput.setError(getString(R.string.mobileerror_empty));
                    sFocus = phoneInput;
                } else if (!(phoneInput.getText().toString().trim().length() >= 10)) {
                    phoneInput.setError(getString(R.string.mobileerror));
                    sFocus = phoneInput;
                } else if (messageInput.getText().toString().trim().isEmpty()) {
                    messageInput.setError(getString(R.string.feedback_msg_error));
                    sFocus = messageInput;
                } else {

                    String EMAIL_REGEX = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
                    Pattern pattern;
                    Matcher matcher;
                    pattern = Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE);
                    matcher = pattern.matcher(email);

                    // Stays 1 when the email is empty or matches, and only then does the post go
                    // ahead.
                    int check = 1;
                    if (!email.equals("") && !matcher.matches()) {
                        emailInput.setError(getString(R.string.email_invalid));
                        emailInput.requestFocus();
                        check = 0;
                    }
                    if (check != 0) {
                        if (Utils.isNetworkAvailable(FeedbackActivity.this)) {

                            // Turned off until onPostExecute runs, which turns it back on in each
                            // of its branches.
                            sendButton.setEnabled(false);
                            //Fetch data from UI
                            String nameText = nameInput.getText().toString();
                            String phoneText = phoneInput.getText().toString();
                            String messageText = messageInput.getText().toString();

                            // Positional arguments: doInBackground maps index 0 to school_id, then
                            // name, mobile, email_id and message.
                            new PostFeedbackData().execute("AA0007", nameText,
                                    phoneText, email, messageText);
                        } else {
                            Toast.makeText(FeedbackActivity.this, "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Returns so the focus call below runs only for a failed required field, where
                    // sFocus is set.
                    return;
                }
                sFocus.requestFocus();

            }
        });
    }

    /**
     * Inner class so it can reach the activity's views; it is created anew for each send.
     */
    public class PostFeedbackData extends AsyncTask<String, Object, Object> {
        public ProgressDialog pDialog;
        public JSONParser jsonParser = new JSONParser();

        @Override
        public void onPreExecute() {
            // Uses the activity as context; cancelling the dialog hides it but leaves the request
            // running.
            pDialog = new ProgressDialog(FeedbackActivity.this);
            pDialog.setMessage("Sending...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        public Object doInBackground(String... params) {
            // Exceptions are printed and turned into a null result, which onPostExecute reports as
            // a failed post.
            try {
                String apikey = params[0];
                String nameText = params[1];
                String phoneText = params[2];
                String emailText = params[3];
                String msgText = params[4];
                String url1 = "https://portal.example/api/v1.6.0/";
                // Sending parameter in server side
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("school_id", apikey);
                hashMap.put("name", nameText);
                hashMap.put("mobile", phoneText);
                hashMap.put("email_id", emailText);
                hashMap.put("message", msgText);

                String url = url1 + Datalink.feedbackApi;
                // The URL is the base plus feedbackApi only. The school code travels just as
                // school_id.
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", hashMap);
                if (json != null) {
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {

            // The result is a JSONObject or null, as doInBackground returns nothing else.
            JSONObject json = (JSONObject) result;

            // isShowing keeps dismiss from acting on a dialog the user already cancelled.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (json != null) {
                try {
                    // A reply without a "message" key throws and is taken as a failed post.
                    json.getString("message");
                    Utils.showCustomToast(FeedbackActivity.this, "Feedback sent successfully.", false);

                    // Cleared only after a reply with a "message" key, so a failed post leaves the
                    // text for another try.
                    nameInput.setText("");
                    phoneInput.setText("");
                    emailInput.setText("");
                    messageInput.setText("");

                    sendButton.setEnabled(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showCustomToast(FeedbackActivity.this, "UnSuccessfully Post", false);
                    sendButton.setEnabled(true);
                }
            } else {
                // On failure the fields keep their text and the button is re-enabled so the user
                // can send again.
                Utils.showCustomToast(FeedbackActivity.this, "UnSuccessfully Post", false);
                sendButton.setEnabled(true);

            }

        }

    }

    /**
     * Returns true without inflating any items, so the menu stays empty; the up arrow still
     * reaches onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        // Only android.R.id.home is handled, through onBackPressed, so up also opens MainActivity;
        // other ids go to the default handling.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }


}

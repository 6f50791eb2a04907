/*
 * A fragment holding a feedback form. A tap on send checks name, phone and message in turn. The
 * email is checked only when one is typed. If the network is up, the values are posted through the
 * inner PostFeedbackData task. The task shows a progress dialog and sends a POST form map through
 * JSONParser on a background thread. Back on the main thread it reads the reply. On success it
 * clears the form, then detaches and reattaches the fragment so its view is built again. The view
 * fields are shared by onCreateView, the click handler and the task, so the task always acts on
 * the views the latest onCreateView assigned.
 */
package com.school.anand.englishacademy.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.Custom.MyEditView;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends Fragment implements FragmentInterface {

    /**
     * Assigned in onCreateView and read later by the click handler and by
     * PostFeedbackData.onPostExecute; they are null until the view is inflated.
     */
    public MyEditView nameInput, phoneInput, emailInput, messageInput;
    public Button sendButton;

    public AwesomeValidation awesomeValidation;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public Feedback() {

    }


    /**
     * Part of FragmentInterface; left empty, so selecting this page triggers no extra work.
     */
    @Override
    public void onPageSelected() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View RootView = inflater.inflate(R.layout.feedback_admission, container, false);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        nameInput = RootView.findViewById(R.id.fb_stu_name);
        phoneInput = RootView.findViewById(R.id.fb_phoneno);
        emailInput = RootView.findViewById(R.id.fb_e_mail);
        messageInput = RootView.findViewById(R.id.fb_message);
        sendButton = RootView.findViewById(R.id.fb_send);

        // Name rule: letters and spaces with at most one dot after at least one letter or space,
        // so "A. Kumar" fits while "Kumar2" and ".Kumar" do not.
        awesomeValidation.addValidation(getActivity(), R.id.fb_stu_name, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        // Phone rule: exactly ten digits whose first two are 2 to 9, so "9876543210" fits and
        // "0123456789" or an eleven-digit number does not.
        awesomeValidation.addValidation(getActivity(), R.id.fb_phoneno, "^[2-9]{2}[0-9]{8}$", R.string.mobileerror);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Holds the first field that failed a required check so the shared focus line
                // after the chain can move to it; every branch that reaches that line sets it.
                EditText sFocus = null;
                String email = emailInput.getText().toString();
                // Checks run in the order name, empty phone, short phone, message, and only the
                // first failure is marked; a blank name with a blank phone shows only the name
                // error.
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

                    // check drops to 0 only for a non-empty email that fails the pattern; then
                    // nothing is sent and focus goes to the email field.
                    int check = 1;
                    if (!email.equals("") && !matcher.matches()) {
                        emailInput.setError(getString(R.string.email_invalid));
                        emailInput.requestFocus();
                        check = 0;
                    }
                    if (check != 0) {
                        if (Utils.isNetworkAvailable(getActivity())) {

                            // Disabled before the task starts so further taps cannot start another
                            // post while this one runs.
                            sendButton.setEnabled(false);
                            //Fetch data from UI
                            String nameText = nameInput.getText().toString();
                            String phoneText = phoneInput.getText().toString();
                            String messageText = messageInput.getText().toString();

                            // doInBackground reads these five by index 0 to 4, so this order must
                            // match the map built there; the first becomes school_id and the email
                            // may be empty.
                            new PostFeedbackData().execute("AA0007", nameText,
                                    phoneText, email, messageText);
                        } else {
                            Toast.makeText(getActivity(), "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Leaves here so the focus line below runs only after a required-field check
                    // failed.
                    return;
                }
                sFocus.requestFocus();

            }
        });


        return RootView;
    }

    /**
     * Inner class, so it reaches the fragment's fields; a new instance is made per send because an
     * AsyncTask runs only once.
     */
    public class PostFeedbackData extends AsyncTask<String, Object, Object> {
        public ProgressDialog pDialog;
        public JSONParser jsonParser = new JSONParser();

        @Override
        public void onPreExecute() {
            // setCancelable(true) only lets the user dismiss the dialog; no cancel listener is
            // set, so the post keeps running.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Sending...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        public Object doInBackground(String... params) {
            // Any exception from reading params or from the request is printed and ends as a null
            // result, which onPostExecute handles as a failed post.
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

                // The request URL is the base, then Datalink.feedbackApi, then the key string
                // below, joined with no separator added here.
                String url = url1 + Datalink.feedbackApi;
                String key = "AA0007";
                JSONObject json = jsonParser.makeHttpRequest(url + key, "POST", hashMap);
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

            // doInBackground returns only a JSONObject or null, so this cast holds.
            JSONObject json = (JSONObject) result;

            // Dismissed first on each path; isShowing skips a dialog the user already cancelled.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (json != null) {
                try {
                    // Throws JSONException when the reply has no "message" key, which is taken as
                    // a failed post: the form keeps its text and the button is enabled again.
                    json.getString("message");
                    Utils.showCustomToast(getContext(), "Feedback sent successfully.", false);

                    nameInput.setText("");
                    phoneInput.setText("");
                    emailInput.setText("");
                    messageInput.setText("");

                    sendButton.setEnabled(true);
                    // getFragmentManager() returns null once the fragment is no longer attached,
                    // and the rebuild is then skipped.
                    if (getFragmentManager() != null) {
                        FragmentManager fmanger = getFragmentManager();
                        FragmentTransaction ftransaction = fmanger.beginTransaction();
                        // Detach then attach in one transaction tears down the view and runs
                        // onCreateView again, which inflates a new layout and reassigns the view
                        // fields and click listener.
                        ftransaction.detach(Feedback.this);
                        ftransaction.attach(Feedback.this);
                        ftransaction.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showCustomToast(getContext(), "UnSuccessfully Post", false);
                    sendButton.setEnabled(true);
                }
            } else {
                // The fields keep their text on failure; the transaction restores it in a new view.
                Utils.showCustomToast(getContext(), "UnSuccessfully Post", false);

                // Unlike the JSONException path, this path does not re-enable the old button; it
                // relies on this rebuild to provide a new one.
                if (getFragmentManager() != null) {
                    FragmentManager fmanger = getFragmentManager();
                    FragmentTransaction ftransaction = fmanger.beginTransaction();
                    ftransaction.detach(Feedback.this);
                    ftransaction.attach(Feedback.this);
                    ftransaction.commit();
                }
            }

        }

    }
}

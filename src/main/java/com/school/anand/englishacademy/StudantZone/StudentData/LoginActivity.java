/*
 * Runs the student sign-in screen. It collects a username and password and posts them to the login
 * API off the main thread. On a successful reply it stores the returned session token, saves the
 * student in the local database, registers the device's Firebase token and opens StudentActivity.
 * The text watchers only restyle the form; the click handler checks again that both fields have
 * text and that the network is available before starting PostAsync. PostAsync shows a loading view
 * in onPreExecute and dismisses it in onPostExecute. There the reply is parsed and the token is
 * checked against the students already in Constant.studentList, so the same token is not added
 * twice. The back key and the back layout both return to MainActivity.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.roger.catloadinglibrary.CatLoadingView;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.DatabaseHelper;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentActivity;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    public EditText usernameField, passwordField;
    public Button loginButton;
    public CatLoadingView progressFragment;
    public ImageView userIconView, passwordIconView;
    /**
     * Set while scanning Constant.studentList in onPostExecute. If it is false after the scan, the
     * new student is not saved.
     */
    public boolean studentAdded = false;
    public ProgressDialog p_Dialog;
    public LinearLayout backLayout;
    /**
     * Local database the logged-in student is inserted into after a successful login.
     */
    public DatabaseHelper db;


    @Override
    public void onBackPressed() {
        // Hands back handling to the dispatcher, then opens MainActivity and finishes this screen,
        // so leaving with back goes to the main screen.
        getOnBackPressedDispatcher().onBackPressed();

        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        db = new DatabaseHelper(this);
        usernameField = (EditText) findViewById(R.id.editTextUserName);
        passwordField = (EditText) findViewById(R.id.editTextPassword);
        loginButton = (Button) findViewById(R.id.loginButton);
        backLayout = (LinearLayout) findViewById(R.id.stu_back);
        userIconView = (ImageView) this.findViewById(R.id.login_user_icon);
        userIconView.setBackgroundResource(R.drawable.login_user_un);
        passwordIconView = (ImageView) this.findViewById(R.id.login_pwd_icon);
        passwordIconView.setBackgroundResource(R.drawable.login_unlock);
        LinearLayout linearLayout = findViewById(R.id.log_imag);

        p_Dialog = new ProgressDialog(this);
        p_Dialog.setCancelable(false);
        backLayout.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });

        // Loading view shown through the fragment manager while the login request runs; its text
        // is set to a single dot.
        progressFragment=new CatLoadingView();
        progressFragment.setText(".");

        usernameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                // Focus only switches the icon to its selected image; losing focus does not switch
                // it back.
                if (hasFocus) {
                    userIconView.setImageResource(R.drawable.login_user_se);
                }
            }
        });
        usernameField.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bold is reapplied on every keystroke. The button background then depends on
                // whether both fields hold any text; for example, username "a" with an empty
                // password keeps login_unselect.
                usernameField.setTypeface(usernameField.getTypeface(), Typeface.BOLD);

                if (passwordField.getText().toString().length() != 0 && usernameField.getText().toString().length() != 0) {
                    loginButton.setBackgroundResource(R.drawable.login_select);
                } else {
                    loginButton.setBackgroundResource(R.drawable.login_unselect);
                }

            }
        });

        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    passwordIconView.setImageResource(R.drawable.login_lock);
                }
            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {


            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same logic as the username watcher, so the button state is correct whichever
                // field is edited last.
                passwordField.setTypeface(passwordField.getTypeface(), Typeface.BOLD);

                if (passwordField.getText().toString().length() != 0 && usernameField.getText().toString().length() != 0) {
                    loginButton.setBackgroundResource(R.drawable.login_select);
                }
                else
                {loginButton.setBackgroundResource(R.drawable.login_unselect); }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click is gated on untrimmed lengths, so a field of only spaces passes here.
                // For example, a username of "  " passes, trims to "" below, and produces the
                // credentials toast.
                if (passwordField.getText().toString().length() != 0 && usernameField.getText().toString().length() != 0) {


                    // Network availability is checked before any request; without a network only a
                    // toast is shown.
                    if (Utils.isNetworkAvailable(LoginActivity.this)) {

                        String username = usernameField.getText().toString().trim();
                        String password = passwordField.getText().toString().trim();

                        if (!username.isEmpty() && !password.isEmpty()) {
                            // The request runs on an AsyncTask background thread, with username as
                            // params[0] and password as params[1].
                            new PostAsync().execute(username, password);
                        } else {
                            Utils.showCustomToast(LoginActivity.this, "Please enter the credentials!", false);
                        }
                    } else {
                        Utils.showCustomToast(LoginActivity.this, "Please Check Your Internet Connection", false);


                    }
                }
               }

        });
    }


    /**
     * Sends the login request and handles the reply. doInBackground returns the parsed JSON reply,
     * or null on any failure, and onPostExecute runs on the UI thread to save the session and move
     * on.
     */
    public class PostAsync extends AsyncTask<String, Void, JSONObject> {

        public JSONParser parser = new JSONParser();

        public static final String TAG_MESSAGE = "message";
        public static final String TAG_ERROR = "code";

        @Override
        public JSONObject doInBackground(String... params) {

            try {
                // Form fields for the login POST; school_id is a fixed value and is_mobile is sent
                // as the string "false".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("username", params[0]);
                map.put("user_password", params[1]);
                map.put("school_id", "AA0007");
                map.put("is_mobile", "false");

                // The endpoint is Datalink.loginApi appended to the versioned API base.
                String url = "https://portal.example/api/v1.6.0/" + Datalink.loginApi;
                // The parsed reply is returned as is. Any exception is printed and null is
                // returned, and onPostExecute then only hides the loader.
                JSONObject obj = parser.makeHttpRequest(
                        url, "POST", map);
                if (obj != null) {

                    return obj;
                }
            } catch (

                    Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(JSONObject result) {
            // The loader is dismissed only if it was added, because onPreExecute skips showing it
            // while the activity is finishing.
            if (progressFragment.isAdded())
                progressFragment.dismiss();
            if (result != null) {


                try {
                    // Expected reply: a status object with an integer code and a message, and a
                    // data array whose entries each hold a user object (id, name, fullsize) and a
                    // session_token. A missing key throws JSONException, which is only printed,
                    // and the user stays on this screen.
                    JSONObject status = result.getJSONObject("status");
                    int code = status.getInt("code");
                    String message = status.getString("message");
                    JSONArray dataArray = result.getJSONArray("data");
                    String name = "";
                    String fullsize = "";
                    String token = "";
                    String userId = "";
                    // Each data entry overwrites the values from the one before, so the last
                    // entry's user and token are the ones used below. An empty array leaves all
                    // four as empty strings.
                    for (int j = 0; j < dataArray.length(); j++) {
                        JSONObject rdata = dataArray.getJSONObject(j);
                        JSONObject user = rdata.getJSONObject("user");
                        userId = user.getString("id");
                        name = user.getString("name");
                        fullsize = user.getString("fullsize");

                        // The token is stored with a "Token " prefix, so "abc" becomes "Token
                        // abc"; comparisons with saved students use this prefixed form.
                        token = "Token " + rdata.getString("session_token");
                        // Called before mCtx is read on the next line; the returned instance
                        // itself is not used.
                        SharePrefManger.getInstance(LoginActivity.this);
                        SharedPreferences.Editor editor = SharePrefManger.mCtx
                                .getSharedPreferences("StudentLoginPref", Context.MODE_PRIVATE).edit();
                        // Writes an entry whose key and value are both the token into
                        // StudentLoginPref; commit saves it before the code continues.
                        editor.putString(token, token);
                        editor.commit();

                    }
                    // When students are already saved, the token is compared with each one. A
                    // match sets studentAdded to false, shows a toast and ends the loop; a
                    // non-match sets it to true and moves on. For example, with saved students A
                    // and B and a token equal to A's, the loop stops at A and the method returns
                    // before saving.
                    if (!Constant.studentList.isEmpty()) {
                        for (int i = 0; i < Constant.studentList.size(); i++) {
                            StudentData student = Constant.studentList.get(i);
                            String studentToken = student.token;
                            if (studentToken.equals(token)) {
                                studentAdded = false;
                                Utils.showCustomToast(LoginActivity.this, "Student already Exites", false);
                                break;
                            } else {
                                studentAdded = true;
                            }
                        }
                        if (studentAdded == false) {
                            // Returning here skips saving and navigation, so the user stays on the
                            // login screen.
                            return;

                        }
                        Log.d("Success!", message);

                        // Only code 200 together with the message "Success" counts as a successful
                        // login; anything else shows the invalid-credentials toast.
                        if (code == 200 && message.equals("Success")) {
                            // Steps run in this order: reset the flags, store the token, insert
                            // the student, send the Firebase token for this user, set the
                            // logged-in flag to false, then open StudentActivity.
                            SharePrefManger.getInstance(getApplicationContext()).resetFlags();
                            SharePrefManger.getInstance(LoginActivity.this).setToken(token);
                            db.insertStudent(name, fullsize, token);
                            String fireToken = SharePrefManger.getInstance(LoginActivity.this).getFirebaseToken();
                            // PostFireAsync receives the school id, the stored Firebase device
                            // token and the user id as params[0] to params[2]; its reply is never
                            // read.
                            new PostFireAsync().execute("AA0007", fireToken, userId);
                            SharePrefManger.getInstance(LoginActivity.this).setLoggedIn(false);
                            final Intent i = new Intent(LoginActivity.this, StudentActivity.class);
                            startActivity(i);

                            // finish removes the login screen, so going back from StudentActivity
                            // does not return here.
                            finish();
                        }
                        else {
                            Utils.showCustomToast(LoginActivity.this,"Invalid user credentials",false);
                        }
                    } else {
                        // With no saved students there is nothing to compare against, so the same
                        // success steps run directly.
                        if (code == 200 && message.equals("Success")) {
                            SharePrefManger.getInstance(getApplicationContext()).resetFlags();
                            SharePrefManger.getInstance(LoginActivity.this).setToken(token);
                            db.insertStudent(name, fullsize, token);
                            String fireToken = SharePrefManger.getInstance(LoginActivity.this).getFirebaseToken();
                            new PostFireAsync().execute("AA0007", fireToken, userId);
                            SharePrefManger.getInstance(LoginActivity.this).setLoggedIn(false);
                                    final Intent i = new Intent(LoginActivity.this, StudentActivity.class);
                            startActivity(i);

                            finish();

                        } else {
                            Utils.showCustomToast(LoginActivity.this,"Invalid user credentials",false);

                            }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        public void onPreExecute() {
            // The loader is not shown while the activity is finishing.
            if (!isFinishing()) {
                progressFragment.show(getSupportFragmentManager(), "");
                progressFragment.setClickCancelAble(false);

            }

        }
    }

    /**
     * Registers the device's Firebase token with the server for one user, sending School-Id,
     * Device-Token and User-Id as form fields. It returns the parsed reply, or null on any
     * exception, and defines no onPostExecute, so the result goes unused.
     */
    public class PostFireAsync extends AsyncTask<String, Void, JSONObject> {

        public JSONParser parser = new JSONParser();

        @Override
        public JSONObject doInBackground(String... params) {
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("School-Id", params[0]);
                map.put("Device-Token", params[1]);
                map.put("User-Id", params[2]);


                String url = "https://portal.example/api/v1.6.0/" + Datalink.firebaseTokenApi;
                JSONObject obj = parser.makeHttpRequest(
                        url, "POST", map);
                if (obj != null) {

                    return obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

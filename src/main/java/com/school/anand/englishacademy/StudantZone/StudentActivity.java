/*
 * A student dashboard screen: it fills a profile card from values cached in shared preferences and
 * refreshes those values and the notice and exam badges through a chain of background tasks. The
 * chain runs GetPersonalINFO (only when the login flag is false), then StudentCardInfo, GetNotice,
 * GetExamSchedule, GetExamResult and finally initData, each step starting the next from its
 * onPostExecute. Badge counters live in the "DataCounter" preferences under keys built from the
 * current token, so each stored student keeps separate counts. Logging out deletes the current
 * student's row and session, then either returns to MainActivity or restarts this screen for
 * another stored student.
 */
package com.school.anand.englishacademy.StudantZone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.DatabaseHelper;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.CommanFile.StatusCheck;
import com.school.anand.englishacademy.StudantZone.StudentData.StudentData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click handler for the back and logout bars and every feature tile; the static counters and
 * title lists below are shared by all instances and the nested tasks.
 */
public class StudentActivity extends AppCompatActivity implements View.OnClickListener {

    public Title_Textview studentNameView;
    public Desc_Textview grNoView, mediumView, rollNoView, standardView, dobView, divisionView;
    public CircleImageView profileImageView;

    public LinearLayout backButton, logoutButton;
    public ImageView personalInfoButton, attendanceButton, syllabusButton, noticeButton, homeworkButton,
            timeTableButton, eLibraryButton, examResultButton, leaveButton, feesButton, onlineButton , transportButton;

    public DatabaseHelper db;


    /**
     * Set by GetExamSchedule and GetExamResult from each response's "data" array.
     */
    public JSONArray examResultArray, examScheduleArray;

    public Title_Textview  noticeBadgeView, examBadgeView;

    /**
     * Static, so a count keeps its last value across activity instances. When parsing a response
     * throws, the matching count is not reassigned and its earlier value is compared instead.
     */
    public static int newNoticeCount, examScheduleCount, examResultCount, savedExamResultCount, savedExamScheduleCount;

    /**
     * noticeTitles holds the titles from the latest notice response; savedNoticeTitles holds the
     * titles restored from preferences for comparison.
     */
    public static ArrayList<String> noticeTitles = new ArrayList<>(), savedNoticeTitles = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_two);
        Utils.checkAuthorization(StudentActivity.this);
        // FLAG_SECURE keeps this window's contents out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        FindByID();
        // Both badges start hidden; NoticeCounter and initData show them only when their stored
        // counts are non-zero.
        noticeBadgeView = (Title_Textview) findViewById(R.id.badge_textView);
        noticeBadgeView.setVisibility(View.GONE);
        examBadgeView = findViewById(R.id.exam_badge_textView);
        examBadgeView.setVisibility(View.GONE);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = sdf.format(cal.getTime());


        db = new DatabaseHelper(StudentActivity.this);

        // Each preference key is the token plus a fixed suffix, so a second stored student gets
        // its own notice list and exam counters. The keys must be set before NoticeCounter,
        // initData or any task reads them.
        StatusCheck.noticeCountKey = SharePrefManger.getInstance(StudentActivity.this).getToken()+"noticecount";
        StatusCheck.noticeArrayKey = SharePrefManger.getInstance(StudentActivity.this).getToken()+"noticearray";
        StatusCheck.examResultArrayKey = SharePrefManger.getInstance(StudentActivity.this).getToken()+"examresultarray";
        StatusCheck.examScheduleArrayKey = SharePrefManger.getInstance(StudentActivity.this).getToken()+"examschdulearray";
        StatusCheck.examResultCounterKey = SharePrefManger.getInstance(StudentActivity.this).getToken()+"examrecounter";
        StatusCheck.examScheduleCounterKey = SharePrefManger.getInstance(StudentActivity.this).getToken()+"examschcounter";

         // Snapshots of the stored exam array sizes; the exam tasks compare new response sizes
         // against these values, not against a fresh read.
         savedExamResultCount = SharePrefManger.getInstance(StudentActivity.this).getExamResultArraySize();
         savedExamScheduleCount = SharePrefManger.getInstance(StudentActivity.this).getExamScheduleArraySize();

        // Shows the cached badge values at once, before the network chain finishes and updates
        // them.
        NoticeCounter();
        initData();
        CallService();


    }


    /**
     * Chooses the first step of the refresh chain. With a network and the login flag set, the
     * cached card is shown directly (which still starts the notice fetch); with the flag unset,
     * personal details are fetched first. Without a network nothing is fetched and a dialog offers
     * exit or retry.
     */
    private void CallService() {
        if (Utils.isNetworkAvailable(StudentActivity.this)) {
            if (SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)) {
                // Skips touching views when the activity is already closing.
                if (!isFinishing()) {
                    StudentCardInfo();

                }
            } else {
                // The token is passed as the Authorization header value for the details request.
                new GetPersonalINFO().
                        execute(SharePrefManger.getInstance(StudentActivity.this).getToken());
            }

        } else {
            final Dialog dialog = new Dialog(StudentActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            Title_Textview exit = (Title_Textview)dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // finishAffinity closes this activity and every activity below it in the same
                    // task, not just this screen.
                    finishAffinity();
                }
            });
            Title_Textview retry = (Title_Textview)dialog.findViewById(R.id.tryagin);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retry runs the whole check again, so with no network each retry opens a
                    // fresh dialog.
                    CallService();
                }
            });
            dialog.show();


        }
    }



    /**
     * Binds the card views and buttons and routes every button's clicks to onClick below; it must
     * run before anything that sets text on these views.
     */
    private void FindByID() {
        studentNameView = (Title_Textview) findViewById(R.id.stu_name);
        grNoView = (Desc_Textview) findViewById(R.id.stu_grno);
        mediumView = (Desc_Textview) findViewById(R.id.stu_medium);
        rollNoView = (Desc_Textview) findViewById(R.id.stu_rollno);
        standardView = (Desc_Textview) findViewById(R.id.stu_standard);
        dobView = (Desc_Textview) findViewById(R.id.stu_dob_date);
        divisionView = (Desc_Textview) findViewById(R.id.stu_division);
        profileImageView = (CircleImageView) findViewById(R.id.stu_profile);

        backButton = (LinearLayout) findViewById(R.id.stu_back);
        logoutButton = (LinearLayout) findViewById(R.id.logout_btn);

        logoutButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        personalInfoButton = (ImageView) findViewById(R.id.personal_info);
        personalInfoButton.setOnClickListener(this);
        attendanceButton = (ImageView) findViewById(R.id.attendance_info);
        attendanceButton.setOnClickListener(this);
        syllabusButton = (ImageView) findViewById(R.id.syllabus_info);
        syllabusButton.setOnClickListener(this);
        noticeButton = (ImageView) findViewById(R.id.notice_info);
        noticeButton.setOnClickListener(this);
        homeworkButton = (ImageView) findViewById(R.id.homework_info);
        homeworkButton.setOnClickListener(this);
        timeTableButton = (ImageView) findViewById(R.id.time_table_info);
        timeTableButton.setOnClickListener(this);
        eLibraryButton = (ImageView) findViewById(R.id.e_library_info);
        eLibraryButton.setOnClickListener(this);
        examResultButton = (ImageView) findViewById(R.id.exam_result_info);
        examResultButton.setOnClickListener(this);
        // The transport tile is bound here, unlike the fields' declaration order, but it is
        // handled like the others in onClick.
        transportButton = (ImageView) findViewById(R.id.transport_info);
        transportButton.setOnClickListener(this);
        feesButton = (ImageView) findViewById(R.id.fees_info);
        feesButton.setOnClickListener(this);
        leaveButton = (ImageView) findViewById(R.id.leave_info);
        leaveButton.setOnClickListener(this);
        onlineButton = (ImageView) findViewById(R.id.online_info);
        onlineButton.setOnClickListener(this);

    }

    /**
     * After the default back handling, MainActivity is started explicitly and this screen
     * finished, so back always lands on MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {

            case R.id.stu_back:
                i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
                break;

            case R.id.logout_btn:
                // A full-screen confirmation dialog; nothing is removed unless the yes button is
                // pressed.
                final Dialog dialog = new Dialog(StudentActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.logout_dialog);
                dialog.getWindow().setBackgroundDrawableResource(R.color.bgtransparent);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(lp);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);

                Title_Textview yes = (Title_Textview) dialog.findViewById(R.id.logout_yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes every "studentdata" row whose token column matches the current
                        // token.
                        String token = SharePrefManger.getInstance(StudentActivity.this).getToken();
                        SQLiteDatabase writableDatabase = db.getWritableDatabase();
                        writableDatabase.delete("studentdata", "token = ?", new String[]{String.valueOf(token)});
                        writableDatabase.close();
                        Log.d("LOGTOKEN", "student data removed");
                        SharePrefManger manger = SharePrefManger.getInstance(getApplicationContext());
                        // Clears the whole "SchoolLoginPref" file, including the isLoggedIn flag
                        // and the cached personal details, before the session and counters are
                        // also cleared.
                        SharedPreferences.Editor editor = SharePrefManger.mCtx
                                .getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                        manger.clearSession();
                        SharePrefManger.getInstance(getApplicationContext()).clearNoticeCount();
                        SharePrefManger.getInstance(getApplicationContext()).clearCounters();
                        // Reloads the in-memory list from the database so it reflects the row just
                        // deleted.
                        Constant.studentList.clear();
                        Constant.studentList.addAll(db.getAllStudents());
                        // With no student left the user goes back to MainActivity; otherwise the
                        // first remaining student becomes current.
                        if (Constant.studentList.isEmpty()) {
                            Intent intent = new Intent(StudentActivity.this, MainActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            finish();
                        } else {
                            StudentData student = Constant.studentList.iterator().next();
                            SharePrefManger.getInstance(StudentActivity.this).setToken(student.token);
                            // The flag is set false so that, when this screen restarts,
                            // CallService fetches the new student's details instead of showing the
                            // cleared cache.
                            SharePrefManger.getInstance(StudentActivity.this).setLoggedIn(false);
                            // finish followed by startActivity(getIntent()) recreates this screen,
                            // so onCreate rebuilds the token-based keys and snapshots for the new
                            // token.
                            finish();
                            startActivity(getIntent());
                            dialog.dismiss();
                        }
                    }
                });
                Title_Textview no = (Title_Textview) dialog.findViewById(R.id.logout_no);
                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
                break;

            case R.id.personal_info:
                i = new Intent(this, PersonalInfomationActivity.class);
                startActivity(i);
                break;

            case R.id.attendance_info:
                i = new Intent(this, AttendanceInfo.class);
                startActivity(i);
                break;

            case R.id.syllabus_info:
                i = new Intent(this, SyllabusInfoActivity.class);
                startActivity(i);
                break;

            // Unlike the other tiles, this one also finishes the dashboard, so it is not left on
            // the back stack behind the notice screen.
            case R.id.notice_info:
                i = new Intent(this, NoticeInfoActivity.class);
                startActivity(i);
                finish();
                break;

            case R.id.homework_info:
                i = new Intent(this, HomeWorkActivity.class);
                startActivity(i);
                break;

            case R.id.time_table_info:
                i = new Intent(this, TimeTableInfoActivity.class);
                startActivity(i);
                break;

            case R.id.e_library_info:
                i = new Intent(this, ElibraryInfoActivity.class);
                startActivity(i);
                break;

            case R.id.exam_result_info:
                i = new Intent(this, ExamResultInfoActivity.class);
                startActivity(i);
                break;

            case R.id.fees_info:
                i = new Intent(this, FeesActivity.class);
                startActivity(i);
                break;

            case R.id.online_info:
                i = new Intent(this, OnlineClassActivity.class);
                startActivity(i);
                break;

            case R.id.leave_info:
                i = new Intent(this, LeaveApplicationActivity.class);
                startActivity(i);
                break;

            case R.id.transport_info:
                i = new Intent(this, TransportInfoActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Fetches the current student's personal details, caches them in "SchoolLoginPref", marks the
     * session as logged in and then fills the card through StudentCardInfo.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetPersonalINFO extends AsyncTask<String, Void, JSONObject> {
        public JSONParser jParser = new JSONParser();
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            // The dialog is cancelable by back but not by outside touches; it is dismissed in
            // onPostExecute whatever the result.
            pDialog = new ProgressDialog(StudentActivity.this, R.style.AppCompatAlertDialogStyle);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            if (!(isFinishing())) {
                pDialog.show();
            }

            String KeyStuImg = "keystuImg";
            String Keystgrno = "keystgrno";
            String Keystuname = "keystuname";
            String Keystumedium = "keystumedium";
            String Keystuection = "keystuSection";
            String Keystuand = "keystustand";
            String Keydivision = "keydivision";
            String Keysturollno = "keysturollno";
            String Keystusession = "keystusession";
            String KeystuMother = "keystuMother";
            String KeystuAddress = "keystuAddress";
            String KeystuPhoneNO = "keystuPhoneNO";
            String KeystuCast = "keystuCast";
            String KeystuCategary = "keystuCategary";
            String KeystuGender = "keystuGender";
            String KeystuBirthDate = "keystuBirthDate";
            String KeystuBirthplace = "keystuBirthplace";
            // Removing the cached details before the request means a failed request leaves none of
            // the previous details in these keys.
            SharedPreferences prefs = SharePrefManger.mCtx.getSharedPreferences(
                    "SchoolLoginPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(KeyStuImg);
            editor.remove(Keystgrno);
            editor.remove(Keystuname);
            editor.remove(Keystumedium);
            editor.remove(Keystuection);
            editor.remove(Keystuand);
            editor.remove(Keydivision);
            editor.remove(Keysturollno);
            editor.remove(Keystusession);
            editor.remove(KeystuMother);
            editor.remove(KeystuAddress);
            editor.remove(KeystuPhoneNO);
            editor.remove(KeystuCast);
            editor.remove(KeystuCategary);
            editor.remove(KeystuGender);
            editor.remove(KeystuBirthDate);
            editor.remove(KeystuBirthplace);
            // commit writes synchronously, so the keys are gone before the background fetch
            // starts.
            editor.commit();
        }

        @Override
        public JSONObject doInBackground(String... args) {
            // Returns the parsed response or null; a null result skips all parsing but the card is
            // still refreshed.
            JSONObject json = jParser.fetchWithHeader("https://api.example/api/v1.6.0/" + Datalink.studentApi, "Authorization", args[0]);
            if (json == null) {
                return null;
            }
            return json;
        }

        @Override
        public void onPostExecute(JSONObject json) {

            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {
                try {
                    JSONArray jsonArray;
                    String fullSize, profile_pic, domainUrl;
                    domainUrl = json.getString("domain_url");
                    fullSize = json.getString("fullsize");
                    jsonArray = json.getJSONArray("data");
                    // Each array element is saved with the same call, so when the response holds
                    // several students the last element's values are the ones kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject element = jsonArray.getJSONObject(i);
                        String name = element.getString("name");
                        String gr_no = element.getString("gr_no");
                        String medium = element.getString("medium");
                        String section = element.getString("section");
                        String standard = element.getString("standard");
                        String division = element.getString("division");
                        String roll_no = element.getString("roll_num");
                        String mother_name = element.getString("mother_name");
                        String date_of_birth = element.getString("date_of_birth");
                        String palce_of_birth = element.getString("birth_place");
                        String gender = element.getString("gender");
                        String address = element.getString("address");
                        String mobile_no = element.getString("mobile_no");
                        String cast = element.getString("cast");
                        String category = element.getString("category");
                        String academic_year = element.getString("academic_year");
                        profile_pic = element.getString("profile_pic");
                        // The image address is the concatenation of three response strings: for
                        // example domain_url "x/", fullsize "full/" and profile_pic "p.jpg" give
                        // "x/full/p.jpg".
                        profile_pic = domainUrl + fullSize + profile_pic;
                        SharePrefManger.getInstance(StudentActivity.this).saveStudentDetails(name, gr_no,
                                medium, section, standard, division, roll_no, mother_name, date_of_birth,
                                palce_of_birth, gender, address, mobile_no, cast, category,
                                academic_year, profile_pic);
                    }
                } catch (JSONException e) {
                    // A missing key stops the loop at that element; details saved for earlier
                    // elements remain.
                    e.printStackTrace();
                }
                // Placed after the try, so the flag is set whenever a response arrived, even if
                // parsing threw part way through.
                SharePrefManger.getInstance(StudentActivity.this).setLoggedIn(true);

            }
            // Runs on both success and failure, so the notice chain always continues from here.
            StudentCardInfo();

        }
    }

    /**
     * Copies the cached details into the card views, loads the photo with a placeholder, and then
     * starts the notice fetch that continues the refresh chain.
     */
    private void StudentCardInfo() {
        studentNameView.setText(SharePrefManger.getInstance(StudentActivity.this).getName());
        dobView.setText(SharePrefManger.getInstance(StudentActivity.this).getBirthDate());
        grNoView.setText(SharePrefManger.getInstance(StudentActivity.this).getGrNo());
        mediumView.setText(SharePrefManger.getInstance(StudentActivity.this).getMedium());
        standardView.setText(SharePrefManger.getInstance(StudentActivity.this).getStandard());
        divisionView.setText(SharePrefManger.getInstance(StudentActivity.this).getDivision());
        rollNoView.setText(SharePrefManger.getInstance(StudentActivity.this).getRollNo());
        // Glide is not started on a finishing activity.
        if (!isFinishing())
            Glide.with(StudentActivity.this).load(SharePrefManger.getInstance(StudentActivity.this).getImage())
                    .placeholder(R.drawable.login_user_un)
                    .into(profileImageView);

        new GetNotice().execute(SharePrefManger.getInstance(StudentActivity.this).getToken());

    }

    /**
     * Fetches the notice titles, compares them with the titles saved on an earlier run, adds the
     * number of new titles to the stored notice count and refreshes the notice badge before
     * starting the exam schedule fetch.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetNotice extends AsyncTask<String, Void, JSONObject> {
        public JSONParser jParser = new JSONParser();


        @Override
        public void onPreExecute() {
            // Clearing first stops titles from an earlier run of this static list being counted
            // again.
            noticeTitles.clear();
        }

        @Override
        public JSONObject doInBackground(String... args) {
            JSONObject json = jParser.fetchWithHeader("https://api.example/api/v1.6.0/" + Datalink.noticeApi, "Authorization", args[0]);
            if (json == null) {
                return null;
            }
            return json;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            if (json != null) {
                try {
                    JSONArray jsonArray = json.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject element = jsonArray.getJSONObject(i);
                        String title = element.getString("title");
                        noticeTitles.add(title);
                    }
                    // titles stored from the previous run, or null when none were saved
                    savedNoticeTitles = new Gson().fromJson(
                            SharePrefManger.mCtx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE)
                                    .getString(StatusCheck.noticeArrayKey, ""),
                            new TypeToken<ArrayList<String>>() {}.getType());
                    // When a saved list exists, the loop only looks for one fetched title the
                    // saved list lacks; on finding it, the full fetched list is saved, the saved
                    // titles are removed from it and the remainder is added to the count. Example:
                    // saved [A, B], fetched [A, B, C, D] gives 2 new, so a stored count of 1
                    // becomes 3. The break makes this happen at most once per response.
                    if (savedNoticeTitles != null) {
                        for (int i = 0; i < noticeTitles.size(); i++) {
                            if (!savedNoticeTitles.contains(noticeTitles.get(i))) {
                                // Saved before removeAll, so the stored list is the full fetched
                                // list and the next comparison includes the titles counted now.
                                SharePrefManger.getInstance(StudentActivity.this).saveList(noticeTitles);
                                noticeTitles.removeAll(savedNoticeTitles);
                                newNoticeCount = noticeTitles.size();
                                newNoticeCount = newNoticeCount + SharePrefManger.getInstance(StudentActivity.this).getNoticeCount();
                                SharePrefManger.getInstance(StudentActivity.this).setNoticeCount(newNoticeCount);
                                break;
                            }
                        }
                    } else {
                        SharePrefManger.getInstance(StudentActivity.this).saveList(noticeTitles);
                        newNoticeCount = noticeTitles.size();
                        newNoticeCount = newNoticeCount + SharePrefManger.getInstance(StudentActivity.this).getNoticeCount();
                        SharePrefManger.getInstance(StudentActivity.this).setNoticeCount(newNoticeCount);
                    }

                    // Reached only when parsing succeeded; after a JSONException the badge keeps
                    // its earlier value.
                    NoticeCounter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs even when the notice response was null, so the exam steps are not blocked by a
            // notice failure.
            new GetExamSchedule().execute(SharePrefManger.getInstance(StudentActivity.this).getToken());

        }
    }

    /**
     * Fetches the exam schedule and adds the growth in its length to the stored schedule counter,
     * then starts the exam result fetch.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetExamSchedule extends AsyncTask<String, Void, JSONObject> {
        public JSONParser jParser = new JSONParser();

        @Override
        public void onPreExecute() {

        }

        @Override
        public JSONObject doInBackground(String... args) {
            JSONObject json = jParser.fetchWithHeader("https://api.example/api/v1.6.0/" + Datalink.examScheduleApi, "Authorization", args[0]);
            if (json == null) {
                return null;
            }
            return json;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            if (json != null) {
                try {
                    examScheduleArray = json.getJSONArray("data");
                    examScheduleCount = examScheduleArray.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An empty or unparsed schedule leaves the stored size and counter unchanged.
                if (examScheduleCount != 0) {


                    if (savedExamScheduleCount != examScheduleCount) {

                        // The increase is measured against the stored size, not the onCreate
                        // snapshot: stored 3 and a response of 5 add 2 to the counter and store 5.
                        int newexamCounter = examScheduleCount - SharePrefManger.getInstance(StudentActivity.this).getExamScheduleArraySize();
                        SharedPreferences.Editor editor = SharePrefManger.mCtx
                                .getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
                        // commit writes synchronously, so the counter read just after and later
                        // reads see the new size.
                        editor.putInt(StatusCheck.examScheduleArrayKey, examScheduleCount);
                        editor.commit();
                        newexamCounter = newexamCounter + SharePrefManger.getInstance(StudentActivity.this).getExamScheduleCounter();
                        SharedPreferences.Editor counterEditor = SharePrefManger.mCtx
                                .getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
                        counterEditor.putInt(StatusCheck.examScheduleCounterKey, newexamCounter);
                        counterEditor.commit();

                    }


                }

                // Started only inside the non-null branch, so a null schedule response ends the
                // chain here and the exam badge is not refreshed on this run.
                new GetExamResult().execute(SharePrefManger.getInstance(StudentActivity.this).getToken());

            }

        }
    }

    /**
     * Fetches exam results, adds the growth in their count to the stored result counter and then
     * redraws the exam badge through initData.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetExamResult extends AsyncTask<String, Void, JSONObject> {
        public JSONParser jParser = new JSONParser();

        @Override
        public void onPreExecute() {

        }

        @Override
        public JSONObject doInBackground(String... args) {
            JSONObject json = jParser.fetchWithHeader("https://api.example/api/v1.6.0/" + Datalink.examResultApi, "Authorization", args[0]);

            if (json == null) {
                return null;
            }
            return json;
        }

        @Override
        public void onPostExecute(JSONObject json) {
            if (json != null) {
                try {
                    examResultArray = json.getJSONArray("data");
                    examResultCount = examResultArray.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (examResultCount != 0) {
                    // Compared with the onCreate snapshot; the stored size is then reset and set
                    // to the new count, so the next run measures from it. Example: stored 2,
                    // response 4 gives 2 more added to the stored result counter.
                    if (savedExamResultCount != examResultCount) {
                        int newexamCounter = examResultCount - SharePrefManger.getInstance(StudentActivity.this).getExamResultArraySize();
                        SharePrefManger.getInstance(StudentActivity.this).setExamResultArraySize(0);
                        SharePrefManger.getInstance(StudentActivity.this).setExamResultArraySize(examResultCount);
                        newexamCounter = newexamCounter + SharePrefManger.getInstance(StudentActivity.this).getExamResultCounter();
                        SharedPreferences.Editor editor = SharePrefManger.mCtx
                                .getSharedPreferences("DataCounter", Context.MODE_PRIVATE).edit();
                        editor.putInt(StatusCheck.examResultCounterKey, newexamCounter);
                        editor.commit();

                    }
                }

                // Only called for a non-null response; with null the exam badge keeps what
                // onCreate showed.
                initData();

            }

        }
    }

    /**
     * Restarts the full refresh chain from the personal details fetch for the current token.
     */
    public class refreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            new GetPersonalINFO().execute(SharePrefManger.getInstance(StudentActivity.this).getToken());
        }
    }

    /**
     * Shows the exam badge as the sum of the stored result and schedule counters, e.g. 2 results
     * and 1 schedule show "3"; it is hidden only when both are zero.
     */
    private void initData() {


        if (SharePrefManger.getInstance(StudentActivity.this).getExamResultCounter() == 0 &&
                SharePrefManger.getInstance(StudentActivity.this).getExamScheduleCounter() == 0) {
            examBadgeView.setVisibility(View.GONE);
        } else {
            examBadgeView.setVisibility(View.VISIBLE);
            int resCount = SharePrefManger.getInstance(StudentActivity.this).getExamResultCounter();

            int schcount = SharePrefManger.getInstance(StudentActivity.this).getExamScheduleCounter();
            int total = resCount + schcount;
            String str = String.valueOf(total);
            examBadgeView.setText(str);
        }
    }

    /**
     * Shows the stored notice count on the notice badge, hiding the badge when the count is zero.
     */
    private void NoticeCounter() {
        if (SharePrefManger.getInstance(StudentActivity.this).getNoticeCount() == 0) {
            noticeBadgeView.setVisibility(View.GONE);
        } else {
            noticeBadgeView.setVisibility(View.VISIBLE);
            String strCount = String.valueOf(SharePrefManger.getInstance(StudentActivity.this).getNoticeCount());
            noticeBadgeView.setText(strCount);
        }
    }
}

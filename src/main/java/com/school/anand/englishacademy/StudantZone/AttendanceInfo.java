/*
 * On creation the screen guards the student zone, builds the custom action-bar title, selects
 * today on the calendar and, if a network is up, starts GetAttendance with the stored token. The
 * task fetches the attendance list off the main thread. Back on the main thread, it turns each
 * entry into a DateModel and hands it to markDay, which adds one coloured decorator per day.
 * Nothing here removes a decorator, so each creation of the screen starts from an empty calendar.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentData.DateModel;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;
import com.school.anand.englishacademy.ui.EventDecorator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the student's attendance on a calendar: present days in green, absent days in red and
 * holidays in orange.
 */
public class AttendanceInfo extends AppCompatActivity {
    /**
     * These colour strings are handed to EventDecorator, and markDay picks one of them for each
     * day.
     */
    public static final String PRESENT_COLOR = "#4caf50";
    public static final String ABSENT_COLOR = "#f44336";
    public static final String HOLIDAY_COLOR = "#fbab18";

    public MaterialCalendarView calendarView;
    /**
     * Matches the server's day format; it is used only on the main thread, from onPostExecute
     * through markDay.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_info);
        // Calling finish() inside this check does not end onCreate, so the rest of this method
        // still runs for a screen that is closing.
        Utils.checkAuthorization(this);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title bar is a custom view that shows the activity label; it is inflated without a
        // parent because the action bar attaches it.
        View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title = view.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(view);
        calendarView = findViewById(R.id.attendance_calendarView);
        calendarView.setSelectedDate(CalendarDay.today());
        if (Utils.isNetworkAvailable(this)) {
            new GetAttendance().execute(SharePrefManger.getInstance(this).getToken());
        } else {
            // Without a network no request is made, and the calendar stays bare until the screen
            // is opened again.
            Utils.showCustomToast(this, "Please Check Your Internet Connection", false);
        }
    }

    /**
     * The token passed to execute arrives as arg[0] and is sent as the Authorization header.
     */
    public class GetAttendance extends AsyncTask<String, Void, JSONObject> {
        public JSONParser jsonParser = new JSONParser();
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            // Skips the dialog when the screen is already closing, which is why onPostExecute
            // checks pDialog for null.
            if (!isFinishing()) {
                pDialog = new ProgressDialog(AttendanceInfo.this);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(true);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }

        @Override
        public JSONObject doInBackground(String... arg) {
            // A blocking call on the background thread; null means the request failed or the body
            // was not a JSON object.
            return jsonParser.fetchWithHeader("https://portal.example/api/v1.6.0/" + Datalink.attendanceApi, "Authorization", arg[0]);
        }

        @Override
        public void onPostExecute(JSONObject jPost) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // On null, no day is marked and no message is shown.
            if (jPost != null) {
                // One try wraps the whole loop, so a malformed entry stops it: days before that
                // entry stay marked, and days after it are dropped.
                try {
                    JSONArray data = jPost.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        DateModel day = new DateModel();
                        day.parseJson(data.getJSONObject(i));
                        markDay(day);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Colours the entry's day: a holiday wins over presence, and a day that is neither is absent.
     * An entry without a date, or with one not in dd-MM-yyyy form, is left out.
     */
    public void markDay(DateModel day) {
        if (day.date == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(day.date));
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // For example, holiday "1" with present "1" gives the holiday colour, and holiday "0" with
        // present "0" gives the absent colour; any value other than "1", null included, counts as
        // not set.
        String color = "1".equals(day.holiday) ? HOLIDAY_COLOR : "1".equals(day.present) ? PRESENT_COLOR : ABSENT_COLOR;
        // Calendar.MONTH counts from 0 while CalendarDay.from counts from 1, so for a March day
        // MONTH is 2 and 3 is passed.
        CalendarDay calendarDay = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        calendarView.addDecorator(new EventDecorator(calendarDay, color, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the only action left in the bar is the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen and returns to whatever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

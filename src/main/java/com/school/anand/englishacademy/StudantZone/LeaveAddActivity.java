/*
 * Lets a student pick one day or a range of days on a calendar, enter a reason and post a leave
 * request, then go back to LeaveApplicationActivity. Each calendar selection is written into the
 * start and end text views as dd-MM-yyyy. On apply, those texts are read back, parsed again and
 * sent as yyyy-MM-dd form fields, with leavePath and leaveForm supplying the endpoint and the
 * starting form. The apply button stays disabled while a request is in flight and comes back on
 * any failure or error reply. A successful post sets Constant.leaveUpdated, which makes the list
 * screen fetch again instead of drawing its cached list.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;
import com.school.anand.englishacademy.Custom.MyEditView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LeaveAddActivity extends AppCompatActivity {
    public TextView endDateView, startDateView;
    public MyEditView reasonEdit;
    public CardView applyButton, cancelButton;
    /**
     * Progress dialog for the current send, created anew on every apply and dismissed by whichever
     * callback ends the request.
     */
    public ProgressDialog pDialog;
    public MaterialCalendarView calendarView;

    @Override
    public void onBackPressed() {
        // The list screen is relaunched instead of being left to the back stack, because
        // LeaveApplicationActivity finishes itself when it opens this screen.
        super.onBackPressed();
        Intent intent = new Intent(LeaveAddActivity.this, LeaveApplicationActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_add);
        ActionBar();
        startDateView = (TextView) findViewById(R.id.start_date);
        endDateView = (TextView) findViewById(R.id.end_date);
        reasonEdit = (MyEditView) findViewById(R.id.leave_reason_edit);
        calendarView = (MaterialCalendarView) findViewById(R.id.leave_calendarView);
        // This preselection does not fill the start and end views, because the date listener is
        // only registered below; the user must tap a date before apply passes the empty-date
        // check.
        calendarView.setSelectedDate(CalendarDay.today());
        // Allow picking dates from today up to the fixed upper limit, in month view
        MaterialCalendarView.StateBuilder mcsb = calendarView.state().edit();
        // The minimum is built from today's date, so past days cannot be picked.
        mcsb.setMinimumDate(CalendarDay.from(CalendarDay.today().getDate()));
        mcsb.setMaximumDate(CalendarDay.from(2035, 12, 25));
        mcsb.setCalendarDisplayMode(CalendarMode.MONTHS);
        mcsb.commit();
        // A single tap puts the same day in both views, so a one-day leave is sent with equal from
        // and to dates.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // The calendar date's text is parsed as yyyy-MM-dd and rewritten as dd-MM-yyyy; if
                // the text has any other form, formatDate returns null and the view is left empty.
                startDateView.setText(formatDate(date.getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy"));
                endDateView.setText(formatDate(date.getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy"));
            }
        });
        // For a range, the first and last entries of the list become the start and end dates.
        calendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
                String start = formatDate(dates.get(0).getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");
                String end = formatDate(dates.get(dates.size() - 1).getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");
                startDateView.setText(start);
                endDateView.setText(end);
            }
        });
        applyButton = (CardView) findViewById(R.id.leave_apply);
        cancelButton = (CardView) findViewById(R.id.leave_cancel);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the start view is checked, because every listener that fills it also fills
                // the end view.
                if (startDateView.getText().toString().isEmpty()) {
                    Toast.makeText(LeaveAddActivity.this, "Please Select Date", Toast.LENGTH_SHORT).show();
                } else if (reasonEdit.getText().toString().trim().isEmpty()) {
                    reasonEdit.setError(getString(R.string.leavereasone));
                    reasonEdit.requestFocus();
                } else if (Utils.isNetworkAvailable(LeaveAddActivity.this)) {
                    // Disabled before sending so repeated taps cannot post the same leave twice;
                    // the callbacks turn it back on after a failure or an error reply, and on
                    // success the screen finishes.
                    applyButton.setEnabled(false);
                    String startDate = startDateView.getText().toString();
                    String endDate = endDateView.getText().toString();
                    String reason = reasonEdit.getText().toString();
                    try {
                        pDialog = new ProgressDialog(LeaveAddActivity.this);
                        pDialog.setMessage("Sending...");
                        pDialog.setIndeterminate(false);
                        // Cancelling the dialog only hides it; the request is not cancelled, and
                        // its callbacks still run.
                        pDialog.setCancelable(true);
                        pDialog.show();
                        Log.d("MMESSAge>apply", "from" + startDate + " To " + endDate);
                        // The school id is a fixed string here, and both dates are still in
                        // dd-MM-yyyy display form; sendLeaveRequest converts them.
                        sendLeaveRequest("AA0007", startDate, endDate, reason);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LeaveAddActivity.this, "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LeaveAddActivity.this, LeaveApplicationActivity.class));
                finish();
            }
        });
    }

    public void sendLeaveRequest(final String schoolId, String fromDate, String toDate, final String reason) throws IOException {

        // The display texts are parsed back into dates so they can be printed again in the API's
        // form: day-month-year text goes out as year-month-day, with the same numbers in reverse
        // order.
        Date dateFrom = null,datedto=null;
        try {
            dateFrom = displayDateFormat.parse(fromDate);
            datedto=displayDateFormat.parse(toDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final String fromDateSend = apiDateFormat.format(dateFrom);
        String todateSendd=apiDateFormat.format(datedto);

        // The endpoint is the API base plus leavePath(), so overriding that one method sends this
        // whole flow to another path.
        StringBuilder mb = new StringBuilder("https://portal.example/api/v1.6.0/");
        mb.append(leavePath());

        OkHttpClient client = new OkHttpClient();

        // Starting from leaveForm() means any fields a subclass puts there come before the four
        // added here.
        RequestBody formBody = leaveForm()
                .add("school_id", schoolId)
                .add("from_date", fromDateSend)
                .add("to_date", todateSendd)
                .add("reason", reason)
                .build();

        // The token stored in SharePrefManger is sent unchanged as the Authorization header.
        Request request = new Request.Builder()
                .addHeader("Authorization", SharePrefManger.getInstance(LeaveAddActivity.this).getToken())
                .url(mb.toString())
                .post(formBody)
                .addHeader("Content-Type", "multipart/related")
                .build();

        Call call = client.newCall(request);

        // OkHttp runs these callbacks off the main thread, so every view change is posted through
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                // The body is read in full as text; an empty or non-JSON body makes the JSONObject
                // constructor throw.
                String jsonData = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors are handed to this callback's own onFailure, so the user sees
                    // the same alert and gets the button back, just as for a network failure.
                    onFailure(call, new IOException(e));
                }
                if (jsonObject != null) {
                    try {
                        final String type = jsonObject.getString("type");
                        final String message = jsonObject.getString("message");

                        // Only the exact type "success" counts; any other type shows the server's
                        // message and lets the user try again.
                        if (type.equals("success")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showAlert(LeaveAddActivity.this, message, false);
                                    // The flag is set before the list screen is started, so that
                                    // screen's onCreate sees it and fetches again instead of
                                    // showing the cached list.
                                    Constant.leaveUpdated = true;
                                    startActivity(new Intent(LeaveAddActivity.this, LeaveApplicationActivity.class));
                                    finish();
                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showAlert(LeaveAddActivity.this, message, false);
                                    applyButton.setEnabled(true);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without a type or message field takes the same failure path.
                        onFailure(call, new IOException(e));
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("failure Response", String.valueOf(e.getMessage()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        // Every failure, including a malformed reply passed on from onResponse,
                        // shows the same connection message.
                        Utils.showAlert(LeaveAddActivity.this, "Please Internet Connection Check", false);
                        applyButton.setEnabled(true);
                    }
                });
            }
        });

    }

    /** Where the leave is posted; LeaveEditActivity posts to the edit path. */
    public String leavePath() {
        return Datalink.leaveAddApi;
    }

    /** The form before its dates and reason; LeaveEditActivity adds the leave's id. */
    public FormBody.Builder leaveForm() {
        return new FormBody.Builder();
    }

    /**
     * Replaces the plain title with the inflated titleview layout showing the activity title, and
     * turns on the up arrow that onOptionsItemSelected handles.
     */
    private void ActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        Title_Textview mTitleTextView = (Title_Textview) mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(mCustomView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen has no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like back, which relaunches the list screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used by sendLeaveRequest to turn the dd-MM-yyyy view text into yyyy-MM-dd form fields; these
     * are set up when the activity is constructed, before onCreate runs.
     */
    public DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public DateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Parses dateString with fromFormat and prints the result with toFormat; with yyyy-MM-dd in
     * and dd-MM-yyyy out, year-month-day text becomes day-month-year text. Returns null instead of
     * throwing when parsing fails, so callers get null for unreadable input.
     */
    public static String formatDate(String dateString, String fromFormat, String toFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(fromFormat);
        Date date = null;
        try {
            date = sdf.parse(dateString);
            SimpleDateFormat targetFormat = new SimpleDateFormat(toFormat);
            return targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}

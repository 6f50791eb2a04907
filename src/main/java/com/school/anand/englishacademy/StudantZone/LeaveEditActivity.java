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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.school.anand.englishacademy.StudantZone.LeaveAddActivity.formatDate;

/**
 * The leave form of LeaveAddActivity for a pending leave that LeaveAdpter handed over through
 * Constant.leaveId, startDate, endDate and reason (dates in dd-MM-yyyy form).
 */
public class LeaveEditActivity extends AppCompatActivity {
    public TextView endDateView, startDateView;
    public MyEditView reasonEdit;
    public CardView applyButton, cancelButton;
    public ProgressDialog pDialog;
    public MaterialCalendarView calendarView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The list finished itself when this screen was opened, so it is started again.
        startActivity(new Intent(LeaveEditActivity.this, LeaveApplicationActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_add);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview mTitleTextView = mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(mCustomView);
        startDateView = findViewById(R.id.start_date);
        endDateView = findViewById(R.id.end_date);
        reasonEdit = findViewById(R.id.leave_reason_edit);
        calendarView = findViewById(R.id.leave_calendarView);
        startDateView.setText(Constant.startDate);
        endDateView.setText(Constant.endDate);
        reasonEdit.setText(Constant.reason);
        calendarView.setSelectedDate(CalendarDay.from(LocalDate.parse(formatDate(Constant.startDate, "dd-MM-yyyy", "yyyy-MM-dd"))));
        // The same date limits as a new leave: from today up to the fixed upper limit
        MaterialCalendarView.StateBuilder mcsb = calendarView.state().edit();
        mcsb.setMinimumDate(CalendarDay.from(CalendarDay.today().getDate()));
        mcsb.setMaximumDate(CalendarDay.from(2035, 12, 25));
        mcsb.setCalendarDisplayMode(CalendarMode.MONTHS);
        mcsb.commit();
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                startDateView.setText(formatDate(date.getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy"));
                endDateView.setText(formatDate(date.getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy"));
            }
        });
        calendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
                startDateView.setText(formatDate(dates.get(0).getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy"));
                endDateView.setText(formatDate(dates.get(dates.size() - 1).getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy"));
            }
        });
        applyButton = findViewById(R.id.leave_apply);
        cancelButton = findViewById(R.id.leave_cancel);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reasonEdit.getText().toString().trim().isEmpty()) {
                    reasonEdit.setError(getString(R.string.leavereasone));
                    reasonEdit.requestFocus();
                } else if (Utils.isNetworkAvailable(LeaveEditActivity.this)) {
                    applyButton.setEnabled(false);
                    pDialog = new ProgressDialog(LeaveEditActivity.this);
                    pDialog.setMessage("Sending...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(true);
                    pDialog.show();
                    sendLeaveEdit(Constant.leaveId, startDateView.getText().toString(), endDateView.getText().toString(), reasonEdit.getText().toString());
                } else {
                    Toast.makeText(LeaveEditActivity.this, "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LeaveEditActivity.this, LeaveApplicationActivity.class));
                finish();
            }
        });
    }

    /**
     * Posts the leave id with the new dates (sent as yyyy-MM-dd) and reason. A "success" reply
     * marks the list for reloading and returns to it; any other reply re-enables Apply.
     */
    public void sendLeaveEdit(String leaveId, String fromDate, String toDate, String reason) {
        RequestBody formBody = new FormBody.Builder()
                .add("leave_id", leaveId)
                .add("from_date", formatDate(fromDate, "dd-MM-yyyy", "yyyy-MM-dd"))
                .add("to_date", formatDate(toDate, "dd-MM-yyyy", "yyyy-MM-dd"))
                .add("reason", reason)
                .build();

        Request request = new Request.Builder()
                .addHeader("Authorization", SharePrefManger.getInstance(LeaveEditActivity.this).getToken())
                .url("http://portal.example/api/v1.6.0/" + Datalink.leaveEditApi)
                .post(formBody)
                .build();

        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    final String type = jsonObject.getString("type");
                    final String message = jsonObject.getString("message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showAlert(LeaveEditActivity.this, message, false);
                            if (type.equals("success")) {
                                Constant.leaveUpdated = true;
                                startActivity(new Intent(LeaveEditActivity.this, LeaveApplicationActivity.class));
                                finish();
                            } else {
                                applyButton.setEnabled(true);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("failure Response", e.getMessage());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the school's events for the month on display in a calendar, lists them below it, and marks
 * their days on the calendar. onCreate sets up the views and calls CallService. CallService either
 * starts GetEvents, which fetches every event into the shared Constant.eventList, or reuses that
 * list when Constant.eventsLoaded is set. Without a network it shows a dialog to try again or
 * exit. Both load paths end in GetEventData, which hands the list to filterDataMonth; paging the
 * calendar to another month runs the same filter again.
 */
package com.school.anand.englishacademy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.school.anand.englishacademy.Adpter.EventAdapter;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.GetEventList;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.Utility.Utils;
import com.school.anand.englishacademy.ui.EventDecorator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.threeten.bp.LocalDate;

public class EventActivity extends AppCompatActivity {
    public EventAdapter eventListAdapter;
    public LinearLayout noResultView;
    public MaterialCalendarView calendarView;
    public RecyclerView eventRecycler;
    public ProgressBar progressBar;
    /**
     * Events of the month currently shown, sorted by date; filterDataMonth replaces it on each
     * call.
     */
    public ArrayList<GetEventList> listMonth = new ArrayList<>();
    /**
     * Event dates from the server must match this day-month-year pattern, because filtering and
     * sorting both parse them with it.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Reduces a date to its year and month, so two dates fall in the same month exactly when their
     * formatted strings are equal.
     */
    public final SimpleDateFormat dateFormatMonth = new SimpleDateFormat("yyyy-MM");

    @Override
    public void onBackPressed() {
        // After the dispatcher's default back handling runs, MainActivity is started and this
        // screen finishes, so back leads to the main screen.
        getOnBackPressedDispatcher().onBackPressed();
        Intent intent = new Intent(EventActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        @SuppressLint("InflateParams") View heading = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title = heading.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(heading);
        eventRecycler = findViewById(R.id.recyclerViewEvents);
        noResultView = findViewById(R.id.event_no_result);
        progressBar = findViewById(R.id.progress_circular);
        calendarView = findViewById(R.id.calendarView);
        eventRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        eventRecycler.setHasFixedSize(true);
        // Selecting today makes the first call to GetEventData filter on the current month.
        calendarView.setSelectedDate(CalendarDay.today());
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                try {
                    filterDataMonth(date.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        CallService();
    }

    /**
     * Picks one of three paths: fetch, reuse the events already in Constant, or show the offline
     * dialog. Try again runs this whole check again, so the dialog can come back while the device
     * is still offline.
     */
    private void CallService() {
        if (Utils.isNetworkAvailable(EventActivity.this)) {
            if (!Constant.eventsLoaded) {
                new GetEvents().execute();
            } else {
                GetEventData();
            }
        } else {
            @SuppressLint("InflateParams") final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
            // setCanceledOnTouchOutside(true) also turns cancelable on, so this call must come
            // after it. In this order neither back nor a touch outside closes the dialog, and only
            // its two buttons do.
            dialog.setCancelable(false);
            Title_Textview tryAgain = dialog.findViewById(R.id.tryagin);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    CallService();
                }
            });
            Title_Textview exit = dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // finishAffinity closes this screen and the activities below it in the task.
                    finishAffinity();
                }
            });
            dialog.show();
        }
    }

    /**
     * Runs the request and parse off the main thread, then shows the result on the main thread in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetEvents extends AsyncTask<Void, Integer, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in Utils.progressDialog, and the delayed runnable in
            // onPostExecute dismisses whatever dialog that field holds when it runs.
            Utils.progressDialog = new ProgressDialog(EventActivity.this);
            Utils.progressDialog.setMessage("Please wait...");
            Utils.progressDialog.setCancelable(true);
            Utils.progressDialog.setCanceledOnTouchOutside(false);
            // A fetch after a failed one starts from an empty list.
            Constant.eventList.clear();
            // A dialog is not shown for an activity that is already finishing.
            if (!isFinishing()) {
                Utils.progressDialog.show();
            }
        }

        @SuppressLint("WrongThread")
        @Override
        public Void doInBackground(Void... arg0) {
            StringBuilder builder = new StringBuilder();
            // The request path is the events endpoint for one school id.
            builder.append("http://portal.example/api/v1.6.0/" + "events/school/" + "YOUR_SCHOOL_ID");
            // Making a request to url and getting response
            String jsonStr = new ServiceHandler().makeServiceCall(builder.toString());
            // A null response leaves the list empty and eventsLoaded unset.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Every item needs date, category, note, color_code and created_date. A
                    // missing key throws JSONException, which stops the loop with the earlier
                    // items already added.
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject sys = dataArray.getJSONObject(i);
                        String date = sys.getString("date");
                        String category = sys.getString("category");
                        String note = sys.getString("note");
                        String color = sys.getString("color_code");
                        String dateCreated = sys.getString("created_date");
                        GetEventList event = new GetEventList(date, note, dateCreated, category, color);
                        Constant.eventList.add(event);
                    }
                    // Only a whole answer counts as loaded; after a failed request or parse the
                    // next opening fetches again.
                    Constant.eventsLoaded = true;
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // GetEventData runs even after a failed fetch; an empty list then shows the no-result
            // view.
            GetEventData();
            // The list is shown at once, and the progress dialog is dismissed 800 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                        Utils.progressDialog.dismiss();
                    }
                }
            }, 800);
        }
    }

    /**
     * If there are no events at all, shows the no-result view. Otherwise it sets an adapter over
     * all events and then lets filterDataMonth narrow it to the selected month. When the filter
     * succeeds, eventListAdapter already holds the month's adapter. When a ParseException stops
     * the filter, the field still holds the adapter over all events, and every event is shown.
     */
    private void GetEventData() {
        Log.d("eerrrrr4", "YEs");
        progressBar.setVisibility(View.GONE);
        if (Constant.eventList.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            eventRecycler.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            eventRecycler.setVisibility(View.VISIBLE);
            eventListAdapter = new EventAdapter(this, Constant.eventList);
            CalendarDay selected = calendarView.getSelectedDate();
            try {
                filterDataMonth(selected.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("eerrrrr", e.getMessage());
            }
            eventRecycler.setAdapter(eventListAdapter);

        }
    }

    /**
     * Builds a year-month key from the given date and keeps the events whose parsed date gives the
     * same key. It then sorts them, shows them, and adds a calendar decorator on each of their
     * days. For example, a page showing month 3 of some year keeps only events whose date text
     * ends in "-03-" plus that year.
     */
    private void filterDataMonth(LocalDate calendarDay) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, calendarDay.getMonthValue() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendarDay.getDayOfMonth());
        calendar.set(Calendar.YEAR, calendarDay.getYear());
        String normalDate = dateFormatMonth.format(new Date(calendar.getTimeInMillis()));
        ArrayList<GetEventList> infoList = new ArrayList<>();
        for (GetEventList info : Constant.eventList) {
            // A ParseException here leaves the method before listMonth or the adapter is replaced.
            Date date = dateFormat.parse(info.date);
            if (dateFormatMonth.format(date).equals(normalDate))
                infoList.add(info);
        }
        listMonth = new ArrayList<>(infoList);
        Collections.sort(listMonth, new EventSorter());
        // A month with no events shows the no-result view even when other months have events.
        if (listMonth.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            eventRecycler.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            eventRecycler.setVisibility(View.VISIBLE);
            eventListAdapter = new EventAdapter(this, listMonth);
            eventRecycler.setAdapter(eventListAdapter);
        }
        // Each event of the month gets a decorator on each call. A date or color that fails inside
        // this loop is skipped without any message.
        for (GetEventList listEvent : listMonth) {
            try {
                Date date = dateFormat.parse(listEvent.date);
                // Date keeps years counted from 1900 and months counted from zero; adding 1900 and
                // 1 gives the calendar year and the 1-based month that CalendarDay.from takes.
                int year = date.getYear() + 1900;
                int month = date.getMonth() + 1;
                int day = date.getDate();
                CalendarDay calendarDay1 = CalendarDay.from(year, month, day);
                EventDecorator decorator = new EventDecorator(calendarDay1, listEvent.color_code.trim(), this);
                // Register the decorator and let the calendar adapter redraw its decorations
                calendarView.addDecorator(decorator);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for a null input instead of parsing it.
     */
    private Date stringToDate(String aDate) throws ParseException {
        if (aDate == null) return null;
        return dateFormat.parse(aDate);
    }

    /**
     * Orders events by their parsed date, oldest first. Comparing the dd-MM-yyyy text would sort
     * by day first and put day 1 of a later month before day 2 of an earlier one. When a date
     * fails to parse, the raw strings are compared instead.
     */
    public class EventSorter implements Comparator<GetEventList> {
        @Override
        public int compare(GetEventList o1, GetEventList o2) {
            try {
                return stringToDate(o1.date).compareTo(stringToDate(o2.date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return o1.date.compareTo(o2.date);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow goes through onBackPressed, which opens MainActivity.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }
}

/*
 * Shows a student's homework either as one full list or on a month calendar with a list for the
 * chosen day, picking the view from a saved preference that the menu item toggles. On first open,
 * GetHomeWork fetches JSON using the stored token, turns each usable row into HomeworkData in the
 * static Constant.homeworkList, then renders and sets Constant.isHomeworkLoaded. Later opens
 * render straight from that cached list without a request. In calendar mode, filterDataMonth and
 * filterDataDay narrow the cached list to the shown month and the selected day, and the calendar
 * listeners rerun them. The activity also asks for storage permission and creates the homework
 * folders under Utils.
 */
package com.school.anand.englishacademy.StudantZone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.HomeworkAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.HomeworkData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;
import com.school.anand.englishacademy.ui.EventDecorator;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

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

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Both views read the same static Constant.homeworkList, so switching mode never refetches; only
 * CallService replaces the data.
 */
public class HomeWorkActivity extends AppCompatActivity {
    public NestedScrollView listScroll,  calendarScroll;
    public LinearLayout eventNoResult,listNoResult;
    public  ProgressBar calendarProgress,listProgress;
    public RecyclerView homeWorkListRecycler, eventsRecycler;
    /**
     * Reassigned by both the list and the calendar paths, so it holds whichever adapter was bound
     * most recently.
     */
    public HomeworkAdpter adapter;
    public MaterialCalendarView calendarView;
    /**
     * The sorted subset shown in calendar mode; each filter call replaces it with a new list.
     */
    public ArrayList<HomeworkData> homework_listMonth = new ArrayList<>();
    /**
     * dateFormat and dateFormatDay share the pattern dd-MM-yyyy, which is the format the server's
     * date field is parsed with; dateFormatMonth keeps only year and month for month matching.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
    public final SimpleDateFormat dateFormatMonth = new SimpleDateFormat("yyyy-MM");
    public final SimpleDateFormat dateFormatDay = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can swap the toggle icon.
     */
    public Menu menu;
    /**
     * Sets up views and listeners first, then renders from the cache or starts a fetch; the
     * listeners must exist before any data arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_work);
        Utils.checkAuthorization(this);
        ActionBar();

        listScroll = findViewById(R.id.hw_listview);
        calendarScroll = findViewById(R.id.hw_calenderview);
        homeWorkListRecycler = findViewById(R.id.home_work_list_recycle);
        eventsRecycler = findViewById(R.id.home_recyclerViewEvents);
        eventNoResult = findViewById(R.id.home_event_no_result);
        listNoResult = findViewById(R.id.home_list_no_result);
        LinearLayoutManager homeWorkLinearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        eventsRecycler.setHasFixedSize(true);
        eventsRecycler.setLayoutManager(homeWorkLinearLayoutManager);
        eventsRecycler.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager homeWorkListLinearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        homeWorkListRecycler.setHasFixedSize(true);
        homeWorkListRecycler.setLayoutManager(homeWorkListLinearLayoutManager);
        homeWorkListRecycler.setItemAnimator(new DefaultItemAnimator());

        calendarProgress = findViewById(R.id.home_progress_circular);
        listProgress = findViewById(R.id.home_list_progress_circular);


        calendarView = findViewById(R.id.home_calendarView);



        // Gives GetHomeWorkData a selected date to filter by on first render, so calendar mode
        // opens on today's homework.
        calendarView.setSelectedDate(CalendarDay.today());


        // Only the active mode's spinner is shown; GetHomeWorkData or GetListHomework hides it
        // once data is rendered.
        if (SharePrefManger.getInstance(this).isHomeworkView()) {
            calendarProgress.setVisibility(View.VISIBLE);
        } else {
            listProgress.setVisibility(View.VISIBLE);
        }

        // Paging to another month recomputes the month subset, its day markers and the no-result
        // view; it does not rebind the events adapter.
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
        // Picking a day rebinds the events list to that day's homework.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {

            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                try {
                    Log.d("DATESTRING>>", date.getDate().toString());

                    filterDataDay(date.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Runs on every onCreate, independent of whether homework is loaded.
        requestOneTimePermission();

        // The flag is static, so it stays true for later instances of this activity in the same
        // process and skips the network.
        if (Constant.isHomeworkLoaded) {
            if (SharePrefManger.getInstance(this).isHomeworkView()) {
                GetHomeWorkData();
            } else {
                GetListHomework();
            }
        } else {
            CallService();
        }

    }

    /**
     * Starts the fetch when online; otherwise shows a dialog whose buttons either retry this
     * method or close the app's task.
     */
    private void CallService() {
        if (Utils.isNetworkAvailable(this)) {
            // The token is passed as arg[0] and sent as the Authorization header.
            new GetHomeWork().execute(SharePrefManger.getInstance(this).getToken());
        } else {
            // No connection: offer to retry or leave the app
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
            // Back dismisses the dialog but a touch outside does not, so the user must choose an
            // action or press back.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            Title_Textview tryAgain = dialog.findViewById(R.id.tryagin);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retrying re-checks the network, so staying offline shows a fresh dialog.
                    CallService();
                }
            });
            Title_Textview exit = dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Finishes this activity and every activity below it in the same task.
                    finishAffinity();
                }
            });
            dialog.show();
        }
    }


    /**
     * Calendar-mode render: hides the list view, then filters the cached data to the selected
     * month and day.
     */
    private void GetHomeWorkData() {
        listScroll.setVisibility(View.GONE);
        calendarScroll.setVisibility(View.VISIBLE);
        listNoResult.setVisibility(View.GONE);
        calendarProgress.setVisibility(View.GONE);
        // With nothing cached, the no-result view is shown and no filtering runs.
        if (Constant.homeworkList.size() == 0) {
            eventNoResult.setVisibility(View.VISIBLE);
            eventsRecycler.setVisibility(View.GONE);
        } else {



            eventNoResult.setVisibility(View.GONE);
            eventsRecycler.setVisibility(View.VISIBLE);


            // Replaces the shared list with a new ArrayList copied from it, so later
            // changes go to that new list.
            Constant.homeworkList = new ArrayList<>(Constant.homeworkList);

            CalendarDay date = calendarView.getSelectedDate();
            String dateString = date.getDate().toString();
            Log.d("DATESTRING", dateString);

            // Month runs first to mark the calendar; day runs last, so the day result decides the
            // events list and its visibility.
            try {
                filterDataMonth(date.getDate());
                filterDataDay(date.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("eerrrrr", e.getMessage());
            }


        }


    }

    /**
     * List-mode render: shows the whole cached list in the order it was built from the response,
     * with no filtering or sorting.
     */
    private void GetListHomework() {
        listProgress.setVisibility(View.GONE);
        listScroll.setVisibility(View.VISIBLE);
        calendarScroll.setVisibility(View.GONE);
        if (Constant.homeworkList.size() == 0) {
            listNoResult.setVisibility(View.VISIBLE);
            // On empty, the scroll view is hidden again so only the no-result view remains.
            listScroll.setVisibility(View.GONE);
        } else {
            listNoResult.setVisibility(View.GONE);
            listScroll.setVisibility(View.VISIBLE);
            adapter = new HomeworkAdpter(HomeWorkActivity.this,
                    Constant.homeworkList);
            homeWorkListRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Keeps cached items whose date falls on the given day by formatting both sides as dd-MM-yyyy
     * and comparing the strings.
     */
    private void filterDataDay(LocalDate day) throws ParseException {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.MONTH, day.getMonthValue() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day.getDayOfMonth());
        calendar.set(Calendar.YEAR, day.getYear());
        Date date = new Date(calendar.getTimeInMillis());
        // Only the date part is formatted, so the time carried over from getInstance() is
        // irrelevant; 2024-03-05 becomes "05-03-2024".
        String selDate = dateFormatDay.format(date);

        ArrayList<HomeworkData> arrayList = new ArrayList<>();
        for (HomeworkData data : Constant.homeworkList) {

            // Round-tripping through the formatter matches loosely written dates: "5-3-2024"
            // parses and formats to "05-03-2024". One bad date throws and aborts the whole filter.
            Date homeworkDate = dateFormat.parse(data.date);

            String formatDate = dateFormatDay.format(homeworkDate);
            if (formatDate.equals(selDate)) {
                arrayList.add(data);
            }
        }


        homework_listMonth = new ArrayList<>(arrayList);

        // Ordered with EventSorter before display.
        Collections.sort(homework_listMonth, new EventSorter());


        if (homework_listMonth.size() == 0) {
            eventNoResult.setVisibility(View.VISIBLE);
            eventsRecycler.setVisibility(View.GONE);

        } else {
            eventNoResult.setVisibility(View.GONE);
            eventsRecycler.setVisibility(View.VISIBLE);

            // A new adapter is bound to the day's list on every call.
            adapter = new HomeworkAdpter(HomeWorkActivity.this,
                    homework_listMonth);
            eventsRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Fetches homework off the main thread, then parses it and renders on the main thread.
     */
    public class GetHomeWork extends AsyncTask<String, Void, JSONObject> {
        /**
         * A fresh parser is created for each task instance.
         */
        JSONParser jsonParser = new JSONParser();

        @Override
        public void onPreExecute() {

        }

        @Override
        public JSONObject doInBackground(String... arg) {
            // The cache is emptied before the request, so a failed request leaves it empty.
            Constant.homeworkList.clear();
            // Returns the parsed response, or whatever fetchWithHeader yields on failure; null is
            // handled below.
            JSONObject jsonObject = jsonParser.fetchWithHeader("https://api.example/api/v1.6.0/" + Datalink.homeworkApi, "Authorization", arg[0]);
            return jsonObject;
        }

        @Override
        public void onPostExecute(JSONObject jPost) {
            // On a null response nothing renders, the spinner stays visible and the loaded flag
            // stays false, so the next open fetches again.
            if (jPost != null) {
                try {
                    // A missing "data" array or any missing key throws JSONException, which ends
                    // the loop; rows added so far stay cached, but nothing renders and the flag is
                    // not set.
                    JSONArray jsonArray = jPost.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String date = jsonObject.getString("date");
                        String subject = jsonObject.getString("subject");
                        String detail = jsonObject.getString("detail");
                        String image_fullsize = jsonObject.getString("image_fullsize");
                        String audio_file = jsonObject.getString("audio_file");
                        String pdf_fullsize = jsonObject.getString("pdf_fullsize");
                        String pdf_thumbnail = jsonObject.getString("pdf_thumbnail");

                        // Keeps the file name after the last slash: "files/hw/sheet.pdf" gives
                        // "sheet.pdf", and a value with no slash is kept whole.
                        String result = pdf_fullsize.substring(pdf_fullsize.lastIndexOf("/") + 1);
                        String audioResult = audio_file.substring(audio_file.lastIndexOf("/") + 1);


                        Date d = null;
                        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            d = fmt.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Rows whose date does not parse as dd-MM-yyyy are skipped.
                        if (d == null) {
                            continue;
                        }


                        // Builds display parts: in an English locale, "05-03-2024" becomes "Mar
                        // 05, 2024", month "Mar", days "05", year "2024".
                        SimpleDateFormat fmt2 = new SimpleDateFormat("MMM dd, yyyy");
                        String outDate = fmt2.format(d);

                        Date d2 = null;
                        try {
                            d2 = fmt2.parse(outDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d2);

                        String month = outDate.substring(0, 3);
                        String days = padWithZero(calendar.get(Calendar.DAY_OF_MONTH));
                        String year = padWithZero(calendar.get(Calendar.YEAR));


                        // Rows with an empty or literal "null" date or subject are not cached.
                        if (!(date.equals("") || date.equals("null"))) {
                            if (!(subject.equals("") || subject.equals("null"))) {
                                HomeworkData homeworkData = new HomeworkData(date, outDate, month, days, year, subject, detail, audio_file, image_fullsize, pdf_fullsize, pdf_thumbnail, result, audioResult);
                                Constant.homeworkList.add(homeworkData);
                            }

                        }

                    }

                    // Renders in whichever mode the preference currently selects.
                    if (SharePrefManger.getInstance(HomeWorkActivity.this).isHomeworkView()) {
                        GetHomeWorkData();
                    } else {
                        GetListHomework();
                    }
                    // Set only after a full successful parse, so any failure path triggers a
                    // refetch next time.
                    Constant.isHomeworkLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Left-pads values up to 9 with one zero: 5 gives "05", while 12 and 2024 are returned
     * unchanged.
     */
    public String padWithZero(int value) {
        if (value <= 9) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Replaces the action bar title with a custom view showing the activity title and enables the
     * up arrow.
     */
    private void ActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview header = view.findViewById(R.id.title);
        header.setText(getTitle());
        getSupportActionBar().setCustomView(view);
    }

    /**
     * A denial creates nothing; requestOneTimePermission asks again on the next onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // mkdir makes one level, so appDir has to exist before the subfolders. Only the first
            // result is checked and the request code is ignored.
            if (!Utils.appDir.exists()) {
                Utils.appDir.mkdir();
            }
            if (!Utils.homeworkDir.exists()) {
                Utils.homeworkDir.mkdir();
            }

            if (!Utils.homeworkAudioDir.exists()) {
                Utils.homeworkAudioDir.mkdir();
            }
        }
    }

    /**
     * Creates the homework folders when permission allows, otherwise requests storage with request
     * code 1 so onRequestPermissionsResult can create them.
     */
    @SuppressLint("WrongConstant")
    private void requestOneTimePermission() {
          if (ContextCompat.checkSelfPermission(this,
                WRITE_EXTERNAL_STORAGE)
                == PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                CAMERA)
                == PERMISSION_GRANTED) {



                if (!Utils.homeworkDir.exists()) {
                    Utils.homeworkDir.mkdir();
                }

            if (Utils.homeworkAudioDir.exists()) {

            } else {
                Utils.homeworkAudioDir.mkdir();
            }

        } else {
            // Runtime requests exist only from Android M onward; below it, permissions are granted
            // at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(WRITE_EXTERNAL_STORAGE)
                    != PERMISSION_GRANTED) {

                // Only the storage permission is requested here

                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE},
                        1);
            } else {


                // Reached below M, or when storage is granted but camera is not, so the folders
                // are created anyway.
                if (!Utils.homeworkDir.exists()) {
                    Utils.homeworkDir.mkdir();
                }

                if (Utils.homeworkAudioDir.exists()) {

                } else {
                    Utils.homeworkAudioDir.mkdir();
                }

            }

        }
    }


    /**
     * Inflates the toggle and sets its icon to the mode the user would switch to.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homw_view, menu);
        this.menu = menu;
        if (SharePrefManger.getInstance(this).isHomeworkView()) {
            // In calendar mode the icon offers the list, and in list mode it offers the calendar.
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.list));

        } else {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.calendar));

        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Toggles between calendar and list mode, or finishes on the up arrow.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_view_hw:

                if (SharePrefManger.getInstance(this).isHomeworkView()) {
                    Log.d("HWVIEW>>1", "" + SharePrefManger.getInstance(this).isHomeworkView());
                    // The preference is flipped before rendering, so the chosen mode also applies
                    // on the next open.
                    SharePrefManger.getInstance(this).setHomeworkView(false);
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.calendar));
                    // Re-renders from the cache without fetching; before the first load completes,
                    // this shows the no-result view.
                    GetListHomework();


                } else {
                    Log.d("HWVIEW>>2", "" + SharePrefManger.getInstance(this).isHomeworkView());
                    SharePrefManger.getInstance(this).setHomeworkView(true);
                    menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.list));
                    GetHomeWorkData();

                }
                // Falls through to the superclass handler after the toggle.
                break;
            case android.R.id.home:
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns null for null input; otherwise parses with dd-MM-yyyy and throws on bad input.
     */
    private Date stringToDate(String aDate) throws ParseException {
        if (aDate == null) {
            return null;
        } else {
            return dateFormat.parse(aDate);
        }
    }

    /**
     * Replaces homework_listMonth with the cached items in the month of the given date, sorts
     * them, and puts a marker on each of their days.
     */
    private void filterDataMonth(LocalDate day) throws ParseException {

        homework_listMonth.clear();

        Calendar calendar = Calendar.getInstance();
        // getMonthValue() is a 1-based month: a value of 3 becomes Calendar.MONTH 2. The other
        // fields are read the same way in filterDataDay.
        calendar.set(Calendar.MONTH, day.getMonthValue() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day.getDayOfMonth());
        calendar.set(Calendar.YEAR, day.getYear());
        Date date = new Date(calendar.getTimeInMillis());
        // yyyy-MM keys compare year and month only: a selection of 2024-03-17 and homework dated
        // "05-03-2024" both give "2024-03".
        String selDate = dateFormatMonth.format(date);

        ArrayList<HomeworkData> arrayList = new ArrayList<>();
        for (HomeworkData data : Constant.homeworkList) {

            Date homeworkDate = dateFormat.parse(data.date);

            String formatDate = dateFormatMonth.format(homeworkDate);
            if (formatDate.equals(selDate)) {

                arrayList.add(data);
            }
        }


        homework_listMonth = new ArrayList<>(arrayList);

        Collections.sort(homework_listMonth, new EventSorter());


        // Only visibility changes here; the adapter bound by filterDataDay is left as it is.
        if (homework_listMonth.size() == 0) {
            eventNoResult.setVisibility(View.VISIBLE);
            eventsRecycler.setVisibility(View.GONE);

        } else {
            eventNoResult.setVisibility(View.GONE);
            eventsRecycler.setVisibility(View.VISIBLE);

        }


        // Mark every homework day of the month on the calendar
        for (HomeworkData data : homework_listMonth) {

            // A failure while marking one item is swallowed, so it skips that marker only.
            try {
                Date date1 = dateFormat.parse(data.date);


                // The Date getters count years from 1900 and months from 0; CalendarDay.from needs
                // a real year and a 1-based month, so March 2024 becomes 2024 and 3.
                int year = date1.getYear() + 1900;
                int mon = date1.getMonth() + 1;
                int dayOfMonth = date1.getDate();

                CalendarDay eventDate = CalendarDay.from(year, mon, dayOfMonth);
                // Adds one decorator per homework item in the month.
                calendarView.addDecorator(new EventDecorator(eventDate, "#fbab18", this));


            } catch (Exception e) {

            }


        }

    }

    /**
     * Orders items by parsing the two items' date fields through stringToDate and comparing the
     * Dates; if parsing throws, it compares the raw date strings instead.
     */
    public class EventSorter implements Comparator<HomeworkData> {

        @Override
        public int compare(HomeworkData o1, HomeworkData o2) {
            int result = 0;

            try {
                Date dateTime1 = stringToDate(o1.displayDate);
                Date dateTime2 = stringToDate(o2.date);
                result = dateTime1.compareTo(dateTime2);
            } catch (ParseException e) {
                e.printStackTrace();
                result = o1.date.compareTo(o2.date);
            }

            return result;
        }
    }
}

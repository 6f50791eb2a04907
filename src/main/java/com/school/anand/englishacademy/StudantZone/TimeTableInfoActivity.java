/*
 * Shows the signed-in student's weekly timetable as an expandable list, with one group per weekday
 * and that day's periods as its children. On first use CallService checks connectivity and runs
 * GetTImeTable, which fetches the timetable with the stored token, flattens the six day arrays
 * into the shared Constant.timeTableList and sets Constant.timeTableLoaded. Later visits skip the
 * network and rebuild from that shared list. Set_Data derives the ordered day labels, Build_Groups
 * turns them into headers and per-day child lists, and the adapter binds both. Throughout this
 * flow each TimeTableElement's endTime field carries the day label.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.TimeTableElement;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.ExpandableListAdapter;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableInfoActivity extends AppCompatActivity {
    public ExpandableListView listView;
    public ExpandableListAdapter adapter;
    /**
     * Maps each day label to that day's period rows. Only Build_Groups fills it, and it is handed
     * to the adapter together with elements.
     */
    public HashMap<String, List<TimeTableElement>> map_data;
    /**
     * Group headers in display order, one element per day label with the label stored in
     * periodTime. Built alongside map_data.
     */
    public List<TimeTableElement> elements;
    /**
     * Distinct day labels in list order, appended by Set_Data. It is never cleared, so a second
     * Set_Data call on the same instance would append the labels again.
     */
    public ArrayList<String> Day_array = new ArrayList<String>();
    /**
     * Index of the group last expanded. It starts at 0, and the expand listener uses it to
     * collapse the previous group.
     */
    public int selectedGroup;

    /**
     * Starts the fetch when a network is available, passing the stored auth token as the task's
     * only parameter. Otherwise it shows a retry dialog instead.
     */
    private void CallService() {
        if (Utils.isNetworkAvailable(TimeTableInfoActivity.this)) {
            new GetTImeTable().execute(new String[]{SharePrefManger.getInstance(TimeTableInfoActivity.this).getToken()});
        } else {
            final Dialog dialog = new Dialog(TimeTableInfoActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Dims whatever is behind the dialog to half brightness.
            lp.dimAmount = 0.50f;
            dialog.getWindow().setAttributes(lp);
            // Widens the dialog to the full screen width; the attributes are applied again so the
            // new width takes effect.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            // Back dismisses the dialog but a touch outside does not, so the user must pick retry
            // or exit or press back.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            Title_Textview retry = (Title_Textview) dialog.findViewById(R.id.tryagin);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Retry re-enters CallService, which checks the network again and either
                    // starts the fetch or shows a fresh dialog.
                    CallService();
                }
            });
            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Exit closes this activity and any below it in the task that share its
                    // affinity.
                    finishAffinity();
                }
            });
            dialog.show();
        }
    }
    /**
     * Builds the adapter's two inputs from Day_array and Constant.timeTableList. For each label it
     * adds a header whose periodTime is the label. It then copies periodNo, subject and periodTime
     * of every row whose endTime matches that label into a new list keyed by the label. Example:
     * rows Monday p1, Monday p2, Tuesday p1 with labels [Monday, Tuesday] give headers Monday,
     * Tuesday and the map {Monday=[p1, p2], Tuesday=[p1]}.
     */
    private void Build_Groups() {
        // Fresh collections on each call, so no rows from an earlier build remain.
        elements = new ArrayList<>();
        map_data = new HashMap<String, List<TimeTableElement>>();


        for (int i = 0; i < Day_array.size(); i++) {
            TimeTableElement header = new TimeTableElement();
            header.periodTime = Day_array.get(i);
            elements.add(header);
            List<TimeTableElement> timeTableLists = new ArrayList<TimeTableElement>();
            // The branches for indexes 0 to 5 run the same filter. The parser yields at most six
            // day labels, one per weekday from Monday to Saturday.
            if (i == 0) {
                for (int j = 0; j < Constant.timeTableList.size(); j++) {
                    if (Constant.timeTableList.get(j).endTime.equals(Day_array.get(i))) {
                        TimeTableElement nItem = new TimeTableElement();
                        nItem.periodNo = Constant.timeTableList.get(j).periodNo;
                        nItem.subject = Constant.timeTableList.get(j).subject;
                        nItem.periodTime = Constant.timeTableList.get(j).periodTime;
                        timeTableLists.add(nItem);
                    }
                }
            } else if (i == 1) {
                for (int j = 0; j < Constant.timeTableList.size(); j++) {
                    if (Constant.timeTableList.get(j).endTime.equals(Day_array.get(i))) {
                        TimeTableElement nItem = new TimeTableElement();
                        nItem.periodNo = Constant.timeTableList.get(j).periodNo;
                        nItem.subject = Constant.timeTableList.get(j).subject;
                        nItem.periodTime = Constant.timeTableList.get(j).periodTime;
                        timeTableLists.add(nItem);
                    }
                }
            } else if (i == 2) {
                for (int j = 0; j < Constant.timeTableList.size(); j++) {
                    if (Constant.timeTableList.get(j).endTime.equals(Day_array.get(i))) {
                        TimeTableElement nItem = new TimeTableElement();
                        nItem.periodNo = Constant.timeTableList.get(j).periodNo;
                        nItem.subject = Constant.timeTableList.get(j).subject;
                        nItem.periodTime = Constant.timeTableList.get(j).periodTime;
                        timeTableLists.add(nItem);
                    }
                }
            } else if (i == 3) {
                for (int j = 0; j < Constant.timeTableList.size(); j++) {
                    if (Constant.timeTableList.get(j).endTime.equals(Day_array.get(i))) {
                        TimeTableElement nItem = new TimeTableElement();
                        nItem.periodNo = Constant.timeTableList.get(j).periodNo;
                        nItem.subject = Constant.timeTableList.get(j).subject;
                        nItem.periodTime = Constant.timeTableList.get(j).periodTime;
                        timeTableLists.add(nItem);
                    }
                }
            } else if (i == 4) {
                for (int j = 0; j < Constant.timeTableList.size(); j++) {
                    if (Constant.timeTableList.get(j).endTime.equals(Day_array.get(i))) {
                        TimeTableElement nItem = new TimeTableElement();
                        nItem.periodNo = Constant.timeTableList.get(j).periodNo;
                        nItem.subject = Constant.timeTableList.get(j).subject;
                        nItem.periodTime = Constant.timeTableList.get(j).periodTime;
                        timeTableLists.add(nItem);
                    }
                }
            } else if (i == 5) {
                for (int j = 0; j < Constant.timeTableList.size(); j++) {
                    if (Constant.timeTableList.get(j).endTime.equals(Day_array.get(i))) {
                        TimeTableElement nItem = new TimeTableElement();
                        nItem.periodNo = Constant.timeTableList.get(j).periodNo;
                        nItem.subject = Constant.timeTableList.get(j).subject;
                        nItem.periodTime = Constant.timeTableList.get(j).periodTime;
                        timeTableLists.add(nItem);
                    }
                }
            } else {
                // A seventh or later label already got a header above, but it gets no child list
                // and no map_data entry.
                continue;
            }
            // Keyed by the same label string that is stored in the header's periodTime.
            map_data.put(Day_array.get(i), timeTableLists);
        }
    }

    /**
     * Collects day labels in order and then binds the list. Only adjacent repeats are merged, so
     * this relies on timeTableList holding each day's periods contiguously. Example: Monday,
     * Monday, Tuesday, Tuesday gives [Monday, Tuesday].
     */
    private void Set_Data() {
        int j = 0;
        String day = "";
        while (j < Constant.timeTableList.size()) {
            try {
                // The first row always opens a new label because day starts empty; later rows add
                // one only when their label differs from the previous row's.
                if (day.equals("")) {
                    Day_array.add(Constant.timeTableList.get(j).endTime);
                } else {
                    if (!day.equals(Constant.timeTableList.get(j).endTime)) {
                        Day_array.add(Constant.timeTableList.get(j).endTime);
                    }
                }
                day = Constant.timeTableList.get(j).endTime;
                j++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no labels, as when the shared list is empty or parsing failed before any day, no
        // adapter is set and the list stays blank.
        if (Day_array.size() != 0) {
            Build_Groups();
            adapter = new ExpandableListAdapter(this, map_data, elements);
            listView.setAdapter(adapter);
        }
        new StringBuilder("").append(Day_array.size());

    }

    /**
     * Fetches the timetable off the main thread, then on the main thread parses it into
     * Constant.timeTableList and renders it. It uses the raw AsyncTask type, so parameters and the
     * result travel as Object.
     */
    public class GetTImeTable extends AsyncTask {
        public JSONParser jParser = new JSONParser();
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            // The progress dialog is always created but shown only while the activity is not
            // finishing. onPostExecute checks isShowing before dismissing it.
            pDialog = new ProgressDialog(TimeTableInfoActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                pDialog.show();
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Clears the shared list before the request, so rows from an earlier fetch are not
            // kept. The list stays empty if the request returns nothing.
            Constant.timeTableList.clear();
            // The String[] passed to execute becomes the varargs array itself, so casting objects
            // back to String[] yields the token at index 0. That token is sent as the
            // Authorization header value.
            JSONObject Get_Time_Table_Obj = jParser.fetchWithHeader("https://portal.example/api/v1.6.0/" + Datalink.timetableApi, "Authorization", ((String[]) objects)[0]);
            if (Get_Time_Table_Obj == null) {
                Get_Time_Table_Obj = null;
            }
            // A null result makes onPostExecute skip parsing and rendering entirely, and no
            // message is shown.
            return Get_Time_Table_Obj;
        }

        @Override
        public void onPostExecute(Object o) {
            JSONObject userObject = (JSONObject) o;
            // Dismissed before the null check so the dialog closes on both the success path and
            // the null path.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (userObject != null) {
                try {
                    // Expects data to hold one array per weekday under the keys MONDAY to
                    // SATURDAY. A missing key or field throws and stops parsing at that point, but
                    // rows already added stay in the list.
                    JSONObject dataObject = userObject.getJSONObject("data");
                    JSONArray Monday_array = dataObject.getJSONArray("MONDAY");
                    for (int i = 0; i < Monday_array.length(); i++) {
                        JSONObject MObject = Monday_array.getJSONObject(i);
                        String MONDAY_period_no = MObject.getString("period_no");
                        String MONDAY_period_time = MObject.getString("period_time");
                        String MONDAY_period_subject = MObject.getString("subject");

                        TimeTableElement TE = new TimeTableElement();
                        // endTime carries the day label, not a time. Set_Data and Build_Groups group
                        // on it.
                        TE.endTime = "Monday";
                        TE.periodNo = MONDAY_period_no;
                        TE.periodTime = MONDAY_period_time;
                        TE.subject = MONDAY_period_subject;
                        // Rows are appended day by day in a fixed order, which keeps each day's
                        // rows contiguous as Set_Data requires.
                        Constant.timeTableList.add(TE);
                    }
                    JSONArray TUESDAY_array = dataObject.getJSONArray("TUESDAY");
                    for (int i = 0; i < TUESDAY_array.length(); i++) {
                        JSONObject TUOBject = TUESDAY_array.getJSONObject(i);
                        String Tuesday_period_no = TUOBject.getString("period_no");
                        String Tuesday_period_time = TUOBject.getString("period_time");
                        String Tuesday_period_subject = TUOBject.getString("subject");

                        TimeTableElement TE = new TimeTableElement();
                        TE.endTime = "Tuesday";
                        TE.periodNo = Tuesday_period_no;
                        TE.periodTime = Tuesday_period_time;
                        TE.subject = Tuesday_period_subject;
                        Constant.timeTableList.add(TE);
                    }
                    JSONArray wednesday_array = dataObject.getJSONArray("WEDNESDAY");
                    for (int i = 0; i < wednesday_array.length(); i++) {
                        JSONObject WedObject = wednesday_array.getJSONObject(i);
                        String wednesday_period_no = WedObject.getString("period_no");
                        String wednesday_period_time = WedObject.getString("period_time");
                        String wednesday_period_subject = WedObject.getString("subject");

                        TimeTableElement TE = new TimeTableElement();
                        TE.endTime = "Wednesday";
                        TE.periodNo = wednesday_period_no;
                        TE.periodTime = wednesday_period_time;
                        TE.subject = wednesday_period_subject;
                        Constant.timeTableList.add(TE);
                    }
                    JSONArray thursday_array = dataObject.getJSONArray("THURSDAY");
                    for (int i = 0; i < thursday_array.length(); i++) {
                        JSONObject ThusObject = thursday_array.getJSONObject(i);
                        String thursday_period_no = ThusObject.getString("period_no");
                        String thursday_period_time = ThusObject.getString("period_time");
                        String thursday_period_subject = ThusObject.getString("subject");

                        TimeTableElement TE = new TimeTableElement();
                        TE.endTime = "Thursday";
                        TE.periodNo = thursday_period_no;
                        TE.periodTime = thursday_period_time;
                        TE.subject = thursday_period_subject;
                        Constant.timeTableList.add(TE);
                    }
                    JSONArray friday_array = dataObject.getJSONArray("FRIDAY");
                    for (int i = 0; i < friday_array.length(); i++) {
                        JSONObject FriObject = friday_array.getJSONObject(i);
                        String friday_period_no = FriObject.getString("period_no");
                        String friday_period_time = FriObject.getString("period_time");
                        String friday_period_subject = FriObject.getString("subject");

                        TimeTableElement TE = new TimeTableElement();
                        TE.endTime = "Friday";
                        TE.periodNo = friday_period_no;
                        TE.periodTime = friday_period_time;
                        TE.subject = friday_period_subject;
                        Constant.timeTableList.add(TE);
                    }

                    JSONArray saturday_array = dataObject.getJSONArray("SATURDAY");
                    for (int i = 0; i < saturday_array.length(); i++) {
                        JSONObject SObject = saturday_array.getJSONObject(i);
                        String saturday_period_no = SObject.getString("period_no");
                        String saturday_period_time = SObject.getString("period_time");
                        String saturday_period_subject = SObject.getString("subject");

                        TimeTableElement TE = new TimeTableElement();
                        TE.endTime = "Saturday";
                        TE.periodNo = saturday_period_no;
                        TE.periodTime = saturday_period_time;
                        TE.subject = saturday_period_subject;
                        Constant.timeTableList.add(TE);
                    }

                    // Set only when every day parsed. A JSONException leaves it false, so the next
                    // visit fetches again.
                    Constant.timeTableLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so any days parsed before the error are still
                // shown.
                Set_Data();
            }
        }
    }

    /**
     * Replaces the default title with a custom title view showing the activity's title. It also
     * enables the up arrow, which onOptionsItemSelected handles.
     */
    private void ActionBar() {
        //set Action bar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title = (Title_Textview) view.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(view);
    }

    private void Find_By_Id() {
        listView = (ExpandableListView) findViewById(R.id.List_Expand);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table_info);
        Utils.checkAuthorization(TimeTableInfoActivity.this);
        ActionBar();
        Find_By_Id();
        // Keeps at most one day open, since expanding a group collapses the one expanded before
        // it. Example: with group 0 open, expanding group 3 collapses 0 and records 3.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != selectedGroup) {
                    listView.collapseGroup(selectedGroup);
                }
                selectedGroup = groupPosition;
            }
        });
        // Reuses the shared list when an earlier fetch finished parsing. This must come after
        // Find_By_Id because Set_Data binds the adapter to listView.
        if (Constant.timeTableLoaded){
            Set_Data();
        }else {
            CallService();
        }

    }

    /**
     * Returns true without adding any items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); // close this activity and return to preview activity (if there is any)
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}

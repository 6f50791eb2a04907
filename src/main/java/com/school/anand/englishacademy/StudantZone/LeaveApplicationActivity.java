/*
 * Lists the student's leave applications from the shared static Constant.leaveList. It fetches
 * them with GetLeaveApp when nothing has been loaded yet or LeaveAddActivity has flagged a change;
 * otherwise it only redraws the cached list. A load empties the shared list in onPreExecute and
 * refills it from the reply's data array, with dates rewritten as dd-MM-yyyy. It then sets
 * leaveLoaded and clears leaveUpdated. onLeaveClick, the callback handed to LeaveAdpter, opens a
 * delete confirmation that posts leave_id and reloads the whole list on success. Swipe-to-refresh,
 * the offline retry button and a successful delete all reach CallService through reloadLeaves, and
 * the load and the delete share the static Utils.progressDialog.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.LeaveBtnClickListener;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.LeaveAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.LeaveData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LeaveApplicationActivity extends AppCompatActivity implements LeaveBtnClickListener {
    public RecyclerView leaveRecycler;
    public LinearLayout noResultLayout;
    public SwipeRefreshLayout swipeToRefresh;
    public LeaveAdpter leaveAdapter;
    /**
     * Holds this activity as the LeaveBtnClickListener passed to each new LeaveAdpter, so
     * onLeaveClick is the callback the adapter receives.
     */
    public LeaveBtnClickListener leaveClickListener;

    /**
     * The same custom title setup as in LeaveAddActivity; here up navigation simply finishes.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_application);
        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.leave_swipeToRefresh);
        swipeToRefresh.setOnRefreshListener(new refreshListener());
        noResultLayout = (LinearLayout) findViewById(R.id.leave_no_result);
        leaveRecycler = (RecyclerView) findViewById(R.id.leave__recycle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        leaveRecycler.setLayoutManager(mLayoutManager);
        leaveRecycler.setItemAnimator(new DefaultItemAnimator());
        leaveClickListener = this;
        ActionBar();
        // Show the cached list unless nothing was loaded yet or a leave was added since
        if (Constant.leaveLoaded && !Constant.leaveUpdated) {
            // No request is made on this path; the list survives between screens because it is
            // static state in Constant, not held by this activity.
            getLeaveData();
        } else {
            CallService();
        }

    }

    /**
     * Every pull fetches again whatever the cache flags say; GetLeaveApp.onPreExecute then stops
     * the swipe spinner and shows the progress dialog instead.
     */
    public class refreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            reloadLeaves(LeaveApplicationActivity.this);

        }
    }

    @Override
    public void onLeaveClick(String leaveId) {
            // Builds a full-width dialog without a title; it can be dismissed with back but not by
            // touching outside it.
            final Dialog dialog = new Dialog(LeaveApplicationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.delete_leave_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            Title_Textview deletebutton = (Title_Textview) dialog.findViewById(R.id.delete);
            deletebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The shared progress dialog is shown before posting; postDeleteRequest's
                    // callbacks dismiss it on every outcome except an exception thrown while the
                    // body is read.
                    Utils.progressDialog = new ProgressDialog(LeaveApplicationActivity.this);
                    Utils.progressDialog.setMessage("Deleting...");
                    Utils.progressDialog.setIndeterminate(false);
                    Utils.progressDialog.setCancelable(true);
                    Utils.progressDialog.show();
                    deleteLeave(LeaveApplicationActivity.this, leaveId);
                }
            });
            Title_Textview cancel = (Title_Textview) dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
    }

    /**
     * When online, starts a GetLeaveApp with the stored token as its only parameter; when offline,
     * shows a retry or exit dialog and leaves the current list as it is.
     */
    private void CallService() {
        if (Utils.isNetworkAvailable(this)) {
            new GetLeaveApp().execute(new String[]{SharePrefManger.getInstance(LeaveApplicationActivity.this).getToken()});
        } else {
            final Dialog dialog = new Dialog(LeaveApplicationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            Title_Textview tryAgin = (Title_Textview) dialog.findViewById(R.id.tryagin);
            tryAgin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Retry runs the whole check again, so it opens this dialog again while the
                    // device is still offline.
                    reloadLeaves(LeaveApplicationActivity.this);

                }
            });
            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // finishAffinity finishes this activity and those below it in the task with
                    // the same affinity, which closes the app's screens.
                    finishAffinity();
                }
            });
            dialog.show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.leave_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_add_leave:
                // The list finishes itself when it opens the add screen; LeaveAddActivity starts
                // it again on back, cancel or success.
                Intent intent = new Intent(LeaveApplicationActivity.this, LeaveAddActivity.class);
                startActivity(intent);
                finish();
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                // Up finishes without starting anything, returning to whatever is below in the
                // task.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * These static methods pass the call on to the private instance methods of the given activity
     * and add no logic of their own.
     */
    public static void reloadLeaves(LeaveApplicationActivity leaveApplicationActivity) {
        leaveApplicationActivity.CallService();
    }

    public static void deleteLeave(LeaveApplicationActivity leaveApplicationActivity, String leaveId) {
        leaveApplicationActivity.postDeleteRequest(leaveId);
    }

    public static void showLeaveData(LeaveApplicationActivity leaveApplicationActivity) {
        leaveApplicationActivity.getLeaveData();
    }

    /**
     * Chooses between the no-result layout and the list; a new adapter is built on every call over
     * the same shared list, so the view always matches Constant.leaveList at that moment.
     */
    private void getLeaveData() {
        if (Constant.leaveList.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            leaveRecycler.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            leaveRecycler.setVisibility(View.VISIBLE);
            leaveAdapter = new LeaveAdpter(LeaveApplicationActivity.this, Constant.leaveList, leaveClickListener);
            leaveRecycler.setAdapter(leaveAdapter);
            leaveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A raw AsyncTask, so the String[] built in CallService arrives as Object[] and the result
     * comes back as Object, which onPostExecute casts.
     */
    public class GetLeaveApp extends AsyncTask {
        public JSONParser jsonParser = new JSONParser();

        public GetLeaveApp() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog = new ProgressDialog(LeaveApplicationActivity.this);
            Utils.progressDialog.setMessage("Please wait...");
            Utils.progressDialog.setCancelable(true);
            Utils.progressDialog.setCanceledOnTouchOutside(false);
            // The dialog is not shown when the activity is already finishing.
            if (!LeaveApplicationActivity.this.isFinishing()) {
                Utils.progressDialog.show();
            }
            // Stops the swipe spinner at once, because the progress dialog is the loading sign
            // from here on.
            swipeToRefresh.setRefreshing(false);
            // Clearing first means a failed load leaves an empty list, which shows the no-result
            // layout; the adapter is notified so it stops drawing the removed rows.
            Constant.leaveList.clear();
            if (leaveAdapter != null) {
                leaveAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Index 0 is the token that CallService passed.
            String token = ((String[]) params)[0];
            StringBuilder stringBuilder = new StringBuilder("https://portal.example/api/v1.6.0/");
            stringBuilder.append(Datalink.leavesApi);
            // Only the network fetch runs on the background thread; all parsing happens in
            // onPostExecute on the main thread.
            JSONObject jsonObject = jsonParser.fetchWithHeader(stringBuilder.toString(), "Authorization", token);
            return jsonObject;
        }

        @Override
        public void onPostExecute(Object result) {

            JSONObject jo = (JSONObject) result;
            // Dismissed without a null check, because onPreExecute of this same task created the
            // dialog.
            Utils.progressDialog.dismiss();
            if (jo != null) {
                try {
                    // Every entry must carry all eight string fields; the first missing field
                    // throws and ends the loop, and the entries added before it stay in the list.
                    JSONArray jsonArray = jo.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String from_date = jsonObject.getString("from_date");
                        String to_date = jsonObject.getString("to_date");
                        String total_days = jsonObject.getString("total_days");
                        String reason = jsonObject.getString("reason");
                        String status = jsonObject.getString("status");
                        String allow_correction = jsonObject.getString("allow_correction");
                        String applied_date = jsonObject.getString("applied_date");

                        // from_date and to_date arrive as yyyy-MM-dd and are stored as dd-MM-yyyy,
                        // the same form LeaveAddActivity shows; the other fields are stored as the
                        // server sent them.
                        DateFormat apiInputFormat = new SimpleDateFormat("yyyy-MM-dd"); //input format
                        DateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date fromDate = null;
                        Date toDate = null;
                        try {
                            fromDate = apiInputFormat.parse(from_date);
                            toDate = apiInputFormat.parse(to_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A date that does not parse is shown as the server sent it
                        String formattedFromDate = fromDate == null ? from_date : displayFormat.format(fromDate);
                        String formatToDate = toDate == null ? to_date : displayFormat.format(toDate);
                        LeaveData leaveData = new LeaveData(id, formattedFromDate, formatToDate, total_days, reason, status, allow_correction, applied_date);
                        Constant.leaveList.add(leaveData);
                    }
                    showLeaveData(LeaveApplicationActivity.this);
                    // The flags change only after the whole array has parsed, so a failed or
                    // partial load makes the next onCreate fetch again instead of trusting the
                    // cache.
                    Constant.leaveLoaded = true;
                    Constant.leaveUpdated = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Runs on every outcome, so a null reply or a parse error still switches to the
            // no-result layout or shows the entries parsed so far.
            showLeaveData(LeaveApplicationActivity.this);

        }
    }

    /**
     * Posts leave_id with the stored token as Authorization; the reply's type decides between
     * reloading the list and only showing the server's message.
     */
    private void postDeleteRequest(String leave_id) {
        StringBuilder mb = new StringBuilder("https://portal.example/api/v1.6.0/");
        mb.append(Datalink.leaveDeleteApi);
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("leave_id", leave_id)
                .build();

        Request request = new Request.Builder()
                .addHeader("Authorization", SharePrefManger.getInstance(LeaveApplicationActivity.this).getToken())
                .url(mb.toString())
                .post(formBody)
                .addHeader("Content-Type", "multipart/related")
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                    Utils.progressDialog.dismiss();
                }
                // A body that is not JSON is logged and then ignored: the dialog is already closed
                // and no alert appears.
                String jsonData = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    try {
                        final String type = jsonObject.getString("type");
                        final String message = jsonObject.getString("message");
                        if (type.equals("success")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showAlert(LeaveApplicationActivity.this, message, false);
                                    // On success the whole list is fetched again, which clears and
                                    // refills Constant.leaveList, instead of the one row being
                                    // removed locally.
                                    reloadLeaves(LeaveApplicationActivity.this);

                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showAlert(LeaveApplicationActivity.this, message, false);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                            Utils.progressDialog.dismiss();
                        }
                        // After a network failure the list is left as it was, because nothing was
                        // deleted and no reload is started.
                        Utils.showAlert(LeaveApplicationActivity.this, "Please Internet Connection Check", false);
                    }
                });
            }
        });
    }

}

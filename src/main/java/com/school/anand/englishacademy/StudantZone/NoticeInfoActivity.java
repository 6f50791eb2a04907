/*
 * Shows the student's notices from the server and keeps them in the static cache
 * Constant.noticeDataList, so reopening the screen reuses the notices instead of fetching them
 * again. onCreate marks the notices as seen, records today's date, sets up the list and
 * swipe-to-refresh, then either draws the cached list through CallDataCounter or starts a fetch
 * through CallService. CallService runs GetNotice when a network is available; otherwise it opens
 * a dialog whose retry and exit buttons call back into the activity. GetNotice clears the cache,
 * shows the shared Utils.progressDialog, fetches with the stored token, turns each entry into a
 * NoticeData with a relative date label, and then calls CallDataCounter, which also dismisses that
 * dialog. Back navigation from this screen leads to StudentActivity.
 */
package com.school.anand.englishacademy.StudantZone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.NoticeAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.NoticeData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeInfoActivity extends AppCompatActivity {
    public NoticeAdpter adapter;
    /**
     * GetNotice fills this list and assigns it to Constant.noticeDataList, so after a fetch both
     * names point to one list, and clearing either one empties the cache.
     */
    public ArrayList<NoticeData> notices = new ArrayList<>();
    public SwipeRefreshLayout swipeToRefresh;
    public LinearLayout noResultView;
    public RecyclerView noticeList;
    /**
     * Whole days between an entry's created_date and todayDate, set again for each entry. If
     * parsing throws, the value left from the previous entry is used, or 0 for the first entry.
     */
    public int daysAgo;
    /**
     * Set once in onCreate with the same dd-MM-yyyy pattern that GetNotice uses to parse
     * created_date, so both dates parse to midnight and their difference is a whole number of
     * days.
     */
    public String todayDate;

    /**
     * Draws from the static cache rather than from notices, and builds a new adapter on every
     * call. An empty cache shows noResultView instead of the list.
     */
    private void CallDataCounter() {
        if (Constant.noticeDataList.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            noticeList.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            noticeList.setVisibility(View.VISIBLE);
            adapter = new NoticeAdpter(this, Constant.noticeDataList);
            noticeList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // Close the loading dialog shortly after the list has been shown
        final int splashTime = 300;
        Handler splashScreen = new Handler();
        // The check for null and isShowing makes this harmless on the cached path in onCreate,
        // where no progress dialog was created for this load.
        splashScreen.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                    Utils.progressDialog.dismiss();
                }
            }
        }, splashTime);

    }

    /**
     * Static entry point that reaches the private CallDataCounter.
     */
    public static void showNotices(NoticeInfoActivity noticeInfoActivity) {
        noticeInfoActivity.CallDataCounter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_info);
        Utils.checkAuthorization(this);
        ActionBar();
        SharePrefManger sm = SharePrefManger.getInstance(this);
        sm.markNoticesSeen();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Captured once per creation, so a screen left open past midnight still measures days
        // against the earlier date.
        todayDate = sdf.format(c.getTime());

        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.notice_swipeToRefresh);
        // A pull always fetches again from the server, and it ignores the cached flag.
        swipeToRefresh.setOnRefreshListener(new refreshListener());
        noResultView = (LinearLayout) findViewById(R.id.notice_no_result);
        noticeList = (RecyclerView) findViewById(R.id.exam_notice_recycle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        noticeList.setLayoutManager(mLayoutManager);
        noticeList.setItemAnimator(new DefaultItemAnimator());

        requestOneTimePermission();

        // isNoticeLoaded becomes true only inside the parse loop, so an empty reply leaves it
        // false, and the next visit fetches again.
        if (Constant.isNoticeLoaded) {
            CallDataCounter();
        } else {
            CallService();
        }


    }

    @SuppressLint("WrongConstant")
    private void requestOneTimePermission() {
        // If either storage or camera permission is missing, only storage is requested, with code
        // 1. When storage is already granted but camera is not, the else branch just creates the
        // media folder.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                if (!Utils.mediaDir.exists()) {
                    Utils.mediaDir.mkdir();
                }
            }
        } else {
            if (!Utils.mediaDir.exists()) {
                Utils.mediaDir.mkdir();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the bar shows only the up arrow enabled in ActionBar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Create the app folders once storage access has been granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !Utils.appDir.exists()) {
            // The media folder is created here only when appDir did not exist yet. The request
            // code is not checked, so this runs for any permission result.
            Utils.appDir.mkdir();
            if (!Utils.mediaDir.exists()) {
                Utils.mediaDir.mkdir();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then StudentActivity is started and this screen
        // finished, so back always returns to the student screen.
        super.onBackPressed();
        startActivity(new Intent(this, StudentActivity.class));
        finish();
    }


    public class refreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // The spinner is turned off in GetNotice.onPreExecute, where the progress dialog takes
            // over. On the offline path nothing here stops it.
            CallService();
        }
    }

    /**
     * The saved token goes into the Authorization header of the fetch. With no network, nothing is
     * cleared and the current list stays on screen behind the dialog.
     */
    private void CallService() {
        if (Utils.isNetworkAvailable(this)) {
            new GetNotice().execute(SharePrefManger.getInstance(this).getToken());
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lay = new WindowManager.LayoutParams();
            lay.copyFrom(dialog.getWindow().getAttributes());
            lay.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lay);
            dialog.setCancelable(true);
            // The dialog can be closed with back but not by tapping outside it.
            dialog.setCanceledOnTouchOutside(false);
            Title_Textview tryagin = (Title_Textview) dialog.findViewById(R.id.tryagin);
            tryagin.setOnClickListener(new RetryClickListener(this, dialog));
            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new ExitClickListener(this, dialog));
            dialog.show();

        }
    }

    /**
     * Static entry point used by RetryClickListener to run the private CallService.
     */
    public static void reloadNotices(NoticeInfoActivity noticeInfoActivity) {
        noticeInfoActivity.CallService();
    }

    public class GetNotice extends AsyncTask<String, Void, JSONObject> {

        public JSONParser parser = new JSONParser();

        @Override
        public void onPreExecute() {
            // Replaces the shared static dialog that CallDataCounter later dismisses. Showing is
            // skipped while the activity is finishing, because its window can no longer host a
            // dialog.
            Utils.progressDialog = new ProgressDialog(NoticeInfoActivity.this);
            Utils.progressDialog.setMessage("Please wait...");
            Utils.progressDialog.setCancelable(true);
            Utils.progressDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                Utils.progressDialog.show();
            }
            swipeToRefresh.setRefreshing(false);
            swipeToRefresh.setRefreshing(false);
            // Both the local list and the cache are emptied before the request. If the fetch
            // fails, the empty-result view is shown and the next visit fetches again.
            notices.clear();
            Constant.noticeDataList.clear();
            Constant.isNoticeLoaded = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public JSONObject doInBackground(String... params) {
            final String BASE_URL = "https://portal.example/api/v1.6.0/";
            StringBuilder sb = new StringBuilder();
            sb.append(BASE_URL);
            sb.append(Datalink.noticeApi);
            // The token is sent as the whole header value, with no scheme prefix added here.
            JSONObject json = parser.fetchWithHeader(sb.toString(), "Authorization", params[0]);
            // A null result means nothing is parsed; onPostExecute says the fetch failed.
            return json;
        }

        @Override
        public void onPostExecute(JSONObject object) {
            if (object != null) {
                try {
                    // A reply with no data array throws JSONException, which skips all parsing and
                    // the call to CallDataCounter.
                    JSONArray jsonArray = object.getJSONArray("data");
                    if (jsonArray.length() == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                        noticeList.setVisibility(View.GONE);
                        swipeToRefresh.setRefreshing(false);
                    } else {
                        noResultView.setVisibility(View.GONE);
                        noticeList.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject noticeObject = jsonArray.getJSONObject(i);
                        ArrayList<String> bigImageList = new ArrayList<>();
                        bigImageList.clear();
                        String title = noticeObject.getString("title");
                        String message = noticeObject.getString("note");
                        String created_date = noticeObject.getString("created_date");
                        String thumbnail = noticeObject.getString("thumbnail");
                        String fullsize;
                        // fullsize is read in both branches, but it is added to bigImageList only
                        // when a thumbnail exists. An empty thumbnail gives an empty image list,
                        // while fullsize and filename are still kept.
                        if (!thumbnail.equals("")) {
                            fullsize = noticeObject.getString("fullsize");
                            bigImageList.add(fullsize);
                        } else {
                            fullsize = noticeObject.getString("fullsize");
                        }
                        // Keeps the text after the last slash, so a/b/pic.jpg gives pic.jpg. With
                        // no slash, lastIndexOf returns -1 and the whole string is kept.
                        String filename = fullsize.substring(fullsize.lastIndexOf("/") + 1);

                        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                        try {
                            Date date1 = myFormat.parse(created_date);
                            Date date2 = myFormat.parse(todayDate);
                            long diff = date2.getTime() - date1.getTime();
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                // diff is in milliseconds, divided by 86,400,000 per day with
                                // truncation. An entry two days old gives 172,800,000 and daysAgo
                                // 2. toIntExact throws on int overflow, while the cast on older
                                // APIs does not.
                                daysAgo = Math.toIntExact((diff / (1000 * 60 * 60 * 24)));
                            } else {
                                daysAgo = (int) (diff / (1000 * 60 * 60 * 24));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String date3 = null;
                        // 0 becomes Today and 1 becomes Yesterday. Anything else, including a
                        // negative count for a future date, shows the original date with slashes,
                        // such as dd/MM/yyyy.
                        if (daysAgo == 0) {
                            date3 = "Today";
                        } else if (daysAgo == 1) {
                            date3 = "Yesterday";
                        } else {
                            date3 = created_date.replaceAll("-", "/");
                        }
                        NoticeData data = new NoticeData(title, message, date3, fullsize, thumbnail, filename, bigImageList);
                        notices.add(data);
                        // Assigned on each pass but always the same object. The loaded flag turns
                        // on only when at least one entry parses.
                        Constant.noticeDataList = notices;
                        Constant.isNoticeLoaded = true;
                    }
                    // Runs only after every entry has parsed. It shows the list and dismisses the
                    // progress dialog.
                    CallDataCounter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null reply shows an alert, then the empty-result view, because onPreExecute
                // already cleared the cache.
                Utils.showAlert(NoticeInfoActivity.this, "Please Internet Connection Check", false);
                CallDataCounter();
            }
        }
    }

    /**
     * Replaces the default title with the titleview layout showing the activity title, and enables
     * the up arrow handled in onOptionsItemSelected.
     */
    private void ActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview mTitleTextView = mCustomView.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(mCustomView);
    }

    // "Try again" button of the no-internet dialog
    public static class RetryClickListener implements View.OnClickListener {
        public final NoticeInfoActivity activity;
        public final Dialog dialog;

        public RetryClickListener(NoticeInfoActivity noticeInfoActivity, Dialog dialog) {
            this.activity = noticeInfoActivity;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // The old dialog is dismissed before retrying, so if the device is still offline
            // CallService opens a fresh one rather than stacking two.
            this.dialog.dismiss();
            NoticeInfoActivity.reloadNotices(this.activity);
        }
    }

    // "Exit" button of the no-internet dialog
    public static class ExitClickListener implements View.OnClickListener {
        public final NoticeInfoActivity activity;
        public final Dialog dialog;

        public ExitClickListener(NoticeInfoActivity noticeInfoActivity, Dialog dialog) {
            this.activity = noticeInfoActivity;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.dialog.dismiss();
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, not just this screen.
            this.activity.finishAffinity();
        }
    }
}

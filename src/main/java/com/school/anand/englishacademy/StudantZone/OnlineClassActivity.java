/*
 * Lists the student's online class sessions from the server, with a search box that filters them,
 * and caches them in Constant.onlineClassDataList with the flag Constant.isOnlineClassLoaded.
 * onCreate sets up the toolbar and list, then either draws the cache through getOnlineclassData or
 * fetches through CallService, and finally connects the search view to the adapter's filter.
 * GetOnlineGetData shows the shared Utils.progressDialog, fetches with the stored token, rebuilds
 * the cache from the reply and draws it. When offline, a dialog offers retry or exit through the
 * static listener classes. Back closes an open search before it leaves the screen.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.OnlineAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.OnlineClassData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineClassActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public OnlineAdpter adapter;
    public RecyclerView recyclerView;
    public MaterialSearchView searchView;
    public LinearLayout noResultView;
    public SwipeRefreshLayout swipeToRefresh;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_class);
        toolbar = (Toolbar) findViewById(R.id.online_toolbar);
        // Must run before ActionBar(), which configures getSupportActionBar, and that returns this
        // toolbar only once it is set.
        setSupportActionBar(toolbar);
        ActionBar();

        swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.online_swipeToRefresh);
        swipeToRefresh.setOnRefreshListener(new refreshListener());
        noResultView = (LinearLayout) findViewById(R.id.online_no_result);
        recyclerView = (RecyclerView) findViewById(R.id.online_recycle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The flag is set after a full parse even when the reply has no entries, so an empty reply
        // is cached and a later visit does not fetch again.
        if (Constant.isOnlineClassLoaded) {
            getOnlineclassData();
        } else {
            CallService();
        }
        searchView = (MaterialSearchView) findViewById(R.id.online_search_view);
        if (!searchView.isFocused()) {
            searchView.clearFocus();
        }
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                try {
                    // adapter stays null until a non-empty list is drawn, so typing before that
                    // throws. The catch swallows the error and the query is ignored.
                    adapter.getFilter().filter(query);
                } catch (Exception e) {

                }
                // Returning false leaves the search view's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                try {
                    adapter.getFilter().filter(newText);
                } catch (Exception e) {

                }
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Uses searchView, which onCreate has already assigned by the time the options menu is
        // created.
        searchView.setMenuItem(item);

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
    public void onBackPressed() {
        // The first back press only closes an open search, and a second one leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    public class refreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            CallService();
        }
    }

    private void CallService() {
        if (Utils.isNetworkAvailable(this)) {
            // The saved token is sent as the Authorization header. Pull-to-refresh and retry also
            // come through here and ignore the cached flag.
            new GetOnlineGetData().execute(SharePrefManger.getInstance(this).getToken());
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
            dialog.setCanceledOnTouchOutside(false);
            Title_Textview tryagin = (Title_Textview) dialog.findViewById(R.id.tryagin);
            tryagin.setOnClickListener(new RetryClickListener(this, dialog));
            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new ExitClickListener(this, dialog));
            dialog.show();

        }
    }

    public static void reloadOnlineClasses(OnlineClassActivity onlineClassActivity) {
        onlineClassActivity.CallService();
    }

    public class GetOnlineGetData extends AsyncTask<String, Void, JSONObject> {

        public JSONParser parser = new JSONParser();

        @Override
        public void onPreExecute() {
            // Replaces the shared static dialog. Showing is skipped while the activity is
            // finishing.
            Utils.progressDialog = new ProgressDialog(OnlineClassActivity.this);
            Utils.progressDialog.setMessage("Please wait...");
            Utils.progressDialog.setCancelable(true);
            Utils.progressDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                Utils.progressDialog.show();
            }
            // The swipe spinner is stopped here because the progress dialog now shows the loading
            // state.
            swipeToRefresh.setRefreshing(false);

        }

        @Override
        public JSONObject doInBackground(String... params) {
            final String BASE_URL = "https://portal.example/api/v1.6.0/";
            StringBuilder sb = new StringBuilder();
            sb.append(BASE_URL);
            sb.append("student/online-class/");
            JSONObject json = parser.fetchWithHeader(sb.toString(), "Authorization", params[0]);
            return json;
        }

        @Override
        public void onPostExecute(JSONObject object) {
            // Dismissed before the reply is checked. A null reply changes nothing, so the earlier
            // list stays on screen without a message.
            Utils.progressDialog.dismiss();
            if (object != null) {
                // Cleared here, as the shown rows read the same list until a reply is handled,
                // and no longer a loaded cache until the new entries have all parsed.
                Constant.onlineClassDataList.clear();
                Constant.isOnlineClassLoaded = false;
                try {
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject classObject = jsonArray.getJSONObject(i);
                        String subject_name = classObject.getString("subject_name");
                        String topic_name = classObject.getString("topic_name");
                        String meeting_date = classObject.getString("meeting_date");
                        String meeting_time = classObject.getString("meeting_time");
                        String meeting_password = classObject.getString("meeting_password");
                        // getString throws on a missing key. The rows added before it stay in the
                        // cache, but the list is not redrawn and the flag stays false.
                        String meeting_id_or_link = classObject.getString("meeting_id_or_link");

                        OnlineClassData data = new OnlineClassData(subject_name, topic_name, meeting_date, meeting_time, meeting_password, meeting_id_or_link);
                        Constant.onlineClassDataList.add(data);
                    }
                    // The list is drawn before the flag is set. Both run only when every entry has
                    // parsed.
                    showOnlineClasses(OnlineClassActivity.this);
                    Constant.isOnlineClassLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void showOnlineClasses(OnlineClassActivity onlineClassActivity) {
        onlineClassActivity.getOnlineclassData();
    }

    /**
     * Builds a new adapter over the shared cache on each call, so any earlier search filter is
     * lost.
     */
    private void getOnlineclassData() {
        if (Constant.onlineClassDataList.size() == 0) {
            noResultView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noResultView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new OnlineAdpter(this, Constant.onlineClassDataList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same custom title view as the notice screen. It must run after setSupportActionBar.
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
        public final OnlineClassActivity activity;
        public final Dialog dialog;

        public RetryClickListener(OnlineClassActivity onlineClassActivity, Dialog dialog) {
            this.activity = onlineClassActivity;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.dialog.dismiss();
            // Runs the private CallService again. If still offline, a new dialog replaces the one
            // just dismissed.
            OnlineClassActivity.reloadOnlineClasses(this.activity);
        }
    }

    // "Exit" button of the no-internet dialog
    public static class ExitClickListener implements View.OnClickListener {
        public final OnlineClassActivity activity;
        public final Dialog dialog;

        public ExitClickListener(OnlineClassActivity onlineClassActivity, Dialog dialog) {
            this.activity = onlineClassActivity;
            this.dialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            this.dialog.dismiss();
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity.
            this.activity.finishAffinity();
        }
    }
}

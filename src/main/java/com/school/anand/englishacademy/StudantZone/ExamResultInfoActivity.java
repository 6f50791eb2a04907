/*
 * Shows a two-tab screen of exam schedules and exam results, each page a fragment that reads a
 * shared list in Constant. On first entry it fetches both lists in sequence with the stored token.
 * GetExamSchedule fills the schedule list and starts GetExamResult, which fills the result list
 * and then builds the pager. Constant.examDataLoaded lets later launches skip the fetch and build
 * the pager at once. Tab taps and pager swipes are linked both ways, the selected tab's text is
 * drawn bold and white, and going back by key or up arrow reopens StudentActivity.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentData.ExamResultData;
import com.school.anand.englishacademy.StudantZone.StudentData.ExamSchedulData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.fragment.app.FragmentPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamResultInfoActivity extends AppCompatActivity {

    /**
     * Has no adapter until initData runs, so it stays empty while the fetch chain is in progress.
     */
    public ViewPager pagerHome;
    public TabLayout tabLayout;

    /**
     * Created in initData; onTab reads it to find the fragment behind a selected tab, which is why
     * the tab listener is attached only after it exists.
     */
    public MyPagerAdapter pagerAdapter;


    /**
     * The default back handling runs first, then StudentActivity is opened explicitly, so back
     * lands there whatever lies below this screen in the task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, StudentActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result_info);

        Utils.checkAuthorization(ExamResultInfoActivity.this);

        ActionBar();

        SharePrefManger.getInstance(ExamResultInfoActivity.this).clearCounters();

        pagerHome = (ViewPager) findViewById(R.id.exam_pagerHome);

        tabLayout = (TabLayout) findViewById(R.id.exam_pages_tabs);

        tabLayout.addTab(tabLayout.newTab().setText(R.string.examschedule));

        tabLayout.addTab(tabLayout.newTab().setText(R.string.examresult));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // On the fetch path the pager gets its adapter only when the chain ends and calls
        // initData.
        if (Constant.examDataLoaded) {
            initData();
        } else {
            CallService();
        }
    }

    /**
     * Replaces the plain title with the titleview layout, whose text view shows this activity's
     * label; the up arrow it enables is handled in onOptionsItemSelected.
     */
    private void ActionBar() {

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View actionBar = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview mTitle = (Title_Textview) actionBar.findViewById(R.id.title);

        mTitle.setText(getTitle());

        getSupportActionBar().setCustomView(actionBar);
    }

    /**
     * Starts the fetch chain when a network is reported, passing the stored token as the task's
     * only argument; otherwise shows a full-width dialog whose buttons either retry this method or
     * close the app's task.
     */
    private void CallService() {

        if (Utils.isNetworkAvailable(this)) {
            new GetExamSchedule().execute(SharePrefManger.getInstance(ExamResultInfoActivity.this).getToken());

        } else {
            final Dialog InternetCheckDialog = new Dialog(this);

            InternetCheckDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            InternetCheckDialog.setContentView(R.layout.internetfaild_dialog);
            InternetCheckDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(InternetCheckDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            InternetCheckDialog.getWindow().setAttributes(layoutParams);

            InternetCheckDialog.setCanceledOnTouchOutside(true);
            // Called after setCanceledOnTouchOutside, this turns off both back-key and
            // outside-touch dismissal, so only the two buttons close the dialog.
            InternetCheckDialog.setCancelable(false);

            Title_Textview Again = (Title_Textview) InternetCheckDialog.findViewById(R.id.tryagin);
            Again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A retry while the network is still down builds a fresh dialog, so the
                    // current one is dismissed first.
                    InternetCheckDialog.dismiss();
                    CallService();
                }
            });

            Title_Textview exitapp = (Title_Textview) InternetCheckDialog.findViewById(R.id.exit);
            exitapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InternetCheckDialog.dismiss();
                    // finishAffinity closes this activity and the ones below it in the task that
                    // share its affinity.
                    finishAffinity();
                }
            });

            InternetCheckDialog.show();

        }
    }

    /**
     * Builds the pager over whatever Constant holds at this moment; the cached path and the end of
     * the fetch chain both arrive here. The page count comes from the tab count, so the two tabs
     * added in onCreate give two pages.
     */
    private void initData() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pagerHome.setAdapter(pagerAdapter);
        // Swipes move the tab indicator; the other direction, tab taps moving the pager, is wired
        // in tabBoldSelected.
        pagerHome.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 3 is more than the two pages, so neither page fragment is destroyed while the
        // other is shown.
        pagerHome.setOffscreenPageLimit(3);
        pagerHome.setVisibility(View.VISIBLE);

        tabBoldSelected();
    }

    /**
     * Gives each tab a plain TextView as its custom view so its style can be changed later; onTab
     * casts getCustomView back to TextView, which is why the listener is set only after this loop.
     */
    private void tabBoldSelected() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView tabTextview = new TextView(this);
                tab.setCustomView(tabTextview);
                tabTextview.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));

                // The layout params read here come from the tab that setCustomView has just placed
                // the view in.
                tabTextview.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextview.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

                tabTextview.setText(tab.getText());

                // Tab 0 is already selected when the listener is attached, so it gets no selection
                // event and is styled here to match the pager's first page.
                if (i == 0) {
                    tabTextview.setTypeface(null, Typeface.BOLD);
                    tabTextview.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }
            }
        }

        tabLayout.setOnTabSelectedListener(new onTab());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * The up arrow goes through onBackPressed so it lands on StudentActivity like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the pager position and the tab text styles in step with tab selection.
     */
    public class onTab implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // After moving the pager and restyling the tab, the page fragment is asked to refresh.
            // instantiateItem hands back the fragment the adapter holds for that position, and the
            // cast requires every page fragment to implement FragmentInterface.
            pagerHome.setCurrentItem(tab.getPosition());
            TextView tabTextview = (TextView) tab.getCustomView();
            tabTextview.setTypeface(null, Typeface.BOLD);
            tabTextview.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            ((FragmentInterface) pagerAdapter.instantiateItem(pagerHome, tab.getPosition())).refresh();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Restores the normal look set in tabBoldSelected.
            TextView tabTextview = (TextView) tab.getCustomView();
            tabTextview.setTypeface(null, Typeface.NORMAL);
            tabTextview.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Maps position 0 to the schedule page and every other position to the result page.
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a
     * position, so swipes do not create new instances.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public MyPagerAdapter(FragmentManager supportFragmentManager, int pageCount) {
            super(supportFragmentManager);
            this.pageCount = pageCount;

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new ExamScheduleFragment();
            } else {
                return new ExamResultFragment();
            }
        }
    }

    /**
     * First task of the chain. Its progress dialog lives in the static Utils.progressDialog, which
     * ExamScheduleFragment may also dismiss.
     */
    public class GetExamSchedule extends AsyncTask {
        public JSONParser parser = new JSONParser();

        @Override
        public void onPreExecute() {

            Utils.progressDialog = new ProgressDialog(ExamResultInfoActivity.this);
            Utils.progressDialog.setMessage("Please wait...");
            Utils.progressDialog.setIndeterminate(false);
            Utils.progressDialog.setCancelable(true);

            if (!ExamResultInfoActivity.this.isFinishing())
                Utils.progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The token is the single argument passed to execute and goes out as the Authorization
            // header; onPostExecute treats a null result as a failed request.
            String token = (String) objects[0];
            String url = "https://api.portal.example/api/v1.6.0/" + Datalink.examScheduleApi;
            JSONObject obj = parser.fetchWithHeader(url, "Authorization", token);
            return obj;
        }

        @Override
        public void onPostExecute(Object object) {
            JSONObject jObj = (JSONObject) object;

            // Dismissed before parsing, so the result request that follows runs without a visible
            // dialog.
            Utils.progressDialog.dismiss();

            // A null response stops the chain here. The lists keep their old contents, the result
            // request is never sent, and the pager is set up over what the lists hold.
            if (jObj != null) {
                // Clearing first means a response that fails midway leaves only the entries read
                // before the error.
                Constant.examScheduleList.clear();
                try {
                    JSONArray jArray = jObj.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        String title = jObject.getString("title");
                        String fullsize = jObject.getString("fullsize");
                        String thumbnail = jObject.getString("thumbnail");
                        // Keeps the text after the last slash as the file name: for
                        // "files/exam/term1.jpg" lastIndexOf gives 10 and the name is "term1.jpg";
                        // with no slash lastIndexOf is -1 and the whole string is kept.
                        String mImgUrl = fullsize.substring(fullsize.lastIndexOf("/") + 1);
                        ExamSchedulData examData = new ExamSchedulData(title, mImgUrl, fullsize, thumbnail);
                        Constant.examScheduleList.add(examData);
                    }
                    // Set only when every entry parsed. A JSONException leaves it false, and a
                    // failed result request sets it back, so the next launch fetches again.
                    Constant.examDataLoaded = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Started after the try block, so results are requested even when schedule parsing
                // threw.
                new GetExamResult().execute(SharePrefManger.getInstance(ExamResultInfoActivity.this).getToken());


            } else {
                initData();
            }

        }
    }

    /**
     * Second task of the chain; it shows no dialog of its own and always ends by building the
     * pager.
     */
    public class GetExamResult extends AsyncTask {
        public JSONParser parser = new JSONParser();

        @Override
        public void onPreExecute() {

        }

        @Override
        public Object doInBackground(Object[] objects) {
            String token = (String) objects[0];
            String url = "https://api.portal.example/api/v1.6.0/" + Datalink.examResultApi;
            JSONObject obj = parser.fetchWithHeader(url, "Authorization", token);
            return obj;
        }

        @Override
        public void onPostExecute(Object object) {
            JSONObject jObj = (JSONObject) object;

            if (jObj != null) {
                Constant.examResultList.clear();
                try {
                    JSONArray jArray = jObj.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        String title = jObject.getString("title");
                        String fullsize = jObject.getString("fullsize");
                        String thumbnail = jObject.getString("thumbnail");
                        String mImgUrl = fullsize.substring(fullsize.lastIndexOf("/") + 1);

                        // Entries whose fullsize is empty or the text "null" are dropped, so the
                        // result list can be shorter than the data array.
                        if (!fullsize.equals("") && !fullsize.equals("null")) {
                            ExamResultData examData = new ExamResultData(title, mImgUrl, fullsize, thumbnail);
                            Constant.examResultList.add(examData);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing the flag makes the next launch fetch both lists again, even though
                    // the schedule request succeeded.
                    Constant.examDataLoaded = false;
                }

            } else {
                Constant.examDataLoaded = false;
            }
            // Runs even when the request or parsing failed, so the pager shows the schedules and
            // whatever results were added before the exception.
            initData();

        }
    }


}

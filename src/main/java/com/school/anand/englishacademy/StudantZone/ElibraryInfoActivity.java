/*
 * Hosts a two-tab pager for the e-library, with files on tab 0 and videos on tab 1. If
 * Constant.elibLoaded is already set, onCreate builds the pager from the shared data; otherwise
 * CallService checks the network and starts Elib_Info with the saved token, or it shows a
 * retry/exit dialog. Elib_Info stores the response in Constant.dataArray, and it sorts category
 * names into Constant.fileCategories and Constant.videoCategories by whether any item has a file
 * or video title. Only after that does initData build the pager. Tab selection moves the pager,
 * bolds the chosen tab and calls refresh on that page's fragment.
 */
package com.school.anand.englishacademy.StudantZone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElibraryInfoActivity extends AppCompatActivity {
    public TabLayout tabLayout;
    public ViewPager pagerHome;
    /**
     * Null until initData runs. onTab uses it, and onTab is attached only inside initData, by way
     * of tabBoldSelected.
     */
    public MyPagerAdapter pagerAdapter;

    private void CallService() {
        if (Utils.isNetworkAvailable(ElibraryInfoActivity.this)) {
            // The token becomes objects[0] in doInBackground.
            new Elib_Info().execute(SharePrefManger.getInstance(this).getToken());

        } else {
            // The dialog can be closed with back but not by touching outside it. Try-again calls
            // CallService again, and exit closes the task's activities.
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lwindow = new WindowManager.LayoutParams();
            lwindow.copyFrom(dialog.getWindow().getAttributes());
            lwindow.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lwindow);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.tryagin)
                    .setOnClickListener(new RetryClickListener(this, dialog));
            dialog.findViewById(R.id.exit)
                    .setOnClickListener(new ExitClickListener(this, dialog));
            dialog.show();
        }

    }

    /**
     * Gives every tab a plain TextView holding the tab's text, and makes tab 0 bold and white
     * because the pager starts on page 0. The listener is attached last because its callbacks cast
     * getCustomView to TextView, which holds only after this loop has run.
     */
    @SuppressLint("ResourceAsColor")
    private void tabBoldSelected() {
        int tabsCount = tabLayout.getTabCount();
        for (int j = 0; j < tabsCount; j++) {
            TabLayout.Tab tabBook = tabLayout.getTabAt(j);
            if (tabBook != null) {
                tabBook.setCustomView(new TextView(this));
                final TextView tv = (TextView) tabBook.getCustomView();
                tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
                ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.setText(tabBook.getText());
                if (j == 0) {
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }
            }
        }
        tabLayout.setOnTabSelectedListener(new onTab());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elibrary_info);
        Utils.checkAuthorization(this);
        ActionBar();
        pagerHome = (ViewPager) findViewById(R.id.elib_pagerHome);
        tabLayout = (TabLayout) findViewById(R.id.elib_pages_tabs);
        // The order the tabs are added fixes their positions, and MyPagerAdapter.getItem maps
        // those positions to fragments: 0 gives files, 1 gives videos.
        TabLayout.Tab fileTab = tabLayout.newTab();
        fileTab.setText(R.string.elib_file);
        tabLayout.addTab(fileTab);
        TabLayout.Tab videoTab = tabLayout.newTab();
        videoTab.setText(R.string.videotitle);
        tabLayout.addTab(videoTab);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Constant.elibLoaded is shared state, so reopening this screen after a successful fetch
        // reuses the stored categories instead of fetching again.
        if (Constant.elibLoaded) {
            initData();
        }else {
            CallService();
        }
    }

    private void ActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        Title_Textview title_textview = (Title_Textview) mCustomView.findViewById(R.id.title);
        title_textview.setText(getTitle());
        getSupportActionBar().setCustomView(mCustomView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        // The page count comes from the tab count, so a new tab also needs a case in
        // MyPagerAdapter.getItem.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        pagerHome.setAdapter(pagerAdapter);
        // Swiping the pager updates the selected tab, and onTab moves the pager when a tab is
        // tapped.
        pagerHome.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With a limit of 3 and only two pages, both fragments stay alive after they are created.
        pagerHome.setOffscreenPageLimit(3);
        pagerHome.setVisibility(View.VISIBLE);
        tabBoldSelected();
    }

    /* used by the retry button of the no-internet dialog */
    public static void retryService(ElibraryInfoActivity activity) {
        activity.CallService();
    }

    /* used once the e-library data has been loaded */
    public static void loadDataAfterFetch(ElibraryInfoActivity activity) {
        activity.initData();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public class onTab implements TabLayout.OnTabSelectedListener {

        public onTab() {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // The cast relies on tabBoldSelected having given this tab a TextView.
            TextView tv = (TextView) tab.getCustomView();
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            pagerHome.setCurrentItem(tab.getPosition());
            TextView tv = (TextView) tab.getCustomView();
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            /*update frg*/
            FragmentInterface frg = (FragmentInterface) pagerAdapter.instantiateItem(pagerHome, tab.getPosition());
            frg.refresh();

        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public MyPagerAdapter(FragmentManager fragmentManager, int pages) {
            super(fragmentManager);
            this.pageCount = pages;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ElibFileFragment();
                case 1:
                    return new ElibVideoFragment();
                // Any position past 1 also gets a video page, so extra tabs show videos until
                // getItem has a case for them.
                default:
                    return new ElibVideoFragment();
            }
        }
    }

    /**
     * A raw AsyncTask: it takes the token as its single parameter and returns the parsed
     * JSONObject, or null.
     */
    public class Elib_Info extends AsyncTask {
        public ProgressDialog pDialog;
        public JSONParser parser = new JSONParser();

        @Override
        public void onPreExecute() {
            pDialog = new ProgressDialog(ElibraryInfoActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            // The dialog is not shown if the activity is already closing.
            if (!isFinishing()) {
                pDialog.show();
            }

        }

        @Override
        public Object doInBackground(Object[] objects) {
            String token = (String) objects[0];
            try {

                // Sends the token as the Authorization header. Any exception or a null parse
                // result makes the task return null.
                JSONObject jsonObject = parser.fetchWithHeader("https://portal.example/api/v1.6.0/" + Datalink.elibApi, "Authorization", token);
                if (jsonObject != null) {
                    return jsonObject;
                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Object object) {
            JSONObject jsonObject = (JSONObject) object;
            Handler handler = new Handler();
            /*close poopup*/
            handler.postDelayed(new DismissProgressRunnable(this), 800L);
            // On a null result nothing else happens: the pager is not built and no message is
            // shown.
            if (jsonObject != null) {
                // Both lists are emptied first, so a repeated fetch does not add the same
                // categories twice.
                Constant.fileCategories.clear();
                Constant.videoCategories.clear();
                try {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    // Kept raw so that Elib_Sub_View_Activity can later read the files of a chosen
                    // category.
                    Constant.dataArray = dataArray;
                    boolean fileFlag = false;
                    boolean videoFlag = false;
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object1 = dataArray.getJSONObject(i);
                        // Each key of each data object is a category name, and its value is an
                        // array of items. A missing key or a missing file_title or video_title
                        // throws and ends the whole parse at the catch, leaving the lists partly
                        // filled.
                        Iterator it = object1.keys();
                        while (it.hasNext()) {
                            String category = (String) it.next();
                            JSONArray array = object1.getJSONArray(category);
                            if (array.length() > 0) {
                                for (int c = 0; c < array.length(); c++) {
                                    JSONObject object2 = array.getJSONObject(c);
                                    String fileTitle = object2.getString("file_title");
                                    String videoTitle = object2.getString("video_title");
                                    if (!fileTitle.equals("null") && !fileTitle.equals("")) {
                                        fileFlag = true;
                                    }
                                    if (!videoTitle.equals("null") && !videoTitle.equals("")) {
                                        videoFlag = true;
                                    }

                                }

                                // For a category whose items are {file_title "A", video_title
                                // "null"}, only fileFlag is true, so it goes into fileCategories
                                // alone. Both flags are reset after each category, so one
                                // category's result does not carry into the next.
                                if (fileFlag) {
                                    Constant.fileCategories.add(category);
                                    fileFlag = false;
                                }

                                if (videoFlag) {
                                    Constant.videoCategories.add(category);
                                    videoFlag = false;

                                }

                            }
                            // Set on the first key seen, even if its array is empty. A response
                            // whose data objects have no keys at all leaves the flag false, so the
                            // next visit fetches again.
                            Constant.elibLoaded = true;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the pager is built from whatever categories
                // were collected before the error.
                loadDataAfterFetch(ElibraryInfoActivity.this);

            }
        }
    }

    /**
     * Static, so it keeps the activity only through the reference it is given.
     */
    public static class RetryClickListener implements View.OnClickListener {
        public final Dialog dialog;
        public final ElibraryInfoActivity activity;

        public RetryClickListener(ElibraryInfoActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ElibraryInfoActivity.retryService(activity);
        }
    }

    public static class ExitClickListener implements View.OnClickListener {
        public final Dialog dialog;
        public final ElibraryInfoActivity activity;

        public ExitClickListener(ElibraryInfoActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // Closes this activity and the ones below it in the same task.
            activity.finishAffinity();
        }
    }

    public static class DismissProgressRunnable implements Runnable {
        public final ElibraryInfoActivity.Elib_Info task;

        @Override
        public void run() {
            // Reads pDialog when it runs, 800 ms after onPostExecute, and dismisses it only if it
            // is still showing.
            if(task.pDialog != null && task.pDialog.isShowing()) {
                task.pDialog.dismiss();
            }
        }

        public DismissProgressRunnable(ElibraryInfoActivity.Elib_Info task) {
            this.task = task;
        }
    }
}

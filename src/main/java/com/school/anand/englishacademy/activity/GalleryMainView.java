/*
 * Shows the gallery as a two-tab screen, images and videos, backed by lists held in Constant.
 * onCreate builds the tabs and calls CallService. When the device is online, CallService reuses
 * lists already loaded or runs GetGalleryData, which fetches the JSON entries and sorts them into
 * Constant.galleryList and Constant.galleryVideoList. When offline, it shows a dialog that offers
 * a retry. Once data is ready, initData attaches MyPagerAdapter, whose GalleryPhotos and
 * GalleryVideos fragments read those same lists, and styles the tabs. The progress dialog opened
 * during the fetch is kept in Utils.progressDialog and is dismissed by GalleryPhotos after its
 * page is built.
 */
package com.school.anand.englishacademy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.GalleryData;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.ELibVideo;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryMainView extends AppCompatActivity{
    public TabLayout tabLayout;
    public ViewPager pagerHome;
    public MyPagerAdapter pagerAdapter;
    /**
     * GetGalleryData overwrites these for each entry, so after a load they hold the last entry's
     * video URL and title; the fragments read the Constant lists, not these fields.
     */
    public String videoUrl="",videoTitle="";



    /**
     * Gives every tab a plain TextView label so that onTab can switch its weight and colour, then
     * installs onTab as the selection listener; initData calls it each time it runs.
     */
    private void tabBoldSelected() {
           for (int i = 0; i < tabLayout.getTabCount(); i++) {
               TabLayout.Tab tab = tabLayout.getTabAt(i);
               TextView textView ;
               if (tab != null) {
                   // The custom view replaces the tab's default label and copies the tab text, so
                   // IMAGES and VIDEOS still read the same.
                   tab.setCustomView(textView = new TextView(this));

                   textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
                   textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                   textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                   textView.setText(tab.getText());
                   // The first tab added to a TabLayout starts out selected, so index 0 begins
                   // bold and white while the other label keeps the title colour.
                   if (i == 0){
                       textView.setTypeface(null, Typeface.BOLD);
                       textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                   }

               }
           }
        // Installed only after every tab has its custom view, because each callback casts
        // tab.getCustomView() to TextView.
        tabLayout.setOnTabSelectedListener(new onTab() );
    }
    /**
     * Keeps labels and pages in step: the tab being left returns to normal weight and title
     * colour, and the tab being selected turns bold and white and moves the pager; reselecting
     * does nothing.
     */
    public class onTab implements TabLayout.OnTabSelectedListener{

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView textView = ((TextView) tab.getCustomView());
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Handles the tab-to-page direction; the page-to-tab direction, after a swipe, comes
            // from the TabLayoutOnPageChangeListener added in initData.
            pagerHome.setCurrentItem(tab.getPosition());
            TextView textView = ((TextView) tab.getCustomView());
            textView.setTypeface(null, Typeface.BOLD);
            // After the label is styled, instantiateItem returns the fragment already held for
            // that position or creates it. Both page fragments implement FragmentInterface, so the
            // cast holds for either tab before onSelected is called.
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            ((FragmentInterface) pagerAdapter
                    .instantiateItem(pagerHome, tab.getPosition()))
                    .onSelected();
        }
    }



    /**
     * Whatever the dispatcher does first, this then opens MainActivity and finishes the gallery,
     * so both the back key and the up arrow lead to MainActivity.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        Intent i=new Intent(GalleryMainView.this,MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Rebuilds the pager from the lists Constant already holds, without fetching anything.
     */
    public static void reloadData(GalleryMainView galleryMainView){
        galleryMainView.initData();
    }
    /**
     * Repeats the whole network check and load; the offline dialog's try-again button calls it.
     */
    public static void retryService(GalleryMainView galleryMainView){
        galleryMainView.CallService();
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_main_view);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ActionBar();
        final ConstraintLayout drawer = (ConstraintLayout) findViewById(R.id.gall_main);
        pagerHome = (ViewPager) findViewById(R.id.pagerHome);
        tabLayout = (TabLayout) findViewById(R.id.pages_tabs);
        // IMAGES is added first and VIDEOS second, which matches getItem, where position 0 yields
        // GalleryPhotos.
        TabLayout.Tab tabName = tabLayout.newTab();
        tabName.setText("IMAGES");
        tabLayout.addTab(tabName);
        tabName = tabLayout.newTab();
        tabName.setText("VIDEOS");
        tabLayout.addTab(tabName);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // This runs last because every online path ends in initData, which needs pagerHome and
        // tabLayout found and both tabs added; the tab count sizes the adapter.
        CallService();

    }
    /**
     * Puts the titleview layout, showing the activity title in a Title_Textview, in place of the
     * standard title and turns on the up arrow, which onOptionsItemSelected routes to
     * onBackPressed.
     */
    private void ActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View title = mInflater.inflate(R.layout.titleview, null);
        Title_Textview mTitleTextView = title.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(title);
    }

    private void CallService() {

        if(Utils.isNetworkAvailable(this))    {

            // Reuse the gallery data once it has been loaded
            if(Constant.galleryLoaded){
                initData();
            }else {
                // Otherwise the lists are fetched first; GetGalleryData calls initData itself from
                // onPostExecute.
                new GalleryMainView.GetGalleryData().execute();
        }

        }
        else
        {
            // Offline case: a full-width dialog with a transparent background offers a retry that
            // runs CallService again, or an exit.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // The current window attributes are copied first, so only the width changes.
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.setCancelable(true);
            // The back key can dismiss the dialog, but a touch outside it cannot.
            dialog.setCanceledOnTouchOutside(false);

            Title_Textview tryIt = dialog.findViewById(R.id.tryagin);
            tryIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    retryService(GalleryMainView.this);

                }
            });

            Title_Textview exit = dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // finishAffinity closes this activity together with those below it in the same
                    // task.
                    finishAffinity();
                }
            });
            dialog.show();

        }
    }

    /**
     * Connects the pager to a fresh adapter sized by the tab count and links swipes back to the
     * tabs. It is used after a fetch and when the lists are already loaded.
     */
    private void initData() {
        pagerAdapter = new MyPagerAdapter(this.getSupportFragmentManager(),
                tabLayout.getTabCount());
        pagerHome.setAdapter(pagerAdapter);
        pagerHome.addOnPageChangeListener(new
                TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of 3 is larger than the two pages, so once both fragments are created neither is
        // torn down by paging.
        pagerHome.setOffscreenPageLimit(3);
        pagerHome.setVisibility(View.VISIBLE);
        tabBoldSelected();
    }

    /**
     * Pager adapter for the two gallery pages; it creates a new fragment only when the
     * FragmentManager has none for that position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public int tabCount;

        public MyPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {

                // Position 0 yields the image page; any other position yields the video page. With
                // a tab count of 2, that means position 1.
                if(position==0){
                    return  new GalleryPhotos();
                }
                 else{
                    return new GalleryVideos();
                }



        }
        @Override
        public int getCount() {
            return this.tabCount;
        }

    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow enabled in ActionBar arrives as android.R.id.home and takes the same route
        // as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items.
        return true;
    }

    /**
     * Both onCreateView overrides only pass through to the superclass.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @SuppressLint("StaticFieldLeak")
    public class GetGalleryData extends AsyncTask<Void,Void,Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            Utils.progressDialog = new ProgressDialog(GalleryMainView.this);
            Utils.progressDialog.setMessage("Please wait...");
            Utils.progressDialog.setCancelable(true);
            Utils.progressDialog.setCanceledOnTouchOutside(false);
            // The image list and the two cache lists are cleared before the request starts; the
            // video list is cleared in doInBackground.
            Constant.galleryList.clear();
            Constant.galleryCacheList.clear();
            Constant.galleryCacheItems.clear();
            // The dialog is shown only while the activity is not finishing.
            if (!GalleryMainView.this.isFinishing()) {

                Utils.progressDialog.show();
            }

        }
        @Override
        public Void doInBackground(Void... voids) {
            ServiceHandler sh = new ServiceHandler();
            // Both lists are emptied again on the worker thread, so each run rebuilds them from
            // this response alone.
            Constant.galleryList.clear();
            Constant.galleryVideoList.clear();
            // Making a request to url and getting response
            String url = "https://app.example/api/v1.6.0/"+Datalink.galleryApi+"AA0007";
            String jsonStr = sh.makeServiceCall(url);

            // If no response string came back, the failure is only logged and galleryLoaded is
            // left as it was; onPostExecute still builds the pager over the empty lists.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray entries = jsonObj.getJSONArray("data");

                    for (int i = 0; i < entries.length(); i++) {
                        // getString and getJSONArray throw JSONException when a key is missing,
                        // which ends the whole loop at the catch; entries parsed before that point
                        // stay in the lists.
                        JSONObject c = entries.getJSONObject(i);
                        ArrayList<String> fileuri = new ArrayList<>();
                        fileuri.clear();
                        ArrayList<String> thumbnail = new ArrayList<>();
                        thumbnail.clear();
                        String imageTitle = c.getString("image_title");
                        String createdDate = c.getString("created_date");
                        videoUrl = c.getString("video_url");
                        videoTitle = c.getString("video_title");
                        JSONArray images = c.getJSONArray("images");
                        // Every hyphen becomes a slash, so x-y-z is shown as x/y/z.
                        String shownDate = createdDate.replaceAll("-", "/");

                        // Image URLs are collected only when the entry has a non-empty image
                        // title; the full-size and thumbnail lists grow together, one pair per
                        // image object, so their indexes match.
                        if(!imageTitle.equals(""))
                        for (int j = 0; j < images.length(); j++) {
                            JSONObject c1 = images.getJSONObject(j);
                            String fullsizeUrl = c1.getString("fullsize");
                            String thumbnailUrl = c1.getString("thumbnail");
                            fileuri.add(fullsizeUrl);
                            thumbnail.add(thumbnailUrl);

                        }
                      // Entries with a video title are videos, the rest are image albums
                      if(videoTitle.equals("")) {
                          // Example: an entry with an empty video title, image title Sports and
                          // two image objects adds one GalleryData with two full-size and two
                          // thumbnail URLs. If the image title is also empty, an album with empty
                          // lists is still added.
                          GalleryData gall = new GalleryData(imageTitle, shownDate, fileuri, thumbnail);
                          Constant.galleryList.add(gall);
                      }
                      if(!videoTitle.equals("")){
                          // The two conditions are complementary, so each entry lands in exactly
                          // one list, and a video entry's collected images are dropped.
                          ELibVideo videoModel=new ELibVideo(videoTitle,videoUrl);
                          Constant.galleryVideoList.add(videoModel);
                      }

                     }
                } catch (final JSONException e) {
                        e.printStackTrace();
                }
                // Set whenever a response string arrived, even if parsing stopped early, so later
                // CallService calls go straight to initData without fetching.
                Constant.galleryLoaded=true;
            }
                else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
          // Runs on the main thread whatever the outcome; the progress dialog is closed by
          // GalleryPhotos once its view is built, not here.
          initData();

        }
    }
}

/*
 * Builds a vertically scrolling, searchable list of ELibVideo items for the subject in
 * Constant.selectedSubject. onCreate makes the toolbar the action bar with a custom title and
 * finds the views. It then calls SetFileData, which parses Constant.dataArray and hands off to
 * SetFileDataView to show either the no-result layout or the list. searchView is looked up only on
 * the non-empty path, so menu setup and back handling test it for null. Each query change re-runs
 * the adapter's filter.
 */
package com.school.anand.englishacademy.StudantZone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.ELib_VideoAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.ELibVideo;
import com.school.anand.englishacademy.Utility.Constant;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos stored under the key Constant.selectedSubject in each object of Constant.dataArray, with a search
 * view over them.
 */
public class Elib_Sub_Video_Activity extends AppCompatActivity {

    /**
     * Filled only by SetFileData during onCreate and never cleared. The adapter receives this same
     * list object.
     */
    public ArrayList<ELibVideo> videos = new ArrayList<>();
    public ELib_VideoAdpter adapter;
    public RecyclerView recyclerView;
    public LinearLayout noResultLayout;
    public RelativeLayout mainLayout;
    public Toolbar toolbar;
    public MaterialSearchView searchView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_elib_video);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // ActionBar() calls getSupportActionBar(), which returns the toolbar-backed bar only after
        // setSupportActionBar has run.
        ActionBar();
        recyclerView = (RecyclerView) findViewById(R.id.e_lib_video_recycle);
        mainLayout = (RelativeLayout) findViewById(R.id.e_vid_main);

        noResultLayout = (LinearLayout) findViewById(R.id.elib_vid_no_result);

        // Must follow the findViewById calls, because SetFileDataView uses recyclerView,
        // mainLayout and noResultLayout.
        SetFileData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);

        // The search view is only set up when there are videos
        if (searchView != null) {
            searchView.setMenuItem(item);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in ActionBar() reports this id. Sending it through
            // onBackPressed lets an open search close before the screen is left.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed() {
        // When the search view exists and is open, back closes it instead of
        // leaving the screen.
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
            super.onBackPressed();
        }
    }
    private void ActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so layout parameters from the XML root are not applied. The
        // lint warning for that is suppressed.
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.titleview, null);
        Title_Textview title = customView.findViewById(R.id.title);
        // The title uses Constant.selectedSubject, the same key SetFileData reads the video arrays from.
        title.setText(Constant.selectedSubject);
        getSupportActionBar().setCustomView(customView);
    }

    private void SetFileData() {
        // A null Constant.dataArray would throw at length() below, outside the try.
        JSONArray jsonArray = Constant.dataArray;
        for (int i = 0; i < jsonArray.length(); i++) {
            // The try covers one object at a time: a JSONException skips the rest of that object,
            // while the outer loop goes on. If object 0 lacks the subject key, getJSONArray throws
            // and none of its videos are added, but object 1 is still read.
            try {
                JSONObject details = jsonArray.getJSONObject(i);

                JSONArray jArray = details.getJSONArray(Constant.selectedSubject);
                for (int j = 0; j < jArray.length(); j++) {
                    JSONObject jObject = jArray.getJSONObject(j);
                    // getString throws when either key is missing, which ends this object's inner
                    // loop. A JSON null value comes back as the text "null".
                    String video_title = jObject.getString("video_title");
                    String video_url = jObject.getString("video_url");
                    // Only the title is checked; the URL is kept as read. With titles "Intro", ""
                    // and "null", only the "Intro" entry is added.
                    if (!video_title.equals("") && !video_title.equals("null")) {
                        ELibVideo item = new ELibVideo(video_title, video_url);

                        videos.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs once after every object has been parsed, so the view is built from the complete
        // list.
        SetFileDataView();
    }

    private void SetFileDataView() {
        if (videos.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

            adapter = new ELib_VideoAdpter(Elib_Sub_Video_Activity.this, videos);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            // With nested scrolling off, the list does not coordinate its scrolling with enclosing
            // scrolling parents.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            searchView = (MaterialSearchView) findViewById(R.id.video_serchview);
            if (!searchView.isFocused()) {
                searchView.clearFocus();
            }
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filter.filter runs asynchronously and publishes its results later, so the
                    // list updates after this call returns. Any exception from the call is
                    // discarded.
                    try {
                            adapter.getFilter().filter(newText);
                    } catch (Exception ignored) {
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    try {
                        adapter.getFilter().filter(query);
                    } catch (Exception ignored) {
                    }
                    return false;
                }
            });

        }
    }
}

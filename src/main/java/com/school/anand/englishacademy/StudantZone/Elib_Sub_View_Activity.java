/*
 * Builds a searchable two-column grid of the e-library files for one category, using the JSON
 * array that ElibraryInfoActivity stores in Constant.dataArray after its fetch. onCreate sets up a
 * custom toolbar title, asks for storage permission or makes the e-library folder, finds the
 * views, then calls SetFileData, which parses the files and hands over to SetFileDataView.
 * SetFileDataView shows either the empty layout or the grid, and it wires the search box only in
 * the second case. onCreateOptionsMenu and onBackPressed both depend on whether that wiring
 * happened, so they check searchView for null.
 */
package com.school.anand.englishacademy.StudantZone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.ELibFileAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.ELibData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the files of the category named by Constant.selectedSubject as a two-column grid with a
 * search box. Nothing is fetched here. The files are read from Constant.dataArray, which must
 * already hold the listing when this screen opens.
 */
public class Elib_Sub_View_Activity extends AppCompatActivity {
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Starts empty for each new instance. SetFileData only appends to it, and the adapter is given
     * this same list object.
     */
    public ArrayList<ELibData> fileList = new ArrayList<>();
    public ELibFileAdpter adapter;
    public Toolbar toolbar;
    /**
     * Assigned only in the non-empty branch of SetFileDataView and stays null otherwise.
     */
    public MaterialSearchView searchView;
    public LinearLayout noResultLayout;
    public RelativeLayout mainLayout;

    @Override
    public void onBackPressed() {
        // the search view only exists once files have been shown
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Replaces the plain title with an inflated custom view showing Constant.selectedSubject. It
     * needs setSupportActionBar to have run first, because otherwise getSupportActionBar returns
     * null; onCreate keeps that order.
     */
    private void ActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        Title_Textview title_textview = (Title_Textview) mCustomView.findViewById(R.id.title);
        title_textview.setText(Constant.selectedSubject);
        getSupportActionBar().setCustomView(mCustomView);
    }

    /**
     * Builds fileList from every object in Constant.dataArray that has a key equal to
     * Constant.selectedSubject. A JSONException skips the rest of that object, but files it already
     * added stay, and the loop moves on to the next object.
     */
    private void SetFileData() {
        /*get file Data*/
        JSONArray allResult = Constant.dataArray;
        for (int r = 0; r < allResult.length(); r++) {
            try {
                JSONObject categoryObject = allResult.getJSONObject(r);
                // Objects in the array that lack this category key throw here and are skipped by
                // the catch below. So only the matching object or objects contribute files.
                JSONArray fileArray = categoryObject.getJSONArray(Constant.selectedSubject);
                for (int f = 0; f < fileArray.length(); f++) {
                    JSONObject fileObject = fileArray.getJSONObject(f);
                    String fileTitle = fileObject.getString("file_title");
                    String fullPath = fileObject.getString("fullsize");
                    String icon = fileObject.getString("thumbnail");
                    // Keeps what follows the last slash as the file name. For
                    // "docs/books/unit1.pdf", lastIndexOf gives 10 and substring(11) gives
                    // "unit1.pdf". With no slash, -1 + 1 = 0, so the whole path is kept.
                    int stringIndex = fullPath.lastIndexOf("/");
                    String serverFileName = fullPath.substring(stringIndex+1);

                    // Drops entries whose title is empty or the literal text "null", which is what
                    // getString yields for a JSON null.
                    if (!fileTitle.equals("") && !fileTitle.equals("null")) {
                        ELibData eLibData = new ELibData(fileTitle, serverFileName, icon, fullPath);
                        fileList.add(eLibData);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs once after every object has been tried, so the screen is shown even when some
        // objects threw.
        SetFileDataView();

    }

    private void SetFileDataView() {
        // With no usable files, the grid is hidden and neither the adapter nor the search view is
        // set up.
        if (fileList.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            /*data show on layout*/
            adapter = new ELibFileAdpter(Elib_Sub_View_Activity.this, fileList);
            // Two columns per row.
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            searchView = (MaterialSearchView) findViewById(R.id.search_view);
            if (!searchView.isFocused()) {
                searchView.clearFocus();
            }
            // Both callbacks send the text to the adapter's filter and swallow any exception it
            // throws. Returning false leaves the search view's own handling in place.
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    try {
                        adapter.getFilter().filter(query);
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

    @SuppressLint("WrongConstant")
    private void requestOneTimePermission() {

        // If both storage-write and camera are already granted, the folder is made straight away.
        // Otherwise only storage-write is requested, with code 1, and onRequestPermissionsResult
        // makes the folders once the user answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (Utils.elibraryDir.exists()) {

            } else {
                Utils.elibraryDir.mkdir();
            }
        } else {
            // Runtime permission requests exist only from API 23, so older versions go straight to
            // making the folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else if (Utils.elibraryDir.exists()) {

                } else {
                    Utils.elibraryDir.mkdir();
                }
            } else {
                if (Utils.elibraryDir.exists()) {

                } else {
                    Utils.elibraryDir.mkdir();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_elib_file);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar();
        // The permission request is asynchronous, so the file list below is built without waiting
        // for the user's answer.
        requestOneTimePermission();
        recyclerView = (RecyclerView) findViewById(R.id.e_lib_recycle);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout_elib);
        noResultLayout = (LinearLayout) findViewById(R.id.elib_file_no_result);
        /*setFile Data*/
        SetFileData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // searchView is set during onCreate only when files were found. Without it, the search
        // item is inflated but not connected to anything.
        if (searchView != null) {
            searchView.setMenuItem(item);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Routes the toolbar up arrow through onBackPressed, so it closes an open search
            // before it leaves the screen.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Only the first result is read, whatever the request code. appDir is made before elibraryDir
     * because File.mkdir creates one level only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Utils.appDir.exists()) {

            } else {
                Utils.appDir.mkdir();
            }
            if (Utils.elibraryDir.exists()) {

            } else {
                Utils.elibraryDir.mkdir();

            }
        }
    }
}

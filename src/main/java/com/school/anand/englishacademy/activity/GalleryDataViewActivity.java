/*
 * A screen for gallery thumbnails. Its data and title are read once in onCreate from static fields
 * that an earlier screen must fill before starting it. The window is marked secure, and both back
 * and the up arrow simply finish the activity.
 */
package com.school.anand.englishacademy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Adpter.GalleryDataViewAdpter;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows gallery items from Constant.galleryThumbnails in a grid, with the title taken from Constant.galleryTitle.
 */
public class GalleryDataViewActivity extends AppCompatActivity {


    public GalleryDataViewAdpter galleryAdapter;
    public RecyclerView galleryRecyclerView;


    @Override
    public void onBackPressed() {
        // Only finishes; nothing else is started, so the user returns to the previous screen.
        super.onBackPressed();
        finish();
    }

    /**
     * Puts the titleview layout in the action bar in place of the default title;
     * getSupportActionBar() must not be null.
     */
    private void ActionBar() {

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View titleView = inflater.inflate(R.layout.titleview, null);
        Title_Textview titleText = titleView.findViewById(R.id.title);
        titleText.setText(Constant.galleryTitle);
        getSupportActionBar().setCustomView(titleView);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallerydataview);
        // FLAG_SECURE stops screenshots and screen recording of this window and hides it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        ActionBar();

        // Three columns: ten thumbnails make rows of 3, 3, 3 and 1.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

        galleryRecyclerView = (RecyclerView) findViewById(R.id.gridView1);
        galleryRecyclerView.setLayoutManager(mLayoutManager);

        // Constant.galleryThumbnails is read here only; the activity does not read it again after
        // onCreate.
        galleryAdapter = new GalleryDataViewAdpter(GalleryDataViewActivity.this, Constant.galleryThumbnails);

        galleryRecyclerView.setAdapter(galleryAdapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Adds nothing to the default onResume, so the grid is not reloaded when the screen comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}

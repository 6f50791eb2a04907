/*
 * Full-size viewing of the shared gallery images, one per page. onCreate reads the starting page
 * from the launching intent, hands Constant.galleryImages to the pager adapter and wires two
 * on-screen buttons. The rotate button goes through toggleOrientation to RoationScreen. That
 * switches between a fullscreen landscape view with its own back button and a portrait view that
 * shows the action bar. The window is marked secure, blocking screenshots.
 */
package com.school.anand.englishacademy.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.school.anand.englishacademy.Adpter.GalleryImg_View_adpater;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Paged viewer over Constant.galleryImages. It opens at the index passed as "Position" and has a button that
 * flips between portrait and landscape.
 */
public class GalleryImgViewActivity extends AppCompatActivity {

    public GalleryImg_View_adpater galleryAdapter;
    /**
     * The starting page from the intent; 0 when the "Position" extra is missing.
     */
    public int position;
    /**
     * backButton is the back control for landscape, where the action bar and its up arrow are
     * hidden; rotationButton triggers the orientation switch.
     */
    public ImageView backButton, rotationButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Chooses from the current configuration, so a tap in portrait locks landscape and a tap in
     * landscape locks portrait; if the configuration reports neither, nothing changes.
     */
    private void RoationScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Showing the action bar again brings back the up arrow, so the on-screen back button
            // is hidden.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().show();
            backButton.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Landscape goes fullscreen and hides the action bar with its up arrow, so the
            // on-screen back button becomes the way out.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_img_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View titleView = inflater.inflate(R.layout.titleview, null);
        Title_Textview titleText = titleView.findViewById(R.id.title);
        titleText.setText(Constant.galleryTitle);
        getSupportActionBar().setCustomView(titleView);

        backButton = findViewById(R.id.landback);
        rotationButton = findViewById(R.id.land_roation);

        position = getIntent().getIntExtra("Position", 0);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The adapter gets Constant.galleryImages here, so the page index must refer to this same
        // collection.
        galleryAdapter = new GalleryImg_View_adpater(GalleryImgViewActivity.this, Constant.galleryImages);

        ViewPager viewPager = (ViewPager) findViewById(R.id.border_view_pager);
        viewPager.setAdapter(galleryAdapter);
        // Lets page children draw outside the pager's bounds instead of being cut at its edges.
        viewPager.setClipChildren(false);
        // ViewPager clamps the index to the adapter's range, so a "Position" past the end opens
        // the last page.
        viewPager.setCurrentItem(position);
        // All three callbacks are empty, so page changes update nothing; setOnPageChangeListener
        // is the older single-listener form of addOnPageChangeListener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int value) {

            }

            @Override
            public void onPageScrollStateChanged(int value) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Goes through onBackPressed, which finishes this activity.
                GalleryImgViewActivity.this.onBackPressed();
            }
        });

        rotationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                toggleOrientation(GalleryImgViewActivity.this);
            }
        });


    }

    /**
     * A static entry point that only forwards to RoationScreen on the activity passed in.
     */
    public static void toggleOrientation(GalleryImgViewActivity galleryImgViewActivity) {
        galleryImgViewActivity.RoationScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        switch (id) {
            // The up arrow exists only while the action bar is shown, that is in portrait; it
            // leaves through onBackPressed.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

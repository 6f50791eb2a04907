/*
 * Lists the social links already held in Constant.socialList; this screen makes no request.
 * onCreate sets the custom action bar title, then chooses once between the no-result layout and a
 * SocialAdpter over that list. Back and the Up arrow both return to MainActivity through
 * onBackPressed.
 */
package com.school.anand.englishacademy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Adpter.SocialAdpter;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;

/**
 * Lists the school's social links that MainActivity fetched into Constant.socialList. Tapping an
 * icon opens its link.
 */
public class SocialActivity extends AppCompatActivity {
    public RecyclerView socialRecycler;
    public LinearLayout noResultLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to MainActivity, which finished itself when this screen was opened.
        startActivity(new Intent(SocialActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        @SuppressLint("InflateParams") View heading = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title = heading.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(heading);
        noResultLayout = findViewById(R.id.social_no_result);
        socialRecycler = findViewById(R.id.social_recycle);
        socialRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Checked once at creation; when the list is empty no adapter is ever set, so links added
        // later do not appear on this screen.
        if (Constant.socialList.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            socialRecycler.setVisibility(View.GONE);
        } else {
            // In this branch both views keep the visibility the layout file gives them.
            socialRecycler.setAdapter(new SocialAdpter(this, Constant.socialList));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow arrives as android.R.id.home and goes the same way as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated, so the menu is empty.
        return true;
    }
}

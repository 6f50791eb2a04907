/*
 * Loads the school's about sections from the server and lists them. onCreate builds a custom
 * action bar title and starts GetAbout, but only when a network is available. GetAbout's
 * doInBackground fetches the JSON and fills aboutList on a worker thread. AsyncTask then runs
 * onPostExecute on the UI thread, which dismisses the shared progress dialog and shows either an
 * AboutAdpter over the list or the no-result layout. Back and the Up arrow both leave through
 * onBackPressed, which reopens MainActivity.
 */
package com.school.anand.englishacademy.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Adpter.AboutAdpter;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.AboutData;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the school's about sections: a title, a description and a pager of images each.
 */
public class AboutActivity extends AppCompatActivity {
    public RecyclerView aboutRecycler;
    public LinearLayout noResultLayout;
    /**
     * Filled only by GetAbout and never cleared, so every run of the task appends to it; onCreate
     * starts the task at most once per instance.
     */
    public ArrayList<AboutData> aboutList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to MainActivity, which finished itself when this screen was opened.
        startActivity(new Intent(AboutActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A null parent is passed because the view becomes the action bar's custom view; the
        // annotation silences the lint warning about that.
        @SuppressLint("InflateParams") View heading = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title = heading.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(heading);
        noResultLayout = findViewById(R.id.about_no_result);
        aboutRecycler = findViewById(R.id.about_recycle);
        aboutRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Without a network nothing is fetched, so the list and the no-result layout both keep the
        // visibility the layout file gives them.
        if (Utils.isNetworkAvailable(AboutActivity.this)) {
            new GetAbout().execute();
        } else {
            Utils.showCustomToast(AboutActivity.this, "Please Check Your Internet Connection", false);
        }
    }

    /**
     * As an inner class the task can write aboutList and change the views directly; the annotation
     * silences the lint warning that an inner AsyncTask holds its activity.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetAbout extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the static Utils.progressDialog, so onPostExecute dismisses
            // whichever dialog that field holds at that moment.
            Utils.progressDialog = new ProgressDialog(AboutActivity.this);
            Utils.progressDialog.setMessage("Please wait...");
            // Back may close the dialog, but the task keeps running and still fills the list.
            Utils.progressDialog.setCancelable(true);
            Utils.progressDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                Utils.progressDialog.show();
            }
        }

        @Override
        public Void doInBackground(Void... arg0) {
            // The school id "AA0007" follows the endpoint path; it is the same value the admission
            // form sends as school_id.
            String url = "http://portal.example/api/v1.6.0/" + Datalink.aboutApi + "AA0007";
            String jsonStr = new ServiceHandler().makeServiceCall(url);
            if (jsonStr != null) {
                try {
                    // A missing key throws JSONException, which ends the loop and keeps the
                    // sections already added; for example, if the third section has no "images"
                    // array, only the first two are shown.
                    JSONArray dataArray = new JSONObject(jsonStr).getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject sys = dataArray.getJSONObject(i);
                        // A new list per section keeps sections from sharing images.
                        ArrayList<String> imageList = new ArrayList<>();
                        JSONArray images = sys.getJSONArray("images");
                        for (int j = 0; j < images.length(); j++) {
                            // Only each image's "fullsize" address is kept, in the order the
                            // server sends them.
                            imageList.add(images.getJSONObject(j).getString("fullsize"));
                        }
                        aboutList.add(new AboutData(sys.getString("title"), sys.getString("description"), imageList));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                Utils.progressDialog.dismiss();
            }
            // An empty list, including after a failed fetch, shows the no-result layout.
            if (aboutList.size() == 0) {
                noResultLayout.setVisibility(View.VISIBLE);
                aboutRecycler.setVisibility(View.GONE);
            } else {
                noResultLayout.setVisibility(View.GONE);
                aboutRecycler.setVisibility(View.VISIBLE);
                aboutRecycler.setAdapter(new AboutAdpter(AboutActivity.this, aboutList));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate arrives here as android.R.id.home and is treated like
        // Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with nothing inflated gives an empty options menu.
        return true;
    }
}

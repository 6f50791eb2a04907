/*
 * Lists the school's facilities, each with a title, a description and its image addresses, in a
 * list with pull-to-refresh. CallService starts GetFacility on the first load, or reuses
 * Constant.facilityList once Constant.facilitiesLoaded is set. Offline, it shows the same dialog
 * to try again or exit. GetFacility parses into its own list in the background, then on the main
 * thread copies that list into the shared list, calls getDataFac to show it and sets the loaded
 * flag. A pull-to-refresh starts a new fetch whatever the flag says.
 */
package com.school.anand.englishacademy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.school.anand.englishacademy.Adpter.FacilitieAdpter;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.FacilitieData;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.Utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacilitieActivity extends AppCompatActivity {
    public RecyclerView facilityRecycler;
    public FacilitieAdpter facilityAdapter;
    public SwipeRefreshLayout swipeToRefresh;
    /**
     * Written for each item during the background parse; afterwards they hold the values of the
     * last facility parsed.
     */
    public String facilityTitle, facilityDescription;
    public LinearLayout noResultLayout;


    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        Intent intent = new Intent(FacilitieActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilitie);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        @SuppressLint("InflateParams") View heading = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title = heading.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(heading);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        // A refresh goes straight to GetFacility and bypasses the facilitiesLoaded check in
        // CallService.
        swipeToRefresh.setOnRefreshListener(new refreshListener());
        LinearLayout fragment_main = findViewById(R.id.fac_main);
        noResultLayout = findViewById(R.id.fac_no_result);
        facilityRecycler = findViewById(R.id.facilitie_recycle);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());
        facilityRecycler.setLayoutManager(layoutManager);
        facilityRecycler.setItemAnimator(new DefaultItemAnimator());
        CallService();
    }

    public class refreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            new GetFacility().execute();
        }
    }

    /**
     * Fetches when the list has not been loaded, reuses Constant.facilityList otherwise, and shows
     * the offline dialog when there is no network. Try again repeats this check.
     */
    private void CallService() {
        if (Utils.isNetworkAvailable(FacilitieActivity.this)) {
            if (!Constant.facilitiesLoaded) {
                new GetFacility().execute();
            } else {
                getDataFac();
            }
        } else {
            @SuppressLint("InflateParams") final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
            // Placed after setCanceledOnTouchOutside(true), which turns cancelable back on; only
            // the two buttons close the dialog.
            dialog.setCancelable(false);
            Title_Textview tryAgain = dialog.findViewById(R.id.tryagin);
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    CallService();
                }
            });
            Title_Textview exit = dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finishAffinity();
                }
            });
            dialog.show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class GetFacility extends AsyncTask<Void, Integer, Void> {
        // Filled in the background and handed to Constant.facilityList on the main thread, as the
        // list shown is that same list.
        public ArrayList<FacilitieData> fetched = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog = new ProgressDialog(FacilitieActivity.this);
            Utils.progressDialog.setMessage("Please wait...");
            Utils.progressDialog.setCancelable(true);
            Utils.progressDialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                Utils.progressDialog.show();
            }
            // Stops the swipe spinner, since the progress dialog now shows the loading.
            swipeToRefresh.setRefreshing(false);

        }

        @Override
        public Void doInBackground(Void... arg0) {
            StringBuilder builder = new StringBuilder();
            // Path built from Datalink.facilityApi followed by the school id.
            builder.append("http://portal.example/api/v1.6.0/" + Datalink.facilityApi + "YOUR_SCHOOL_ID");
            // Making a request to url and getting response
            String jsonStr = new ServiceHandler().makeServiceCall(builder.toString());
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray dataArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject sys = dataArray.getJSONObject(i);
                        ArrayList<String> imageList = new ArrayList<>();
                        imageList.clear();
                        facilityTitle = sys.getString("title");
                        facilityDescription = sys.getString("description");
                        // Each facility needs title, description and an "images" array. A missing
                        // key throws JSONException, which ends the parse with the earlier
                        // facilities kept in fetched.
                        JSONArray dataArrayTwo = sys.getJSONArray("images");
                        for (int j = 0; j < dataArrayTwo.length(); j++) {
                            JSONObject objectNew = dataArrayTwo.getJSONObject(j);
                            String facilityImage = objectNew.getString("fullsize");
                            // Takes the text after the last dot. With no dot, lastIndexOf returns
                            // -1, so the whole string is used.
                            String imageExtension = facilityImage.substring(facilityImage.lastIndexOf(".") + 1);
                            // Images count only when their extension is spelled exactly as one of
                            // the listed forms; for example, "Jpg" is not accepted.
                            if (!facilityImage.equals("") && !facilityImage.equals("null") && imageExtension.equals("jpg") ||
                                    imageExtension.equals("JPG") || imageExtension.equals("png") || imageExtension.equals("jpeg") ||
                                    imageExtension.equals("JPEG") || imageExtension.equals("PNG")) {
                                imageList.add(facilityImage);
                            }
                        }
                        // A facility with no accepted image is still added, with an empty image
                        // list.
                        FacilitieData data = new FacilitieData(facilityTitle, facilityDescription, imageList);
                        fetched.add(data);
                    }
                } catch (final JSONException e) {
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
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                        Utils.progressDialog.dismiss();
                    }
                }
            }, 800);
            // Clearing and refilling keeps the same list object, so an adapter made from it
            // earlier refers to the new contents. After a failed fetch, fetched is empty, and the
            // shared list becomes empty.
            Constant.facilityList.clear();
            Constant.facilityList.addAll(fetched);
            getDataFac();
            // Set after the list has been refilled, so the next opening of this screen reuses the
            // list without fetching.
            Constant.facilitiesLoaded = true;
        }
    }

    /**
     * Shows the no-result view for an empty list. Otherwise it sets a new adapter over
     * Constant.facilityList on each call.
     */
    private void getDataFac() {


        if (Constant.facilityList.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            facilityRecycler.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            facilityRecycler.setVisibility(View.VISIBLE);
            facilityAdapter = new FacilitieAdpter(this, Constant.facilityList);
            facilityRecycler.setAdapter(facilityAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow takes the same path as back and opens MainActivity.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }
}

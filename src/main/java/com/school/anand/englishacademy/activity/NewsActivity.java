/*
 * Shows a list of news items fetched from a server, with swipe-to-refresh and a retry dialog when
 * the device is offline. On creation it clears the stored news count, records today's date, asks
 * for storage permission and then either redraws from the shared Constant.newsList cache or starts
 * GetNewsData. GetNewsData parses the JSON on a background thread into its own list. On the UI
 * thread it then replaces the shared cache and calls GetData through reloadData, which shows
 * either the list or the empty view. The progress dialog lives in the shared Utils.progressDialog
 * field: it is shown before the fetch and dismissed shortly after the list is drawn.
 */
package com.school.anand.englishacademy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.school.anand.englishacademy.Adpter.NewsAdpter;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.NewsData;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

  public RecyclerView newsRecyclerView;
  public NewsAdpter newsAdapter;
  public LinearLayout noResultView;
  public SwipeRefreshLayout swipeToRefresh;
  /**
   * Today's date as dd-MM-yyyy, set in onCreate before any fetch. doInBackground parses it with
   * the same pattern as each item's created_date so the two can be subtracted.
   */
  public String currentDate;
  /**
   * Whole days between an item's created_date and currentDate. Because it is a field, it is shared
   * across loop iterations: each item reads whatever value was last assigned.
   */
  public int daysAgo;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news);

    //setup up to custom title
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    LayoutInflater mInflater = LayoutInflater.from(this);
    View mcustomView = mInflater.inflate(R.layout.titleview, null);
    Title_Textview mTitleTextView = mcustomView.findViewById(R.id.title);
    mTitleTextView.setText(getTitle());

    getSupportActionBar().setCustomView(mcustomView);
    // The news count kept by SharePrefManger is reset to zero as soon as this screen opens, before
    // any data is loaded.
    SharePrefManger.getInstance(this).setNewsCount(0);

    //define news activity all views
    ConstraintLayout main_layout = findViewById(R.id.main_layout);
    swipeToRefresh = findViewById(R.id.news_swipeToRefresh);
    swipeToRefresh.setOnRefreshListener(new refreshListener());
    noResultView = findViewById(R.id.news_no_result);
    newsRecyclerView = findViewById(R.id.notice_recycle);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
    newsRecyclerView.setLayoutManager(layoutManager);
    newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    //get today'date
    java.util.Calendar c = java.util.Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    currentDate = sdf.format(c.getTime());
    // Permission is asked before the fetch, but the fetch does not wait for the answer. Only the
    // news folder creation depends on the result.
    requestOneTimePermission();
    // Must run after currentDate is set, because a fetch started here reads it on the background
    // thread.
    CallService();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()) {
      case android.R.id.home:
        // The up arrow goes through onBackPressed, so it also reopens MainActivity.
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  //creat news folder for save news file in this folder
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is checked, since requestOneTimePermission asks for the single
    // write-storage permission.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // The news folder is created here only together with a new app folder. If the app folder
      // already exists, the news folder is left as it is.
      if (!Utils.appDir.exists()) {
        Utils.appDir.mkdir();
        if (!Utils.newsDir.exists()) {
          Utils.newsDir.mkdir();
        }
      }
    }
  }

  //Explicitly hit this and check if permitted for file access
  @SuppressLint("WrongConstant") private void requestOneTimePermission() {
    // If storage and camera are both granted and the news folder exists, nothing happens. On API
    // 23+ without write-storage, it asks for it with request code 1 and leaves folder creation to
    // onRequestPermissionsResult. Every other case falls through to mkdir, which only succeeds if
    // the parent folder already exists.
    if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
        PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(this,
        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
      if (Utils.newsDir.exists()) {
        return;
      }
    } else {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1);
        return;
      }
      if (Utils.newsDir.exists()) {
        return;
      }
    }

    Utils.newsDir.mkdir();
  }

  //make news model for setup in recyclerview
  private void GetData() {

    // Reads the shared cache rather than a local list, so the same data is shown whether it came
    // from this fetch or an earlier one.
    if (Constant.newsList.size() == 0) {

      noResultView.setVisibility(View.VISIBLE);
      newsRecyclerView.setVisibility(View.GONE);
      // The 300 ms delay lets the list or empty view draw before the dialog closes. The null and
      // isShowing check covers a redraw from cache with no fetch, and a dialog the user already
      // cancelled.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {

            Utils.progressDialog.dismiss();
          }

        }
      }, 300);
    } else {
      noResultView.setVisibility(View.GONE);
      newsRecyclerView.setVisibility(View.VISIBLE);
      // A new adapter is built on every call, wrapping the shared list itself.
      newsAdapter = new NewsAdpter(this, Constant.newsList);
      newsRecyclerView.setAdapter(newsAdapter);
      newsAdapter.notifyDataSetChanged();
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {

            Utils.progressDialog.dismiss();
          }

        }
      }, 300);
    }
  }

  /**
   * Each execute needs a fresh instance, because an AsyncTask runs only once. Refresh and
   * CallService therefore both construct a new GetNewsData.
   */
  @SuppressLint("StaticFieldLeak") public class GetNewsData extends AsyncTask<Void, Void, Void> {

    //rows read in the background, handed to the shown list on the UI thread
    public ArrayList<NewsData> news = new ArrayList<>();

    @Override public void onPreExecute() {
      super.onPreExecute();

      // Each run replaces the shared dialog. It is shown only while the activity is not finishing,
      // and the swipe spinner is stopped at once so only this dialog indicates loading.
      Utils.progressDialog = new ProgressDialog(NewsActivity.this);
      Utils.progressDialog.setMessage("Please wait...");
      Utils.progressDialog.setCancelable(true);
      Utils.progressDialog.setCanceledOnTouchOutside(false);
      if (!NewsActivity.this.isFinishing()) {
        Utils.progressDialog.show();
      }
      swipeToRefresh.setRefreshing(false);
    }

    @Override public Void doInBackground(Void... arg0) {

      StringBuilder NewsURL = new StringBuilder("http://portal.example/api/v1.6.0/");
      // The request path is Datalink.newsApi followed by a fixed identifier, appended to a fixed
      // base.
      NewsURL.append(Datalink.newsApi).append("AA0007");
      ServiceHandler sh = new ServiceHandler();
      String jsonStr = sh.makeServiceCall(String.valueOf(NewsURL));
      // A null response is logged, but the empty list is still published. The cache is then
      // cleared and the empty view shown.
      if (jsonStr != null) {
        try {
          // A JSONException, such as a missing key, ends the whole loop. Items already added are
          // kept and published.
          JSONObject jsonObj = new JSONObject(jsonStr);
          JSONArray data = jsonObj.getJSONArray("data");
          for (int i = 0; i < data.length(); i++) {
            JSONObject c = data.getJSONObject(i);
            // Holds extra image URLs. It is filled only when thumbnail is empty and fullsize is a
            // JSON array.
            ArrayList<String> list = new ArrayList<>();
            list.clear();

            String title = c.getString("title");
            String description = c.getString("description");
            String created_date = c.getString("created_date");
            String thumbnail = c.getString("thumbnail");
            String full_size;
            if (thumbnail.equals("")) {
              full_size = c.getString("fullsize");
              // With an empty thumbnail, fullsize may be a string or an array, and a leading "["
              // detects the array form. full_size still keeps the raw text, and each element's
              // "fullsize" value goes into list.
              if (full_size.startsWith("[")) {
                JSONArray imagearray = c.getJSONArray("fullsize");
                for (int arrayindex = 0; arrayindex < imagearray.length(); arrayindex++) {
                  JSONObject data1 = imagearray.getJSONObject(arrayindex);

                  list.add(data1.getString("fullsize"));
                }
              }
            } else {
              full_size = c.getString("fullsize");
            }

            // Takes the text after the last slash: ".../img/a.jpg" gives "a.jpg". With no slash,
            // lastIndexOf returns -1, so the whole string is used.
            String full_size_filename = full_size.substring(full_size.lastIndexOf("/") + 1);

            String eventdate = created_date.substring(0, 2);
            String currentdate = currentDate.substring(0, 2);
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");

            try {
              Date date1 = myFormat.parse(created_date);
              Date date2 = myFormat.parse(currentDate);
              // Milliseconds are divided by 86,400,000 per day and truncated. An item dated one
              // day earlier gives 86,400,000 / 86,400,000 = 1, which becomes "Yesterday".
              // Math.toIntExact needs API 24, hence the version check.
              long diff = date2.getTime() - date1.getTime();
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                daysAgo = Math.toIntExact(diff / (24 * 60 * 60 * 1000));
              }
            } catch (ParseException e) {
              e.printStackTrace();
            }

            String eventday = "";
            // 0 gives "Today" and 1 gives "Yesterday". Anything else, including a negative value
            // for a later date, shows created_date with dashes turned into slashes (dd/MM/yyyy).
            if (daysAgo == 0) {
              eventday = "Today";
            } else if (daysAgo == 1) {
              eventday = "Yesterday";
            } else {
              eventday = created_date.replaceAll("-", "/");
            }

            // getString turns a JSON null into the text "null", so items whose title is null are
            // dropped.
            if (!title.equals("null")) {
              NewsData newsData = new NewsData(title, description, created_date, eventday, full_size,
                  thumbnail, full_size_filename, list);
              news.add(newsData);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      } else {
        Log.e("ServiceHandler", "Couldn't get any data from the url");
      }
      return null;
    }

    @Override public void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // The cache is swapped on the UI thread, so the adapter never sees a half-filled list.
      // isNewsLoaded is set afterwards, so later CallService calls only redraw from the cache.
      Constant.newsList.clear();
      Constant.newsList.addAll(news);
      reloadData(NewsActivity.this);
      Constant.isNewsLoaded = true;
    }
  }

  //for chack any newsdata updte in server
  public class refreshListener implements SwipeRefreshLayout.OnRefreshListener {

    @Override public void onRefresh() {
      // A new task runs on every swipe; its onPreExecute stops the swipe spinner.
      new NewsActivity.GetNewsData().execute();
    }
  }

  public static void reloadData(NewsActivity  newsActivity) {
    newsActivity.GetData();
  }

  /**
   * When online, it redraws from the cache if a fetch already finished and fetches otherwise. When
   * offline, a dialog offers Try again, which runs this method again and so re-checks the network,
   * or Exit, where finishAffinity closes this task's activities.
   */
  private  void CallService(){
    if (Utils.isNetworkAvailable(NewsActivity.this)) {

      if (Constant.isNewsLoaded) {
        NewsActivity.reloadData(NewsActivity.this);
      } else {
        new NewsActivity.GetNewsData().execute();
      }
    } else {

      final Dialog dialog = new Dialog(NewsActivity.this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.internetfaild_dialog);
      WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

      // The dialog's current window attributes are copied first, so only the dim amount and width
      // change.
      layoutParams.copyFrom(dialog.getWindow().getAttributes());

      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

      layoutParams.dimAmount = 0.5f;
      layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

      dialog.getWindow().setAttributes(layoutParams);
      dialog.setCanceledOnTouchOutside(true);
      dialog.setCancelable(false);
      Title_Textview  tryagin = dialog.findViewById(R.id.tryagin);
      tryagin.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.dismiss();
          NewsActivity.retryCallService(NewsActivity.this);
        }
      });
      Title_Textview  exit = dialog.findViewById(R.id.exit);
      exit.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          dialog.dismiss();
          finishAffinity();
        }
      });
      dialog.show();
    }
  }

  public  static  void retryCallService(NewsActivity newsActivity){
    newsActivity.CallService();
    return ;
  }

  /**
   * Going back always opens MainActivity and finishes this screen, whatever was below it.
   */
  @Override public void onBackPressed() {
    super.onBackPressed();
    Intent mainIntent = new Intent(NewsActivity.this, MainActivity.class);
    startActivity(mainIntent);
    finish();
  }
}

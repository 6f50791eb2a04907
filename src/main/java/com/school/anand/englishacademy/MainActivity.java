/*
 * Runs the school app's home screen. onCreate copies endpoint paths from Firebase Remote Config
 * into Datalink and builds the toolbar, drawer, student list and tile handlers. It then calls
 * CallService, which starts GetNewsData and either rebuilds the slider from the "header" JSON
 * cached in SharePrefSchoolData or runs GetSliderData to fetch and cache it. GetNewsData compares
 * fetched news titles with a saved list and adds the new ones to a stored count, which NewsCounter
 * shows as a badge. The Firebase token is saved and posted by PostAsync, and back with the drawer
 * closed clears cached school data and session flags.
 */
package com.school.anand.englishacademy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.school.anand.englishacademy.Adpter.DrawerStudentAdpter;
import com.school.anand.englishacademy.Adpter.SliderAdapter;
import com.school.anand.englishacademy.Custom.AutoScrollViewPager;
import me.relex.circleindicator.CircleIndicator;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.SocialData;
import com.school.anand.englishacademy.StudantZone.CommanFile.DatabaseHelper;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentData.LoginActivity;
import com.school.anand.englishacademy.StudantZone.StudentActivity;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.Utility.SharePrefSchoolData;
import com.school.anand.englishacademy.Utility.Utils;
import com.school.anand.englishacademy.activity.AboutActivity;
import com.school.anand.englishacademy.activity.AdmissonEnquiryActivity;
import com.school.anand.englishacademy.activity.ContactActivity;
import com.school.anand.englishacademy.activity.EventActivity;
import com.school.anand.englishacademy.activity.FacilitieActivity;
import com.school.anand.englishacademy.activity.FeedbackActivity;
import com.school.anand.englishacademy.activity.GalleryMainView;
import com.school.anand.englishacademy.activity.NewsActivity;
import com.school.anand.englishacademy.activity.SocialActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in onCreate as the drawer's item listener, and in UpdateAppVersion as the handler
 * passed to the InAppUpdateManager builder, so both kinds of callback arrive on this activity.
 */
public class MainActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener,
        InAppUpdateManager.InAppUpdateHandler {

    /**
     * Home-screen tiles wired in onCreate. Most start their screen and then finish this activity;
     * contact and multi-login start their screen without finishing it.
     */
    public LinearLayout aboutLayout, galleryLayout, noticeLayout,
            eventLayout,  facilitiesLayout,
            socialLayout, admissionLayout, multiLoginLayout;
    /**
     * Drawer list of stored students. It shows Constant.studentList, which onCreate refills from
     * DatabaseHelper before the adapter is created.
     */
    public RecyclerView studentRecyclerView;
    /**
     * Holds the same Constant.studentList instance that onCreate clears and refills, rather than a
     * copy of it.
     */
    public DrawerStudentAdpter drawerStudentAdapter;

    public DrawerLayout drawerLayout;
    /**
     * newsBadgeView is hidden or given the stored news count by NewsCounter after each news fetch.
     */
    public Title_Textview schoolNameView, schoolCodeView, newsBadgeView;
    public CircleImageView profileImage;
    /**
     * Obtained in onCreate before CallService runs; CallService, populateSlider and GetSliderData
     * use the static SharePrefSchoolData.sharedPreferences and editor rather than this field.
     */
    public SharePrefSchoolData schoolPrefs;

    /**
     * Filled by populateSlider with a SliderAdapter over the cached image URL list; pageIndicator
     * is bound to it only after the adapter is set.
     */
    public AutoScrollViewPager sliderPager;
    public CircleIndicator pageIndicator;

    /**
     * Request code handed to the InAppUpdateManager builder so that update results for this
     * activity carry this value.
     */
    public static final int REQ_CODE_VERSION_UPDATE = 530;
    public InAppUpdateManager inAppUpdateManager;

    public LinearLayout shareLayout, rateUsLayout, contactLayout,
            privacyPolicyLayout, poweredByLayout, feedbackLayout;
    /**
     * Filled on the background thread of GetNewsData and read in its onPostExecute, which runs
     * only after doInBackground has returned.
     */
    public ArrayList<String> newsTitles = new ArrayList<>();
    /**
     * Replaced in each GetNewsData.onPostExecute by the title list read back from the
     * "DataCounter" preferences; it may be null when nothing usable is stored.
     */
    public ArrayList<String> savedNewsTitles = new ArrayList<>();
    /**
     * Fullsize slider image URLs collected by GetSliderData; onPostExecute serialises them with
     * Gson as the "header" JSON string that populateSlider later reads back.
     */
    public ArrayList<String> sliderImageUrls = new ArrayList<>();

    public Title_Textview versionView;

    /**
     * Created in onCreate and used there to load every stored student into Constant.studentList.
     */
    public DatabaseHelper db;
    /**
     * Remote Config parameter names. GetAPIData reads each one and stores the value in the
     * matching Datalink field, which the request code then appends to the base URL.
     */
    public static final String SPLASH_API_KEY = "splash_api";
    public static final String LOGIN_API_KEY = "login_api";
    public static final String HOMEWORK_API_KEY = "homework_api";
    public static final String TIMETABLE_API_KEY = "timetable_api";
    public static final String EXAMRESULT_API_KEY = "examresult_api";
    public static final String ELIB_API_KEY = "elib_api";
    public static final String FIREBASETOKEN_API_KEY = "firbase_token_api";
    public static final String ATTENDANCE_API_KEY = "attendance_api";
    public static final String NEWS_API_KEY = "news_api";
    public static final String NOTICE_API_KEY = "notice_api";
    public static final String STUDENT_API_KEY = "student_api";
    public static final String STATUS_API_KEY = "status_api";
    public static final String SLIDER_CAT_API_KEY = "slider_api";
    public static final String SOCIAL_API_KEY = "social_api";
    public static final String ABOUT_API_KEY = "about_api";
    public static final String CONTACT_API_KEY = "contact_api";
    public static final String ADMISSION_API_KEY = "admission_api";
    public static final String FEEDBACK_API_KEY = "feedback_api";
    public static final String FACILITY_API_KEY = "facility_api";
    public static final String GALLERY_API_KEY = "gallery_api";
    public static final String  EXAMSCHEDULE_API_KEY = "examschedule_api";
    /**
     * Leave and fees parameter names, read in GetAPIData like the others.
     */
    public static final String  Leave_API_KEY = "leave_add";
    public static final String  Leave_Get_API_KEY = "leaves_api";
    public static final String  Leave_delete_API_KEY = "leave_delete";
    public static final String Leave_edit_API_KEY = "leave_edit";
    public static final String Fees_API_KEY = "fees_get";

    /**
     * Read in GetAPIData into Datalink.transportApi and Datalink.syllabusApi.
     */
    public static final String TRANSPORT_API_KEY = "transport_api";
    public static final String SYALLBUS_API_KEY = "syallbus_api";

    /**
     * Number of titles treated as new in the latest news fetch; GetNewsData adds it to the count
     * kept in SharePrefManger.
     */
    public int News_count;

    public final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Forwards to the private NewsCounter. GetNewsData.onPostExecute calls it on the main thread
     * once the stored count has been updated.
     */
    public static void updateNewsCounterFrom(MainActivity mainActivity) {
        mainActivity.NewsCounter();
    }

    /**
     * Forwards to launchMarket for the rate-us tile's click listener.
     */
    public static void openMarketFrom(MainActivity mainActivity) {
        mainActivity.launchMarket();
    }

    /**
     * Forwards to shareApp for the share tile's click listener.
     */
    public static void shareAppFrom(MainActivity mainActivity) {
        mainActivity.shareApp();
    }

    /**
     * Forwards to CallService; the offline dialog's try-again button uses it to retry after
     * dismissing itself.
     */
    public static void callServiceFrom(MainActivity mainActivity) {
        mainActivity.CallService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The instance is kept in Constant.remoteConfig so GetAPIData can read it next. This
        // activity neither fetches nor activates values itself, so the reads return whatever
        // values are already active.
        Constant.remoteConfig=FirebaseRemoteConfig.getInstance();
        // Must run before CallService and the token post, because every request URL below is built
        // from the Datalink fields this call fills.
        GetAPIData();

        // FLAG_SECURE keeps the window's content out of screenshots and out of non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because the toolbar was installed as the support
        // action bar two lines above.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated with a null root because the view is handed to the action bar as its custom
        // view rather than added to a parent here.
        View customView = li.inflate(R.layout.titleview, null);

        final Title_Textview mTitleTextView = customView.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        actionBar.setCustomView(customView);

        db= new DatabaseHelper(MainActivity.this);
        // Clearing and refilling keeps the same list object that the drawer adapter and other
        // screens hold, and stops a repeat onCreate from adding the same students twice.
        Constant.studentList.clear();
        Constant.studentList.addAll(db.getAllStudents());

        schoolPrefs = SharePrefSchoolData.getInstance(MainActivity.this);

        // May request storage permission; the result arrives in onRequestPermissionsResult, which
        // then creates the app directory.
        requestOneTimePermission();
        //Update App Version
        UpdateAppVersion();

        // Lets Firebase Messaging generate its token automatically; the listener below receives
        // the instance ID token.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // The listener is bound to this activity. On success, the token is stored under
        // "firebasetokenID" in the "Firebasepref" preferences and then sent to the server.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(MainActivity.this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();

                // The result of getInstance is discarded; the next line reads the static
                // SharePrefManger.mCtx field directly.
                SharePrefManger.getInstance(MainActivity.this);
                SharedPreferences.Editor editor = SharePrefManger.mCtx.getSharedPreferences("Firebasepref", Context.MODE_PRIVATE).edit();
                editor.putString("firebasetokenID", newToken);
                // commit writes synchronously on the main thread, so the token is on disk before
                // the post starts.
                editor.commit();
                // Arguments are the school ID, the token and an empty user ID, in the order
                // PostAsync.doInBackground maps to the School-Id, Device-Token and User-Id
                // parameters.
                new PostAsync().execute("AA0007",newToken,"");
            }

        });

        /*Initialize Views*/
        schoolNameView = findViewById(R.id.title_schoolname);
        schoolNameView.setText(getResources().getString(R.string.app_name));
        schoolCodeView = findViewById(R.id.school_code);
        // The same school ID literal is appended to the news, slider and social request URLs and
        // is sent with the token post.
        schoolCodeView.setText("School ID: "+"AA0007");

        versionView = findViewById(R.id.app_verion_code);
        // versionName of this package. If the lookup throws NameNotFoundException, the stack trace
        // is printed and the view keeps its layout text.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        newsBadgeView = findViewById(R.id.news_badge_textView);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());



        drawerLayout = findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer. syncState is called after the listener is
        // added so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer menu clicks go to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);

        multiLoginLayout = findViewById(R.id.login_multi);
        // Opens LoginActivity without finishing this screen, so back returns here.
        multiLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,LoginActivity.class));
            }
        });

        studentRecyclerView = (RecyclerView) findViewById(R.id.stu_login_rv);

        drawerStudentAdapter = new DrawerStudentAdpter(this, Constant.studentList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        studentRecyclerView.setLayoutManager(mLayoutManager);
        studentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        studentRecyclerView.setAdapter(drawerStudentAdapter);


        pageIndicator = (CircleIndicator)findViewById(R.id.indicator);
        sliderPager = (AutoScrollViewPager)findViewById(R.id.Main_View_Pager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        /*Initialize Profile Image*/
        profileImage = findViewById(R.id.stu_prf_pic);
        // Loads the stored profile image with Glide, scaled to fit inside the circle; the
        // placeholder drawable is shown while the load is in progress.
        Glide.with(this).load(SharePrefManger.getInstance(MainActivity.this).getImage())
                .apply(RequestOptions.centerInsideTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.login_user_un)).into(profileImage);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePrefManger.getInstance(MainActivity.this);
                // The "isLoggedIn" flag in "SchoolLoginPref" picks the target: StudentActivity
                // when it is true, LoginActivity when it is false or missing.
                if(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
                    startActivity(new Intent(MainActivity.this, StudentActivity.class));
                }
                else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        });

        // Starts the asynchronous news and slider loading before the tile listeners below are
        // attached; results are applied later in the tasks' onPostExecute methods.
        CallService(); //From here call all service and populate the data

        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        galleryLayout = (LinearLayout) findViewById(R.id.gallery_layout);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        eventLayout = (LinearLayout) findViewById(R.id.event_layout);
        facilitiesLayout = (LinearLayout) findViewById(R.id.facilities_layout);
        contactLayout = (LinearLayout) findViewById(R.id.contact_layout);
        admissionLayout = (LinearLayout) findViewById(R.id.admission_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        socialLayout = (LinearLayout) findViewById(R.id.social_layout);
        shareLayout = (LinearLayout) findViewById(R.id.app_share);
        rateUsLayout = (LinearLayout) findViewById(R.id.app_rateus);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.app_pp);
        poweredByLayout = (LinearLayout) findViewById(R.id.power_by);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAppFrom(MainActivity.this);
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketFrom(MainActivity.this);
            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty first argument and the privacy page address to
                // Utils.openSocialLink.
                Utils.openSocialLink(MainActivity.this,"","https://privacy.example/privacy-policy.html");
            }
        });

        poweredByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the vendor page the same way as the privacy link above.
                Utils.openSocialLink(MainActivity.this,"","http://vendor.example/");
            }
        });


        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                // finish removes the home screen from the back stack after the target starts, so
                // back from the target does not return to this instance.
                finish();
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, GalleryMainView.class));
                finish();
            }
        });

        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, NewsActivity.class));
                finish();
            }
        });

        eventLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,EventActivity.class));
                finish();
            }
        });

        facilitiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,FacilitieActivity.class));
                finish();
            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts ContactActivity after a 30 ms delay on this thread's looper and does not
                // finish this screen. SINGLE_TOP reuses a ContactActivity that is already at the
                // top instead of stacking a second one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(MainActivity.this, ContactActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                }, 30);
            }
        });

        admissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,AdmissonEnquiryActivity.class));
                finish();
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,FeedbackActivity.class));
                finish();
            }
        });

        socialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,SocialActivity.class));
                finish();
            }
        });




    }

    /**
     * Copies each Remote Config value into its static Datalink field. It is called only from
     * onCreate, so later Remote Config changes reach Datalink only when this activity is created
     * again.
     */
    private void GetAPIData() {
        Datalink.statusApi=Constant.remoteConfig.getString(STATUS_API_KEY);
        Datalink.sliderApi=Constant.remoteConfig.getString(SLIDER_CAT_API_KEY);
        Constant.remoteConfig.getString(SPLASH_API_KEY);
        Datalink.socialApi=Constant.remoteConfig.getString(SOCIAL_API_KEY);
        Datalink.newsApi=Constant.remoteConfig.getString(NEWS_API_KEY);
        Datalink.aboutApi=Constant.remoteConfig.getString(ABOUT_API_KEY);
        Datalink.contactApi=Constant.remoteConfig.getString(CONTACT_API_KEY);
        Datalink.admissionApi=Constant.remoteConfig.getString(ADMISSION_API_KEY);
        Datalink.feedbackApi=Constant.remoteConfig.getString(FEEDBACK_API_KEY);
        Datalink.facilityApi=Constant.remoteConfig.getString(FACILITY_API_KEY);
        Datalink.galleryApi=Constant.remoteConfig.getString(GALLERY_API_KEY);
        Datalink.firebaseTokenApi=Constant.remoteConfig.getString(FIREBASETOKEN_API_KEY);
        Datalink.attendanceApi=Constant.remoteConfig.getString(ATTENDANCE_API_KEY);
        Datalink.loginApi=Constant.remoteConfig.getString(LOGIN_API_KEY);
        Datalink.studentApi=Constant.remoteConfig.getString(STUDENT_API_KEY);
        Datalink.transportApi=Constant.remoteConfig.getString(TRANSPORT_API_KEY);
        Datalink.noticeApi=Constant.remoteConfig.getString(NOTICE_API_KEY);
        Datalink.homeworkApi=Constant.remoteConfig.getString(HOMEWORK_API_KEY);
        Datalink.syllabusApi=Constant.remoteConfig.getString(SYALLBUS_API_KEY);
        Datalink.timetableApi=Constant.remoteConfig.getString(TIMETABLE_API_KEY);
        Datalink.examScheduleApi=Constant.remoteConfig.getString(EXAMSCHEDULE_API_KEY);
        Datalink.examResultApi=Constant.remoteConfig.getString(EXAMRESULT_API_KEY);
        Datalink.elibApi=Constant.remoteConfig.getString(ELIB_API_KEY);
        Datalink.leaveAddApi=Constant.remoteConfig.getString(Leave_API_KEY);
        Datalink.leavesApi=Constant.remoteConfig.getString(Leave_Get_API_KEY);
        Datalink.leaveDeleteApi=Constant.remoteConfig.getString(Leave_delete_API_KEY);
        Datalink.leaveEditApi=Constant.remoteConfig.getString(Leave_edit_API_KEY);
        Datalink.feesApi=Constant.remoteConfig.getString(Fees_API_KEY);
    }

    /**
     * With a network, news is always fetched, while the slider comes from cache whenever
     * "header_true" is set and from GetSliderData otherwise. Without a network, it shows a retry
     * dialog instead.
     */
    private void CallService() {
        if(Utils.isNetworkAvailable(MainActivity.this)){
            new GetNewsData().execute();
            // "header_true" is written by GetSliderData.onPostExecute together with the "header"
            // list, and onBackPressed clears it, so the next launch after that fetches the slider
            // again.
            if (SharePrefSchoolData.sharedPreferences.getBoolean("header_true", false)) {
                populateSlider();
            } else {
                new GetSliderData().execute();
            }
        }
        else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Copies the dialog's current attributes and widens them to MATCH_PARENT, so the
            // transparent dialog spans the screen width.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(true);
            // Back still dismisses the dialog because it is cancelable, but a touch outside it
            // does not; either way no retry happens unless try again is pressed.
            dialog.setCanceledOnTouchOutside(false);

            Title_Textview tryagin = dialog.findViewById(R.id.tryagin);
            tryagin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Re-checks the network through callServiceFrom, so a still-missing connection
                    // shows a fresh copy of this dialog.
                    callServiceFrom(MainActivity.this);
                }
            });
            Title_Textview exit= dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Finishes this activity and every activity below it in the same task.
                    finishAffinity();
                }
            });

            dialog.show();
        }

    }

    public void populateSlider() {

        // Dismisses the progress dialog that GetSliderData.onPreExecute shows; on the cached path
        // no dialog was created, and the null check covers that case.
        if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
            Utils.progressDialog.dismiss();
        }

        // Reads the "header" JSON string array back into a list of URLs. The cached path runs only
        // after GetSliderData has written both "header" and "header_true", so the entry is
        // normally present.
        ArrayList<String> slideravailList = new Gson().fromJson(SharePrefSchoolData.sharedPreferences.getString("header", null),
                new TypeToken<ArrayList<String>>() {}.getType());
        SliderAdapter adapter = new SliderAdapter(MainActivity.this,slideravailList);

        sliderPager.setAdapter(adapter);
        // Auto-scroll starts after the adapter is set, and the indicator is bound afterwards so it
        // can read the adapter's page count.
        sliderPager.startAutoScroll();

        pageIndicator.setViewPager(sliderPager);
    }

    @SuppressLint("StaticFieldLeak")
    public class GetNewsData extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();

            // The Remote Config path is concatenated directly in front of the school ID, with no
            // separator added between them.
            String url = "https://api.example/api/v1.6.0/" + Datalink.newsApi + "AA0007";
            String jsonResStr = sh.makeServiceCall(url);

            // A null response is only logged and leaves newsTitles unchanged; onPostExecute still
            // runs. A JSONException stops the loop partway, keeping the titles already added.
            if (jsonResStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResStr);
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    for (int j = 0; j < dataArray.length(); j++) {

                        JSONObject dataObject = dataArray.getJSONObject(j);

                        String title = dataObject.getString("title");
                        newsTitles.add(title);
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

            SharePrefManger.getInstance(MainActivity.this);
            // Reads the title list saved for this school under "AA0007newsarray" in "DataCounter".
            // When no list has been saved yet, the empty-string default gives a null list, and the
            // else branch below handles that case.
            savedNewsTitles = new Gson().fromJson(
                    SharePrefManger.mCtx.getSharedPreferences("DataCounter", Context.MODE_PRIVATE).getString("AA0007newsarray", ""),
                    new TypeToken<ArrayList<String>>() {}.getType());

            // When a saved title list is read back, only titles missing from it raise the count.
            // With saved [A, B] and fetched [A, B, C, D], the first miss is C at index 2: the full
            // fetched list is saved, A and B are removed leaving [C, D], and the stored count
            // grows by 2. The loop then stops, so the new titles are counted once.
            if (savedNewsTitles != null) {
                // If every fetched title is already saved, or the fetch returned nothing, the loop
                // ends without saving anything and the stored count stays as it was.
                for (int i = 0; i < newsTitles.size(); i++) {

                    if (savedNewsTitles.contains(newsTitles.get(i))) {

                        Log.d("ARRAY1", "Equal2" + savedNewsTitles.size());

                    } else {
                        SharePrefManger.getInstance(MainActivity.this).saveNewsArray(newsTitles);
                        newsTitles.removeAll(savedNewsTitles);
                        Log.d("ARRAY1", "Equal1" + newsTitles.size());
                        News_count=newsTitles.size();
                        int a= News_count+SharePrefManger.getInstance(MainActivity.this).getNewsCount();
                        Log.d("ARRAY1", "True" + a);
                        SharePrefManger.getInstance(MainActivity.this).setNewsCount(a);
                        break;
                    }

                }


            } else {
                // With no saved list, every fetched title counts as new. For example, 5 fetched
                // titles and a stored count of 0 save all 5 titles and set the count to 5.
                SharePrefManger.getInstance(MainActivity.this).saveNewsArray(newsTitles);
                News_count=newsTitles.size();
                Log.d("ARRAY1", "False" + News_count);
                int a= News_count+SharePrefManger.getInstance(MainActivity.this).getNewsCount();
                SharePrefManger.getInstance(MainActivity.this).setNewsCount(a);
            }

            // Runs after the count is stored, so the badge shows the updated total.
            updateNewsCounterFrom(MainActivity.this);


        }

    }

    @Override
    public void onBackPressed() {

        // An open drawer absorbs the first back press; only a back press with the drawer closed
        // leaves the app.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();

                // Clears all SharePrefSchoolData entries, including the cached "header" slider
                // list and its "header_true" flag, so the next launch fetches the slider again.
                SharePrefSchoolData.editor.clear();
                SharePrefSchoolData.editor.commit();
                SharePrefManger.getInstance(getApplicationContext()).resetFlags();
                // Resets the six static session flags in Constant along with the SharePrefManger
                // flags.
                Constant.firstSessionFlag = false;
                Constant.secondSessionFlag = false;
                Constant.thirdSessionFlag = false;
                Constant.fourthSessionFlag = false;
                Constant.fifthSessionFlag = false;
                Constant.sixthSessionFlag = false;
                // Finishes every activity below this one in the task, so leaving the home screen
                // ends the app's task.
                finishAffinity();

                // Dismisses a progress dialog from GetSliderData that may still be showing.
                if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                    Utils.progressDialog.dismiss();
                }


        }
    }

    /**
     * Of the three ids checked, only rate-us calls a method. The drawer closes for any item, and
     * returning true marks the item as handled.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.app_share) {

        } else if (id == R.id.app_rateus) {
            launchMarket();


        } else if (id == R.id.app_pp) {

        }


        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void launchMarket() {
        // The market scheme opens this package's details page in whichever app handles market
        // links.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes sure the app directory exists. With storage and camera both granted, it creates the
     * directory if missing. On API 23+ without storage permission, it requests storage alone with
     * request code 1 and returns, leaving the directory to onRequestPermissionsResult.
     */
    @SuppressLint("WrongConstant")
    private void requestOneTimePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (Utils.appDir.exists()) {
                return;
            }
        } else {
            // Reached when either permission is missing. If storage is granted but camera is not,
            // no request is made here and control goes on to create the directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return;
                }
            }
            if (Utils.appDir.exists()) {
                return;
            }
        }

        // mkdir creates only the last path element, and its false result on failure is ignored.
        Utils.appDir.mkdir();

    }


    /**
     * Writes the banner image to image.png in the external cache and shares it together with the
     * store link. Any exception, including the RuntimeException wrapping a write failure, is
     * caught by the outer catch, so nothing is shown to the user.
     */
    private void shareApp() {
        try {
            // Create bitmap from drawable resource
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.banner);

            // Save the bitmap to a file in the external cache directory
            File imagePath = new File(getExternalCacheDir() + "/image.png");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(imagePath);
                // The quality value has no effect for PNG, which Android always compresses
                // losslessly.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // Share the image via an intent
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            Uri uri;
            // From API 23 the file is exposed through a FileProvider whose authority is the
            // package name plus ".provider", which has to match the provider declared for the app.
            // Older versions use a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(this,
                        getPackageName() + ".provider", imagePath);
            } else {
                uri = Uri.fromFile(imagePath);
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(
                    Intent.createChooser(shareIntent, "Share Image using"));
        } catch (Exception e) {
            // Sharing is best effort; failures are ignored
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks only the first result. The only request in this class asks for storage permission
        // alone, so index 0 is the storage permission whatever the request code; a denial leaves
        // the directory uncreated.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (!Utils.appDir.exists()) {
                Utils.appDir.mkdir();
            }
        }
    }


    private void UpdateAppVersion() {
        // Flexible mode lets the update download in the background while the app is used; when it
        // finishes, a snackbar with a RESTART action is shown. resumeUpdates picks up an update
        // that stalled earlier.
        inAppUpdateManager = InAppUpdateManager.Builder(this, REQ_CODE_VERSION_UPDATE)
                .resumeUpdates(true) // Resume the update, if the update was stalled
                .mode(Constants.UpdateMode.FLEXIBLE)
                .snackBarMessage("An update has just been downloaded.")
                .snackBarAction("RESTART")
                .handler(this);
        // Results of the check and any later update events are delivered to onInAppUpdateStatus
        // and onInAppUpdateError on this activity.
        inAppUpdateManager.checkForAppUpdate();

    }

    private void NewsCounter() {
        // A stored count of 0 hides the badge entirely. Any other value is shown as text, for
        // example a count of 3 displays "3".
        if (SharePrefManger.getInstance(MainActivity.this).getNewsCount()==0){
            newsBadgeView.setVisibility(View.GONE);
        }
        else {
            newsBadgeView.setVisibility(View.VISIBLE);
            newsBadgeView.setText(String.valueOf(SharePrefManger.getInstance(MainActivity.this).getNewsCount()));
        }
    }

    /**
     * Posts the school ID, device token and user ID as form parameters. The parsed reply, or null
     * after an exception or a failed request, goes to onPostExecute, which calls onPostDone.
     */
    public class PostAsync extends AsyncTask<String, String, JSONObject> {

        public JSONParser jsonParser = new JSONParser();

        @Override
        public JSONObject doInBackground(String... args){
            JSONObject jsonObject=null;
            try {

                HashMap<String, String> params = new HashMap<>();
                params.put("School-Id", args[0]);
                params.put("Device-Token", args[1]);
                params.put("User-Id", args[2]);
                // Unlike the GET requests, this URL has no school ID appended; the ID travels in
                // the School-Id parameter instead.
                String url= "https://api.example/api/v1.6.0/"+Datalink.firebaseTokenApi;
                jsonObject = jsonParser.makeHttpRequest(url,"POST", params);

                if (jsonObject != null) {
                    return jsonObject;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Hook run on the main thread after every post, whatever the result.
         */
        public void onPostDone(){

        }

        @Override
        public void onPostExecute(JSONObject result) {
        onPostDone();
        }

    }

    /**
     * Fetches slider image URLs and then social links in one background run. The progress dialog
     * it shows is kept in Utils.progressDialog so that populateSlider or onBackPressed can dismiss
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetSliderData extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Utils.progressDialog = new ProgressDialog(MainActivity.this);
            Utils.progressDialog.setCancelable(false);
            Utils.progressDialog.onBackPressed();
            Utils.progressDialog.setMessage("Please wait...");
            // Shows the dialog only while the activity is not finishing, because a dialog cannot
            // be attached to a finishing activity's window.
            if(!isFinishing()) {
                Utils.progressDialog.show();
            }

            // Cleared before the background fetch refills it, so repeated runs do not duplicate
            // social entries.
            Constant.socialList.clear();

        }

        @Override
        public Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();
            // Built like the news URL: base, slider path from Remote Config, then the school ID.
            String url = "https://api.example/api/v1.6.0/" + Datalink.sliderApi + "AA0007";
            String jsonResStr = sh.makeServiceCall(url);

            if (jsonResStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResStr);
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            for (int j = 0; j < dataArray.length(); j++) {

                                JSONObject dataObject = dataArray.getJSONObject(j);

                                // Only the "fullsize" field of each slider entry is kept, in
                                // server order.
                                String fullsizeName = dataObject.getString("fullsize");
                                sliderImageUrls.add(fullsizeName);
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                // The server-failure dialog must be built on the main thread, so it is posted
                // there. doInBackground does not wait for it and goes on to request the social
                // links.
                runOnUiThread(new Runnable() {
                    public void run() {
                        final Dialog dialog = new Dialog(MainActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.server_fail_dialog);
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialog.getWindow().setAttributes(lp);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);

                        Title_Textview server_ok = dialog.findViewById(R.id.server_ok);
                        server_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Confirming the server-failure dialog finishes every activity in
                                // the task.
                                finishAffinity();
                            }
                        });
                        if(!isFinishing()) {
                            dialog.show();
                        }
                    }


                });
            }


            String url1 = "https://api.example/api/v1.6.0/" + Datalink.socialApi + "AA0007";
            String jsonResStr1 = sh.makeServiceCall(url1);

            // A null social response is skipped silently, leaving Constant.socialList empty after
            // the clear in onPreExecute.
            if (jsonResStr1 != null) {
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonResStr1);

                        JSONArray dataArray = jsonObject1.getJSONArray("data");
                        for (int j = 0; j < dataArray.length(); j++) {

                            JSONObject dataObject1 = dataArray.getJSONObject(j);
                            String title = dataObject1.getString("title");
                            String url12 = dataObject1.getString("url");
                            String img = dataObject1.getString("icon");

                            // Each entry needs title, url and icon; a missing field throws
                            // JSONException and stops the loop, keeping the entries already added.
                            SocialData socialData = new SocialData(title, url12, img);
                            Constant.socialList.add(socialData);
                        }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
                return null;
            }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Sets the cache flag through a separate editor, then replaces "header" through the
            // shared static editor. Two URLs, for example, are stored as a JSON array of two
            // strings, which matches the ArrayList<String> type populateSlider reads.
            SharedPreferences.Editor headerEditor = SharePrefSchoolData.sharedPreferences.edit();
            headerEditor.putBoolean("header_true", true);
            headerEditor.apply();
            SharePrefSchoolData.editor.remove("header").commit();
            String sliderJson = new Gson().toJson(sliderImageUrls);
            SharePrefSchoolData.editor.putString("header", sliderJson);
            SharePrefSchoolData.editor.commit();
            // Shows the slider from the string just stored and dismisses the progress dialog shown
            // in onPreExecute.
            populateSlider();

        }
    }

    /**
     * Receives errors reported by the in-app update manager set up in UpdateAppVersion.
     */
    @Override
    public void onInAppUpdateError(int code, Throwable error) {

    }

    /**
     * Receives status changes from the same update manager, such as progress of the flexible
     * download.
     */
    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus status) {

    }
}

/*
 * Shows the school's contact details (address, email, website, phone numbers and a map marker)
 * above a two-tab pager holding the Feedback and AdmissonEnquiry pages. onCreate builds the tabs,
 * then CallService either reuses contact data already held in static fields (when
 * Constant.contactLoaded is set), starts GetContact to fetch it, or shows a retry/exit dialog when
 * offline. GetContact parses the reply into the static fields in the background, and its
 * onPostExecute calls getContactDataLoad to fill the views, hide empty rows, place the map marker
 * and add one text view per phone number. initData then links the pager and tabs and styles the
 * tab titles.
 */
package com.school.anand.englishacademy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.ServiceHandler;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends AppCompatActivity{

	/**
	 * These static fields outlive the activity, so a later ContactActivity can show them without a
	 * new request once Constant.contactLoaded is true.
	 */
	public static String latitudeText;
	public static String longitudeText;
	public static String phoneText;
	/**
	 * Cleared only in GetContact.onPreExecute, so the cached list is reused as-is by later
	 * instances.
	 */
	public static ArrayList<String> phoneNumbers = new ArrayList<>();
	public static String emailText;
	public static String websiteUrl;
	public static String addressText;
	public Title_Textview phoneView, addressView, emailView, websiteView;
	public TabLayout tabLayout;
	public ViewPager pagerHome;
	public MyPagerAdapter pagerAdapter;
	public GoogleMap mMap;
	public double latitude, longitude;
	public SupportMapFragment mapFragment;
	public LinearLayout addressLayout, mailLayout, webLayout, phoneLayout;

	/**
	 * Replaces each tab's title with a plain TextView at 18sp in the title colour; the first tab
	 * is white because it starts selected. Must run after the tabs are added and the pager adapter
	 * is set, since the listener it installs uses pagerAdapter.
	 */
	private void tabBoldSelected() {
		for (int index = 0; index < tabLayout.getTabCount(); index++) {
			TabLayout.Tab tab = tabLayout.getTabAt(index);
			if (tab != null) {
				TextView view = new TextView(this);
				tab.setCustomView(view);
				view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
				// setCustomView has just added the view to the tab, which gives it layout params
				// to adjust here.
				view.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
				view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				view.setTextSize(18);
				view.setText(tab.getText());
				if (index == 0) {
					view.setTextSize(18);
					view.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
				}
			}
		}
		tabLayout.setOnTabSelectedListener(new onTab());
	}

	/**
	 * Keeps tab styling and pager position in step. The selected tab turns white, moves the pager
	 * and calls onPageSelected on that page's fragment, so both page fragments must implement
	 * FragmentInterface or the cast fails.
	 */
	public class onTab implements TabLayout.OnTabSelectedListener {
		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			// Assumes tabBoldSelected already gave every tab a TextView as its custom view.
			TextView tabTextView = (TextView) tab.getCustomView();
			tabTextView.setTypeface(null, Typeface.NORMAL);
			tabTextView.setTextSize(18);
			tabTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.TitletxtColor));
		}

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			pagerHome.setCurrentItem(tab.getPosition());
			TextView tabTextView = (TextView) tab.getCustomView();
			tabTextView.setTextSize(18);
			tabTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
			// instantiateItem returns the fragment already held for that position and creates one
			// only if none exists, so the notification reaches the live page.
			FragmentInterface fragment = (FragmentInterface) pagerAdapter.instantiateItem(pagerHome, tab.getPosition());
			fragment.onPageSelected();
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unlike the enquiry screen, this only finishes, returning to whatever screen is below.
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.titleview, null);
		Title_Textview mTitleTextView =  mCustomView.findViewById(R.id.title);
		mTitleTextView.setText(getTitle());
		getSupportActionBar().setCustomView(mCustomView);
		LinearLayout maincontact = findViewById(R.id.contact_main);
		addressView = findViewById(R.id.tv_address);
		emailView = findViewById(R.id.tv_Email);
		websiteView = findViewById(R.id.tv_Web);
		CardView cardMap = findViewById(R.id.cardmap);
		addressLayout = findViewById(R.id.c_address);
		LinearLayout phoneRow = findViewById(R.id.c_phone);
		mailLayout = findViewById(R.id.c_mail);
		webLayout = findViewById(R.id.c_web);
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		pagerHome = findViewById(R.id.cont_pagerHome);
		tabLayout = findViewById(R.id.cont_pages_tabs);
		TabLayout.Tab feedbackTab = tabLayout.newTab();
		feedbackTab.setText("Feedback");
		tabLayout.addTab(feedbackTab);
		TabLayout.Tab admissionTab = tabLayout.newTab();
		admissionTab.setText("Admission Inquiry");
		tabLayout.addTab(admissionTab);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// Loading contact data does not depend on the pager, so it can start before initData.
		CallService();
		initData();
	}

    private void CallService()
    {
        if(Utils.isNetworkAvailable(ContactActivity.this)) {
            // When the data is cached from an earlier successful load, it is shown from the static
            // fields without a request.
            if (Constant.contactLoaded) {
                getContactDataLoad();
            } else {
                new GetContact().execute();
            }
        }
        else
        {
            // Offline: show a centred, title-less dialog at full width with a half-dimmed
            // background, offering retry or exit.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setGravity(android.view.Gravity.CENTER);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.5F;
            dialog.getWindow().setAttributes(params);

            dialog.setCancelable(true);
            // Back can close the dialog, but a touch outside it cannot.
            dialog.setCanceledOnTouchOutside(false);

            //Create Dialog Variables
            Title_Textview tryagin = dialog.findViewById(R.id.tryagin);
            tryagin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //on Click Retry call service
                    dialog.dismiss();
                    // Retry runs CallService again, so if the device is still offline a new dialog
                    // appears.
                    retryCallService(ContactActivity.this);
                }
            });

            Title_Textview exit = dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //on Click exit close all activities of the task
                    dialog.dismiss();
                    // Exit finishes every activity in this task, not just this one.
                    finishAffinity();
                }
            });
            dialog.show();
        }
    }
    private void initData() {
		// Page count comes from the tabs (2 here); getItem treats every position other than 0 as
		// the enquiry page.
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		pagerHome.setAdapter(pagerAdapter);
		pagerHome.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// The limit of 3 is above the page count, so both fragments stay alive and instantiateItem
		// can hand back the existing ones.
		pagerHome.setOffscreenPageLimit(3);
		tabBoldSelected();
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		public int pageCount;

		public MyPagerAdapter(FragmentManager fm, int pagecount) {
			super(fm);
			this.pageCount = pagecount;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new Feedback();
			} else {
				return new AdmissonEnquiry(ContactActivity.this);
			}
		}

		@Override
		public int getCount() {
			return pageCount;
		}
	}

	public class GetContact extends AsyncTask<Void, Void, Void> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the shared Utils.progressDialog, and onPostExecute dismisses
			// it from there.
			Utils.progressDialog = new ProgressDialog(ContactActivity.this);
			Utils.progressDialog.setMessage("Please wait...");
			Utils.progressDialog.setCancelable(true);
			Utils.progressDialog.setCanceledOnTouchOutside(false);
			Utils.progressDialog.show();
			// Clearing the list on the main thread before the background adds keeps repeated loads
			// from duplicating numbers.
			phoneNumbers.clear();
		}

		@SuppressLint("WrongThread")
		@Override
		public Void doInBackground(Void... arg0) {
			// The contact path is followed by the same school id that the enquiry form sends.
			String url="http://portal.example/api/v1.6.0/"+Datalink.contactApi+"AA0007";
			ServiceHandler sh = new ServiceHandler();
			// Making a request to url and getting response
			final String jsonStr = sh.makeServiceCall(url);
			if (jsonStr != null) {
				try {
					// Getting data JSON Object
					JSONObject jObject = new JSONObject(jsonStr).getJSONObject("data");
					addressText = jObject.getString("address");
					phoneText = jObject.getString("phone_no");
					emailText = jObject.getString("email_id");
					websiteUrl = jObject.getString("website");
					latitudeText = jObject.getString("latitude");
					longitudeText = jObject.getString("longitude");
					// "phone_no" is read twice: once as text into phoneText, then as an array
					// whose elements fill phoneNumbers. Only the list is shown on screen.
					JSONArray jsonArray = jObject.getJSONArray("phone_no");
					for (int i = 0; i < jsonArray.length(); i++) {
						String phoneNumber = jsonArray.get(i).toString();
						phoneNumbers.add(phoneNumber);
					}
					Log.d("ServiceHandler", addressText);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is dismissed whether or not parsing succeeded.
			if (Utils.progressDialog.isShowing()) Utils.progressDialog.dismiss();
			// longitudeText, read last, stays null when the request failed or the answer lacked a key.
			if (longitudeText != null) {
				getContactDataLoad();
				// The flag is set only after a reply is parsed, so a failed fetch is tried again
				// the next time CallService runs.
				Constant.contactLoaded = true;
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void getContactDataLoad() {
		if (!addressText.equals("")) {
			addressView.setText(addressText);
		} else {
			addressLayout.setVisibility(View.GONE);
		}
		if (!emailText.equals("")) {
			emailView.setText(emailText);
		} else {
			mailLayout.setVisibility(View.GONE);
		}
		if (!websiteUrl.equals("")) {
			websiteView.setText(websiteUrl);
		} else {
			webLayout.setVisibility(View.GONE);
		}
		// The map is set up only when both coordinates are non-empty; they must be decimal text,
		// since parseDouble throws on anything else.
		if (!latitudeText.equals("") && !longitudeText.equals("")) {
			latitude = Double.parseDouble(latitudeText);
			longitude = Double.parseDouble(longitudeText);
			// The callback runs once the map is ready and reads the latitude and longitude fields
			// at that moment. It adds a marker and centres the camera there at zoom 14.
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					mMap = googleMap;
					LatLng mLatLng = new LatLng(latitude, longitude);
					mMap.addMarker(new MarkerOptions().position(mLatLng));
					mMap.moveCamera(CameraUpdateFactory.newCameraPosition(
							new CameraPosition.Builder().target(mLatLng).zoom(14).build()));
				}
			});
		}

		phoneLayout = findViewById(R.id.phoneno);
		// One selectable 16sp text view is appended per number, each with layout params matching
		// the parent's width.
		for (int i = 0; i < phoneNumbers.size(); i++) {
			Log.d("PHONECONT", phoneNumbers.get(i).toString());
			phoneView = new Title_Textview(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			phoneView.setLayoutParams(lp);
			phoneView.setText(phoneNumbers.get(i).toString());
			phoneView.setTextSize(16);
			phoneView.setTextIsSelectable(true);
			phoneView.setPadding(10, 5, 0, 5);
			// Context.getColor(int) needs API level 23, so older devices use a fixed hex colour
			// instead of the resource.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				phoneView.setTextColor(getColor(R.color.TitletxtColor));
			} else {
				phoneView.setTextColor(Color.parseColor("#333333"));
			}
			phoneLayout.addView(phoneView);
		}
	}

	/**
	 * Static entry points let other classes reach the private CallService and getContactDataLoad
	 * on a given instance.
	 */
	public static void retryCallService(ContactActivity contactActivity) {
		contactActivity.CallService();
	}

	public static void loadContactData(ContactActivity contactActivity) {
		contactActivity.getContactDataLoad();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu resource is inflated, so the options menu stays empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			// The up arrow behaves exactly like back.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Lists syllabus items in a two-column grid that can be searched. onCreate shows the list cached
 * in Constant when Constant.isSyllabusLoaded is set. Otherwise it calls CallService, which checks
 * the network and runs GetSyllabus with the stored token. GetSyllabus fetches JSON off the main
 * thread and turns each "data" entry with a usable fullsize into a SyllabusData. It then publishes
 * the list and the flag through Constant and shows either the grid or a no-result view.
 * Swipe-to-refresh and the offline dialog's retry button both go back through CallService.
 */
package com.school.anand.englishacademy.StudantZone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.SyllabusAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.SyllabusData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusInfoActivity extends AppCompatActivity {
	public RecyclerView recyclerView;
	public Toolbar toolbar;
	public SyllabusAdpter adapter;
	public LinearLayout noResultLayout;
	public SwipeRefreshLayout swipeToRefresh;
	public MaterialSearchView searchView;
	/**
	 * Only GetSyllabus fills this list, on the main thread, and the same list is reused across
	 * refreshes. After a fetch that keeps at least one item, Constant.syllabusDataList refers to
	 * this same object.
	 */
	public ArrayList<SyllabusData> syllabusList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_syllabus_info);
		Utils.checkAuthorization(this);

		toolbar = (Toolbar) findViewById(R.id.sy_toolbar);
		// setSupportActionBar must run before ActionBar(), because the getSupportActionBar calls
		// in ActionBar() depend on this toolbar being installed.
		setSupportActionBar(toolbar);
		ActionBar();

		swipeToRefresh = (SwipeRefreshLayout) findViewById(R.id.syllabus_swipeToRefresh);
		noResultLayout = (LinearLayout) findViewById(R.id.syll_no_result);
		swipeToRefresh.setOnRefreshListener(new refreshListener());
		recyclerView = (RecyclerView) findViewById(R.id.syllabus_recycle);
		// Layout Managers:
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
		// A GridLayoutManager with a span count of 2 places two items per row.
		recyclerView.setLayoutManager(layoutManager);

		requestOneTimePermission();

		// A fetched list stays in Constant, so reopening this screen reuses it without a network
		// call. This lasts until an empty fetch clears the flag.
		if (Constant.isSyllabusLoaded) {
			/**
			 * set syllabus list
			 */
			showSyllabusList();
		} else {
			CallService();
		}

		// searchView is found here, still inside onCreate, which runs before onCreateOptionsMenu
		// calls setMenuItem on it.
		searchView = (MaterialSearchView) findViewById(R.id.sy_search_view);
		if (!searchView.isFocused()) {
			searchView.clearFocus();
		}

		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String s) {
				// adapter stays null until a list is shown, so a query typed earlier would throw;
				// the empty catch turns that into a no-op. Returning false leaves any further
				// handling to the search view.
				try {
					adapter.getFilter().filter(s);
				} catch (Exception e) {
				}
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String newText) {
				try {
					adapter.getFilter().filter(newText);
				} catch (Exception e) {
				}
				return false;
			}
		});
	}

	@SuppressLint("WrongConstant")
	private void requestOneTimePermission() {
		// checkSelfPermission returns 0 for granted and -1 for denied. The sum equals
		// PERMISSION_GRANTED (0) only when both are granted. For example, storage 0 plus camera -1
		// gives -1 and enters this branch.
		if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat
				.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {

			// Only storage is requested, with request code 1, and the method returns early; the
			// directory is then made in onRequestPermissionsResult. The else branch is reached
			// when storage is already granted or the device is below Android M, and there the
			// directory is made directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				return;
			} else {
				if (Utils.syllabusDir.exists()) {
					return;
				} else {
					Utils.syllabusDir.mkdir();
				}
			}

		} else {
			if (Utils.syllabusDir.exists()) {
				return;
			} else {
				Utils.syllabusDir.mkdir();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflating main_menu supplies the action_search item. The search view attaches to it, so
		// tapping the item opens the search bar.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		searchView.setMenuItem(item);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// While the search is open, Back closes it and the activity stays open.
		if (searchView.isSearchOpen()) {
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
		/**
		 * Set custom title view
		 */
		View viewActionBar = LayoutInflater.from(this).inflate(R.layout.titleview, null);
		Title_Textview textviewTitle = (Title_Textview) viewActionBar.findViewById(R.id.title);
		textviewTitle.setText(getTitle());
		getSupportActionBar().setCustomView(viewActionBar);
	}

	private void CallService() {
		if (Utils.isNetworkAvailable(SyllabusInfoActivity.this)) {
			// The stored token is the only parameter passed to GetSyllabus, and doInBackground
			// sends it as the Authorization header.
			new GetSyllabus().execute(SharePrefManger.getInstance(SyllabusInfoActivity.this).getToken());
		} else {
			final Dialog dialog = new Dialog(SyllabusInfoActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.internetfaild_dialog);
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
			// The dialog's window attributes are copied first, so every other setting is kept and
			// only the width changes to full width.
			lWindowParams.copyFrom(dialog.getWindow().getAttributes());
			lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialog.getWindow().setAttributes(lWindowParams);
			// Back dismisses the dialog, but a touch outside it does not. Dismissing with Back
			// leaves the screen without starting a fetch.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);

			Title_Textview tryagin = (Title_Textview) dialog.findViewById(R.id.tryagin);
			tryagin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before retrying. If the network is still down,
					// CallService builds and shows a new dialog.
					dialog.dismiss();
					retryCallService(SyllabusInfoActivity.this);
				}
			});

			Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// finishAffinity closes this activity and the activities below it in the task
					// that share its affinity, not just this screen.
					finishAffinity();
				}
			});

			dialog.show();
		}
	}

	/**
	 * Static entry point that runs CallService on the given activity; the retry button uses it.
	 */
	public static void retryCallService(SyllabusInfoActivity activity) {
		activity.CallService();
	}

	public void showSyllabusList() {
		noResultLayout.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		// A new adapter wraps Constant.syllabusDataList each time, so the grid shows whatever list
		// Constant holds, whether cached or just fetched.
		adapter = new SyllabusAdpter(this, Constant.syllabusDataList);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked and the request code is ignored. This matches the
		// single storage permission requested with code 1.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (!Utils.appDir.exists()) {
				Utils.appDir.mkdir();
			}
			if (!Utils.syllabusDir.exists()) {
				Utils.syllabusDir.mkdir();
			}
		}
	}

	public class refreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			// Swipe refresh reuses the normal fetch path. onPreExecute stops the swipe spinner so
			// the progress dialog replaces it.
			CallService();
		}
	}

	public class GetSyllabus extends AsyncTask<String, Void, JSONObject> {
		public ProgressDialog pDialog;
		public JSONParser jsonParser = new JSONParser();

		@Override
		public void onPreExecute() {
			pDialog = new ProgressDialog(SyllabusInfoActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			// The dialog is not shown if the activity is already finishing, for example after Exit
			// was chosen in the offline dialog.
			if (!SyllabusInfoActivity.this.isFinishing()) {
				pDialog.show();
			}
			swipeToRefresh.setRefreshing(false);
		}

		@Override
		public JSONObject doInBackground(String... params) {
			// The request goes to this base URL joined with the endpoint held in
			// Datalink.syllabusApi.
			String url = "https://api.example/api/v1.6.0/";
			String end = Datalink.syllabusApi;
			/**
			 * fetching the syllabus list
			 */
			JSONObject json = jsonParser.fetchWithHeader(url + end, "Authorization", params[0]);
			if (json == null) {
				return null;
			} else
				return json;
		}

		@Override
		public void onPostExecute(JSONObject result) {
			JSONArray posts = null;
			// Clearing first keeps a refresh from appending duplicate entries. It runs here on the
			// main thread, as the shown grid may read the same list until this reply is handled.
			syllabusList.clear();
			try {
				if (result != null) {
					// A missing "data" key, or a missing field in any item, throws JSONException
					// and stops the loop. Items already added are kept and shown.
					posts = result.getJSONArray("data");
					for (int i = 0; i < posts.length(); i++) {
						JSONObject post = posts.getJSONObject(i);
						String fullsize = post.getString("fullsize");
						String thumbnail = post.getString("thumbnail");
						String name = post.getString("title");

						String filename = fullsize;
						// filename is the text after the last slash: "a/b/unit1.pdf" gives
						// "unit1.pdf". With no slash, lastIndexOf is -1 and the whole string is
						// kept.
						int lastindex = filename.lastIndexOf("/");
						filename = filename.substring(lastindex + 1);
						// Items whose fullsize is "" or the text "null" are skipped, so every
						// listed item has a non-empty fullsize.
						if (!fullsize.equals("") && !fullsize.equals("null")) {
							SyllabusData data = new SyllabusData(thumbnail, name, filename, fullsize);
							syllabusList.add(data);
							// This assignment sits inside the loop, so Constant refers to this
							// list only once at least one item has been kept.
							Constant.syllabusDataList = syllabusList;
						}
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Both branches dismiss the progress dialog 800 ms later through a Handler on the main
			// thread. The dialog therefore stays up briefly even when the reply is fast.
			if (syllabusList.size() == 0) {
				// The list may be the cleared cache itself, so the next opening fetches again.
				Constant.isSyllabusLoaded = false;
				noResultLayout.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (pDialog != null) {
							if (pDialog.isShowing()) {
								pDialog.dismiss();
							}
						}
					}
				}, 800);
			} else {
				// The grid is shown first, and then the flag is set so later openings skip the
				// fetch.
				showSyllabusList();
				Constant.isSyllabusLoaded = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (pDialog != null) {
							if (pDialog.isShowing()) {
								pDialog.dismiss();
							}
						}
					}
				}, 800);
			}
		}
	}
}

/*
 * Shows the signed-in student's stored profile on a screen that cannot be captured. onCreate
 * inflates the layout, sets a custom action-bar title, binds every field view, and then fills
 * those views from SharePrefManager values on the main thread. Each row shows its value. When the
 * stored text is the literal string "null", the row's whole LinearLayout is set to GONE instead.
 * The student name is underlined, and Glide loads the photo. Nothing is edited or saved here.
 */
package com.school.anand.englishacademy.StudantZone;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Utils;

import com.bumptech.glide.Glide;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Each of the fifteen Desc_Textview fields has a matching LinearLayout field. A row is hidden
 * through its layout rather than its text view, so the whole row disappears, not just the value.
 */
public class PersonalInfomationActivity extends AppCompatActivity {
	public LinearLayout grNoLayout, mediumLayout, standardLayout, divisionLayout, rollNoLayout, sectionLayout, motherNameLayout, addressLayout, phoneLayout, castLayout, categoryLayout, genderLayout, birthDateLayout, birthPlaceLayout, academicYearLayout;
	public Desc_Textview grNo, medium, standard, division, rollNo, motherName, phone, cast, category, gender, birthDate, birthPlace, academicYear, address, section;
	public Title_Textview studentName;
	public ImageView profileImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_infomation);
		Utils.checkAuthorization(this);
		// FLAG_SECURE keeps this window out of screenshots and screen recordings, and off
		// non-secure displays, because it shows personal details.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		// The order matters. FindById needs the views created by setContentView, and
		// SetStudentData writes into the fields that FindById assigns. Running them in another
		// order leaves the fields null when they are used.
		ActionBar();
		FindById();
		SetStudentData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the action bar carries no menu items. The up
		// arrow is handled in onOptionsItemSelected.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// android.R.id.home is the up arrow turned on in ActionBar(). finish closes this
			// screen and returns to whatever opened it.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Swaps the default title for the titleview layout and puts the activity's label into its
	 * Title_Textview. The default title is switched off so the label does not appear twice.
	 */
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

	/**
	 * Each found view is cast to its field type. If a layout id pointed to a different view class,
	 * the cast would throw while the screen is being created.
	 */
	private void FindById() {
		studentName = (Title_Textview) findViewById(R.id.personal_stu_name);
		grNo = (Desc_Textview) findViewById(R.id.personal_grno);
		medium = (Desc_Textview) findViewById(R.id.personal_medium);
		section = (Desc_Textview) findViewById(R.id.personal_section);
		standard = (Desc_Textview) findViewById(R.id.personal_standard);
		division = (Desc_Textview) findViewById(R.id.personal_division);
		rollNo = (Desc_Textview) findViewById(R.id.personal_rollno);
		motherName = (Desc_Textview) findViewById(R.id.personal_mother_name);
		phone = (Desc_Textview) findViewById(R.id.personal_phone);
		address = (Desc_Textview) findViewById(R.id.personal_adress);
		cast = (Desc_Textview) findViewById(R.id.personal_cast);
		category = (Desc_Textview) findViewById(R.id.personal_catgory);
		gender = (Desc_Textview) findViewById(R.id.personal_gender);
		birthDate = (Desc_Textview) findViewById(R.id.personal_bod);
		birthPlace = (Desc_Textview) findViewById(R.id.personal_bod_place);
		academicYear = (Desc_Textview) findViewById(R.id.personal_academic_year);
		profileImage = (ImageView) findViewById(R.id.personal_stu_profile);
		grNoLayout = (LinearLayout) findViewById(R.id.gr_no);
		mediumLayout = (LinearLayout) findViewById(R.id.medium);
		standardLayout = (LinearLayout) findViewById(R.id.standard);
		divisionLayout = (LinearLayout) findViewById(R.id.division);
		rollNoLayout = (LinearLayout) findViewById(R.id.rollno);
		sectionLayout = (LinearLayout) findViewById(R.id.section);
		motherNameLayout = (LinearLayout) findViewById(R.id.mn);
		addressLayout = (LinearLayout) findViewById(R.id.address);
		phoneLayout = (LinearLayout) findViewById(R.id.phone);
		castLayout = (LinearLayout) findViewById(R.id.cast);
		categoryLayout = (LinearLayout) findViewById(R.id.catgory);
		genderLayout = (LinearLayout) findViewById(R.id.gender);
		birthDateLayout = (LinearLayout) findViewById(R.id.bod);
		birthPlaceLayout = (LinearLayout) findViewById(R.id.bod_place);
		academicYearLayout = (LinearLayout) findViewById(R.id.ac_year);
	}

	private void SetStudentData() {
		// If the stored name is "null", the name view keeps whatever text the layout gives it,
		// because there is no row layout to hide. Otherwise an UnderlineSpan from 0 to the length
		// underlines the whole name; for example, a 10-character name gets a span of 0..10.
		if (!SharePrefManger.getInstance(this).getName().equals("null")) {
			String s = new String(SharePrefManger.getInstance(this).getName());
			SpannableString spanString = new SpannableString(s);
			UnderlineSpan underlineSpan = new UnderlineSpan();
			spanString.setSpan(underlineSpan, 0, s.length(), 0);
			studentName.setText(spanString);
		}

		// Every row below follows one rule: any value except the literal text "null" is shown,
		// even an empty one, and "null" hides the row. Each getter is called twice, once for the
		// test and once for the text.
		if (!SharePrefManger.getInstance(this).getGrNo().equals("null")) {
			grNo.setText(SharePrefManger.getInstance(this).getGrNo());
		} else {
			grNoLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.getInstance(this).getMedium().equals("null")) {
			medium.setText(SharePrefManger.getInstance(this).getMedium());
		} else {
			mediumLayout.setVisibility(View.GONE);
		}

		// Section, address, phone, cast, category, gender, birth place and academic year are read
		// straight from the "SchoolLoginPref" file (MODE_PRIVATE) instead of through getters. A
		// missing key yields "", which is shown as an empty row rather than hidden.
		if (!SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuSection", "").equals("null")) {
			section.setText(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuSection", ""));
		} else {
			sectionLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.getInstance(this).getStandard().equals("null")) {
			standard.setText(SharePrefManger.getInstance(this).getStandard());
		} else {
			standardLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.getInstance(this).getDivision().equals("null")) {
			division.setText(SharePrefManger.getInstance(this).getDivision());
		} else {
			divisionLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.getInstance(this).getRollNo().equals("null")) {
			rollNo.setText(SharePrefManger.getInstance(this).getRollNo());
		} else {
			rollNoLayout.setVisibility(View.GONE);
		}

		// The mother's name differs from the other rows: it is also hidden when empty, so both ""
		// and "null" collapse the row.
		if (!SharePrefManger.getInstance(this).getMother().equals("null") && !SharePrefManger.getInstance(this).getMother().equals("")) {
			motherName.setText(SharePrefManger.getInstance(this).getMother());
		} else {
			motherNameLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuAddress", "").equals("null")) {
			address.setText(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuAddress", ""));
		} else {
			addressLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuPhoneNO", "").equals("null")) {
			phone.setText(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuPhoneNO", ""));
		} else {
			phoneLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuCast", "").equals("null")) {
			cast.setText(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuCast", ""));
		} else {
			castLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuCategary", "").equals("null")) {
			category.setText(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuCategary", ""));
		} else {
			categoryLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuGender", "").equals("null")) {
			gender.setText(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuGender", ""));
		} else {
			genderLayout.setVisibility(View.GONE);
		}

		// Birth date comes through a getter, while birth place below is read from the preferences
		// file directly.
		if (!SharePrefManger.getInstance(this).getBirthDate().equals("null")) {
			birthDate.setText(SharePrefManger.getInstance(this).getBirthDate());
		} else {
			birthDateLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuBirthplace", "").equals("null")) {
			birthPlace.setText(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystuBirthplace", ""));
		} else {
			birthPlaceLayout.setVisibility(View.GONE);
		}

		if (!SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystusession", "").equals("null")) {
			academicYear.setText(SharePrefManger.mCtx.getSharedPreferences("SchoolLoginPref", Context.MODE_PRIVATE).getString("keystusession", ""));
		} else {
			academicYearLayout.setVisibility(View.GONE);
		}

		/**
		 * Set Profile picture
		 */
		Glide.with(this).load(SharePrefManger.getInstance(this).getImage()).placeholder(R.drawable.cardprofilepic).into(profileImage);
	}
}

/*
 * Shows the student's transport details: the pick-up and drop times, plus address, vehicle type,
 * vehicle number and driver rows that appear only when they hold a value. On first use CallService
 * checks connectivity and runs GetTransportINFO. That task fetches with the stored token, keeps
 * the response's data array in the static data field and renders it with getTransportData. Later
 * visits render the static array directly. A null response or an empty array shows
 * ShowBottomDialog's full-screen message instead, and releasing back while that message is up
 * closes the activity.
 */
package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportInfoActivity extends AppCompatActivity {
    public Desc_Textview pickTimeView, dropTimeView;
    public Desc_Textview locationView, typeView, vehicleNumberView, driverNameView, driverPhoneView;
    /**
     * Static, so the fetched array outlives this activity instance and is reused by later visits
     * while Constant.transportLoaded is true.
     */
    public static JSONArray data;
    /**
     * Static holders for the values of the entry rendered last; each getTransportData pass
     * overwrites them.
     */
    public static String picktime, droptime, location, type, vnumber, drivername, driverphone;

    public Dialog bottomDialog;
    public LinearLayout locationLayout, typeLayout, vehicleLayout, detailLayout;

    /**
     * Starts the fetch with the stored token when a network is available. Otherwise it shows a
     * retry dialog, where retry runs this check again and exit calls finishAffinity.
     */
    private void CallService() {
    if (Utils.isNetworkAvailable(TransportInfoActivity.this)) {
        new GetTransportINFO().execute(new String[]{SharePrefManger.getInstance(TransportInfoActivity.this).getToken()});
    } else {
        final Dialog dialog = new Dialog(TransportInfoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.internetfaild_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.50f;
        dialog.getWindow().setAttributes(lp);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Title_Textview retry = (Title_Textview) dialog.findViewById(R.id.tryagin);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CallService();
            }
        });
        Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishAffinity();
            }
        });
        dialog.show();
    }
}

    public class GetTransportINFO extends AsyncTask {
        public JSONParser jParser = new JSONParser();
        public ProgressDialog pDialog;

        @Override
        public void onPreExecute() {
            // The dialog is created only while the activity is not finishing, so pDialog may stay
            // null. onPostExecute checks for that before dismissing.
            if (!isFinishing()) {
                pDialog = new ProgressDialog(TransportInfoActivity.this);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // Sends the token from execute's String array as the Authorization header value.
            JSONObject jsonObject = jParser.fetchWithHeader("https://portal.example/api/v1.6.0/" + Datalink.transportApi, "Authorization", ((String[]) objects)[0]);
            if (jsonObject == null)
                jsonObject = null;

            return jsonObject;
        }

        @Override
        public void onPostExecute(Object o) {
            JSONObject userObject = (JSONObject) o;
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (userObject != null) {
                try {
                    // A missing or non-array data key throws here, before anything is rendered.
                    data = userObject.getJSONArray("data");
                    getTransportData();
                    // Set only once a data array has arrived, so later visits can call
                    // getTransportData directly; a null response or a parse error leaves it false
                    // and the next visit fetches again.
                    Constant.transportLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // No response at all shows the same message as an empty array.
                ShowBottomDialog();
            }
        }
    }

    private void ActionBar() {
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview title = (Title_Textview) view.findViewById(R.id.title);
        title.setText(getTitle());
        getSupportActionBar().setCustomView(view);
    }

    private void FindById() {
        pickTimeView = (Desc_Textview) findViewById(R.id.pick_time);
        dropTimeView = (Desc_Textview) findViewById(R.id.drop_time);
        locationView = (Desc_Textview) findViewById(R.id.trans_location);
        typeView = (Desc_Textview) findViewById(R.id.trans_type);
        vehicleNumberView = (Desc_Textview) findViewById(R.id.trans_vehicle_number);
        driverNameView = (Desc_Textview) findViewById(R.id.trans_driver_name);
        driverPhoneView = (Desc_Textview) findViewById(R.id.trans_driver_phone);
        locationLayout = (LinearLayout) findViewById(R.id.t_loaction);
        typeLayout = (LinearLayout) findViewById(R.id.t_type);
        vehicleLayout = (LinearLayout) findViewById(R.id.t_vnumber);
        detailLayout = (LinearLayout) findViewById(R.id.t_d_detail);
    }

    /**
     * Renders the static data array. An empty array shows the bottom dialog. For a non-empty array
     * every entry overwrites the same views, so the last entry's values remain; with two entries,
     * the second is what the user sees.
     */
    private void getTransportData() {
        try {
            // data must already be set when this runs. onCreate calls it only after a fetch has
            // stored the array.
            if (data.length() == 0) {
                ShowBottomDialog();
            } else {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject iobject = data.getJSONObject(i);
                    picktime = iobject.getString("pick_up_time");
                    droptime = iobject.getString("drop_time");
                    location = iobject.getString("address");
                    type = iobject.getString("vehicle_type");
                    vnumber = iobject.getString("vehicle_number");
                    drivername = iobject.getString("driver_name");
                    driverphone = iobject.getString("driver_mobile");
                    pickTimeView.setText(picktime);
                    dropTimeView.setText(droptime);
                    // An optional row is shown only for a non-empty value other than the text
                    // null, which getString returns for a JSON null. This code never hides a row
                    // again once shown.
                    if (!location.equals("") && !location.equals("null")) {
                        locationLayout.setVisibility(View.VISIBLE);
                        locationView.setText(location);
                    }
                    if (!type.equals("") && !type.equals("null")) {
                        typeLayout.setVisibility(View.VISIBLE);
                        typeView.setText(type);
                    }
                    if (!vnumber.equals("") && !vnumber.equals("null")) {
                        vehicleLayout.setVisibility(View.VISIBLE);
                        vehicleNumberView.setText(vnumber);
                    }
                    // Either the driver name or the driver phone alone is enough to show the
                    // shared detail section.
                    if (!drivername.equals("") && !drivername.equals("null")) {
                        detailLayout.setVisibility(View.VISIBLE);
                        driverNameView.setVisibility(View.VISIBLE);
                        driverNameView.setText(drivername);
                    }
                    if (!driverphone.equals("") && !driverphone.equals("null")) {
                        detailLayout.setVisibility(View.VISIBLE);
                        driverPhoneView.setText(driverphone);
                    }
                }
            }
        } catch (JSONException e) {
            // A missing key in any entry stops the loop there, and views already set keep their
            // values.
            e.printStackTrace();
        }
    }

    /**
     * Builds a full-screen dialog carrying the transport message. A touch outside or the back key
     * cancels it.
     */
    public void ShowBottomDialog() {
        bottomDialog = new Dialog(TransportInfoActivity.this);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.bottomdialog);
        Window window = bottomDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.bgtransparent);
        WindowManager.LayoutParams lp = bottomDialog.getWindow().getAttributes();
        lp.dimAmount = 0.50f;
        bottomDialog.getWindow().setAttributes(lp);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        TextView msg = (TextView) bottomDialog.findViewById(R.id.bottom_msg);
        msg.setText(R.string.transport_msg);
        // Skips showing while the activity is finishing, as when the response arrives after the
        // user has left.
        if (!isFinishing()) {
            bottomDialog.show();
        }
        // The key listener is attached after show. Releasing back finishes the activity, and
        // returning false lets the dialog still handle the key itself.
        bottomDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                }
                return false;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_info);
        Utils.checkAuthorization(TransportInfoActivity.this);
        ActionBar();
        FindById();
        // Re-renders the static data when an earlier fetch has brought a data array.
        if (Constant.transportLoaded) {
            getTransportData();
        } else {
            CallService();
        }
    }

    /**
     * Returns true with no items added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); // close this activity and return to preview activity (if there is any)
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

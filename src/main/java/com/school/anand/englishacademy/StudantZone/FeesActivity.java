/*
 * Shows a student's fee totals and a table of payment receipts. On first entry GetFees fetches
 * them with the stored token, parses the receipts into Constant.feesList and the three totals into
 * static fields, then draws them. Constant.feesDataLoaded lets later launches draw from those
 * stored values without a request. A zero or missing total brings up a full-screen notice whose
 * back key also closes the activity.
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentData.FeesData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;
import com.school.anand.englishacademy.Utility.JSONParser;
import com.school.anand.englishacademy.Utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesActivity extends AppCompatActivity {

    public Title_Textview totalFeesView,paidFeesView, pendingFeesView;
    /**
     * Static so the totals outlive this activity and the cached path in onCreate can show them
     * without a new request; only GetFees sets them.
     */
    public static String f_paid_fees;
    public static String f_pending_fees;
    public static String f_total;
    public Dialog bottomDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);

        ActionBar();

        // The paid amount is written to fees_detail_total and the total to fees_total.
        paidFeesView = (Title_Textview) findViewById(R.id.fees_detail_total);
        totalFeesView = (Title_Textview) findViewById(R.id.fees_total);
        pendingFeesView = (Title_Textview) findViewById(R.id.fees_pending);

        // The flag is set only after a fully parsed response, so until then each launch fetches
        // again.
        if (Constant.feesDataLoaded) {
            initData();
        } else {

            CallService();

        }

    }

    /**
     * Same retry dialog as the exam screen: only its buttons close it, retry runs this method
     * again, and exit calls finishAffinity.
     */
    private void CallService() {

        if (Utils.isNetworkAvailable(this)) {
            new GetFees().execute(SharePrefManger.getInstance(FeesActivity.this).getToken());

        } else {
            final Dialog InternetCheckDialog = new Dialog(this);

            InternetCheckDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            InternetCheckDialog.setContentView(R.layout.internetfaild_dialog);
            InternetCheckDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(InternetCheckDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            InternetCheckDialog.getWindow().setAttributes(layoutParams);

            InternetCheckDialog.setCanceledOnTouchOutside(true);
            InternetCheckDialog.setCancelable(false);

            Title_Textview Again = (Title_Textview) InternetCheckDialog.findViewById(R.id.tryagin);
            Again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InternetCheckDialog.dismiss();
                    CallService();
                }
            });

            Title_Textview exitapp = (Title_Textview) InternetCheckDialog.findViewById(R.id.exit);
            exitapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InternetCheckDialog.dismiss();
                    finishAffinity();
                }
            });

            InternetCheckDialog.show();

        }
    }

    /**
     * Writes the three totals with a rupee prefix, then adds one table row per receipt in
     * Constant.feesList, in list order. Rows are only appended here, never removed.
     */
    private void initData() {
        totalFeesView.setText("₹ " + f_total);
        paidFeesView.setText("₹ "+f_paid_fees);
        pendingFeesView.setText("₹ "+f_pending_fees);

        // A total of "0", or the text "null", counts as no fees set, and the notice dialog is
        // shown over the figures.
        if (f_total.equals("0") || f_total.equals("null")) {
            ShowBottomDialog();
        }

        for (FeesData data : Constant.feesList) {
            TableLayout table = (TableLayout) findViewById(R.id.fees_detail_table);

            TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.fees_tablelayout, null);

            Title_Textview feesdetail_date = (Title_Textview) row.findViewById(R.id.fees_detail_date);
            feesdetail_date.setText(data.date);

            Title_Textview feesdetail_rn = (Title_Textview) row.findViewById(R.id.fees_detail_Rn);
            feesdetail_rn.setText(data.receiptNo);

            Title_Textview feesdetail_amount = (Title_Textview) row.findViewById(R.id.fees_detail_amount);
            feesdetail_amount.setText("₹ " + data.amount);

            table.addView(row);
        }


    }

    private void ActionBar() {

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View actionBar = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview mTitle = (Title_Textview) actionBar.findViewById(R.id.title);

        mTitle.setText(getTitle());

        getSupportActionBar().setCustomView(actionBar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The up arrow only finishes, returning to whatever screen lies below in the task.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the fee data; its progress dialog is the shared Utils.progressDialog, shown only
     * while the activity is not finishing.
     */
    public class GetFees extends AsyncTask {
        public JSONParser parser = new JSONParser();

        @Override
        public void onPreExecute() {
            Utils.progressDialog = new ProgressDialog(FeesActivity.this);
            Utils.progressDialog.setMessage("Please wait...");
            Utils.progressDialog.setIndeterminate(false);
            Utils.progressDialog.setCancelable(true);

            if (!FeesActivity.this.isFinishing())
                Utils.progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The token passed to execute is sent as the Authorization header. onPostExecute reads
            // a null result as a failed request and then leaves the screen without rows or totals.
            String token = (String) objects[0];
            String url = "https://api.portal.example/api/v1.6.0/" + Datalink.feesApi;
            JSONObject obj = parser.fetchWithHeader(url, "Authorization", token);
            return obj;
        }

        @Override
        public void onPostExecute(Object object) {
            JSONObject jObj = (JSONObject) object;

            Utils.progressDialog.dismiss();

            if (jObj != null) {
                // Cleared before parsing, so an error midway leaves the receipts read so far in
                // the list.
                Constant.feesList.clear();
                try {
                    JSONArray jArray = jObj.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        String recipt_no = jObject.getString("recipt_no");
                        String recipt_date = jObject.getString("recipt_date");
                        String paid_amount = jObject.getString("paid_amount");

                        FeesData data = new FeesData(recipt_no, recipt_date, paid_amount);
                        Constant.feesList.add(data);
                    }

                    // Totals are read after the receipts: a response with receipts but no
                    // "paid_fees" throws here after the rows were collected, so initData is
                    // skipped and the flag stays false.
                    f_total = jObj.getString("total_fees");
                    f_pending_fees = jObj.getString("pending_fees");
                    f_paid_fees = jObj.getString("paid_fees");

                    // Drawing happens only once all three totals have been read, and the flag is
                    // set after it.
                    initData();

                    Constant.feesDataLoaded = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Builds a full-screen, cancelable dialog showing the fees message; back or a tap outside
     * closes it, and back also finishes the activity through the key listener below.
     */
    private void ShowBottomDialog() {
        bottomDialog = new Dialog(this);

        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.bottomdialog);
        bottomDialog.getWindow().setBackgroundDrawableResource(R.color.bgtransparent);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(bottomDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        bottomDialog.getWindow().setAttributes(layoutParams);

        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);

        TextView bottom_msg = (TextView) bottomDialog.findViewById(R.id.bottom_msg);
        bottom_msg.setText(R.string.fees_msg);

        // Not shown once the activity is finishing.
        if (!isFinishing())
            bottomDialog.show();

        // Leaving the dialog with the back key also closes the screen
        bottomDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Acting only on ACTION_UP runs finish once per press, since back sends both a
                // down and an up event. Returning false lets the dialog still handle back and
                // cancel itself.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        finish();
                    }
                }
                return false;
            }
        });
    }
}

/*
 * Opens a PDF whose link and title arrive as the "pdfLink" and "pdfTitle" intent extras. On
 * creation, if online, DownloadTask saves the link to temp.pdf in the app's private files folder.
 * It then hands that file to an external PDF viewer through a FileProvider URI. The download
 * button needs write-storage permission and runs DownloadExternalStorageTask, which keeps a copy
 * named after the title in a shared "AllPdf SchoolApp" folder. Both tasks toggle the
 * progress_circular view, and both paths show the same no-internet dialog when offline.
 */
package com.school.anand.englishacademy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFViewerActivity extends AppCompatActivity {

  public String pdfTitle;
  public String pdfLink;
  public Button downloadButton;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pdf_viewer);
    Intent intent = getIntent();
    pdfTitle = intent.getStringExtra("pdfTitle");
    pdfLink = intent.getStringExtra("pdfLink");
    getSupportActionBar().setDisplayShowCustomEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    LayoutInflater mInflater = LayoutInflater.from(this);
    View mcustomView = mInflater.inflate(R.layout.titleview, null);
    Title_Textview mTitleTextView = mcustomView.findViewById(R.id.title);
    mTitleTextView.setText(pdfTitle);

    getSupportActionBar().setCustomView(mcustomView);
    downloadButton = findViewById(R.id.fabDownload);
    callService();
    initClick();
  }

  /**
   * Request code 112 is matched in onRequestPermissionsResult. A grant there only shows a toast,
   * so the user must tap download again to start the copy.
   */
  private void requestPermission() {
    if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
        PackageManager.PERMISSION_GRANTED) {
      ActivityCompat
          .requestPermissions( this, new String[] {
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          }, 112);
    } else {
      new DownloadExternalStorageTask().execute(pdfLink);
    }
  }

  private void callService() {
    if (Utils.isNetworkAvailable(PDFViewerActivity.this)) {
      new DownloadTask(PDFViewerActivity.this).execute(pdfLink);
    } else {
      showNoInternetDialog();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  //class to download with asynctask
  public class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    public Context context;
    public PowerManager.WakeLock mWakeLock;

    public DownloadTask(Context context) {
      this.context = context;
    }

    @Override public void onPreExecute() {
      super.onPreExecute();
      findViewById(R.id.progress_circular).setVisibility(View.VISIBLE);
    }

    /**
     * Returns true once the whole body is written, and false on a non-200 response or any
     * exception. On cancellation it returns null; AsyncTask then calls onCancelled instead of
     * onPostExecute, so the null never reaches the Boolean check.
     */
    @Override public Boolean doInBackground(String... sUrl) {
      InputStream input = null;
      FileOutputStream output = null;
      HttpURLConnection connection = null;
      try {
        URL url = new URL(sUrl[0]);
        connection = (HttpURLConnection) url.openConnection();
        connection.connect();
        // expect HTTP 200 OK, so we don't mistakenly save error report
        // instead of the file
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          return false;
        }

        // used to display download percentage
        // might be -1: server did not report the length
        int fileLength = connection.getContentLength();

        // download the file
        input = connection.getInputStream();
        // Any previous temp.pdf is removed and rewritten, so only the latest document is kept.
        // Both branches open the same path.
        File file = new File(getFilesDir() + "/" + "temp.pdf");
        if (file.exists()) {
          new File(getFilesDir() + "/" + "temp.pdf").delete();
          output = new FileOutputStream(getFilesDir() + "/" + "temp.pdf");
        } else {
          output = new FileOutputStream(getFilesDir() + "/" + "temp.pdf");
        }

        byte[] data = new byte[4096];
        long total = 0;
        int count;
        while ((count = input.read(data)) != -1) {
          // allow canceling
          if (isCancelled()) {
            input.close();
            return null;
          }
          total += count;
          // publishing the progress....
          if (fileLength > 0) // only if total length is known
          {
            // For example, 8,192 of 16,384 bytes gives 50. Because total is a long, total * 100
            // does not overflow int on large files.
            publishProgress((int) (total * 100 / fileLength));
          }
          output.write(data, 0, count);
        }
      } catch (Exception e) {
        return false;
      } finally {
        try {
          if (output != null) output.close();
          if (input != null) input.close();
        } catch (IOException ignored) {
        }
        if (connection != null) connection.disconnect();
      }

      return true;
    }

    @Override public void onPostExecute(Boolean result) {
      super.onPostExecute(result);
      findViewById(R.id.progress_circular).setVisibility(View.GONE);
      // Both the result and the file's existence must hold before the file is opened. Otherwise a
      // short error toast is shown.
      if (!result || !new File(getFilesDir() + "/" + "temp.pdf").exists()) {
        Toast.makeText(PDFViewerActivity.this, "Errro", Toast.LENGTH_SHORT).show();
      } else {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".provider" and must match a provider declared
        // for this app. The read-grant flag lets the viewer open a file that is otherwise private
        // to this app.
        intent.setDataAndType(FileProvider.getUriForFile(PDFViewerActivity.this, getPackageName() + ".provider", new File(getFilesDir() + "/" + "temp.pdf")), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
      }
    }
  }

  private void initClick() {
    downloadButton.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        // Hides the spinner left by DownloadTask before the permission check or the offline
        // dialog.
        findViewById(R.id.progress_circular).setVisibility(View.GONE);

        if (Utils.isNetworkAvailable(PDFViewerActivity.this)) {
          requestPermission();
        } else {
          showNoInternetDialog();
        }
      }
    });
  }

  /**
   * Copies the PDF into shared storage under the title as the file name. It returns a resource
   * string that onPostExecute compares to choose a message; an empty string shows nothing.
   */
  @SuppressLint("StaticFieldLeak") public class DownloadExternalStorageTask
      extends AsyncTask<String, Void, String> {

    public File outputFile;

    @Override public String doInBackground(String... sUrl) {
      String message = "";
      File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString() + "/AllPdf SchoolApp");
      if (!mediaStorageDir.exists()) {
        mediaStorageDir.mkdirs();
      }
      File weprovidedirectory = new File(Environment.getExternalStorageDirectory().toString() + "/AllPdf SchoolApp");
      // The title becomes the file name as given, with no extension added. A title holding
      // separators or ".." could resolve outside the folder, so such names are rejected.
      outputFile = new File(weprovidedirectory.getAbsolutePath(), pdfTitle);
      if (!isInsideDirectory(weprovidedirectory, outputFile)) {
        return message;
      }
      // Existence is checked by name only, so a later document with the same title is reported as
      // already downloaded and not fetched again.
      if (!outputFile.exists()) {
        InputStream is = null;
        OutputStream os = null;

        try {
          URL url = new URL(sUrl[0]);
          HttpURLConnection c = (HttpURLConnection) url.openConnection();
          c.connect();
          is = c.getInputStream(); // Get from Server and Catch In Input Stream Object.
          // Create a File Object for Output File
          os = new FileOutputStream(outputFile);
          int fileLength = c.getContentLength();
          byte[] buffer = new byte[1024 * 1024];
          int len = 0;
          // read returns -1 at the end of the stream, which stops the loop. The 1 MiB buffer is
          // written out chunk by chunk.
          while ((len = is.read(buffer)) > 0) {
            os.write(buffer, 0, len);
          }
          os.close();
        } catch (Exception e) {
          e.toString();
          //a failed or cut-off download is not kept, so a later tap fetches it again
          outputFile.delete();
          return message;
        } finally {
          try {
            if (os != null) os.close();
            if (is != null) is.close();
          } catch (IOException ignored) {
          }
        }
        // Reached only when the copy finished without an exception, because the catch block
        // returns the empty message first.
        message = getString(R.string.success);
      } else {
        message = getString(R.string.already_downloaded);
      }

      return message;
    }

    @Override public void onPostExecute(String result) {
      findViewById(R.id.progress_circular).setVisibility(View.GONE);
      if (result.equals(getString(R.string.success))) {
        Snackbar.make(findViewById(android.R.id.content), "File Downloaded Successfully", Snackbar.LENGTH_LONG).show();
      } else if (result.equals(getString(R.string.already_downloaded))) {

        Snackbar.make(findViewById(android.R.id.content), "File already exist", Snackbar.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator stops
   * "/x/dirA" from matching "/x/dir". A path equal to the folder itself, as with an empty title,
   * also fails the match. Any IOException counts as outside.
   */
  private static boolean isInsideDirectory(File dir, File file) {
    try {
      String base = dir.getCanonicalPath() + File.separator;
      return file.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case 112:
        boolean granted;
        String result;

        // Only the first result is read, since this request asks for a single permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          granted = true;
          result = "The app was allowed to write to your storage!";
        } else {
          granted = false;
          result = "The app was not allowed to write to your storage. Hence, it cannot function " +
              "properly. Please consider granting it this permission";
        }

        Toast.makeText(this, result, granted ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        break;
    }
  }

  /**
   * The only button wired here is exit, which finishes this activity and then every activity below
   * it in the same task. There is no retry path.
   */
  public void showNoInternetDialog() {
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.internetfaild_dialog);
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    layoutParams.copyFrom(dialog.getWindow().getAttributes());

    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    layoutParams.dimAmount = 0.5f;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

    dialog.getWindow().setAttributes(layoutParams);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(false);

    Title_Textview exit = dialog.findViewById(R.id.exit);
    exit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        finish();
        finishAffinity();
      }
    });
    dialog.show();
  }
}

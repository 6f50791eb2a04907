/*
 * Runs an HTTP request off the main thread and hands the body back to the UI thread. onPreExecute
 * builds and shows a progress dialog, doInBackground calls fetchResponse on the worker thread, and
 * onPostExecute receives the returned string. fetchResponse returns the concatenated body for a
 * 200 reply and an empty string otherwise or after any caught I/O exception.
 */
package com.school.anand.englishacademy.StudantZone.CommanFile;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncLoader extends AsyncTask<Void, Void, String> {

    /**
     * Public so outside code can reach the dialog that onPreExecute creates and shows.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(null);
        progressDialog.setTitle("wait");
        progressDialog.setMessage("Please wait a moment");
        progressDialog.show();
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // No handler for the result is set, so this always fails
        throw new NullPointerException();
    }

    public String fetchResponse(){
        URL url = null;
        String res = "";

        try {
            // No address is set; the URL constructor throws MalformedURLException
            url = new URL(null);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Any status other than 200 skips reading, so a non-OK reply and an empty body both
            // come back as "".
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = "";
                while ((line = bufferedReader.readLine())!=null){
                    // readLine strips line terminators, so the lines are joined without them; a
                    // body of "a\nb" comes back as "ab".
                    res =res +line;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public String doInBackground(Void... voids) {
        // Runs on the worker thread; whatever it returns is the argument onPostExecute gets.
        return fetchResponse();
    }
}

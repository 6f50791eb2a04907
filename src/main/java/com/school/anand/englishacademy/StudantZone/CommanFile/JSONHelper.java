/*
 * Fetches a response body on a background thread without showing any dialog. doInBackground calls
 * fetchJson, which reads the body into one string for a 200 reply and then disconnects, and
 * onPostExecute receives that string on the UI thread. Caught failures are logged under the tag
 * "result" and yield an empty string.
 */
package com.school.anand.englishacademy.StudantZone.CommanFile;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class JSONHelper extends AsyncTask<Void, Void, String> {
    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // No handler for the result is set, so this always fails
        throw new NullPointerException();
    }

    public String fetchJson(){
        URL url = null;
        String res = "";
        try {
            // No address is set; the URL constructor throws MalformedURLException
            url = new URL(null);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int responseCode=conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStreamReader reader = new InputStreamReader(conn.getInputStream());
                BufferedReader buffer = new BufferedReader(reader);
                String line="";
                while((line = buffer.readLine()) != null) {
                    // Line breaks are not re-added, so a multi-line reply arrives as a single line
                    // of text.
                    res =res +line;
                }
            }
            // Runs only on the path without an exception; neither catch block calls disconnect.
            conn.disconnect();
        } catch (MalformedURLException e) {
            Log.e("result","Error = "+e.toString());
            e.printStackTrace();

        }catch (IOException e){
            Log.e("result","Error = "+e.toString());
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public String doInBackground(Void... voids) {
        // Runs on the worker thread; its return value becomes the argument of onPostExecute.
        return fetchJson();
    }

}

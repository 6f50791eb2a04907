/*
 * The single OkHttpClient here is also used by JSONParser and Downloader, so all of their requests
 * share its connection pool.
 */
package com.school.anand.englishacademy.Utility;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain GET requests. Called from background threads only.
 */
public class ServiceHandler {

    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the response body, or null when the request fails.
     */
    public String makeServiceCall(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // Any status is accepted, so an error page's body is returned the same way as a normal
            // one.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

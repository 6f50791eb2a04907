/*
 * Both public methods only build an OkHttp request and pass it to getJson, which runs it
 * synchronously on the shared ServiceHandler client and parses the body.
 */
package com.school.anand.englishacademy.Utility;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests whose answer is a JSON object. Both return null when the request fails or the answer
 * is not a JSON object. Called from background threads only.
 */
public class JSONParser {

    /**
     * Sends params as form fields.
     */
    public JSONObject makeHttpRequest(String url, String method, HashMap<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        // The method string goes to OkHttp unchanged, for example "POST"; an empty params map
        // still sends an empty form.
        return getJson(new Request.Builder().url(url).method(method, form.build()));
    }

    /**
     * GET with one request header, e.g. ("Authorization", "Token ...").
     */
    public JSONObject fetchWithHeader(String url, String name, String value) {
        return getJson(new Request.Builder().url(url).header(name, value));
    }

    private JSONObject getJson(Request.Builder request) {
        try (Response response = ServiceHandler.client.newCall(request.build()).execute()) {
            // An error page, or any body that is not a JSON object, throws here and ends as null;
            // the response is closed in every case.
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

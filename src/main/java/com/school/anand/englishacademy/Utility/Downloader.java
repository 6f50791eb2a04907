/*
 * download gives the request to the shared ServiceHandler client and returns; the callbacks then
 * finish or roll back the write on an OkHttp thread.
 */
package com.school.anand.englishacademy.Utility;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Saves a remote file to a local one. The callers are click handlers, so the transfer runs on
 * OkHttp's own threads and download returns at once.
 */
public class Downloader {

    /**
     * A failed transfer deletes the file, so that the next tap downloads it again instead of opening
     * an empty copy. The bytes go to a ".part" file first and take the file's name only when they
     * are all there, so a tap during the transfer finds the file still empty.
     */
    public static void download(String url, final File file) {
        final File part = new File(file.getPath() + ".part");
        ServiceHandler.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                file.delete();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing both resources here flushes the sink before the rename and releases the
                // connection, on success and on failure alike.
                try (Response r = response; BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                    sink.writeAll(r.body().source());
                } catch (IOException e) {
                    part.delete();
                    // Reuses onFailure, which logs the error and deletes the target file.
                    onFailure(call, e);
                    return;
                }
                part.renameTo(file);
            }
        });
    }
}

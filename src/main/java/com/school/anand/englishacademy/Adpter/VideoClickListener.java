/*
 * Opens a tapped gallery video in a player activity, passing only the YouTube id taken from its
 * link. The position is fixed at bind time, and the video is read from the adapter's list on each
 * tap.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.school.anand.englishacademy.Custom.ShowVideoActivity;
import com.school.anand.englishacademy.Custom.YoutubeVideoActivity;

public class VideoClickListener implements View.OnClickListener {

    public final Gallery_Video_Adpter adapter;

    public final int position;

    public VideoClickListener(Gallery_Video_Adpter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        String videoLik = null;
        // On Android 10 (API 29) and above YoutubeVideoActivity plays the video, and on older
        // versions ShowVideoActivity does. The id is extracted the same way in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoLik = Gallery_Video_Adpter.extractVideoId(adapter.videos.get(this.position).videoUrl.toString());
            intent = new Intent(adapter.context, YoutubeVideoActivity.class);
        } else {
            videoLik = Gallery_Video_Adpter.extractVideoId(adapter.videos.get(this.position).videoUrl.toString());
            intent = new Intent(adapter.context, ShowVideoActivity.class);
        }

        // The "VIDEO" extra holds the bare id, not the full link, and is null when extractVideoId
        // found no id.
        intent.putExtra("VIDEO", videoLik);
        adapter.context.startActivity(intent);
    }
}

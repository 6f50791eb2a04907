/*
 * Shows a list of YouTube videos, each row with its title and a thumbnail taken from YouTube's
 * image host by the id that extractVideoId pulls out of the link. onBindViewHolder starts the
 * thumbnail load with a VideoThumbListener, which swaps the row's progress icon for the play icon
 * once the picture is ready. It also puts a VideoClickListener on the thumbnail, which later reads
 * context and videos from this adapter by position to open the player.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.ELibVideo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gallery_Video_Adpter extends RecyclerView.Adapter {


    public Context context;
    /**
     * VideoClickListener looks up the tapped entry in this list by the position captured at bind
     * time, so the list must match what the adapter has shown.
     */
    public ArrayList<ELibVideo> videos;

    public Gallery_Video_Adpter(Context context, ArrayList<ELibVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup);
    }
    public ViewHolder inflateViewHolder(ViewGroup viewGroup) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.elib_video_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder= (ViewHolder) viewHolder;

        ELibVideo video=videos.get(position);

        String Title= video.title;
        String videoLink=video.videoUrl.toString();
        holder.title.setText(Title);

        String Thumb_Link="http://img.youtube.com/vi/"+extractVideoId(videoLink)+"/0.jpg";
        RequestBuilder<Drawable> thumnail = Glide.with(context).load(Thumb_Link);
         RequestBuilder<Drawable> thumb = Glide.with(context).load(Thumb_Link);
        thumnail.thumbnail(thumb);

        thumnail.listener(new VideoThumbListener(this, holder));

        thumnail.into(holder.thumb);

        // The listener holds the position from this bind and reads the video from the list only
        // when tapped.
        holder.thumb.setOnClickListener(new VideoClickListener(this, position));
    }


    // Pulls the YouTube video id out of the usual link forms; null when none is found
    public static String extractVideoId(String ytUrl) {
        String vId = null;
        // Dropping "&feature=youtu.be" first keeps a watch link that carries this parameter from
        // passing the youtu.be test below and being cut at its last slash.
        ytUrl=ytUrl.replace("&feature=youtu.be","");
        String checkUrl = ytUrl.toLowerCase();
        if (checkUrl.contains("youtu.be")) {
            vId = ytUrl.substring(ytUrl.lastIndexOf("/") + 1).split("[#&?]")[0];

        } else {
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(ytUrl);
            // With no known prefix in the link, vId stays null.
            if (matcher.find()) {
                vId = matcher.group();
            }
        }
        return vId;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview title;
        public ImageView thumb,playIcon,progressIcon;
        public ViewHolder(View v) {
            super(v);
            title=v.findViewById(R.id.elib_title);
            thumb=v.findViewById(R.id.elib_video_thumb);
            playIcon=v.findViewById(R.id.video_play_icon);
            progressIcon=v.findViewById(R.id.video_progress_icon);

        }
    }
}

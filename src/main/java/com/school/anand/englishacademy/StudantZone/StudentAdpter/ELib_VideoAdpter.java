/*
 * Shows searchable YouTube video entries with thumbnails and opens a player on tap. For each row,
 * onBindViewHolder gets the video id from the stored URL with extractVideoId, builds a thumbnail
 * URL from it and loads that with Glide, then swaps the loading icon for a play icon once the
 * image is ready. A tap extracts the id again and starts one of two player activities, chosen by
 * Android version, passing only the id. The filter matches on title or video URL and replaces
 * displayedVideos, while allVideos keeps the full set.
 */
package com.school.anand.englishacademy.StudantZone.StudentAdpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.school.anand.englishacademy.Custom.ShowVideoActivity;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Custom.YoutubeVideoActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.ELibVideo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ELib_VideoAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The complete list that every filter pass searches.
     */
    public ArrayList<ELibVideo> allVideos;
    /**
     * The rows currently shown. It starts as the same object as allVideos and is swapped out by
     * publishResults.
     */
    public ArrayList<ELibVideo> displayedVideos;
    public Context context;
    /**
     * Overwritten on each bind with that row's URL, so it holds the URL of the last row bound, not
     * any particular row.
     */
    public String videoUrl;

    public ELib_VideoAdpter(Context context, ArrayList<ELibVideo> allVideos) {
        this.context=context;
        this.displayedVideos=allVideos;
        this.allVideos=allVideos;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview titleView;
        public ImageView thumbView,progressIcon,playIcon;
        public LinearLayout layout;

        public ViewHolder(View v) {
            super(v);
            titleView=v.findViewById(R.id.elib_title);
            thumbView=v.findViewById(R.id.elib_video_thumb);
            layout=v.findViewById(R.id.elib_all);
            playIcon=v.findViewById(R.id.video_play_icon);
            progressIcon=v.findViewById(R.id.video_progress_icon);
        }
    }
    public ViewHolder inflateHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.elib_video_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        final ELib_VideoAdpter.ViewHolder holder = (ELib_VideoAdpter.ViewHolder) holder0;
        ELibVideo item = displayedVideos.get(position);
        String title =item.title;
        videoUrl=item.videoUrl.toString();

        // A row with an empty title still counts, but its container is collapsed.
        if(!title.equals("") ) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.title);

            String vId = extractVideoId(videoUrl);

            // The thumbnail image for the extracted id on YouTube's image host.
            String thumbUrl = "http://img.youtube.com/vi/" + vId + "/0.jpg";

            RequestBuilder<Drawable> thumbRequester = Glide.with(context).load(thumbUrl);
            thumbRequester.thumbnail(Glide.with(context).load(thumbUrl));
            // Returning false lets Glide set the result on the target. The play icon appears only
            // after a successful load, so a failed load leaves the progress icon showing.
            RequestListener<Drawable> onThumb = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirst) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirst) {
                    return showPlayIcon();
                }
                private boolean showPlayIcon() {
                    holder.progressIcon.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    return false;
                }
            };
            thumbRequester.listener(onThumb).into(holder.thumbView);
        }
        else{
            holder.layout.setVisibility(View.GONE);
        }
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String videoId;
                Intent videoIntent;

                // Android 10 (API level Q) and above open YoutubeVideoActivity and older versions
                // open ShowVideoActivity; both receive the id under the "VIDEO" extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    videoId=extractVideoId(displayedVideos.get(position).videoUrl.toString());
                    videoIntent=new Intent(context,YoutubeVideoActivity.class);
                } else
                {

                    videoId=extractVideoId(displayedVideos.get(position).videoUrl.toString());
                    videoIntent=new Intent(context, ShowVideoActivity.class);

                }
                videoIntent.putExtra("VIDEO",videoId);
                context.startActivity(videoIntent);
            }
        });

    }



    @Override
    public int getItemCount() {
        return displayedVideos.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }

    @Override
    public Filter getFilter() {
      return new Filter() {
         @Override
         public FilterResults performFiltering(CharSequence constraint) {
            // Example: the query "tense" keeps a row titled "Past Tense" because the title test
            // ignores case. The URL test is case-sensitive, so an exact video id also matches.
            String charString = constraint.toString();
            ArrayList<ELibVideo> filteredList = new ArrayList<>();
            // An empty query restores the full list by publishing allVideos itself.
            if (charString.isEmpty()) {
               filteredList = allVideos;
            } else {
               for (ELibVideo row : allVideos) {
                  if (row.title.toLowerCase().contains(charString.toLowerCase()) || row.videoUrl.contains(constraint)) {
                     filteredList.add(row);
                  }
               }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
         }
         @Override
         public void publishResults(CharSequence constraint, FilterResults results) {
            displayedVideos = (ArrayList<ELibVideo>) results.values;
            notifyDataSetChanged();
         }
      };
   }

    // Returns the YouTube video id from a youtu.be, watch, videos or embed link, or null if none is found.
    public	static	String	extractVideoId(String ytUrl)	{
        String	vId	=	null;
        // Stripped first because a watch link ending in this suffix would otherwise contain
        // youtu.be and take the short-link branch.
        ytUrl	=	ytUrl.replace("&feature=youtu.be", "");
        if(ytUrl.toLowerCase().contains("youtu.be"))	{
            vId	=	ytUrl.substring(ytUrl.lastIndexOf("/") + 1);
        }	else	{
            // The lookbehind requires watch?v=, /videos/ or embed/ just before the id, and the
            // match stops at the first #, & or ?. For example, .../watch?v=abc123&t=5 gives
            // abc123.
            Pattern	pattern	=	Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*");
            Matcher	matcher	=	pattern.matcher(ytUrl);
            if	(matcher.find())	{
                vId	=	matcher.group();
            }
        }
        return	vId;
    }
}

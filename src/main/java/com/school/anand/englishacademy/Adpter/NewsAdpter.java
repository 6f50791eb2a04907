/*
 * Lists news items, each with a title, a description and a day counter, plus either a PDF
 * thumbnail or a swipeable image pager. The choice depends on the extension of the item's file
 * URL. A PDF row hides the image area and gives its thumbnail a NewsPdfClickListener. Any other
 * row gets a new PhotoVideoAdapter over the item's images, with a CircleIndicator bound to the
 * pager. activity and newsList are public because NewsPdfClickListener reads both by position.
 */
package com.school.anand.englishacademy.Adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.NewsData;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.activity.NewsActivity;

import com.bumptech.glide.Glide;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class NewsAdpter extends RecyclerView.Adapter {

    public List<NewsData> newsList;
    public NewsActivity activity;



    public NewsAdpter(NewsActivity activity, List<NewsData> newsList) {
        this.activity = activity;
        this.newsList = newsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
       final MyViewHolder holder= (MyViewHolder) viewHolder;

        final NewsData news = newsList.get(position);
        holder.title.setText(news.title);
        holder.description.setText(news.description);
        holder.dayCounter.setText(news.dayCounter);

        String url=news.fileUrl;
        // The extension is the text after the last dot, e.g. ".../notice.pdf" gives "pdf". A URL
        // with no dot yields the whole URL. Only "pdf" or "PDF" match exactly, so "Pdf" takes the
        // image branch.
        String ext = url.substring(url.lastIndexOf(".") + 1);
        if (ext.equals("pdf") || ext.equals("PDF")) {
            // Both layouts are set on every bind because a recycled holder keeps the visibility
            // from its last row.
            holder.imageLayout.setVisibility(View.GONE);
            holder.pdfLayout.setVisibility(View.VISIBLE);

            holder.pdfProgress.setVisibility(View.GONE);

            // The PDF thumbnail comes from thumbUrl, not from the PDF itself.
            Glide.with(activity).load(news.thumbUrl).into(holder.pdfThumb);

            // The listener reads the item again from newsList by this position when tapped.
            holder.pdfThumb.setOnClickListener(new NewsPdfClickListener(this, position));

        } else {
            holder.pdfLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.VISIBLE);
            // A new pager adapter is made on every bind, so a recycled row never shows the
            // previous item's images.
            PhotoVideoAdapter photo_video_adapter= new PhotoVideoAdapter(activity,news.images);
            holder.pager.setAdapter(photo_video_adapter);
            // A single image needs no page dots, so the indicator is hidden and not bound.
            if (news.images.size()==1){
                holder.indicator.setVisibility(View.GONE);
            }
            else {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setViewPager(holder.pager);
            }

            // With no images, both areas are hidden after the empty adapter is set, leaving a
            // text-only row.
            if (news.images.size()==0) {
                holder.pdfLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent) {
        // Passing false leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
        return new MyViewHolder(view);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview title;
        public Desc_Textview description;
        public Desc_Textview dayCounter;
        public CircleIndicator indicator;
        public ViewPager pager;
        public ImageView pdfThumb,pdfProgress;
        public LinearLayout imageLayout,pdfLayout;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.notice_item_title);
            description = view.findViewById(R.id.notice_item_disc);
            dayCounter = view.findViewById(R.id.notice_daycounter);
            imageLayout= view.findViewById(R.id.llImage);
            pdfLayout= view.findViewById(R.id.pdf_view);

            pdfThumb= view.findViewById(R.id.news_pdf_thumb);
            pdfProgress= view.findViewById(R.id.news_pdf_prog);
            pager= view.findViewById(R.id.pager);
             indicator = view.findViewById(R.id.news_indicator);
        }
    }
}

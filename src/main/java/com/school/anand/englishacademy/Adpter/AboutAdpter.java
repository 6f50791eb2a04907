/*
 * Binds a list of AboutData entries into a RecyclerView. Each row shows a title, a description
 * and, when the entry has images, a paged image carousel. Every bind builds a fresh
 * AboutImgAdapter over the entry's image URLs and attaches it to the row's pager. The circle
 * indicator is linked to that pager only when there is more than one image.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.AutoNoticeViewPager;
import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.AboutData;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.activity.AboutActivity;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class AboutAdpter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<AboutData> items;


    /**
     * Keeps the caller's list by reference, so later changes to that list appear on the next bind
     * or count.
     */
    public AboutAdpter(AboutActivity context, ArrayList<AboutData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);

    }

    /**
     * Inflates about_list_item without attaching it to the parent, since RecyclerView attaches the
     * row itself.
     */
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.about_list_item,parent,false));
     }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        AboutData item = items.get(position);

        holder.title.setText(item.title);
        holder.desc.setText(item.description);

       // With no images the whole container is hidden so no empty pager takes space. With one
       // image the pager shows but the indicator is hidden, since a single dot offers no
       // navigation. With two or more, the indicator is bound to the pager.
       if(item.img_list.size() == 0){
           holder.imageContainer.setVisibility(View.GONE);
       }else {
           holder.imageContainer.setVisibility(View.VISIBLE);
           // Replacing the adapter on every bind makes a recycled holder show this row's images
           // rather than the previous row's.
           AboutImgAdapter imgAdapter = new AboutImgAdapter(context,item.img_list);
           holder.imagePager.setAdapter(imgAdapter);
           if (item.img_list.size() == 1){
               holder.indicator.setVisibility(View.GONE);
           }else {
               holder.indicator.setVisibility(View.VISIBLE);
               holder.indicator.setViewPager(holder.imagePager);
           }
       }
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of calling size
        // on null.
        if (items == null)
            return 0;
        return items.size();
    }

    /**
     * Finds the row's views once when the holder is created so that each bind can reuse them. The
     * casts assume about_list_item uses these custom view types for these ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Title_Textview title;
        public Desc_Textview desc;
        public AutoNoticeViewPager imagePager;
        public CircleIndicator indicator;
        public LinearLayout imageContainer;
        public ViewHolder(View itemView) {
            super(itemView);
             title = (Title_Textview) itemView.findViewById(R.id.about_title);
             desc = (Desc_Textview) itemView.findViewById(R.id.about_desc);
             imagePager = (AutoNoticeViewPager) itemView.findViewById(R.id.fac_img_Pager);
             indicator = (CircleIndicator) itemView.findViewById(R.id.fac_indicator);
             imageContainer = (LinearLayout) itemView.findViewById(R.id.viewpager_img);
        }
    }
}

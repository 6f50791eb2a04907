/*
 * Lists facilities, each with a title, an optional description and an image carousel. For a
 * facility that has images, the row gets a new FacilityImgAdapter over data.img_list, set on an
 * AutoNoticeViewPager. A CircleIndicator is attached to that pager only when there are at least
 * two images. Visibility is set in both branches of each check, because RecyclerView reuses
 * holders and a row must not show parts left over from another facility.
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
import com.school.anand.englishacademy.Data.FacilitieData;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.activity.FacilitieActivity;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class FacilitieAdpter extends RecyclerView.Adapter {

    public ArrayList<FacilitieData> facilities;
    public Context context;

    /**
     * Only a FacilitieActivity can create this adapter; it is kept as the Context passed on to
     * FacilityImgAdapter.
     */
    public FacilitieAdpter(FacilitieActivity context, ArrayList<FacilitieData> facilities) {
        this.context = context;
        this.facilities = facilities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Nested scrolling is switched off on the inner pager on each bind, so it does not take
        // part in nested scrolling with the outer list.
        ViewCompat.setNestedScrollingEnabled(holder.imagePager, false);

        FacilitieData data = facilities.get(position);
        holder.titleView.setText(data.title);

        // An empty description or the literal text "null" hides the description view. description
        // must be non-null, because equals is called on it.
        if (data.description.equals("") || data.description.equals("null")) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(data.description);
        }

        // With no images the whole carousel container is hidden, and the pager keeps whatever
        // adapter it had before.
        if (data.img_list.size() == 0) {
            holder.imageContainer.setVisibility(View.GONE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);


            // A fresh page adapter is built on each bind, so pages always come from this
            // facility's img_list.
            FacilityImgAdapter imageAdapter = new FacilityImgAdapter(context, data.img_list);
            holder.imagePager.setAdapter(imageAdapter);
            // The indicator shows one dot per image, for example three dots for three images. With
            // a single image it is hidden and not attached to the pager.
            if (data.img_list.size() != 1) {
                holder.pageIndicator.setVisibility(View.VISIBLE);
                holder.pageIndicator.setViewPager(holder.imagePager);
            } else {
                holder.pageIndicator.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemCount() {
        return facilities.size();
    }

    /**
     * Inflates facilitie_list_item with attachToRoot false; RecyclerView attaches the row.
     */
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.facilitie_list_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Caches the title, description, container, pager and indicator views that onBindViewHolder
     * switches on and off.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Title_Textview titleView;
        public Desc_Textview descView;
        public LinearLayout imageContainer;
        public CircleIndicator pageIndicator;
        public AutoNoticeViewPager imagePager;

        public ViewHolder(View view) {
            super(view);

            titleView = (Title_Textview) view.findViewById(R.id.fac_title);

            descView = (Desc_Textview) view.findViewById(R.id.fac_desc);

            imagePager = (AutoNoticeViewPager) view.findViewById(R.id.fac_img_Pager);

            pageIndicator = (CircleIndicator) view.findViewById(R.id.fac_indicator);

            imageContainer = (LinearLayout) view.findViewById(R.id.viewpager_img);

        }
    }

}

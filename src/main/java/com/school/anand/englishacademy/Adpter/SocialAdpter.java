/*
 * Lists social links as rows of a name and an icon, with each icon loaded by Glide from iconUrl.
 * Tapping an icon goes through SocialClickListener, which reads socialList and activity from this
 * adapter by position. It passes the row's name and link to Utils.openSocialLink.
 */
package com.school.anand.englishacademy.Adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.SocialData;
import com.school.anand.englishacademy.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SocialAdpter extends RecyclerView.Adapter {

    public ArrayList<SocialData> socialList;
    public Activity activity;


    public SocialAdpter(Activity activity, ArrayList<SocialData> socialList) {
        this.activity = activity;
        this.socialList = socialList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder= (ViewHolder) viewHolder;

        SocialData socialData=socialList.get(position);

        holder.name.setText(socialData.name);

        Glide.with(activity).load(socialData.iconUrl).into(holder.icon);

        // Only the icon takes taps; the name text does not.
        holder.icon.setOnClickListener(new SocialClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return socialList.size();
    }

    public ViewHolder inflateViewHolder(ViewGroup viewGroup) {
        // Passing false leaves attaching the row to RecyclerView.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout. social_layout_item, viewGroup, false);
        return new ViewHolder(view);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Title_Textview name;
        public ImageView icon;
        public ViewHolder(View view) {
            super(view);
            name=view.findViewById(R.id.scoial_name);
            icon=view.findViewById(R.id.scoial_icon);
        }
    }
}

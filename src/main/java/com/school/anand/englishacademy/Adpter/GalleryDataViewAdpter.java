/*
 * Shows a list of image URLs, each loaded by Glide into the row's image view. Tapping an image
 * opens GalleryImgViewActivity with the tapped index under the "Position" extra. The list passed
 * to the constructor is the one read for both the item count and each bind.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.activity.GalleryImgViewActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryDataViewAdpter extends RecyclerView.Adapter {

    public ArrayList<String> images;
    public Context context;

    public GalleryDataViewAdpter(Context context, ArrayList<String> images) {

        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder mViewholder = (ViewHolder) viewHolder;
        // toString on a String returns the same text; a null entry would throw
        // NullPointerException here.
        String url = images.get(position).toString();

        Glide.with(context).load(url).into(mViewholder.imageView);

        // The listener is replaced on each bind and captures that bind's final position, which is
        // sent as the index.
        mViewholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GalleryImgViewActivity.class);
                intent.putExtra("Position", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    /**
     * Inflates gallerydataviewitem with attachToRoot false; RecyclerView attaches it.
     */
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallerydataviewitem, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the single image view of one row, found once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(final View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.imgLogo);


        }
    }

}

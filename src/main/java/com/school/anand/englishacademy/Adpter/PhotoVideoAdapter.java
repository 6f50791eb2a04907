/*
 * Pages through the images of one news item. Each page inflates photo_items, loads the image URL
 * into its main ImageView with Glide, and hides a placeholder image once the picture is ready.
 * Tapping an image opens GalleryImgViewActivity. The whole image list and the gallery type go
 * through static fields in Constant, and only the tapped position travels in the intent.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.activity.GalleryImgViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class PhotoVideoAdapter extends PagerAdapter {
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    public ArrayList<String> arrayList = new ArrayList<>();
    public Context context;
    public LayoutInflater inflater;

    public PhotoVideoAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast, and the one in destroyItem, expect photo_items to have a RelativeLayout root.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = inflater.inflate(R.layout.photo_items, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

        ImageView imageView_thumb = (ImageView) view.findViewById(R.id.iv_thumb);
        RequestBuilder<Drawable> thumnail = Glide.with(context).load(arrayList.get(position));
        // Both callbacks return false, so Glide still puts the drawable into the view itself. On
        // failure the placeholder stays visible.
        thumnail.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return hideProgress();
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            public boolean hideProgress() {
                imageView_thumb.setVisibility(View.GONE);

                return false;
            }
        });

        thumnail.into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GalleryImgViewActivity.class);
                // These statics are overwritten on every tap, so they hold the most recently
                // tapped item's images.
                Constant.galleryType = "News";
                Constant.galleryImages = arrayList;
                intent.putExtra("Position", position);
                context.startActivity(intent);
            }
        });

        // The page must be in the container before it is returned as the key that isViewFromObject
        // matches.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem for this position.
        container.removeView((RelativeLayout) object);
    }
}

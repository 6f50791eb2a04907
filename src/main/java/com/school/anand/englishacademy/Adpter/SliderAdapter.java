/*
 * Pages through slide images from a list of URLs. Each page loads the same URL twice: once blurred
 * into a background view, and once plain into a FitYCropXImageView. The plain load's listener
 * hides the progress view as soon as the image is ready. The page view itself is the key
 * PagerAdapter passes back, so isViewFromObject compares by identity.
 */
package com.school.anand.englishacademy.Adpter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.school.anand.englishacademy.Custom.FitYCropXImageView;
import com.school.anand.englishacademy.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SliderAdapter extends PagerAdapter {

    /**
     * getCount and every page read this list by position.
     */
    public ArrayList<String> images;
    public Activity activity;


    public SliderAdapter(Activity activity, ArrayList<String> arraylist) {
        this.activity = activity;
        this.images = arraylist;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.slidingimages_layout, container,
                false);
            // Any exception while finding views or starting the loads is printed, and the page is
            // still added below.
            try {
                ImageView thumb= view.findViewById(R.id.blur_image);
                // blurred copy of the image as the slide background
                Glide.with(activity).load(images.get(position))
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 5))).into(thumb);

                final ImageView proImage= view.findViewById(R.id.proimg);
                final FitYCropXImageView imageView = view.findViewById(R.id.image);
                RequestBuilder<Drawable> thumnail = Glide.with(activity).load(images.get(position));
                // Returning false from both callbacks lets Glide set the drawable into imageView.
                // On failure the progress view stays visible.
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
                        proImage.setVisibility(View.GONE);

                        return false;
                    }
                });
                thumnail.into(imageView);
            }catch (Exception e) {
                e.printStackTrace();
            }
             // The view is added even after a failed load, so the pager gets a page for every
             // position.
             container.addView(view);
               return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects slidingimages_layout to have a RelativeLayout root.
        container.removeView((RelativeLayout) object);
    }
}

/*
 * Pager adapter that shows one image URL per page. Each page inflates slidingimages_layout and
 * Glide loads the URL into a FitYCropXImageView. A progress image is hidden once that load
 * succeeds, and a blurred copy of the same URL goes into a background ImageView. instantiateItem
 * adds each page view to the container and returns it as the page key. destroyItem removes that
 * same view, and isViewFromObject matches the two by identity.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.school.anand.englishacademy.Custom.FitYCropXImageView;
import com.school.anand.englishacademy.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import androidx.viewpager.widget.PagerAdapter;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;

public class FacilityImgAdapter extends PagerAdapter {
    public Context context;
    /**
     * The number of pages equals the size of this list.
     */
    public ArrayList<String> imageUrls;

    public FacilityImgAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.imageUrls = images;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view returned by instantiateItem, so identity comparison matches a page to its
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with attachToRoot false, because the view is added to the container further
        // down.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.slidingimages_layout, container, false);

        // Any exception while finding views or starting the loads is printed. The page is still
        // added, possibly without images.
        try {
            final FitYCropXImageView imageView = (FitYCropXImageView) view
                    .findViewById(R.id.image);
            final ImageView progressImage = (ImageView) view
                    .findViewById(R.id.proimg);

            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(imageUrls.get(position));
            // Both callbacks return false, so Glide still sets the loaded image or the error state
            // on the target itself.
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                // Hides the progress image once the picture is loaded
                public boolean hideProgress() {
                    progressImage.setVisibility(View.GONE);
                    return false;
                }


                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    return hideProgress();
                }

            });

            requestBuilder.into(imageView);

            ImageView blurImageView = (ImageView) view.findViewById(R.id.blur_image);
            // Loads the same URL a second time through a blur transformation into the background
            // image behind the main picture.
            Glide.with(context).load(imageUrls.get(position)).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 5))).into(blurImageView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The page view is added before it is returned, and destroyItem later removes it again.
        container.addView(view);

        return view;


    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of slidingimages_layout to be a RelativeLayout; any other
        // root type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

}

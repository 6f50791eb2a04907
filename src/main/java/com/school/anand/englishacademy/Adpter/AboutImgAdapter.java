/*
 * Supplies ViewPager pages for a list of image URLs, inflating one slidingimages layout per page.
 * Each page loads the same URL twice with Glide: once sharp into the main image view, and once
 * blurred into a background view. A progress image on the page is hidden when the sharp load
 * succeeds and stays visible if it fails. Pages are added to the container on creation and removed
 * on destroy, and the page's root view serves as its own key.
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

public class AboutImgAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<String> imageUrls;

    public AboutImgAdapter(Context context,ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }


    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned from instantiateItem is its own root view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down.
        View rl = LayoutInflater.from(container.getContext())
                .inflate(R.layout.slidingimages_layout, container, false);

        // Any exception while finding views or starting loads is logged and swallowed, so the page
        // is still added and returned even if its images never load.
        try {

            FitYCropXImageView imageView = (FitYCropXImageView) rl.findViewById(R.id.image);
            final ImageView proImage = (ImageView) rl.findViewById(R.id.proimg);

            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(imageUrls.get(position));
               builder.listener(new RequestListener<Drawable>() {
                       @Override
                       public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                           // Returning false lets Glide go on to set the drawable on the target;
                           // the listener only hides the progress image as a side effect.
                           return hideProgressImage();
                       }
                       @Override
                       public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                           // Returning false leaves the failure to Glide's default handling, so
                           // the progress image stays visible after a failed load.
                           return false;
                       }

                       // hides the loading image once the picture is ready
                       public boolean hideProgressImage() {
                           proImage.setVisibility(View.GONE);
                           return false;
                       }
                   });


               builder
                   .into(imageView);

               ImageView blurred_image = (ImageView) rl.findViewById(R.id.blur_image);

                // BlurTransformation(25, 5) blurs with radius 25 after downsampling the image by a
                // factor of 5.
                Glide.with(context)
                        .load(imageUrls.get(position))
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,5)))
                        .into(blurred_image);


        }catch (Exception e){
            e.printStackTrace();
        }

        container.addView(rl);
        return rl;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the inflated layout root is a RelativeLayout; object is the same view
        // that instantiateItem returned.
        container.removeView((RelativeLayout) object);
    }

}

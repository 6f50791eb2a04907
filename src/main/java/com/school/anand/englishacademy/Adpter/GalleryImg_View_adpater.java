package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.school.anand.englishacademy.R;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pager of full-screen PhotoView images, one per URL in IMAGES.
 */
public class GalleryImg_View_adpater extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<String> IMAGES;

    public GalleryImg_View_adpater(Context context, ArrayList<String> IMAGES) {
        this.context = context;
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the layout returned by instantiateItem. It is removed when the page is dropped.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.galleryimgviewitem, view, false);
        PhotoView imageView = (PhotoView) imageLayout
                .findViewById(R.id.borderwall_view);


        Glide.with(context)
                .load(IMAGES.get(position))
                .into(imageView);


        // The layout is inserted at child index 0 of the container and returned as the page key.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the layout returned by instantiateItem, so this matches a page to its own view.
        return view.equals(object);
    }

}

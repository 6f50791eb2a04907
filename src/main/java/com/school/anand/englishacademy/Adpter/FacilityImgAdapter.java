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

import e.c.a.b;
import e.c.a.h_2;
import e.c.a.m.u.r_2;
import e.c.a.q.d;
import e.c.a.q.e_2;

import i.z.a.a;

import java.util.ArrayList;

/**
 * Pager adapter for facility images. Each page loads the image into the main view and again into
 * blur_image, and shows a progress image until the main load completes.
 */
public class FacilityImgAdapter extends a {
    public Context context;
    public ArrayList<String> imageUrls;

    public FacilityImgAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.imageUrls = images;
    }

    @Override
    public int d() {
        return imageUrls.size();
    }

    @Override
    public boolean i(View view, Object object) {
        // The page key is the view returned by h, so identity comparison matches a page to its
        // view.
        return view == object;
    }

    @Override
    public Object h(ViewGroup container, int position) {

        // attachToRoot is false. The view is added to the container explicitly below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.slidingimages_layout, container, false);

        // Any exception while setting up the images is printed, and the page is still added with
        // the layout's defaults.
        try {
            final FitYCropXImageView imageView = (FitYCropXImageView) view
                    .findViewById(R.id.image);
            final ImageView progressImage = (ImageView) view
                    .findViewById(R.id.proimg);

            h_2<Drawable> requestBuilder = b.f(context)
                    .j(imageUrls.get(position));
            requestBuilder.y(new d() {
                @Override
                public boolean b(r_2 e, Object model, e.c.a.q.i.h_2 target, boolean isFirstResource) {
                    return false;
                }

                // Hides the progress image once the picture is loaded
                public boolean hideProgress() {
                    progressImage.setVisibility(View.GONE);
                    return false;
                }


                @Override
                public boolean a(Object resource, Object model, e.c.a.q.i.h_2 target, e.c.a.m.a dataSource, boolean isFirstResource) {

                    // Hides the progress image and returns hideProgress's false.
                    return hideProgress();
                }

            });

            requestBuilder.x(imageView);

            ImageView blurImageView = (ImageView) view.findViewById(R.id.blur_image);
            b.f(context).j(imageUrls.get(position)).a(e_2.t(new p.a.a.a.b(25, 5))).x(blurImageView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The page view is added before it is returned, and a later removes it again.
        container.addView(view);

        return view;


    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The cast requires the root of slidingimages_layout to be a RelativeLayout, or it throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);
    }

}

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

public class AboutImgAdapter extends a {
    public Context context;
    public ArrayList<String> imageUrls;

    public AboutImgAdapter(Context context,ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }


    @Override
    public int d() {
        return imageUrls.size();
    }

    @Override
    public boolean i(View view, Object object) {
        // The page object returned from h is its own root view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object h(ViewGroup container, int position) {
        View rl = LayoutInflater.from(container.getContext())
                .inflate(R.layout.slidingimages_layout, container, false);

        // A failure while looking up views or starting a load is only logged. The page is still
        // added and returned, and may show no image.
        try {

            FitYCropXImageView imageView = (FitYCropXImageView) rl.findViewById(R.id.image);
            final ImageView proImage = (ImageView) rl.findViewById(R.id.proimg);

            h_2<Drawable> builder = b.f(context)
                    .j(imageUrls.get(position));
               // The progress image is hidden only on a successful load. On failure it stays
               // visible.
               builder.y(new d() {
                       @Override
                       public boolean a(Object resource, Object model, e.c.a.q.i.h_2 target, e.c.a.m.a dataSource, boolean isFirstResource) {
                           return hideProgressImage();
                       }
                       @Override
                       public boolean b(r_2 exception, Object model, e.c.a.q.i.h_2 target, boolean isFirstResource) {
                           return false;
                       }

                       // hides the loading image once the picture is ready
                       public boolean hideProgressImage() {
                           proImage.setVisibility(View.GONE);
                           // Returns false so the success callback does not stop the image from
                           // being set on its target.
                           return false;
                       }
                   });


               builder
                   .x(imageView);

               ImageView blurred_image = (ImageView) rl.findViewById(R.id.blur_image);

                // The same URL is loaded a second time into the background image view, using an
                // extra transformation.
                b.f(context)
                        .j(imageUrls.get(position))
                        .a(e_2.t(new p.a.a.a.b(25,5)))
                        .x(blurred_image);


        }catch (Exception e){
            e.printStackTrace();
        }

        container.addView(rl);
        return rl;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The cast needs the root of slidingimages_layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

}

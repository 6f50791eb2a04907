/*
 * A Glide listener for one video thumbnail. When the image is ready, it shows the row's play icon
 * and hides its progress icon. When the load fails, it changes neither icon. Both callbacks return
 * false, so Glide still handles the target as usual.
 */
package com.school.anand.englishacademy.Adpter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class VideoThumbListener implements RequestListener<Drawable> {

    /**
     * The holder from the bind whose icons this listener changes.
     */
    public final Gallery_Video_Adpter.ViewHolder holder;

    public VideoThumbListener(Gallery_Video_Adpter adapter, Gallery_Video_Adpter.ViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return showPlayIcon();
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // On failure the progress icon stays visible and the play icon keeps its current
        // visibility.
        return false;
    }

    public boolean showPlayIcon() {
        holder.playIcon.setVisibility(View.VISIBLE);
        holder.progressIcon.setVisibility(View.GONE);
        // Returning false lets Glide set the drawable into the thumbnail view itself.
        return false;
    }
}

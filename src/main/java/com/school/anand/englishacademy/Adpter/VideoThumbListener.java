package com.school.anand.englishacademy.Adpter;

import android.view.View;

import e.c.a.m.a;
import e.c.a.m.u.r_2;
import e.c.a.q.d;
import e.c.a.q.i.h_2;

/**
 * Listener that switches a video row from its progress icon to its play icon.
 */
public class VideoThumbListener implements d {

    public final Gallery_Video_Adpter.ViewHolder holder;

    public VideoThumbListener(Gallery_Video_Adpter adapter, Gallery_Video_Adpter.ViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public boolean a(Object o, Object o2, h_2 target, a dataSource, boolean isFirstResource) {
        return showPlayIcon();
    }

    @Override
    public boolean b(r_2 e, Object model, h_2 target, boolean isFirstResource) {
        return false;
    }

    public boolean showPlayIcon() {
        holder.playIcon.setVisibility(View.VISIBLE);
        holder.progressIcon.setVisibility(View.GONE);
        return false;
    }
}

/*
 * Moves the page forward through a self-rescheduling Runnable posted on a main-looper Handler.
 * Once started, the chain runs until onDetachedFromWindow removes it, because each run posts
 * itself again.
 */
package com.school.anand.englishacademy.Custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, once started, moves to the next page every few seconds, wrapping from the
 * last page to the first. It stops when it leaves the window.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between page changes.
     */
    public static final long INTERVAL = 3000;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // The modulo gives the wrap-around. For example, with 3 pages and page 2 showing,
                // (2 + 1) % 3 = 0, so the pager returns to the first page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // The Runnable posts itself again even when there is no adapter or no page, so the
            // chain keeps running until detach.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Clearing any pending run first means repeated calls never queue two chains, which would
        // change pages twice as often.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super runs, so no page change is posted to a pager that has left the
        // window.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}

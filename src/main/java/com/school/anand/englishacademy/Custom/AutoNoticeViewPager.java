/*
 * Subclasses the self-scrolling pager so that scrolling starts each time the view is attached,
 * such as when a list row scrolls back into view, while the base class stops it on every detach.
 */
package com.school.anand.englishacademy.Custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image pager inside a list row: it scrolls on its own while the row is on screen.
 */
public class AutoNoticeViewPager extends AutoScrollViewPager {

    public AutoNoticeViewPager(Context context) {
        super(context);
    }

    public AutoNoticeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }
}

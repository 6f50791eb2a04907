/*
 * Each decorator marks a single day. The calendar asks shouldDecorate for every day it draws and
 * calls decorate for the days that match, which set this shared circle as their background.
 */
package com.school.anand.englishacademy.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Marks one calendar day with a circle in the given colour, such as "#fbab18".
 */
public class EventDecorator implements DayViewDecorator {

    public CalendarDay day;
    public GradientDrawable drawable;

    /**
     * An invalid colour text throws IllegalArgumentException here.
     */
    public EventDecorator(CalendarDay day, String colorHex, Context context) {
        this.day = day;
        // 36 dp converted to pixels; at density 3 the circle is 108 px wide.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(size, size);
        drawable.setColor(Color.parseColor(colorHex));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // The dates are compared rather than the CalendarDay instances.
        return this.day.getDate().equals(day.getDate());
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}

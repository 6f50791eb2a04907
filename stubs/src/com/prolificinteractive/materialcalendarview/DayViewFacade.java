// Stand-in for material-calendarview 2.x's DayViewFacade (2.x is not served here). What a decorator
// sets for a day; the calendar draws the day with it.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

public class DayViewFacade {

    Drawable background;

    DayViewFacade() {
    }

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }
}

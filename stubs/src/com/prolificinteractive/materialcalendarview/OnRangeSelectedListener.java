// Stand-in for material-calendarview 2.x's OnRangeSelectedListener (2.x is not served here).
package com.prolificinteractive.materialcalendarview;

import java.util.List;

public interface OnRangeSelectedListener {

    /** dates holds every day of the range, in order. */
    void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates);
}

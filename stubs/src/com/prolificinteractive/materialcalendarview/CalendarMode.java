// Stand-in for material-calendarview 2.x's CalendarMode (2.x is not served here). The calendar shows
// a whole month at a time.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS
}

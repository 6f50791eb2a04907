// Stand-in for material-calendarview 2.x's MaterialCalendarView (2.x is not served here; the served
// 1.4.3 lacks the LocalDate API the app calls). A plain month grid: arrows change the month, a tap
// selects a day, and each decorated day is drawn with what its decorators set. While a range listener
// is set, the next tap after a tap selects the days from the first tapped day to this one.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {

    /**
     * Fixed English names with Sunday first, whereas the library follows the locale for both the
     * names and the first day of the week.
     */
    private static final String[] WEEKDAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final TextView title;
    private final Button previous;
    private final Button next;
    private final TextView[] cells = new TextView[42];

    /** First day of the month shown. */
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private final List<CalendarDay> selection = new ArrayList<>();
    /** The day the user tapped last when a second tap would make a range with it. */
    private CalendarDay rangeStart;
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private State state = new State(null, null, CalendarMode.MONTHS);
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    private OnRangeSelectedListener rangeListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout header = row(context);
        previous = new Button(context);
        previous.setText("<");
        // Months change only through these buttons, whereas the library also pages by swiping.
        previous.setOnClickListener(v -> showMonth(month.minusMonths(1)));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> showMonth(month.plusMonths(1)));
        header.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = row(context);
        for (String name : WEEKDAYS) {
            TextView label = new TextView(context);
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            weekdays.addView(label, new LayoutParams(0, cellHeight, 1));
        }

        for (int week = 0; week < 6; week++) {
            LinearLayout days = row(context);
            for (int d = 0; d < 7; d++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setOnClickListener(v -> {
                    // Blank cells and days outside the minimum and maximum dates take no tap.
                    if (v.isEnabled()) {
                        onDayTapped((CalendarDay) v.getTag());
                    }
                });
                cells[week * 7 + d] = cell;
                days.addView(cell, new LayoutParams(0, cellHeight, 1));
            }
        }
        draw();
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** Selects only this day and shows its month; no listener hears it, as it is not the user's tap. */
    public void setSelectedDate(CalendarDay date) {
        selection.clear();
        rangeStart = null;
        if (date != null) {
            selection.add(date);
            showMonth(date.getDate().withDayOfMonth(1));
        }
        draw();
    }

    /** The day selected last, or null when none is. */
    public CalendarDay getSelectedDate() {
        return selection.isEmpty() ? null : selection.get(selection.size() - 1);
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        rangeListener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        draw();
    }

    public State state() {
        return state;
    }

    private void onDayTapped(CalendarDay day) {
        if (rangeListener != null && rangeStart != null && !rangeStart.equals(day)) {
            LocalDate first = rangeStart.getDate();
            LocalDate last = day.getDate();
            if (last.isBefore(first)) {
                LocalDate swap = first;
                first = last;
                last = swap;
            }
            selection.clear();
            rangeStart = null;
            for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
                selection.add(CalendarDay.from(d));
            }
            draw();
            rangeListener.onRangeSelected(this, new ArrayList<>(selection));
        } else {
            selection.clear();
            selection.add(day);
            rangeStart = day;
            draw();
            if (dateListener != null) {
                dateListener.onDateSelected(this, day, true);
            }
        }
    }

    private void showMonth(LocalDate first) {
        if (first.equals(month)) {
            return;
        }
        month = first;
        draw();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(month));
        }
    }

    private boolean inRange(LocalDate date) {
        return (state.minimumDate == null || !date.isBefore(state.minimumDate.getDate()))
                && (state.maximumDate == null || !date.isAfter(state.maximumDate.getDate()));
    }

    private void draw() {
        title.setText(month.format(DateTimeFormatter.ofPattern("MMMM yyyy")));
        previous.setEnabled(inRange(month.minusDays(1)));
        next.setEnabled(inRange(month.plusMonths(1)));
        // Sunday is the first column; getValue() counts Monday as 1 and Sunday as 7.
        LocalDate start = month.minusDays(month.getDayOfWeek().getValue() % 7);
        for (int i = 0; i < cells.length; i++) {
            LocalDate date = start.plusDays(i);
            TextView cell = cells[i];
            if (date.getMonthValue() != month.getMonthValue()) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                cell.setEnabled(false);
                continue;
            }
            CalendarDay day = CalendarDay.from(date);
            boolean selected = selection.contains(day);
            boolean enabled = inRange(date);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            Drawable background = facade.background;
            if (background != null && background.getConstantState() != null) {
                // One drawable may mark many days; each cell draws its own copy.
                background = background.getConstantState().newDrawable().mutate();
            } else if (background == null && selected) {
                // Selection here is a flat fill of one fixed colour, whereas the library draws a
                // circle in its selection colour.
                background = new ColorDrawable(Color.rgb(0x3F, 0x51, 0xB5));
            }
            cell.setText(String.valueOf(date.getDayOfMonth()));
            cell.setTag(day);
            cell.setBackground(background);
            cell.setEnabled(enabled);
            cell.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            cell.setTextColor(!enabled ? Color.LTGRAY : selected && facade.background == null ? Color.WHITE : Color.BLACK);
        }
    }

    /** The calendar's settings: the first and last day that can be selected, and the display mode. */
    public class State {
        private final CalendarDay minimumDate;
        private final CalendarDay maximumDate;
        /**
         * Kept but never read: the grid always shows a whole month, whereas the library also
         * offers a WEEKS mode.
         */
        private final CalendarMode mode;

        private State(CalendarDay minimumDate, CalendarDay maximumDate, CalendarMode mode) {
            this.minimumDate = minimumDate;
            this.maximumDate = maximumDate;
            this.mode = mode;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private CalendarDay minimumDate;
        private CalendarDay maximumDate;
        private CalendarMode mode;

        private StateBuilder(State from) {
            minimumDate = from.minimumDate;
            maximumDate = from.maximumDate;
            mode = from.mode;
        }

        public StateBuilder setMinimumDate(CalendarDay date) {
            minimumDate = date;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay date) {
            maximumDate = date;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            this.mode = mode;
            return this;
        }

        /** Applies the settings to the calendar and redraws it. */
        public void commit() {
            state = new State(minimumDate, maximumDate, mode);
            draw();
        }
    }
}

/*
 * Reuses the add form and its submit flow, changing three things: the fields start filled from
 * Constant, the request goes to the edit path, and the form carries the leave's id. The two
 * overrides decide where the form is posted and what extra field it carries.
 */
package com.school.anand.englishacademy.StudantZone;

import android.os.Bundle;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Datalink;

import org.threeten.bp.LocalDate;

import okhttp3.FormBody;

/**
 * LeaveAddActivity's form on the pending leave that LeaveAdpter handed over through
 * Constant.leaveId, startDate, endDate and reason (dates in dd-MM-yyyy form), posted with the
 * leave's id to the edit path.
 */
public class LeaveEditActivity extends LeaveAddActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the inherited views set below are only usable after it.
        super.onCreate(savedInstanceState);
        startDateView.setText(Constant.startDate);
        endDateView.setText(Constant.endDate);
        reasonEdit.setText(Constant.reason);
        // LocalDate.parse reads ISO yyyy-MM-dd, so the dd-MM-yyyy start date is converted first;
        // the calendar then selects the leave's first day.
        calendarView.setSelectedDate(CalendarDay.from(LocalDate.parse(formatDate(Constant.startDate, "dd-MM-yyyy", "yyyy-MM-dd"))));
    }

    @Override
    public String leavePath() {
        return Datalink.leaveEditApi;
    }

    @Override
    public FormBody.Builder leaveForm() {
        // Keeps every field the add form posts and appends leave_id to them.
        return super.leaveForm().add("leave_id", Constant.leaveId);
    }
}

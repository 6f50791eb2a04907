/*
 * Plain holder of four string fields for one timetable period, set directly.
 */
package com.school.anand.englishacademy.Data;

public class TimeTableElement {
    public String subject;
    public String periodNo;
    public String periodTime;
    public String endTime;
}

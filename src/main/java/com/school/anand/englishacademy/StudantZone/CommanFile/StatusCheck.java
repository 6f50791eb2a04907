/*
 * Only static key strings, all null until something assigns them.
 */
package com.school.anand.englishacademy.StudantZone.CommanFile;

/**
 * Keys in the "DataCounter" preferences. StudentActivity sets them with the current token as a
 * prefix, so each student keeps separate notice and exam counters.
 */
public class StatusCheck {
    public static String noticeCountKey;
    public static String noticeArrayKey;
    public static String examResultArrayKey;
    public static String examResultCounterKey;
    public static String examScheduleArrayKey;
    public static String examScheduleCounterKey;
}

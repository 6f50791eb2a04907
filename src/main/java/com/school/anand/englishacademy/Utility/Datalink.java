/*
 * Static String paths, all null until assigned; a URL built before they are set ends in the text
 * "null", since Java string concatenation writes null that way.
 */
package com.school.anand.englishacademy.Utility;

/**
 * The endpoint paths, copied from remote config by MainActivity.GetAPIData. Each screen appends
 * its path to its base URL.
 */
public class Datalink {
    public static String statusApi, sliderApi, socialApi, newsApi, aboutApi, contactApi, admissionApi,
            feedbackApi, facilityApi, galleryApi, firebaseTokenApi, attendanceApi, loginApi, studentApi,
            transportApi, noticeApi, homeworkApi, syllabusApi, timetableApi, examScheduleApi, examResultApi,
            elibApi, leaveAddApi, leavesApi, leaveDeleteApi, leaveEditApi, feesApi;
}

/*
 * Only static fields, read and written directly by the screens; nothing here loads or clears them.
 * As statics they last only as long as the process: once the process is gone, every list is empty
 * and every flag false again, so each screen must treat a false flag as "fetch anew". Fields with
 * no initialiser start as null.
 */
package com.school.anand.englishacademy.Utility;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.school.anand.englishacademy.Data.FacilitieData;
import com.school.anand.englishacademy.Data.GalleryData;
import com.school.anand.englishacademy.Data.GetEventList;
import com.school.anand.englishacademy.Data.NewsData;
import com.school.anand.englishacademy.Data.SocialData;
import com.school.anand.englishacademy.Data.TimeTableElement;
import com.school.anand.englishacademy.StudantZone.StudentData.ELibVideo;
import com.school.anand.englishacademy.StudantZone.StudentData.ExamResultData;
import com.school.anand.englishacademy.StudantZone.StudentData.ExamSchedulData;
import com.school.anand.englishacademy.StudantZone.StudentData.FeesData;
import com.school.anand.englishacademy.StudantZone.StudentData.HomeworkData;
import com.school.anand.englishacademy.StudantZone.StudentData.LeaveData;
import com.school.anand.englishacademy.StudantZone.StudentData.NoticeData;
import com.school.anand.englishacademy.StudantZone.StudentData.OnlineClassData;
import com.school.anand.englishacademy.StudantZone.StudentData.StudentData;
import com.school.anand.englishacademy.StudantZone.StudentData.SyllabusData;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Process-wide state of the screens: the lists they fetched, the flags that let a later visit skip
 * the network, and the values one screen hands to the next one it starts.
 */
public class Constant {

    /**
     * Null until it is assigned, so code that reads it must run after that assignment.
     */
    public static FirebaseRemoteConfig remoteConfig;

    /**
     * Each list is created once, when the class loads; code that clears and refills it changes it
     * for every holder of the reference.
     */
    public static ArrayList<StudentData> studentList = new ArrayList<>();
    public static ArrayList<SocialData> socialList = new ArrayList<>();

    public static boolean firstSessionFlag, secondSessionFlag, thirdSessionFlag, fourthSessionFlag,
            fifthSessionFlag, sixthSessionFlag;
    public static boolean statusFlag11;

    // Public part
    public static ArrayList<NewsData> newsList = new ArrayList<>();
    /**
     * Each loaded flag goes with the list beside it: set it only after the list is filled and
     * clear it together with the list, or a screen will show an empty list without fetching again.
     */
    public static boolean isNewsLoaded;
    public static ArrayList<GetEventList> eventList = new ArrayList<>();
    public static boolean eventsLoaded;
    public static ArrayList<FacilitieData> facilityList = new ArrayList<>();
    public static boolean facilitiesLoaded;
    public static boolean contactLoaded;
    public static ArrayList<GalleryData> galleryList = new ArrayList<>();
    public static ArrayList<ELibVideo> galleryVideoList = new ArrayList<>();
    public static ArrayList<String> galleryCacheList = new ArrayList<>(), galleryCacheItems = new ArrayList<>();
    public static boolean galleryLoaded;

    // Handed to GalleryImgViewActivity and GalleryDataViewActivity by the gallery and news pages
    public static String galleryTitle, galleryType;
    /**
     * Holds one hand-over at a time, so a later setter overwrites whatever an earlier one left.
     */
    public static ArrayList<String> galleryImages = new ArrayList<>(), galleryThumbnails = new ArrayList<>();

    // Student zone
    public static ArrayList<NoticeData> noticeDataList = new ArrayList<>();
    public static boolean isNoticeLoaded;
    public static ArrayList<HomeworkData> homeworkList = new ArrayList<>();
    public static boolean isHomeworkLoaded;
    public static ArrayList<SyllabusData> syllabusDataList = new ArrayList<>();
    public static boolean isSyllabusLoaded;
    public static ArrayList<OnlineClassData> onlineClassDataList = new ArrayList<>();
    public static boolean isOnlineClassLoaded;
    public static ArrayList<TimeTableElement> timeTableList = new ArrayList<>();
    public static boolean timeTableLoaded;
    public static boolean transportLoaded;
    public static ArrayList<ExamSchedulData> examScheduleList = new ArrayList<>();
    public static ArrayList<ExamResultData> examResultList = new ArrayList<>();
    public static boolean examDataLoaded;
    public static ArrayList<FeesData> feesList = new ArrayList<>();
    public static boolean feesDataLoaded;
    public static ArrayList<LeaveData> leaveList = new ArrayList<>();
    public static boolean leaveLoaded, leaveUpdated;

    // The leave LeaveAdpter hands to LeaveEditActivity
    public static String startDate, endDate, reason, leaveId;

    // E-library: the categories of both tabs, the whole "data" array, and the category tapped
    public static ArrayList<String> fileCategories = new ArrayList<>(), videoCategories = new ArrayList<>();
    /**
     * Null until first set, so readers must not use it before elibLoaded is true.
     */
    public static JSONArray dataArray;
    public static String selectedSubject;
    public static boolean elibLoaded;
}

/*
 * Wraps Android SharedPreferences across five preference files: the login file for the token,
 * logged-in flag and student profile; a counter file for news, notice and exam counts and JSON
 * lists; a Firebase file; a first-launch file holding the homework flag; and a second login file
 * that clearSession empties. getInstance hands out one shared instance, and the preference methods
 * all read the static mCtx set by the constructor, so an instance must exist first. Most writes
 * use commit, which blocks until written; setHomeworkView and setLoggedIn use apply. Every getter
 * returns 0, false or "" for a key never stored.
 */
package com.school.anand.englishacademy.StudantZone.CommanFile;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.school.anand.englishacademy.Utility.Constant;

import java.util.ArrayList;

public class SharePrefManger {


    /**
     * Set only while null, so later getInstance calls ignore the context they are given.
     */
    public static SharePrefManger mInstance;
    /**
     * Static, and overwritten by every constructor call, so all instances, mInstance included, use
     * the Context from the most recent new SharePrefManger.
     */
    public static Context mCtx;
    /**
     * Login file holding the token, the logged-in flag and every student profile key below.
     */
    public static final String SHARED_PREF_NAME  = "SchoolLoginPref";
    public static final String KEY_TOKEN_ID = "tokenID";
    public static final String KEY_STUSection = "keystuSection";
    public static final String KEY_STUGrno = "keystgrno";
    public static final String KEY_STUNAME = "keystuname";
    public static final String KEY_STUMedium = "keystumedium";
    public static final String KEY_STUStand = "keystustand";
    public static final String KEY_STUDivision = "keydivision";
    public static final String KEY_STURollno = "keysturollno";
    public static final String KEY_STUSession = "keystusession";
    public static final String KEY_STUMother = "keystuMother";
    public static final String KEY_STUBirthDate = "keystuBirthDate";
    public static final String KEY_STUBirthPlace = "keystuBirthplace";
    public static final String KEY_STUGender = "keystuGender";
    public static final String KEY_STUAddress = "keystuAddress";
    public static final String KEY_STUPhoneNO = "keystuPhoneNO";
    public static final String KEY_STUCast = "keystuCast";
    public static final String KEY_STUCategary = "keystuCategary";
    public static final String KEY_STUIMG = "keystuImg";
    public static final String KEY_FIREBASE_TOKEN_ID = "firebasetokenID";
    /**
     * Written by setLoggedIn into SHARED_PREF_NAME.
     */
    public static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    //For Professor Login
    public static final String SHARED_PREF_Login  = "StudentLoginPref";
    public static final String KEY_IS_ProLOG = "isProflog";

    //For Firebase Token
    public static final String Firbase_SHARED_PREF_NAME  = "Firebasepref";
    //For Count and Its Data
    public static final String Count_SHARED_PREF_NAME  = "DataCounter";

    //For New Value Counter
    public static final String KEY_newsCounter ="newscount";
    /**
     * Key in the counter file for the JSON list that saveNewsArray writes.
     */
    public static final String KEY_NewsArray = "AA0007newsarray";

    //Permissional Login On 1st for All
    public static final String FirstLog_PREF_NAME  = "SchoolFLogPref";
    public static final String KEY_IS_First_IN = "isfirstIn";

    //Homework Flag
    public static final String KEY_IS_HW_View = "HomeworkView";

    public SharePrefManger(Context context) {
        mCtx = context;
    }

    /**
     * The first call's context is used until a later constructor call replaces mCtx.
     */
    public static SharePrefManger getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharePrefManger(context);
        }
        return mInstance;
    }

    public void setHomeworkView(boolean isHwView)
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(FirstLog_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_IS_HW_View,isHwView);
        // apply writes to disk asynchronously, so this returns before the value is saved, though
        // reads in the same process see it at once.
        editor.apply();
    }

    public boolean isHomeworkView() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(FirstLog_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_IS_HW_View, false);
    }

    public void setLoggedIn(boolean loggedIn)
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_IS_LOGGED_IN,loggedIn);
        // Uses apply like setHomeworkView, so the flag is persisted in the background.
        editor.apply();
    }

    /**
     * Passing null throws NullPointerException when the Integer is unboxed for putInt.
     */
    public void setNewsCount(Integer no)
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_newsCounter,no);
        // commit writes synchronously on the calling thread; its success result is discarded.
        editor.commit();
    }

    public Integer getNewsCount()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_newsCounter,0);
    }

    public void saveNewsArray(ArrayList<String> itemListString)
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // Gson turns the list into a JSON array string, such as ["a","b"] for two items;
        // NewsArrayType carries the ArrayList<String> type needed to read it back.
        String json = gson.toJson(itemListString);
        editor.putString(KEY_NewsArray,json);
        editor.commit();

    }

    /**
     * Shares the counter file with saveNewsArray; the two lists stay separate only while
     * StatusCheck.noticeArrayKey differs from KEY_NewsArray.
     */
    public void saveList(ArrayList<String> itemLis) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(itemLis);
        editor.putString(StatusCheck.noticeArrayKey,json);
        editor.commit();
    }

    public void setNoticeCount(Integer no)
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The notice count and list keys come from StatusCheck, so their names are set there
        // rather than in this class.
        editor.putInt(StatusCheck.noticeCountKey,no);
        editor.commit();
    }

    public Integer getNoticeCount()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(StatusCheck.noticeCountKey,0);
    }

    /**
     * After removal, getNoticeCount returns its default 0.
     */
    public void clearNoticeCount()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(StatusCheck.noticeCountKey);
        editor.commit();
    }

    /**
     * Read here and removed by clearCounters; no method in this class writes this key.
     */
    public Integer getExamResultCounter()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(StatusCheck.examResultCounterKey,0);
    }


    public void setExamResultArraySize(Integer no)
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(StatusCheck.examResultArrayKey,no);
        editor.commit();
    }

    /**
     * Returns 0 until setExamResultArraySize has stored a value; clearCounters leaves it in place.
     */
    public Integer getExamResultArraySize()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(StatusCheck.examResultArrayKey,0);
    }
    /**
     * No method in this class writes this key, so here it reads 0 unless it was stored elsewhere.
     */
    public Integer getExamScheduleArraySize()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(StatusCheck.examScheduleArrayKey,0);
    }

    public Integer getExamScheduleCounter()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(StatusCheck.examScheduleCounterKey,0);
    }

    /**
     * Only the exam result and exam schedule counters are removed; the notice count, the two exam
     * array sizes and the news count keep their values.
     */
    public void clearCounters()
    {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Count_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(StatusCheck.examResultCounterKey);
        editor.remove(StatusCheck.examScheduleCounterKey);
        editor.commit();
    }

    /**
     * Opening the notices marks them seen: the notice badge count goes, as the news and exam
     * screens clear theirs when opened.
     */
    public void markNoticesSeen() {
        clearNoticeCount();
    }

    /**
     * On log-out: drops the session tokens LoginActivity keeps in SHARED_PREF_Login and resets the
     * in-memory flags, as a login or a switch of student does.
     */
    public void clearSession() {
        // clear() removes every key in that file, not only tokens; the token, profile fields and
        // logged-in flag in SHARED_PREF_NAME stay untouched.
        mCtx.getSharedPreferences(SHARED_PREF_Login, Context.MODE_PRIVATE).edit().clear().commit();
        resetFlags();
    }

    /**
     * Sets each of the eleven loaded flags on Constant to false; it writes no preferences and does
     * not use mCtx.
     */
    public void resetFlags() {
        Constant.isSyllabusLoaded = false;
        Constant.isNoticeLoaded = false;
        Constant.isHomeworkLoaded = false;
        Constant.timeTableLoaded = false;
        Constant.elibLoaded = false;
        Constant.examDataLoaded = false;
        Constant.transportLoaded = false;
        Constant.feesDataLoaded = false;
        Constant.leaveLoaded = false;
        Constant.isOnlineClassLoaded = false;
        Constant.statusFlag11 = false;
    }

    public void setToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_TOKEN_ID,token);
        editor.commit();
    }
    public String getToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns the empty string, not null, when no token has been stored.
        return sharedPreferences.getString(KEY_TOKEN_ID,"");
    }

    /**
     * All seventeen values go into the login file in one commit. The arguments are positional
     * strings, so swapping two, such as roll number and division, still compiles but stores the
     * wrong values. A null argument removes that key, since putString with null acts as remove,
     * and its getter then returns "".
     */
    public void saveStudentDetails(String stuname,String stugrno,String stumedium,String stuSection,String stustand,String stuDivision ,String sturollno ,
                              String stuMother,String stuBirthDate,String stuBirthPlace ,String stuGender,String stuAddress ,String stuPno ,String stuCast,
                              String stuCategory,String stuSession , String stuImg){

        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_STUIMG,stuImg);
        editor.putString(KEY_STUGrno,stugrno);
        editor.putString(KEY_STUNAME,stuname);
        editor.putString(KEY_STUMedium,stumedium);
        editor.putString(KEY_STUSection,stuSection);
        editor.putString(KEY_STUStand,stustand);
        editor.putString(KEY_STUDivision,stuDivision);
        editor.putString(KEY_STURollno,sturollno);
        editor.putString(KEY_STUSession,stuSession);
        editor.putString(KEY_STUMother,stuMother);
        editor.putString(KEY_STUAddress,stuAddress);
        editor.putString(KEY_STUPhoneNO,stuPno);
        editor.putString(KEY_STUCast,stuCast);
        editor.putString(KEY_STUCategary,stuCategory);
        editor.putString(KEY_STUGender,stuGender);
        editor.putString(KEY_STUBirthDate,stuBirthDate);
        editor.putString(KEY_STUBirthPlace,stuBirthPlace);
        editor.commit();

    }

    //For Firebase Token ID
    public String getFirebaseToken() {
        // Reads the separate Firebase file, not SHARED_PREF_NAME, where the app token from
        // setToken lives.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(Firbase_SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_FIREBASE_TOKEN_ID,"");
    }

    /**
     * Each profile getter reads one key written by saveStudentDetails; some saved keys, such as
     * KEY_STUSession and KEY_STUPhoneNO, have no getter here.
     */
    public String getName() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        return sharedPreferences.getString(KEY_STUNAME,"");
    }
    public String getBirthDate() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STUBirthDate,"");
    }

    public String getMedium() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STUMedium,"");
    }

    public String getStandard() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STUStand,"");
    }

    public String getMother() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STUMother,"");
    }

    public String getDivision() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STUDivision,"");
    }

    public String getImage() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STUIMG,"");
    }

    public String getGrNo() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STUGrno,"");
    }

    public String getRollNo() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_STURollno,"");
    }

    /**
     * A TypeToken fixing ArrayList<String> so Gson can rebuild the list that saveNewsArray stores;
     * the constructor ignores its argument.
     */
    public static class NewsArrayType extends TypeToken<ArrayList<String>> {
        public NewsArrayType(SharePrefManger manger) {
        }
    }

    /**
     * Same TypeToken for the list that saveList stores under StatusCheck.noticeArrayKey; the
     * argument is unused as well.
     */
    public static class NoticeListType extends TypeToken<ArrayList<String>> {
        public NoticeListType(SharePrefManger manger) {
        }
    }
}

/*
 * Holds one notice as plain public fields, all set once by the constructor; mediaList is kept as
 * given, not copied.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

import java.util.ArrayList;

public class NoticeData {
    public String title;
    public String note;
    public String dayCounter;
    public String fileUrl;
    public String thumbnail;
    public String fileName;
    public ArrayList<String> mediaList;

    public NoticeData(String title, String note, String dayCounter, String fileUrl, String thumbnail,
                      String fileName, ArrayList<String> mediaList) {
        this.title = title;
        this.note = note;
        this.dayCounter = dayCounter;
        this.fileUrl = fileUrl;
        this.thumbnail = thumbnail;
        this.fileName = fileName;
        this.mediaList = mediaList;
    }
}

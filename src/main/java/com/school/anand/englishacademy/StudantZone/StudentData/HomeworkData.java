/*
 * Holds one homework entry as plain strings. HomeworkAdpter reads it for the row and also hands it
 * to AudioItemAdapter as the audio item.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

/**
 * date is dd-MM-yyyy, displayDate "MMM dd, yyyy"; month, day and year are split from it.
 * pdfFileName and audioFileName are the last path segments of pdfUrl and audioUrl.
 */
public class HomeworkData {
    public String date;
    public String displayDate;
    public String month;
    public String day;
    public String year;
    public String subject;
    public String detail;
    public String audioUrl;
    public String imageUrl;
    public String pdfUrl;
    public String pdfThumbnail;
    public String pdfFileName;
    public String audioFileName;

    /**
     * Thirteen String parameters, so passing two of them in the wrong order, such as pdfUrl and
     * pdfThumbnail, compiles and only shows up on screen.
     */
    public HomeworkData(String date, String displayDate, String month, String day, String year, String subject,
                        String detail, String audioUrl, String imageUrl, String pdfUrl, String pdfThumbnail,
                        String pdfFileName, String audioFileName) {
        this.date = date;
        this.displayDate = displayDate;
        this.month = month;
        this.day = day;
        this.year = year;
        this.subject = subject;
        this.detail = detail;
        this.audioUrl = audioUrl;
        this.imageUrl = imageUrl;
        this.pdfUrl = pdfUrl;
        this.pdfThumbnail = pdfThumbnail;
        this.pdfFileName = pdfFileName;
        this.audioFileName = audioFileName;
    }
}

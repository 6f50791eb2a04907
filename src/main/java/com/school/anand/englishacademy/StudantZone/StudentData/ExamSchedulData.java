/*
 * Holds one exam schedule entry as four strings, set once by the constructor; all are Strings, so
 * misordered arguments still compile.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class ExamSchedulData {
    public String title;
    public String fileName;
    public String pdfUrl;
    public String thumbnailUrl;

    public ExamSchedulData(String title, String fileName, String pdfUrl, String thumbnailUrl) {
        this.title = title;
        this.fileName = fileName;
        this.pdfUrl = pdfUrl;
        this.thumbnailUrl = thumbnailUrl;
    }
}

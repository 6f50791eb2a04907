/*
 * Holds one exam result entry as four strings, set once by the constructor; all are Strings, so
 * misordered arguments still compile.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class ExamResultData {
    public String title;
    public String fileName;
    public String fileUrl;
    public String thumbnailUrl;

    public ExamResultData(String title, String fileName, String fileUrl, String thumbnailUrl) {
        this.title = title;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.thumbnailUrl = thumbnailUrl;
    }
}

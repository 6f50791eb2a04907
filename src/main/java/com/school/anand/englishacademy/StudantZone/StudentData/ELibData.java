/*
 * Holds one e-library book entry: its title, its author, and URLs for its thumbnail and its file,
 * all set by the constructor.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class ELibData {
    public String title;
    public String author;
    public String thumbnailUrl;
    public String fileUrl;

    public ELibData(String title, String author, String thumbnailUrl, String fileUrl) {
        this.title = title;
        this.author = author;
        this.thumbnailUrl = thumbnailUrl;
        this.fileUrl = fileUrl;
    }
}

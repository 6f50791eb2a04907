/*
 * Holds one e-library video entry as a title paired with its video URL.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class ELibVideo {
    public String title;
    public String videoUrl;

    public ELibVideo(String title, String videoUrl) {
        this.title = title;
        this.videoUrl = videoUrl;
    }
}

/*
 * Holds one news entry as plain public fields, all set once by the constructor.
 */
package com.school.anand.englishacademy.Data;

import java.util.ArrayList;

public class NewsData {
    public String title;
    public String description;
    public String createdDate;
    public String dayCounter;
    public String fileUrl;
    public String thumbUrl;
    public String fileName;
    public ArrayList<String> images;

    /**
     * All the parameters but the last are Strings, so arguments passed in the wrong order still
     * compile; images is kept as given, not copied.
     */
    public NewsData(String title, String description, String createdDate, String dayCounter, String fileUrl,
                    String thumbUrl, String fileName, ArrayList<String> images) {
        this.title = title;
        this.description = description;
        this.createdDate = createdDate;
        this.dayCounter = dayCounter;
        this.fileUrl = fileUrl;
        this.thumbUrl = thumbUrl;
        this.fileName = fileName;
        this.images = images;
    }
}

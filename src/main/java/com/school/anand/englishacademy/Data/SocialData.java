package com.school.anand.englishacademy.Data;

public class SocialData {
    public String name;
    public String iconUrl;
    public String link;

    /**
     * Stores the three values exactly as given, without null or format checks.
     */
    public SocialData(String name, String iconUrl, String link) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.link = link;
    }
}

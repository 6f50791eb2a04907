/*
 * Holds a name, a link and an icon URL as plain strings, all set together by the constructor.
 */
package com.school.anand.englishacademy.Data;

public class SocialData {
    public String name;
    public String link;
    public String iconUrl;

    public SocialData(String name, String link, String iconUrl) {
        this.name = name;
        this.link = link;
        this.iconUrl = iconUrl;
    }
}

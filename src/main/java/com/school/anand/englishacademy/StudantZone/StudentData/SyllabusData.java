/*
 * Holds one syllabus entry: link is loaded as the thumbnail, name is shown as the title, fname
 * names the local copy, and slink is opened.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class SyllabusData {
    public String link;
    public String name;
    public String fname;
    public String slink;

    public SyllabusData(String link,String name,String fname,String slink) {
        this.link=link;
        this.name=name;
        this.fname=fname;
        this.slink=slink;

    }
}

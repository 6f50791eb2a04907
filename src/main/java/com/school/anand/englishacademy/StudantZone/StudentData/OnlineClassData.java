/*
 * Holds one online class entry as six strings, set once by the constructor; misordered arguments
 * still compile.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class OnlineClassData {
    public String subject;
    public String topic;
    public String date;
    public String time;
    public String password;
    public String link;

    public OnlineClassData(String subject, String topic, String date, String time, String password, String link) {
        this.subject = subject;
        this.topic = topic;
        this.date = date;
        this.time = time;
        this.password = password;
        this.link = link;
    }
}

/*
 * Holds one saved student's id, name, token and pic; the fields are set directly.
 */
package com.school.anand.englishacademy.StudantZone.StudentData;

public class StudentData {

    public int id;
    public String name;
    public String token;
    public String pic;

}

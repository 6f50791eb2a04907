/*
 * Holds one event's date, note, creation date, category and colour code as strings. The
 * constructor never sets id, so id stays null.
 */
package com.school.anand.englishacademy.Data;

public class GetEventList {
    public String date,note,created_date,category,color_code,id;

    public GetEventList(String date, String note, String created_date, String category, String color_code) {
        this.date = date;
        this.note = note;
        this.created_date = created_date;
        this.category = category;
        this.color_code = color_code;
    }
}

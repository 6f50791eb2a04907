/*
 * Holds a facility's title, description and list of image strings. The constructor keeps the
 * caller's list object rather than the default empty one.
 */
package com.school.anand.englishacademy.Data;

import java.util.ArrayList;

public class FacilitieData {
    public String title,description,note;

    public ArrayList<String> img_list = new ArrayList<String>();

    public FacilitieData(String title, String description, ArrayList<String> img_list) {
        this.title=title;
        this.description=description;
        this.note=note;

        this.img_list=img_list;
    }

}

/*
 * Holds a title, a description and a list of image strings. The constructor stores the caller's
 * list object in place of the default empty one.
 */
package com.school.anand.englishacademy.Data;

import java.util.ArrayList;

public class AboutData {
    public String title,description;
    public ArrayList<String> img_list = new ArrayList<String>();


    public AboutData(String title,String description,ArrayList<String> img_list) {
        this.title=title;
        this.description=description;
        this.img_list= img_list;
    }

}

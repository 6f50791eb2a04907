/*
 * Holds a gallery entry's title and description and two string lists, images and thumbnails, kept
 * as the caller's objects. Because it is Serializable, it can be written with Java serialization,
 * for example as a Bundle extra.
 */
package com.school.anand.englishacademy.Data;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryData implements Serializable {
    public String title,description;
    public ArrayList<String> images = new ArrayList<String>();
    public ArrayList<String> thumbnails = new ArrayList<String>();

    public GalleryData(String title, String description, ArrayList<String> images,ArrayList<String> thumbnails) {
        this.title=title;
        this.description=description;
        this.images=images;
        this.thumbnails=thumbnails;
    }
}

/*
 * Adds no behaviour to TextView; it gives layouts and code a separate type for description text.
 */
package com.school.anand.englishacademy.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of descriptions and values.
 */
public class Desc_Textview extends TextView {

    public Desc_Textview(Context context) {
        super(context);
    }

    public Desc_Textview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

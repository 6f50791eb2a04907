/*
 * Adds no behaviour to TextView; it gives layouts and code a separate type for title text.
 */
package com.school.anand.englishacademy.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of titles, headings, badges and dialog buttons.
 */
public class Title_Textview extends TextView {

    public Title_Textview(Context context) {
        super(context);
    }

    public Title_Textview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

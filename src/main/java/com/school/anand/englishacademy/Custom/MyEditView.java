/*
 * Adds nothing to EditText; the two-argument constructor is the one that layout inflation calls.
 */
package com.school.anand.englishacademy.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input field of the forms.
 */
public class MyEditView extends EditText {

    public MyEditView(Context context) {
        super(context);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Callback interface whose single method receives a button's text.
 */
package com.school.anand.englishacademy.StudantZone.CommanFile;

public interface LeaveBtnClickListener {
    void onLeaveClick(String btn_txt);
}

package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.view.View;

// "Exit" button of the no-internet dialog
public class NoticeInfoActivity$3 implements View.OnClickListener {
    public final NoticeInfoActivity activity;
    public final Dialog dialog;

    public NoticeInfoActivity$3(NoticeInfoActivity noticeInfoActivity, Dialog dialog) {
        this.activity = noticeInfoActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Closes the dialog, then finishes this activity together with every activity below it in
        // the task.
        this.dialog.dismiss();
        this.activity.finishAffinity();
    }
}

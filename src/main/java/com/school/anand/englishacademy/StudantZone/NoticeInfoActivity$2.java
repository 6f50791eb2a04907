package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.view.View;

// "Try again" button of the no-internet dialog
public class NoticeInfoActivity$2 implements View.OnClickListener {
    public final NoticeInfoActivity activity;
    public final Dialog dialog;

    public NoticeInfoActivity$2(NoticeInfoActivity noticeInfoActivity, Dialog dialog) {
        this.activity = noticeInfoActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Closes this dialog before fetching again. If the network is still down, CallService
        // shows a new dialog.
        this.dialog.dismiss();
        NoticeInfoActivity.reloadNotices(this.activity);
    }
}

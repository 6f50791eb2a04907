package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.view.View;

// "Try again" button of the no-internet dialog
public class OnlineClassActivity$2 implements View.OnClickListener {
    public final OnlineClassActivity activity;
    public final Dialog dialog;

    public OnlineClassActivity$2(OnlineClassActivity onlineClassActivity, Dialog dialog) {
        this.activity = onlineClassActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Closes this dialog before fetching again. If the network is still down, CallService
        // shows a new dialog.
        this.dialog.dismiss();
        OnlineClassActivity.reloadOnlineClasses(this.activity);
    }
}

package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.view.View;

/**
 * Retry button of the no-internet dialog. It closes this dialog first, and CallService shows a new
 * one if still offline.
 */
public class ElibraryInfoActivity$1 implements View.OnClickListener {
    public final Dialog dialog;
    public final ElibraryInfoActivity activity;

    public ElibraryInfoActivity$1(ElibraryInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ElibraryInfoActivity.retryService(activity);
    }
}

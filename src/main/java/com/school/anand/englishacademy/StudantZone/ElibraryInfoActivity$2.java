package com.school.anand.englishacademy.StudantZone;

import android.app.Dialog;
import android.view.View;

/**
 * Exit button. It closes the dialog and finishes this activity along with those below it in the
 * task.
 */
public class ElibraryInfoActivity$2 implements View.OnClickListener {
    public final Dialog dialog;
    public final ElibraryInfoActivity activity;

    public ElibraryInfoActivity$2(ElibraryInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v1) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}

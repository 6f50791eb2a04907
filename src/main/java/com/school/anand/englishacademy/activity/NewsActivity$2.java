package com.school.anand.englishacademy.activity;

import android.app.Dialog;
import android.view.View;

public class NewsActivity$2 implements View.OnClickListener {
  public final NewsActivity activity;
  public final Dialog dialog;

  public NewsActivity$2(NewsActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
   activity.finishAffinity();
  }
}

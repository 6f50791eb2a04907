package com.school.anand.englishacademy.activity;

import android.app.Dialog;
import android.view.View;

public class NewsActivity$1 implements View.OnClickListener {
  public final NewsActivity activity;
  public final Dialog dialog;

  public NewsActivity$1(NewsActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
    NewsActivity.retryCallService(activity);
  }
}

package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import i.e.f_2;

/**
 * Every instance passes the same fixed value, 10, to the superclass.
 */
public final class zak extends f_2<Object, Drawable> {
  public zak() {
    super(10);
  }
}

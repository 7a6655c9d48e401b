/*
 * Wraps an already decoded Bitmap as scanner input; the constructor rejects null and getBitmap
 * returns that same instance.
 */
package com.garrivik.milestone.scanner;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapInputInfo implements InputInfo {

  private final Bitmap bitmap;

  public BitmapInputInfo(Bitmap bitmap) {
    Intrinsics.checkNotNullParameter(bitmap, "bitmap");
    this.bitmap = bitmap;
  }
  
  public Bitmap getBitmap() {
    return this.bitmap;
  }
}

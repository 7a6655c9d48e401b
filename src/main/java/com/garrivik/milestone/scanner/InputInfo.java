package com.garrivik.milestone.scanner;

import android.graphics.Bitmap;

/**
 * The image a detection ran on, as a bitmap.
 */
public interface InputInfo {
  Bitmap getBitmap();
}

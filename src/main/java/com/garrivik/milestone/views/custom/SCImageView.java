/*
 * An AppCompatImageView with nothing added; each of its three constructors hands its arguments
 * straight to the matching superclass constructor, so it behaves as one.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SCImageView extends AppCompatImageView {

  public SCImageView(Context context) {
    super(context);
  }

  public SCImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

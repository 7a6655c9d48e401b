/*
 * A FrameLayout that adds nothing of its own: each of its three constructors only passes its
 * arguments to the matching FrameLayout constructor.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

public class LayoutRipple extends FrameLayout {

  public LayoutRipple(Context context) {
    super(context);
  }

  public LayoutRipple(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LayoutRipple(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

/*
 * A Material TextInputLayout with nothing added; each constructor hands its arguments straight to
 * the matching superclass constructor, so it lays out and behaves as one.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

public class SCTextInputLayout extends TextInputLayout {

  public SCTextInputLayout(Context context) {
    super(context);
  }

  public SCTextInputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SCTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

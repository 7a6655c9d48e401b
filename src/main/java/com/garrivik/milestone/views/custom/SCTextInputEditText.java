/*
 * A Material TextInputEditText with nothing added; each of its three constructors hands its
 * arguments straight to the matching superclass constructor, so it behaves as one.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class SCTextInputEditText extends TextInputEditText {

  public SCTextInputEditText(Context context) {
    super(context);
  }

  public SCTextInputEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SCTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

/*
 * An AppCompatEditText with nothing added; each of its three constructors hands its arguments
 * straight to the matching superclass constructor.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SCEditText extends AppCompatEditText {

  public SCEditText(Context context) {
    super(context);
  }

  public SCEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SCEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

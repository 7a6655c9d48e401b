/*
 * An AppCompatButton with nothing added; each of its three constructors hands its arguments
 * straight to the matching superclass constructor.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SCButton extends AppCompatButton {

  public SCButton(Context context) {
    super(context);
  }

  public SCButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SCButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

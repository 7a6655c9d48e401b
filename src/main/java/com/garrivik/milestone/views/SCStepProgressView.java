/*
 * A plain View subclass with no drawing or state of its own, only two constructors.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;

import android.view.View;

public class SCStepProgressView extends View {

  public SCStepProgressView(Context context) {
    super(context);
  }

  public SCStepProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

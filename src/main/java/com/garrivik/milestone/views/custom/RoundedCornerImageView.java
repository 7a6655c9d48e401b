/*
 * An AppCompatImageView that changes nothing: its three constructors only pass their arguments to
 * the matching AppCompatImageView constructors, so it draws as that view does.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedCornerImageView extends AppCompatImageView {

  public RoundedCornerImageView(Context context) {
    super(context);
  }

  public RoundedCornerImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

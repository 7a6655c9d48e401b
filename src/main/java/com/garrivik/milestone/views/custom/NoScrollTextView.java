/*
 * An AppCompatTextView with no behaviour of its own; ExpandableTextView creates one as its text
 * view when its layout supplies none. Each constructor only hands its arguments up.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class NoScrollTextView extends AppCompatTextView {

  public NoScrollTextView(Context context) {
    super(context);
  }

  public NoScrollTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

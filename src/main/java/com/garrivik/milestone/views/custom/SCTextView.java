package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SCTextView extends AppCompatTextView {

  public SCTextView(Context context) {
    super(context);
  }

  public SCTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /** Shows the text on one line, cut with an ellipsis at its end. */
  public void setSingleLineAndEllipsize() {
    setSingleLine(true);
    setEllipsize(android.text.TextUtils.TruncateAt.END);
  }
}

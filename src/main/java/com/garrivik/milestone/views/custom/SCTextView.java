/*
 * An AppCompatTextView with two helpers: one switches to a single ellipsized line, the other swaps
 * each URLSpan for an underline-free copy. DetailTextView extends it, and ExpandableTextView makes
 * one as its toggle.
 */
package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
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

  /** Draws the links of the text (e.g. those Linkify added) without their underline. */
  public void stripUnderlines() {
    CharSequence text = getText();
    // Plain text holds no spans, so there is nothing to restyle; links exist only as spans.
    if (!(text instanceof Spannable)) {
      return;
    }
    Spannable spannable = (Spannable) text;
    for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
      int start = spannable.getSpanStart(span);
      int end = spannable.getSpanEnd(span);
      int flags = spannable.getSpanFlags(span);
      spannable.removeSpan(span);
      // The copy keeps the URL, range and flags, so taps still open the same link over the same
      // characters.
      spannable.setSpan(new URLSpan(span.getURL()) {
        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(false);
        }
      }, start, end, flags);
    }
  }
}

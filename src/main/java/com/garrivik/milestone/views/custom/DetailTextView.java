package com.garrivik.milestone.views.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Text of a post's or a chat's details whose links can be tapped while the rest of the text leaves
 * taps to the view it sits in (the card or the list row).
 */
public class DetailTextView extends SCTextView {

    public DetailTextView(Context context) {
        super(context);
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With a movement method set (and no click listener of its own), a touch is taken only when it
     * falls on a link.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getMovementMethod() != null && !hasOnClickListeners() && !(getText() instanceof Spanned && isOnLink(event))) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOnLink(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null) {
            return false;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        return ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class).length > 0;
    }
}

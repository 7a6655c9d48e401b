/*
 * Follows one touch from down to up. The down event fixes an offset between the finger and the
 * view. Each move places the view at the finger plus that offset, kept inside the parent's
 * margins. The up event decides between a drag and a click. Every constructor sets the view as its
 * own touch listener, so it always handles its own touches.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button the user can drag anywhere inside its parent. A touch that moves less
 * than the touch slop counts as a click.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    /**
     * Raw screen point of the last ACTION_DOWN. ACTION_UP compares the final point with it to tell
     * a tap from a drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * View position minus finger position at ACTION_DOWN. Adding it to a later raw touch point
     * keeps the same spot of the button under the finger.
     */
    private float dX;
    private float dY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dX = view.getX() - downRawX;
                dY = view.getY() - downRawY;
                // Returning true claims the gesture, so the move and up events of this touch reach
                // the listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) view.getParent();
                float x = event.getRawX() + dX;
                float y = event.getRawY() + dY;
                if (parent != null) {
                    // Assumes the parent gives MarginLayoutParams. With a parent 1080 wide, a view
                    // 150 wide and a right margin of 30, x is capped at 900.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    x = Math.max(lp.leftMargin, Math.min(x, parent.getWidth() - view.getWidth() - lp.rightMargin));
                    y = Math.max(lp.topMargin, Math.min(y, parent.getHeight() - view.getHeight() - lp.bottomMargin));
                }
                // A zero-length animation places the view at once, without a new layout pass.
                view.animate().x(x).y(y).setDuration(0).start();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - downRawX) < slop && Math.abs(event.getRawY() - downRawY) < slop) {
                    // A move within the slop on both axes counts as a tap: with a slop of 16, a 10
                    // px move clicks. performClick runs any click listener.
                    return performClick();
                }
                return true;
            default:
                return false;
        }
    }
}

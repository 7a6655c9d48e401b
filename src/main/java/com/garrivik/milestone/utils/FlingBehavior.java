/*
 * Extends AppBarLayout.Behavior, recomputing the consumed flag of nested flings from scrolling
 * children and recording the direction of each nested pre-scroll.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ScrollingView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    private boolean isPositive;

    public FlingBehavior() {
        super();
    }

    @SuppressWarnings("unused")
    public FlingBehavior(Context context, AttributeSet attrs) {
        // Needed for CoordinatorLayout to create the behavior from a layout attribute.
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, float velocityX,
                                 float velocityY, boolean consumed) {
        if (target instanceof ScrollingView) {
            ScrollingView scrollingView = (ScrollingView) target;
            // Consumed when the fling has positive vertical velocity or the child is already
            // scrolled away from its top, so the base behavior sees false only for an upward fling
            // that starts at the very top.
            consumed = velocityY > 0  || scrollingView.computeVerticalScrollOffset() > 0;
        }

        return super.onNestedFling(coordinatorLayout, abl, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        isPositive = dy > 0;
    }
}

package com.garrivik.milestone.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/*
 * Sub-classed GridLayoutManager to override smoothScrollToPosition
 * to change the speed of scrolling to a fixed speed
 */

public class SmoothGridLayoutManager extends GridLayoutManager {

    /**
     * Scroll time per inch of distance, so speed does not depend on screen density.
     */
    private static final float MILLISECONDS_PER_INCH = 50f;

    public SmoothGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SmoothGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * This signature lets RecyclerView build the manager from the layoutManager XML attribute.
     */
    public SmoothGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // Returns the vector.dx and vector.dy values
            // Used to decide if the layout is growing up or down from the current position
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the grid so the scroller knows which direction leads to the target.
                return SmoothGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            // Fixed the speed of scrolling. Change the MILLISECONDS_PER_INCH value to change the speed of scrolling
            // The higher the value, the slower is the scroll speed
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 420 dpi, 50 / 420 ≈ 0.119, so 1000 pixels take about
                // 119 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Returning false skips the extra pre-layout pass that animates items appearing or
     * disappearing during adapter changes.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

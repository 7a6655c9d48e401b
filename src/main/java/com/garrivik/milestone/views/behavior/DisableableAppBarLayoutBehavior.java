package com.garrivik.milestone.views.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class DisableableAppBarLayoutBehavior extends AppBarLayout.Behavior {
    private boolean mEnabled;

    /**
     * Default constructor for instantiating DisableableAppBarLayoutBehavior in code.
     */
    public DisableableAppBarLayoutBehavior() {
        super();
        setDragCallback();
    }

    /**
     * Default constructor for instantiating DisableableAppBarLayoutBehavior when defined in a layout XML file.
     */
    public DisableableAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback();
    }

    /**
     * Installs a drag callback that only allows dragging while enabled.
     */
    private void setDragCallback() {
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                /*
                 * returns false to prevent drag. Enable drag only if mEnabled is true
                 */
                return isEnabled();
            }
        });
    }

    /**
     * Returns whether dragging is enabled or not
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * set whether we can drag or not
     *
     * @param enabled enables view if enabled == true and disables it if enabled == false
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed, int type) {
        if (!isEnabled()) {
            return;
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!isEnabled()) {
            return;
        }
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild,
                                       View target, int nestedScrollAxes, int type) {
        /* Return false if we're not enabled, returns super's value otherwise */
        return mEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }
}

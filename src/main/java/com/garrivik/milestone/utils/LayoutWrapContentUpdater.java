package com.garrivik.milestone.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes a view group wrap its content again after its children changed: it is measured at its
 * current width with an unbounded height, and its height set to the result.
 */
public class LayoutWrapContentUpdater {

    private static LayoutWrapContentUpdater instance;

    private LayoutWrapContentUpdater() {
    }

    public static synchronized LayoutWrapContentUpdater getInstance() {
        if (instance == null) {
            instance = new LayoutWrapContentUpdater();
        }
        return instance;
    }

    public static synchronized void clearInstance() {
        instance = null;
    }

    public void wrapContentAgain(ViewGroup subTreeRoot) {
        if (subTreeRoot == null) {
            return;
        }
        int widthSpec = subTreeRoot.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(subTreeRoot.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        subTreeRoot.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = subTreeRoot.getLayoutParams();
        if (params != null) {
            params.height = subTreeRoot.getMeasuredHeight();
            subTreeRoot.setLayoutParams(params);
        }
        subTreeRoot.requestLayout();
    }
}

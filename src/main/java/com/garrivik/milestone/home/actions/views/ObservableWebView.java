/*
 * A Cordova SystemWebView that forwards scroll changes to one optional callback. The base handling
 * runs first, then only the new and old Y offsets are passed on; horizontal movement is dropped.
 */
package com.garrivik.milestone.home.actions.views;

import android.content.Context;
import android.util.AttributeSet;

import org.apache.cordova.engine.SystemWebView;

public final class ObservableWebView extends SystemWebView {
    private OnScrollChangedCallback onScrollChangedCallback;

    @Override
    protected void onScrollChanged(int newX, int newY, int oldX, int oldY) {
        super.onScrollChanged(newX, newY, oldX, oldY);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrolled(newY, oldY);
        }
    }

    /**
     * Replaces any earlier callback; passing null stops notifications.
     */
    public final void setOnScrollChangedListener(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrollChangedCallback {
        void onScrolled(int newY, int oldY);
    }
}

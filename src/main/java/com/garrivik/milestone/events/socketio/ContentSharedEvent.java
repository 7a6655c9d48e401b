/*
 * Wraps an Android Bundle, and getBundle returns that same mutable Bundle rather than a copy.
 */
package com.garrivik.milestone.events.socketio;

import android.os.Bundle;

public class ContentSharedEvent {
    private final Bundle bundle;

    public ContentSharedEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}

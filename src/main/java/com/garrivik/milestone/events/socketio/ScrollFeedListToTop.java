/*
 * Has no fields, so only its type conveys anything.
 */
package com.garrivik.milestone.events.socketio;

public class ScrollFeedListToTop {
    public ScrollFeedListToTop() {
    }
}

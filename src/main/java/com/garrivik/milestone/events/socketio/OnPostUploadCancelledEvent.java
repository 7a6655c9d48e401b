/*
 * Immutable event identifying, by its id string, the post whose upload was cancelled.
 */
package com.garrivik.milestone.events.socketio;

public final class OnPostUploadCancelledEvent {
    private final String postId;

    public OnPostUploadCancelledEvent(String postId) {
        this.postId = postId;
    }

    public final String getPostId() {
        return this.postId;
    }
}

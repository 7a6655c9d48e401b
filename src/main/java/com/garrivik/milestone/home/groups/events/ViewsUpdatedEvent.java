/*
 * Bus event reporting a new view count for the post with the given id.
 */
package com.garrivik.milestone.home.groups.events;

public class ViewsUpdatedEvent {
    private final String postId;
    private final int viewsCount;

    public ViewsUpdatedEvent(String postId, int viewsCount) {
        this.postId = postId;
        this.viewsCount = viewsCount;
    }

    public String getPostId() {
        return postId;
    }

    public int getViewsCount() {
        return viewsCount;
    }
}

/*
 * Carries a single feed page size, which can be set but is never read here.
 */
package com.garrivik.milestone.models;

public class CommentOptions {
    private int feedPageSize;

    public void setFeedPageSize(int feedPageSize) {
        this.feedPageSize = feedPageSize;
    }
}

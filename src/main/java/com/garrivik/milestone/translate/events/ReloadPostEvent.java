/*
 * Value object naming a post, a comment with its parent and a source language; all four fields are
 * set once in the constructor and only read afterwards.
 */
package com.garrivik.milestone.translate.events;

/**
 * source is the language the post or comment was written in.
 */
public class ReloadPostEvent {
    private final String postId;
    private final String commentId;
    /**
     * Set alongside commentId; each field may be null, since the constructor does no checks.
     */
    private final String parentId;
    private final String source;

    public ReloadPostEvent(String postId, String commentId, String parentId, String source) {
        this.postId = postId;
        this.commentId = commentId;
        this.parentId = parentId;
        this.source = source;
    }

    public String getPostId() {
        return postId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSource() {
        return source;
    }
}

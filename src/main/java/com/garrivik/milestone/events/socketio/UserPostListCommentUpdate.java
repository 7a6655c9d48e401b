/*
 * An immutable wrapper of one NewComment, fixed at construction and returned as is by
 * getNewComment.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.NewComment;

public class UserPostListCommentUpdate {
    private final NewComment newComment;

    public UserPostListCommentUpdate(NewComment newComment) {
        this.newComment = newComment;
    }

    public NewComment getNewComment() {
        return newComment;
    }
}

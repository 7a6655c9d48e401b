package com.garrivik.milestone.utils.uploadProgress;

/**
 * Bus event: the upload of this comment was cancelled, so the unsent comment is to be removed.
 */
public class DeleteCommentUpload {
    private final String commentId;

    public DeleteCommentUpload(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}

/*
 * Holds one NewComment named deletedComment and a list of comments, both read-only since no member
 * assigns them.
 */
package com.garrivik.milestone.models.response;

import com.garrivik.milestone.models.NewComment;
import java.util.List;

public class DeleteCommentResponse {
    private NewComment deletedComment;
    private List<NewComment> comments;

    public List<NewComment> getComments() {
        return comments;
    }

    public NewComment getDeletedComment() {
        return deletedComment;
    }
}

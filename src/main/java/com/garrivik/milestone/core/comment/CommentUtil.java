/*
 * Keeps post comments on the device: it stores, reads and deletes a post's comments by post id,
 * and inserts, updates or deletes single comments.
 */
package com.garrivik.milestone.core.comment;

import com.garrivik.milestone.models.NewComment;

import java.util.List;

/**
 * The comments of posts kept on the device.
 */
public interface CommentUtil {

    void deletePostCommentsInDb(String postId);

    void deleteCommentInDb(String commentId);

    List<NewComment> getPostCommentsInDb(String postId);

    void insertCommentInDb(NewComment comment);

    void storePostCommentsInDb(List<? extends NewComment> comments);

    void updateCommentInDb(NewComment comment);
}

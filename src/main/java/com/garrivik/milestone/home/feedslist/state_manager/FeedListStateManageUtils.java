package com.garrivik.milestone.home.feedslist.state_manager;

import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;

import java.util.List;

/**
 * Helpers shared by the feed list state managers and the pinned posts list.
 */
public final class FeedListStateManageUtils {

    private FeedListStateManageUtils() {
    }

    /**
     * Removes the comment with this id from the post's shown comments and lowers the post's
     * comment count. Returns the post's comment list after the removal, or null when the post
     * (or its comment list) is missing or belongs to another post id.
     */
    public static List<NewComment> removeComment(String postId, String commentId, Post post) {
        if (post == null || commentId == null || post.get_comments() == null
                || (postId != null && !postId.equalsIgnoreCase(post.get_id()))) {
            return null;
        }
        final List<NewComment> comments = post.get_comments();
        for (int index = 0; index < comments.size(); index++) {
            NewComment comment = comments.get(index);
            if (comment != null && commentId.equalsIgnoreCase(comment.get_id())) {
                comments.remove(index);
                post.setComments(Math.max(0, post.getComments() - 1));
                break;
            }
        }
        return comments;
    }
}

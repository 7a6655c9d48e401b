/*
 * Sends a comment report for an ordinary feed through the comment report call, once
 * BaseCommentSpamReporter has filled the request. Post deletion goes to the activity feed store.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.models.Post;

public class CommentSpamReporter extends BaseCommentSpamReporter implements ISpamReporter {

    public CommentSpamReporter(Post post, String commentId) {
        super(post, commentId);
    }

    @Override
    void deletePostFromDb(String _id) {
        ActivityFeedUtil.getInstance().deletePostFromDb(_id);
    }

    public String getCommentId() {
        return this.commentId;
    }

    @Override
    void reportCommentSpam() {
        FeedApiService.getInstance().reportComment(getReportSpamRequest());
    }

    /**
     * A new id takes effect on the next reportSpam call, which copies it into the request again.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}

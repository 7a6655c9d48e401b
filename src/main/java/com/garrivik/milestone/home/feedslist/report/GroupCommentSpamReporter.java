/*
 * Sends a comment report through the group comment call. It uses the request that
 * BaseCommentSpamReporter prepared, which carries the group id when the post's group info has one.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.models.Post;

public class GroupCommentSpamReporter extends BaseCommentSpamReporter implements ISpamReporter {

    public GroupCommentSpamReporter(Post post, String commentId) {
        super(post, commentId);
    }

    @Override
    void deletePostFromDb(String _id) {
        // Post deletion goes to the same activity feed store as the other reporters.
        ActivityFeedUtil.getInstance().deletePostFromDb(_id);
    }

    @Override
    void reportCommentSpam() {
        FeedApiService.getInstance().reportCommentInGroup(getReportSpamRequest());
    }
}

/*
 * Shared flow for reporting a comment. It fills the lazily built request with the report type, the
 * comment id, a comment page size of 2, and the post's group id when the group info has one. It
 * then calls the subclass's reportCommentSpam to send the request.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.models.CommentOptions;
import com.garrivik.milestone.models.Post;

import java.util.List;

public abstract class BaseCommentSpamReporter extends BaseSpamReporter implements ISpamReporter{

    public String commentId;

    public BaseCommentSpamReporter(Post currentPost, String commentId) {
        super(currentPost);
        this.commentId = commentId;
    }

    /**
     * setType must run before the first getReportSpamRequest call, because the request copies the
     * type only when it is first built.
     */
    public void reportSpam(String type) {
        setType(type);
        getReportSpamRequest().set_comment(commentId);
        CommentOptions commentOptions = new CommentOptions();
        commentOptions.setFeedPageSize(2);
        getReportSpamRequest().setCommentOptions(commentOptions);
        if(getCurrentPost().getGroupInfo() != null && getCurrentPost().getGroupInfo().get_id() != null)
            getReportSpamRequest().set_group(getCurrentPost().getGroupInfo().get_id());
        reportCommentSpam();
    }

    abstract void reportCommentSpam();

    /**
     * Overrides the base list pruning, so reporting a comment returns the same list without
     * removing the post.
     */
    public List<Post> reportSpam(List<Post> postList) {
        return postList;
    }
}

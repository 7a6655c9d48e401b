/*
 * Reports a post inside a group. Like FeedSpamReporter, it sets the type and the post id, and it
 * also copies the post's group id onto the request before sending it through the feed report call.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.models.Post;

public class GroupFeedSpamReporter extends BaseSpamReporter implements ISpamReporter {

    public GroupFeedSpamReporter(Post currentPost) {
        super(currentPost);
    }

    @Override
    public void reportSpam(String type) {
        setType(type);
        getReportSpamRequest().set_post(currentPost.get_id());
        // Takes the group id from the post's own group field, whereas the comment reporters read
        // it from the post's group info.
        getReportSpamRequest().set_group(currentPost.get_group());
        reportFeedSpam();
    }
    @Override
    void deletePostFromDb(String _id) {
        ActivityFeedUtil.getInstance().deletePostFromDb(_id);
    }

}

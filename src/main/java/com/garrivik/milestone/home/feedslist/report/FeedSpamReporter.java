/*
 * Reports a whole post in an ordinary feed: it sets the type and the post id on the shared request
 * and sends the request through the feed report call.
 */
package com.garrivik.milestone.home.feedslist.report;

import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.models.Post;

public class FeedSpamReporter extends BaseSpamReporter implements ISpamReporter {

    public FeedSpamReporter(Post currentPost) {
        super(currentPost);
    }

    @Override
    public void reportSpam(String type) {
        setType(type);
        // The type has to be set first, because this first getReportSpamRequest call builds the
        // request from it.
        getReportSpamRequest().set_post(currentPost.get_id());
        reportFeedSpam();
    }

    @Override
    void deletePostFromDb(String _id) {
        ActivityFeedUtil.getInstance().deletePostFromDb(_id);
    }

}

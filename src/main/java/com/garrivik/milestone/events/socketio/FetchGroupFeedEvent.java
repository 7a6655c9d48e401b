/*
 * Pairs a list of posts with a FeedRequest. Unlike FetchFeedEvent, both fields are final, so
 * neither can be replaced after construction, though the list's contents can still change through
 * its getter.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;
import java.util.List;

public class FetchGroupFeedEvent {
    private final List<Post> feedList;
    private final FeedRequest feedRequest;

    public FetchGroupFeedEvent(List<Post> feedList, FeedRequest feedRequest) {
        this.feedList = feedList;
        this.feedRequest = feedRequest;
    }

    public List<Post> getFeedList() {
        return feedList;
    }

    public FeedRequest getFeedRequest() {
        return feedRequest;
    }
}

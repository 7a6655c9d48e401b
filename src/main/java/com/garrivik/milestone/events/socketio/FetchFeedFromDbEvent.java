/*
 * Holds one list of Post items in a final field set by the constructor.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;
import java.util.List;

public class FetchFeedFromDbEvent {
    private final List<Post> feedList;

    public FetchFeedFromDbEvent(List<Post> feedList) {
        this.feedList = feedList;
    }
}

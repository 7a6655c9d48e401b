/*
 * Keeps a single list of Post items, assigned once by the constructor and held in a final field.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;
import java.util.List;

public class FetchGroupFeedFromDbEvent {
    private final List<Post> feedList;

    public FetchGroupFeedFromDbEvent(List<Post> feedList) {
        this.feedList = feedList;
    }
}

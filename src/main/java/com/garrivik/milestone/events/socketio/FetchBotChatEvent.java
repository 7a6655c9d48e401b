/*
 * Carries a list of Post items, and getFeedList returns the stored list itself, not a copy.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;
import java.util.List;

public class FetchBotChatEvent {
    private final List<Post> feedList;

    public FetchBotChatEvent(List<Post> feedList) {
        this.feedList = feedList;
    }

    public List<Post> getFeedList() {
        return feedList;
    }
}

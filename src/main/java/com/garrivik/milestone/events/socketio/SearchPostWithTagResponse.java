/*
 * Keeps one list of Post items in a final field set at construction.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;
import java.util.List;

public class SearchPostWithTagResponse {
    private final List<Post> postList;

    public SearchPostWithTagResponse(List<Post> postList) {
        this.postList = postList;
    }
}

/*
 * Carries a list of Post items, and getPostList returns the stored list itself rather than a copy.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;
import java.util.List;

public class SearchUserPostResponse {
    private final List<Post> postList;

    public SearchUserPostResponse(List<Post> postList) {
        this.postList = postList;
    }

    public List<Post> getPostList() {
        return postList;
    }
}

/*
 * Immutable wrapper around the list of posts returned by a text search. The list is stored as
 * given.
 */
package com.garrivik.milestone.events.socketio;

import com.garrivik.milestone.models.Post;

import java.util.List;

public class SearchPostWithTextResponse {

    private final List<Post> postList;

    public SearchPostWithTextResponse(List<Post> postList) {
        this.postList = postList;
    }

    public List<Post> getPostList() {
        return postList;
    }

}

/*
 * Pairs a Post with an int index; both are set only by the two-argument constructor, and the empty
 * one leaves post null and index 0.
 */
package com.garrivik.milestone.translate.models;

import com.garrivik.milestone.models.Post;

public class PostWithIndexPair {
    private int index;
    private Post post;

    public PostWithIndexPair() {
    }

    public PostWithIndexPair(Post post, int index) {
        this.post = post;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public Post getPost() {
        return post;
    }
}

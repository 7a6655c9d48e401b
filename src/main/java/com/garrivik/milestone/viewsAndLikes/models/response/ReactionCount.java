/*
 * Wraps one Reaction value under reactionsCount, exposed through its getter only.
 */
package com.garrivik.milestone.viewsAndLikes.models.response;

public class ReactionCount {
    private Reaction reactionsCount;

    public Reaction getReactionsCount() {
        return reactionsCount;
    }
}

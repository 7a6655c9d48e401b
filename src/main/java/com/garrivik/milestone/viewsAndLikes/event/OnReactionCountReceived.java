/*
 * It holds one ReactionCount in a final field set by the constructor and returned unchanged by the
 * getter, and a null argument is stored as null.
 */
package com.garrivik.milestone.viewsAndLikes.event;

import com.garrivik.milestone.viewsAndLikes.models.response.ReactionCount;

public class OnReactionCountReceived {
    private final ReactionCount reactionCount;

    public OnReactionCountReceived(ReactionCount reactionCount) {
        this.reactionCount = reactionCount;
    }

    public ReactionCount getReactionCount() {
        return reactionCount;
    }
}

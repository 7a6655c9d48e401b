/*
 * Immutable event pairing a post id with a channel id, both stored as given and both readable
 * through getters.
 */
package com.garrivik.milestone.events;

public class OpenPostViaBranchLink {
    private final String postId;
    private final String channelId;

    public OpenPostViaBranchLink(String postId, String channelId) {
        this.postId = postId;
        this.channelId = channelId;
    }

    public String getPostId() {
        return postId;
    }

    public String getChannelId() {
        return channelId;
    }
}

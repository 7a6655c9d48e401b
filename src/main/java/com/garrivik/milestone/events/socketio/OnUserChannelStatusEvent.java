/*
 * Records a channel id, a user id and a status string, all fixed at construction, and getStatus
 * returns the status.
 */
package com.garrivik.milestone.events.socketio;

public class OnUserChannelStatusEvent {
    private final String channelId;
    private final String userId;
    private final String status;

    public OnUserChannelStatusEvent(String channelId, String userId, String status) {
        this.channelId = channelId;
        this.userId = userId;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}

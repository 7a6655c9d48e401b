/*
 * Marker event with no data; only its type carries meaning.
 */
package com.garrivik.milestone.events;

public class ChannelJoinOnResumeOrInternetChangeEvent {
    public ChannelJoinOnResumeOrInternetChangeEvent() {
    }
}

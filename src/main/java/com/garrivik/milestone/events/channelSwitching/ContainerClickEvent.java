/*
 * Holds nothing, so only its type carries meaning to receivers.
 */
package com.garrivik.milestone.events.channelSwitching;

public class ContainerClickEvent {
    public ContainerClickEvent() {
    }
}

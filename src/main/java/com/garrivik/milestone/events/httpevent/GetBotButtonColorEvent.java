/*
 * Field-less; receivers react to its class and nothing else.
 */
package com.garrivik.milestone.events.httpevent;

public class GetBotButtonColorEvent {
    public GetBotButtonColorEvent() {
    }
}

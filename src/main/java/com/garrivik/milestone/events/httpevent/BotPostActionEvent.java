/*
 * Carries a BotPostActionData together with a HashMap of values, both set once by the constructor.
 */
package com.garrivik.milestone.events.httpevent;

import com.garrivik.milestone.models.BotPostActionData;
import java.util.HashMap;

public class BotPostActionEvent {
    private final BotPostActionData actionData;
    /**
     * The map is raw, so keys and values are untyped Object and readers must cast them. getValues
     * returns this same map.
     */
    private final HashMap values;

    public BotPostActionEvent(BotPostActionData actionData, HashMap values) {
        this.actionData = actionData;
        this.values = values;
    }

    public BotPostActionData getActionData() {
        return actionData;
    }

    public HashMap getValues() {
        return values;
    }
}

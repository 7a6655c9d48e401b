/*
 * Couples a Gson JsonObject result with an id string. The getter hands back the same JsonObject,
 * so any change made through it shows in this event.
 */
package com.garrivik.milestone.events.httpevent;

import com.google.gson.JsonObject;

public class ActionSetCallInfo {
    private final JsonObject result;
    private final String id;

    public ActionSetCallInfo(JsonObject result, String id) {
        this.result = result;
        this.id = id;
    }

    public JsonObject getResult() {
        return result;
    }

    public String getId() {
        return id;
    }
}

/*
 * Mutable holder pairing a Gson JsonObject result with two identifier strings. The getters and
 * setters expose those fields, and the fields themselves are package-visible.
 */
package com.garrivik.milestone.events.httpevent;

import com.google.gson.JsonObject;

public class ActionGetCallInfo {
    JsonObject result;
    String id;


    String actionId;

    /**
     * The third argument is stored as actionId, and the JsonObject is kept by reference.
     */
    public ActionGetCallInfo(JsonObject result, String id, String action_id) {
        this.result = result;
        this.id = id;
        this.actionId = action_id;
    }

    public String getActionId() {
        return actionId;
    }

    public String getId() {
        return id;
    }

    public JsonObject getResult() {
        return result;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(JsonObject result) {
        this.result = result;
    }
}

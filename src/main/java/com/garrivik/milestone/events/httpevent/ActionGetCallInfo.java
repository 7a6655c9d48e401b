package com.garrivik.milestone.events.httpevent;

import g.c.d.o;

/**
 * Holds a result together with the id and action id it was fetched for; all fields can be
 * replaced.
 */
public class ActionGetCallInfo {
    o result;
    String id;


    String actionId;

    /**
     * The third argument becomes actionId.
     */
    public ActionGetCallInfo(o result, String id, String action_id) {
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

    public o getResult() {
        return result;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(o result) {
        this.result = result;
    }
}

/*
 * Holds one result string in the same shape as GetWebAppListEvent, so only the class type differs
 * between them.
 */
package com.garrivik.milestone.events.httpevent;

public class GetWebAppListRefreshUserSessionEvent {
    private final String result;

    public GetWebAppListRefreshUserSessionEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}

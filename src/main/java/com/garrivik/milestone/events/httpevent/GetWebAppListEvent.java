/*
 * Wraps a single result string, set at construction and returned by getResult.
 */
package com.garrivik.milestone.events.httpevent;

public class GetWebAppListEvent {
    private final String result;

    public GetWebAppListEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}

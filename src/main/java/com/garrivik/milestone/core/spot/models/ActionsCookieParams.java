/*
 * Holds a string-to-string parameter map; with no setter, only reflection can fill it.
 */
package com.garrivik.milestone.core.spot.models;

import java.io.Serializable;
import java.util.Map;

public class ActionsCookieParams implements Serializable {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }
}

package com.garrivik.milestone.core.spot.models;

import java.util.Map;

public class ActionsCookieParams {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }
}

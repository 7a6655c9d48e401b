package com.garrivik.milestone.core.parser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the server's answer for one api path and hands the result to its service {@code S}.
 * Services register the parser of each path in {@link #apiPathParser}.
 */
public interface ApiParser<S> {

    // key - apiPath, value - parser of that path's answer (null for a path whose answer is not parsed)
    Map<String, ApiParser> apiPathParser = Collections.synchronizedMap(new HashMap<>());

    Object parseError(JSONObject responseObject, S service) throws JSONException;

    Object parseSuccess(JSONObject requestObject, JSONObject responseObject, S service) throws JSONException;
}

package com.garrivik.milestone.models.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data object of a socket.io request: a JSON object, empty or parsed from a request model
 * that Gson has written as text. T names that request model where a caller gives it.
 */
public class BaseSocketIORequest<T> extends JSONObject {

    public BaseSocketIORequest() {
        super();
    }

    public BaseSocketIORequest(String json) throws JSONException {
        super(json);
    }
}

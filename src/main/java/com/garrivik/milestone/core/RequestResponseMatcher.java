package com.garrivik.milestone.core;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

/**
 * Matches the answers that come from the server with the requests sent and still awaited
 * (ApiService.requestMap, keyed by the request id "i").
 */
public class RequestResponseMatcher {

    private static volatile RequestResponseMatcher mInstance;

    private RequestResponseMatcher() {
    }

    public static RequestResponseMatcher getInstance() {
        if (mInstance == null) {
            synchronized (RequestResponseMatcher.class) {
                if (mInstance == null) {
                    mInstance = new RequestResponseMatcher();
                }
            }
        }
        return mInstance;
    }

    /**
     * True when the answer carries the id of an awaited request; an answer with no such id (a
     * push from the server) is logged and gives false. The request stays awaited: the service
     * that parses the answer removes it.
     */
    public boolean isResponseHandled(JSONObject response) {
        String requestId = JsonParseUtils.getRequestResponseId(response);
        boolean matched = !requestId.isEmpty() && ApiService.requestMap.containsKey(requestId);
        if (!matched) {
            SCLogsManager.getSCLogger().logDebug("SOCKET_MESSAGE", "no awaited request for "
                    + JsonParseUtils.getApiPath(response) + " | i: " + requestId);
        }
        return matched;
    }
}

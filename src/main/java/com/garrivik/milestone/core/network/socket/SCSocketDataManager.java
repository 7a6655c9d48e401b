/*
 * Dispatches each JSON message received on the socket to the parser registered for its API path,
 * doing all the work in a heavy-weight background task instead of on the caller's thread. It logs
 * the path, request/response id and byte size, lets RequestResponseMatcher see the response, then
 * picks a parser from ApiService.serviceMap.
 */
package com.garrivik.milestone.core.network.socket;

import com.garrivik.milestone.core.RequestResponseMatcher;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.home.actions.TasksFeedApiService;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import org.json.JSONObject;

public class SCSocketDataManager {

    private static String TAG = SCSocketDataManager.class.getSimpleName();

    private static RequestResponseMatcher matcher = RequestResponseMatcher.getInstance();

    public static void responseProcessor(JSONObject response) {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            String apiPath = JsonParseUtils.getApiPath(response);
            SCLogsManager.getSCLogger().logInfo("SOCKET_MESSAGE", "onMessage " + apiPath + " | i: "
                    + JsonParseUtils.getRequestResponseId(response) + " | Response (bytes): " +
                    response.toString().getBytes().length);
            // The returned flag is ignored, so the parsing below runs whether or not the matcher
            // handled the response.
            matcher.isResponseHandled(response);
            ApiService service = ApiService.serviceMap.get(apiPath);
            if (null != service) {
                SCLogsManager.getSCLogger().logDebug("Starting response parsing for " + apiPath);
                service.parseResponse(response);
            } else {
                // Paths with no registered service fall back to the task feed parser.
                TasksFeedApiService.getInstance().parseResponse(response);
            }
        });
    }
}

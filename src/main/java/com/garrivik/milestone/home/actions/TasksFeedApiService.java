package com.garrivik.milestone.home.actions;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.plugins.SCHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the socket requests that the tasks and workflow web apps emit through SCHelper, and
 * hands every answer back to them as it came, through SCHelper.workFlowServiceListener. The app
 * parses none of these answers.
 */
public class TasksFeedApiService extends BaseApiService {

    private static volatile TasksFeedApiService mInstance;

    private TasksFeedApiService() {
    }

    public static TasksFeedApiService getInstance() {
        if (mInstance == null) {
            synchronized (TasksFeedApiService.class) {
                if (mInstance == null) {
                    mInstance = new TasksFeedApiService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends a request the web app built. It is marked as a workflow request, so its answer comes
     * back here whichever service serves the path.
     */
    public void sendTaskFeedRequest(String endPoint, JSONObject socketObject) {
        try {
            socketObject.put("p", endPoint);
            socketObject.put("isFromWorkflow", true);
            sendRequest(socketObject);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Passes the answer, unparsed, to the web app listening.
     */
    @Override
    public void parseResponse(JSONObject response) {
        String requestId = JsonParseUtils.getRequestResponseId(response);
        if (requestId != null) {
            ApiService.requestMap.remove(requestId);
        }
        SCHelper.WorkFlowServiceListener listener = SCHelper.workFlowServiceListener;
        if (listener != null) {
            listener.onMessage(response.toString());
        } else {
            SCLogsManager.getSCLogger().logDebug("No workflow listener for " + JsonParseUtils.getApiPath(response));
        }
    }

    @Override
    public Object parseError(ApiParser parser, JSONObject response) {
        return null;
    }

    @Override
    public Object parseSuccess(ApiParser parser, JSONObject response, JSONObject request) {
        return null;
    }
}

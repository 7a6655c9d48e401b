package com.garrivik.milestone.service.refactor.request_type;

import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the stored offline requests of one type, oldest first. Each type decides in handleReqeust
 * whether a stored request is sent now.
 */
public abstract class BaseRequestType implements RequestType {

    static void mapRequestPriorityWithType(int priority, String type) {
        RequestType.priorityTypeMap.put(priority, type);
    }

    static void mapRequestTypeWithService(String type, RequestType requestType) {
        RequestType.typeServiceMap.put(type, requestType);
    }

    /**
     * Hands every stored request of the type to handleReqeust and returns them. A request whose
     * text is not JSON is logged and skipped.
     */
    List executeRequestsByType(String type) {
        List<OfflineRequest> requests = DatabaseManager.getOperations().getAllOrderByAsc(OfflineRequest.class,
                new String[]{"requestType"}, new String[]{type}, "createdTime");
        if (requests == null) {
            return new ArrayList<>();
        }
        for (OfflineRequest request : requests) {
            try {
                handleReqeust(new JSONObject(request.getRequest()), request);
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
        return requests;
    }

    abstract void handleReqeust(JSONObject data, OfflineRequest request);

    /**
     * Sends a stored request on the socket once the network is up. The payload gets the current
     * app token, since the stored one may have expired, and the retry count goes up by one.
     */
    void checkVariablesBeforeSendingRequest(JSONObject data, OfflineRequest request) {
        if (!NetworkUtils.isNetworkConnected()) {
            SCLogsManager.getSCLogger().logDebug("Network disconnected, keeping request " + request.getRequestId());
            return;
        }
        try {
            JSONObject payload = data.optJSONObject("d");
            if (payload != null) {
                payload.put("token", PreferenceManager.getAppToken());
            }
            data.put("retry", data.optInt("retry") + 1);
            SocketConnectionManager.getInstance().emitJsonRequest(data);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * True while the request this payload waits for (parentIdToExecuteFirst) is still stored.
     */
    boolean isParentRequestPresentInQueue(JSONObject payload) {
        String parentId = payload.optString("parentIdToExecuteFirst", "");
        return !parentId.isEmpty() && OfflineRequestUtil.getInstance().getOfflineRequestByRequestId(parentId) != null;
    }
}

/*
 * Singleton handler for GET requests at priority 1. Before sending, it marks the payload with an
 * is_request_already_handled key and saves the updated payload back through OfflineRequestUtil.
 * Only then does it call checkVariablesBeforeSendingRequest. A payload that already carries the
 * key is skipped, so a stored request marked by an earlier pass is not passed on again.
 */
package com.garrivik.milestone.service.refactor.request_type;

import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRequestType extends BaseRequestType implements RequestType {

    static final int PRIORITY = 1;
    static final String TYPE = "GET";
    private static volatile GetRequestType mInstance = null;
    /**
     * Marker key written into the payload. Its presence alone, not its value, decides whether the
     * request counts as handled.
     */
    final String IS_REQUEST_ALREADY_HANDLED = "is_request_already_handled";

    private GetRequestType() {

    }

    public static GetRequestType getInstance() {
        if (mInstance == null) {
            synchronized (GetRequestType.class) {
                if (mInstance == null) {
                    mInstance = new GetRequestType();
                    BaseRequestType.mapRequestPriorityWithType(PRIORITY, TYPE);
                    BaseRequestType.mapRequestTypeWithService(TYPE, mInstance);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns true only for a non-null payload that lacks the marker, and it adds the marker as a
     * side effect. It returns false for a null payload, for an already marked payload, or when put
     * throws.
     */
    private boolean shouldSendGetReqeust(JSONObject data) {
        boolean shouldSendRequest = false;
        try {
            if (data != null && !data.has(IS_REQUEST_ALREADY_HANDLED)) {
                data.put(IS_REQUEST_ALREADY_HANDLED, true);
                shouldSendRequest = true;
            }
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return shouldSendRequest;
    }

    @Override
    public List executePendingRequests() {
        return executeRequestsByType(TYPE);
    }

    @Override
    void handleReqeust(JSONObject data, OfflineRequest request) {
        if (shouldSendGetReqeust(data)) {
            // The payload is serialised after the marker was added, so the stored copy carries the
            // marker.
            request.setRequest(data.toString());
            //Update this request with payload
            OfflineRequestUtil.getInstance().storeOfflineRequest(request);
            checkVariablesBeforeSendingRequest(data, request);
        }

    }

    public int getPRIORITY() {
        return PRIORITY;
    }

    public String getTYPE() {
        return TYPE;
    }
}

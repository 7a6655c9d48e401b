/*
 * Singleton handler for CREATE requests at priority 2, registered in the shared priority and type
 * maps on first getInstance. Its per-request hook reads the "d" object from the payload. It passes
 * the request on only when isParentRequestPresentInQueue reports no parent still queued, so such a
 * request is not sent in this pass.
 */
package com.garrivik.milestone.service.refactor.request_type;

import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.List;

import org.json.JSONObject;

public class CreateRequestType extends BaseRequestType {

    static final int PRIORITY = 2;
    static final String TYPE = "CREATE";
    private static volatile CreateRequestType mInstance = null;

    private CreateRequestType() {

    }

    public static CreateRequestType getInstance() {
        if (mInstance == null) {
            synchronized (CreateRequestType.class) {
                if (mInstance == null) {
                    mInstance = new CreateRequestType();
                    // Registration happens only inside the creating call, so each map holds one
                    // entry for this type.
                    BaseRequestType.mapRequestPriorityWithType(PRIORITY, TYPE);
                    BaseRequestType.mapRequestTypeWithService(TYPE, mInstance);
                }
            }
        }
        return mInstance;
    }

    @Override
    public List executePendingRequests() {
        return executeRequestsByType(TYPE);

    }

    @Override
    void handleReqeust(JSONObject data, OfflineRequest request) {
        try {
            // getJSONObject throws if "d" is missing or is not an object; the catch logs a warning
            // and the request is left unsent.
            JSONObject dObject = data.getJSONObject("d");
            if (!isParentRequestPresentInQueue(dObject)) {
                checkVariablesBeforeSendingRequest(data, request);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    public int getPRIORITY() {
        return PRIORITY;
    }

    public String getTYPE() {
        return TYPE;
    }
}

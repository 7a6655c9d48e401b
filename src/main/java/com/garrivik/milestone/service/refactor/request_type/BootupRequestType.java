/*
 * Singleton handler for BOOTUP requests at priority 0, the lowest value registered among the
 * handlers. The first getInstance call creates the instance and writes its entries into the shared
 * priority and type maps that PendingRequestWorkManager reads. executePendingRequests delegates to
 * the base class by type name.
 */
package com.garrivik.milestone.service.refactor.request_type;

import com.garrivik.milestone.core.data.OfflineRequest;

import java.util.List;

import org.json.JSONObject;

public class BootupRequestType extends BaseRequestType implements RequestType {

    static final int PRIORITY = 0;
    static final String TYPE = "BOOTUP";
    private static volatile BootupRequestType mInstance = null;

    private BootupRequestType() {

    }

    public static BootupRequestType getInstance() {
        if (mInstance == null) {
            synchronized (BootupRequestType.class) {
                // Double-checked locking on the volatile field means map registration runs once,
                // only for the call that creates the instance.
                if (mInstance == null) {
                    mInstance = new BootupRequestType();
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
        // The payload goes straight to checkVariablesBeforeSendingRequest, with none of the checks
        // CREATE, GET and IMAGE make first.
        checkVariablesBeforeSendingRequest(data, request);
    }
}

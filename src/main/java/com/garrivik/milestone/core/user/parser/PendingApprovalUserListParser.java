/*
 * Handles the pending-approval user list response. parseSuccess takes result.data, turns it into
 * users with the inherited getUserList, and passes them to the service together with the original
 * request object. parseError reports the server's message and code, or a generic message with code
 * 2001 if the error body cannot be read. The single instance is created lazily by the nested
 * Companion, to which getInstance delegates.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PendingApprovalUserListParser extends AbsManageUserParser {
    /**
     * Written only under the class lock in Companion.getInstance; volatile makes the unlocked
     * first check safe to read.
     */
    private static volatile PendingApprovalUserListParser mInstance = null;

    public static final Companion Companion = new Companion();

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            // Any exception here, including a null SCError from Gson, leads to the generic failure
            // with code 2001.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onPendingApprovalUserListFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.onPendingApprovalUserListFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        JSONArray dataArray = responseObject.getJSONObject("result").getJSONArray("data");
        service.onPendingApprovalUserListSuccess(requestObject, getUserList(dataArray));
        return "Pending user list received";
    }

    public static final PendingApprovalUserListParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final PendingApprovalUserListParser getInstance() {
            if (PendingApprovalUserListParser.mInstance == null) {
                synchronized (PendingApprovalUserListParser.class) {
                    if (PendingApprovalUserListParser.mInstance == null) {
                        PendingApprovalUserListParser.mInstance = new PendingApprovalUserListParser();
                    }
                }
            }
            return PendingApprovalUserListParser.mInstance;
        }
    }
}

/*
 * Handles the pending-verification user list response. parseSuccess takes result.data, builds the
 * users with the inherited getUserList, and passes them with the original request object to the
 * service. parseError forwards the server's error message and code, or a generic message with code
 * 2001 when the body cannot be read. The instance is made lazily through the nested Companion.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PendingVerificationUserListParser extends AbsManageUserParser {
    /**
     * Volatile because Companion.getInstance reads it without the lock before deciding to create
     * it.
     */
    private static volatile PendingVerificationUserListParser mInstance = null;

    public static final Companion Companion = new Companion();

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            // Gson failures, a missing "error" field or a null result from Gson all fall to the
            // catch, which reports code 2001.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onPendingVerificationUserListFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.onPendingVerificationUserListFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        JSONArray dataArray = responseObject.getJSONObject("result").getJSONArray("data");
        service.onPendingVerificationUserListSuccess(requestObject, getUserList(dataArray));
        return "Received pending verification user list";
    }

    public static final PendingVerificationUserListParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final PendingVerificationUserListParser getInstance() {
            if (PendingVerificationUserListParser.mInstance == null) {
                synchronized (PendingVerificationUserListParser.class) {
                    if (PendingVerificationUserListParser.mInstance == null) {
                        PendingVerificationUserListParser.mInstance = new PendingVerificationUserListParser();
                    }
                }
            }
            return PendingVerificationUserListParser.mInstance;
        }
    }
}

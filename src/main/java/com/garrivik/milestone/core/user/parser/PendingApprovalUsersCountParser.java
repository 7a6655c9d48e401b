/*
 * Reads the number of users awaiting approval from result.count and hands it to the service's
 * count callback. Errors go to the count failure callback with the server's message and code. If
 * the error body cannot be parsed, the callback gets a generic message with code 2001. One
 * instance is created lazily by the nested Companion, and getInstance delegates to it.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class PendingApprovalUsersCountParser extends BaseApiParser implements ApiParser<IUserService> {
    /**
     * Volatile and assigned only inside the synchronized block, so the double-checked read in
     * Companion sees a complete object.
     */
    private static volatile PendingApprovalUsersCountParser mInstance = null;

    public static final Companion Companion = new Companion();

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            // A missing or unparsable error body, or a null SCError from Gson, throws into the
            // catch and yields code 2001.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onPendingApprovalUsersCountFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            service.onPendingApprovalUsersCountFailure("Some error occurred", 2001);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // Logs the whole response body at debug level before parsing.
        Logger.d("response: " + responseObject);
        // A missing result or count throws JSONException out of this method, so no failure
        // callback is sent in that case.
        service.onPendingApprovalUsersCountSuccess(responseObject.getJSONObject("result").getInt("count"));
        return "Pending approval count received";
    }

    public static final PendingApprovalUsersCountParser getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public final PendingApprovalUsersCountParser getInstance() {
            if (PendingApprovalUsersCountParser.mInstance == null) {
                synchronized (PendingApprovalUsersCountParser.class) {
                    if (PendingApprovalUsersCountParser.mInstance == null) {
                        PendingApprovalUsersCountParser.mInstance = new PendingApprovalUsersCountParser();
                    }
                }
            }
            return PendingApprovalUsersCountParser.mInstance;
        }
    }
}

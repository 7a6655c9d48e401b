/*
 * Reports the outcome of a make-admin request to the IUserService. Any response routed to
 * parseSuccess counts as success, and its body is not read. parseError forwards the server's
 * message and code to onMakeAdminFailure. A single lazily created instance, reached through the
 * Companion or the static getInstance, handles all calls.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

/**
 * This class is responsible to parse success and error response
 * and convert it to java object, also notify to caller.
 */

public final class MakeAdminParser extends BaseApiParser implements ApiParser<IUserService> {
    /**
     * Volatile so the double-checked lock in the Companion publishes a complete object.
     */
    private static volatile MakeAdminParser mInstance = null;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final MakeAdminParser getInstance() {
            if (mInstance == null) {
                synchronized (MakeAdminParser.class) {
                    if (mInstance == null) {
                        mInstance = new MakeAdminParser();
                    }
                }
            }
            return mInstance;
        }
    }

    public static final MakeAdminParser getInstance() {
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            service.onMakeAdminFailure(error.getMessage(), error.getCode());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // Falls back to code 13010 and a generic message when the error object is missing or
            // cannot be decoded; the method then returns null.
            service.onMakeAdminFailure("Some error occurred", 13010);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) {
        // Neither the request nor the response is inspected; the call alone signals success.
        service.onMakeAdminSuccess();
        return true;
    }
}

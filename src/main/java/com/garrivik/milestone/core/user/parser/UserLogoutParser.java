/*
 * Reports a logout answer to the user service through a single handler for both outcomes, with a
 * flag telling success from failure. A failure passes the SCError's message and code, and a
 * success passes the "result" text, empty when absent, and code 0.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the logout answers (/cas/logout, /wso2/logout).
 */
public final class UserLogoutParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserLogoutParser mInstance;

    private UserLogoutParser() {
    }

    public static UserLogoutParser getInstance() {
        // Lazy singleton: the volatile field and the second check under the lock leave concurrent
        // first callers with one shared instance.
        if (mInstance == null) {
            synchronized (UserLogoutParser.class) {
                if (mInstance == null) {
                    mInstance = new UserLogoutParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Stays the error when reading "error" throws, and the exception is logged.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleUserLogout(false, error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        String result = responseObject.optString("result");
        service.handleUserLogout(true, result, 0);
        return result;
    }
}

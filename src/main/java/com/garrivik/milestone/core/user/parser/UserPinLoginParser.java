/*
 * Reads the token from a successful pin login answer and hands it to the user service, while a
 * failed answer is turned into an SCError and passed on whole. The method also returns the token
 * or the error.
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
 * Parser of the pin login answer (/v1/groupe/login/pin): "result" holds the token.
 */
public final class UserPinLoginParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserPinLoginParser mInstance;

    private UserPinLoginParser() {
    }

    public static UserPinLoginParser getInstance() {
        if (mInstance == null) {
            synchronized (UserPinLoginParser.class) {
                if (mInstance == null) {
                    mInstance = new UserPinLoginParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Used as is when "error" cannot be read, after the exception is logged.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handlePinLoginFailure(error);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // Throws JSONException if "result" is not an object, and an object without "token" yields
        // an empty token.
        String token = responseObject.getJSONObject("result").optString("token");
        service.handlePinLoginSuccess(token);
        return token;
    }
}

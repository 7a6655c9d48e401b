/*
 * Routes each answer from the login otp and password reset requests, standard and hybrid, to the
 * matching user service handler, which it picks by the API path JsonParseUtils reads from the
 * response. Both outcomes call the same handler with a success flag: errors pass the SCError's
 * message and code, and successes pass the "result" text and code 0. A path that matches no case
 * calls no handler, but the error or result is still returned.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the password reset and login otp answers; the path tells which step answered.
 */
public final class UserForgotPasswordParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserForgotPasswordParser mInstance;

    private UserForgotPasswordParser() {
    }

    public static UserForgotPasswordParser getInstance() {
        if (mInstance == null) {
            synchronized (UserForgotPasswordParser.class) {
                if (mInstance == null) {
                    mInstance = new UserForgotPasswordParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Stays the default when "error" is missing or cannot be turned into an SCError, and the
        // exception is only logged as a warning.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        String path = JsonParseUtils.getApiPath(responseObject);
        // Paths are compared exactly, so a path such as "/v3/password/reset/" falls through every
        // case and no handler hears of the failure.
        switch (path) {
            case "/v3/groupe/login/otp":
                service.handleOtpSent(false, error.getMessage(), error.getCode());
                break;
            case "/v3/password/reset":
                service.handleForgotPassword(false, error.getMessage(), error.getCode());
                break;
            case "/v3/password/reset/update":
                service.handleForgotPasswordUpdate(false, error.getMessage(), error.getCode());
                break;
            case "/wso2/password/reset":
                service.handleForgotPasswordHybrid(false, error.getMessage(), error.getCode());
                break;
            case "/wso2/password/reset/update":
                service.handleForgotPasswordUpdateHybrid(false, error.getMessage(), error.getCode());
                break;
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        String path = JsonParseUtils.getApiPath(responseObject);
        // optString yields an empty string when "result" is absent, so a successful answer without
        // it still reaches the handler.
        String result = responseObject.optString("result");
        switch (path) {
            case "/v3/groupe/login/otp":
                // The otp answer's "result" may be an object or plain text: an object gives its
                // "otpMHash" string, and anything else falls back to the text read above.
                JSONObject otp = responseObject.optJSONObject("result");
                service.handleOtpSent(true, otp == null ? result : otp.optString("otpMHash"), 0);
                break;
            case "/v3/password/reset":
                service.handleForgotPassword(true, result, 0);
                break;
            case "/v3/password/reset/update":
                service.handleForgotPasswordUpdate(true, result, 0);
                break;
            case "/wso2/password/reset":
                service.handleForgotPasswordHybrid(true, result, 0);
                break;
            case "/wso2/password/reset/update":
                service.handleForgotPasswordUpdateHybrid(true, result, 0);
                break;
        }
        return result;
    }
}

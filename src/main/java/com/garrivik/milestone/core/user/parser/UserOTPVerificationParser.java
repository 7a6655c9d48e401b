/*
 * Takes the token from a successful otp verification answer and gives it to the user service, or
 * on failure passes the whole SCError. The token is read from the "token" field of the "result"
 * object and is also returned to the caller.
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
 * Parser of the otp verification answer: "result" holds the token.
 */
public final class UserOTPVerificationParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserOTPVerificationParser mInstance;

    private UserOTPVerificationParser() {
    }

    public static UserOTPVerificationParser getInstance() {
        if (mInstance == null) {
            synchronized (UserOTPVerificationParser.class) {
                if (mInstance == null) {
                    mInstance = new UserOTPVerificationParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // The default error is passed on if "error" is absent or cannot be read.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleOTPVerificationFailure(error);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // getJSONObject throws when "result" is missing or not an object, which ends the method
        // before the service hears of success. A missing "token" inside the object gives an empty
        // string instead.
        String token = responseObject.getJSONObject("result").optString("token");
        service.handleOTPVerificationSuccess(token);
        return token;
    }
}

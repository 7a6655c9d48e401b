/*
 * Reports whether a login otp resend worked. A success carries no data and returns true, and a
 * failure hands only the error message to the user service and returns the SCError. One lazily
 * created instance is shared.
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
 * Parser of the login otp resend answer (/resend/login/otp).
 */
public final class UserResendVerificationLinkParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserResendVerificationLinkParser mInstance;

    private UserResendVerificationLinkParser() {
    }

    public static UserResendVerificationLinkParser getInstance() {
        // The outer check skips the lock once the instance exists, and the inner one, under the
        // lock, keeps racing first calls from creating two.
        if (mInstance == null) {
            synchronized (UserResendVerificationLinkParser.class) {
                if (mInstance == null) {
                    mInstance = new UserResendVerificationLinkParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Stays in place, and its message is sent, if "error" cannot be parsed.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleResendVerificationLinkFailure(error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        service.handleResendVerificationLinkSuccess();
        return true;
    }
}

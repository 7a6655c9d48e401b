/*
 * Turns the server's answer to a verification code request into a failure or success callback on
 * the user service. On error, the SCError parsed from the "error" string supplies the message and
 * code. On success, the "result" text is passed on and also returned. One shared instance is
 * created lazily under double-checked locking.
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
 * Parser of the verification code answer (/get/user/verification/code).
 */
public final class VerificationCodeParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile VerificationCodeParser mInstance;

    private VerificationCodeParser() {
    }

    public static VerificationCodeParser getInstance() {
        if (mInstance == null) {
            synchronized (VerificationCodeParser.class) {
                if (mInstance == null) {
                    mInstance = new VerificationCodeParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // The default error stands in whenever "error" is missing or fails to parse, so
        // onVerificationCodeFailure still receives a message and a code.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onVerificationCodeFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // optString gives an empty string when "result" is absent, so the success callback never
        // receives null from this line.
        String result = responseObject.optString("result");
        service.onVerificationCodeSuccess(result);
        return result;
    }
}

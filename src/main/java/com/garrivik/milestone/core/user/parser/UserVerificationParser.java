/*
 * Turns the server's answer to a user verification request into a single call on the user service,
 * on both the error path and the success path. Both paths report through handleUserVerification.
 * Errors pass the message and the error code, with a null verification code and a null status.
 * Successes pass the verification code taken from the request's "d" object, the result's message
 * and status, and 0 as the code. One shared instance is created lazily and reused.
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
 * Parser of the user verification answer (/user/verify).
 */
public final class UserVerificationParser extends BaseApiParser implements ApiParser<IUserService> {

    /**
     * Volatile, so a thread that reads a non-null value sees a fully constructed parser under the
     * double-checked locking below.
     */
    private static volatile UserVerificationParser mInstance;

    private UserVerificationParser() {
    }

    public static UserVerificationParser getInstance() {
        if (mInstance == null) {
            synchronized (UserVerificationParser.class) {
                if (mInstance == null) {
                    mInstance = new UserVerificationParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Starts from the default error, so a missing or unparsable "error" string still gives the
        // service a message and a code; the exception is only logged.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleUserVerification(error.getMessage(), null, null, error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // A null request or a request without a "d" object leaves the code null rather than
        // throwing.
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        JSONObject result = responseObject.optJSONObject("result");
        String code = data == null ? null : data.optString("verificationCode");
        // If "result" is a plain value rather than an object, that text becomes the message and
        // the status is null.
        service.handleUserVerification(result == null ? responseObject.optString("result") : result.optString("message"), code,
                result == null ? null : result.optString("status"), 0);
        return result;
    }
}

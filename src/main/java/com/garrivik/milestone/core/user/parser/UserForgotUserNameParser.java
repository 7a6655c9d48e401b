/*
 * Reports the outcome of a forgotten user name request to the user service through one handler,
 * whose first argument says whether it succeeded. A failure passes the SCError's message and code,
 * and a success passes the "result" text and code 0. The error or the text is also returned to the
 * caller.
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
 * Parser of the forgot user name answer (/v3/username/forgot).
 */
public final class UserForgotUserNameParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserForgotUserNameParser mInstance;

    private UserForgotUserNameParser() {
    }

    public static UserForgotUserNameParser getInstance() {
        if (mInstance == null) {
            synchronized (UserForgotUserNameParser.class) {
                if (mInstance == null) {
                    mInstance = new UserForgotUserNameParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Used if reading "error" throws, so the handler is still called once.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleForgotUserName(false, error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // Gives an empty string, not an exception, when "result" is missing.
        String result = responseObject.optString("result");
        service.handleForgotUserName(true, result, 0);
        return result;
    }
}

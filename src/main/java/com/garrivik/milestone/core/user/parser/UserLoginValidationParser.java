/*
 * Handles two different answers, told apart by API path: the users info answer, whose "result"
 * text is passed to the service as is, and the verification code resend answer, reported with a
 * success flag. On error only the resend path is reported, with message and code, and an error on
 * any other path is just returned. One lazily built instance is shared.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the users info answer (/users) and of the verification code resend answer (/user/resend/verificationcode).
 */
public final class UserLoginValidationParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserLoginValidationParser mInstance;

    private UserLoginValidationParser() {
    }

    public static UserLoginValidationParser getInstance() {
        if (mInstance == null) {
            synchronized (UserLoginValidationParser.class) {
                if (mInstance == null) {
                    mInstance = new UserLoginValidationParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Left as the default, with a logged warning, when "error" is missing or cannot be parsed.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        String path = JsonParseUtils.getApiPath(responseObject);
        if (ObjectHelper.isExactlySame(path, "/user/resend/verificationcode")) {
            service.handleUserReVerication(false, error.getMessage(), error.getCode());
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        String path = JsonParseUtils.getApiPath(responseObject);
        // Empty string when "result" is absent.
        String result = responseObject.optString("result");
        // Any path other than "/users" counts as a resend success, so unknown paths also reach
        // handleUserReVerication with true and code 0.
        if (ObjectHelper.isExactlySame(path, "/users")) {
            service.handleUserList(result);
        } else {
            service.handleUserReVerication(true, result, 0);
        }
        return result;
    }
}

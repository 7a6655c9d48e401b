/*
 * Handles the consent save response by logging only; unlike the other parsers, it never calls the
 * service it receives. An error logs the message of the mapped or default error. Success logs a
 * fixed line and returns the raw "result" value.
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
 * Parser of the user consent save answer (/user/consent/save); the answer is only logged.
 */
public final class UserConsentApiParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserConsentApiParser mInstance;

    private UserConsentApiParser() {
    }

    /**
     * Double-checked lazy creation of the one shared instance; volatile makes the finished
     * instance visible to other threads.
     */
    public static UserConsentApiParser getInstance() {
        if (mInstance == null) {
            synchronized (UserConsentApiParser.class) {
                if (mInstance == null) {
                    mInstance = new UserConsentApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("user consent not saved: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        SCLogsManager.getSCLogger().logInfo("user consent saved");
        // opt returns null when "result" is absent instead of throwing, so this method never
        // throws despite its declaration.
        return responseObject.opt("result");
    }
}

/*
 * Turns the set credentials response into one service call, handleSetUserCredentials, with a
 * success flag and a message. An error passes false and the server's error message. Success passes
 * true without reading the response body.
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
 * Parser of the set credentials answer (/v3/credentials/set).
 */
public final class SetCredentialsParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile SetCredentialsParser mInstance;

    private SetCredentialsParser() {
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * from creating two instances.
     */
    public static SetCredentialsParser getInstance() {
        if (mInstance == null) {
            synchronized (SetCredentialsParser.class) {
                if (mInstance == null) {
                    mInstance = new SetCredentialsParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = SCError.getDefaultError();
        // If "error" is missing or cannot be mapped, the message of the logged default error is
        // reported instead.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleSetUserCredentials(false, error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // Reports no message text on success and returns Boolean true as the result.
        service.handleSetUserCredentials(true, "");
        return true;
    }
}

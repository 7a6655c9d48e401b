/*
 * Turns the activation response into service callbacks. Success maps "result" into a
 * SetPasswordResponse and hands it to onSetPasswordSuccess. Failure hands the whole SCError, not
 * just its message, to onSetPasswordFailure, so the service can read any of its fields.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.native_auth.createspot.network.models.response.SetPasswordResponse;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the account activation answer (/admin/v2/activate): "result" holds the token and the user.
 */
public final class SetPasswordParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile SetPasswordParser mInstance;

    private SetPasswordParser() {
    }

    /**
     * Double-checked lazy singleton; volatile keeps a half-built instance from being seen by
     * threads that skip the lock.
     */
    public static SetPasswordParser getInstance() {
        if (mInstance == null) {
            synchronized (SetPasswordParser.class) {
                if (mInstance == null) {
                    mInstance = new SetPasswordParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = SCError.getDefaultError();
        // Any failure while reading "error" leaves the default SCError in place.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onSetPasswordFailure(error);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // A missing "result" throws JSONException here, so onSetPasswordSuccess is skipped and the
        // exception reaches the caller.
        SetPasswordResponse response = getGson().fromJson(responseObject.getString("result"), SetPasswordResponse.class);
        service.onSetPasswordSuccess(response);
        return response;
    }
}

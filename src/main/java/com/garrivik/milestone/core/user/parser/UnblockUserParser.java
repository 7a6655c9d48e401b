/*
 * Turns the unblock response into service callbacks. Failure reports the error's message and code
 * to onUnblockUserFailure. Success calls onUnblockUserSuccess without reading the response and
 * returns true.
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
 * Parser of the unblock users answer (/admin/users/unblock).
 */
public final class UnblockUserParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UnblockUserParser mInstance;

    private UnblockUserParser() {
    }

    /**
     * Double-checked locking builds the single instance at most once, even when several threads
     * make the first call at the same time.
     */
    public static UnblockUserParser getInstance() {
        if (mInstance == null) {
            synchronized (UnblockUserParser.class) {
                if (mInstance == null) {
                    mInstance = new UnblockUserParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = SCError.getDefaultError();
        // A missing or unmappable "error" is logged, and the default error's message and code are
        // reported instead.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onUnblockUserFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        service.onUnblockUserSuccess();
        // Returns Boolean true because no parsed object exists.
        return true;
    }
}

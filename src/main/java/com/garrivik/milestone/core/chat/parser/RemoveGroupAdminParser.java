/*
 * Turns the server's answer to a remove-group-admin request into a call on IChatService. An error
 * answer reports its message and code to onRemoveGroupAdminFailure. A success answer reports the
 * removed user, and that user is read from the request rather than the response. One lazily built
 * instance is shared through getInstance.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the remove group admin answer (/role/users/remove/group/admin); the request holds the user.
 */
public final class RemoveGroupAdminParser extends BaseApiParser implements ApiParser<IChatService> {

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile RemoveGroupAdminParser mInstance;

    private RemoveGroupAdminParser() {
    }

    public static RemoveGroupAdminParser getInstance() {
        if (mInstance == null) {
            synchronized (RemoveGroupAdminParser.class) {
                if (mInstance == null) {
                    mInstance = new RemoveGroupAdminParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        // This default stays when "error" is missing or cannot be parsed; the exception is only
        // logged and the failure callback is still made.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onRemoveGroupAdminFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // A null request is read as an empty object, so the user id falls back to optString's
        // default instead of throwing.
        JSONObject data = requestObject == null ? new JSONObject() : requestObject;
        service.onRemoveGroupAdminSuccess(data.optString("_targetUser"));
        return true;
    }
}

/*
 * Turns the change pin response into service callbacks. Failure passes the whole SCError to
 * handleChangePinFailure. Success calls handleChangePinSuccess and returns true without reading
 * the body.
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
 * Parser of the change pin answer (/v3/pin/update).
 */
public final class UserChangePinParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserChangePinParser mInstance;

    private UserChangePinParser() {
    }

    /**
     * Lazy singleton; the inner null check under the class lock stops a second instance when two
     * threads race.
     */
    public static UserChangePinParser getInstance() {
        if (mInstance == null) {
            synchronized (UserChangePinParser.class) {
                if (mInstance == null) {
                    mInstance = new UserChangePinParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = SCError.getDefaultError();
        // If reading or mapping "error" throws, the warning is logged and the default SCError goes
        // to the service.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleChangePinFailure(error);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // Nothing is parsed on success, so no JSONException can come from here.
        service.handleChangePinSuccess();
        return true;
    }
}

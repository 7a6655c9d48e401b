/*
 * Tells the user service whether pin registration worked. A success answer is reported without its
 * content being read and returns true, and an error answer is parsed into an SCError and passed on
 * whole. Callers share one lazily built instance.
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
 * Parser of the pin registration answer (/v4/groupe/user/register).
 */
public final class UserPinRegistrationParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserPinRegistrationParser mInstance;

    private UserPinRegistrationParser() {
    }

    public static UserPinRegistrationParser getInstance() {
        // Checked again under the class lock so that threads racing on first use create only one
        // instance, and volatile makes the assignment visible.
        if (mInstance == null) {
            synchronized (UserPinRegistrationParser.class) {
                if (mInstance == null) {
                    mInstance = new UserPinRegistrationParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Replaced by the parsed error unless reading "error" throws.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handlePinRegistrationFailure(error);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        service.handlePinRegistrationSuccess();
        return true;
    }
}

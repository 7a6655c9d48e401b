/*
 * Turns a user profile answer into a UserProfileModel for the user service, or its error into a
 * code and a message. A success deserializes the "result" field with the shared Gson and returns
 * the model, and a failure returns the SCError.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the user profile answer (/v2/user/profile): "result" holds the profile.
 */
public final class UserProfileParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile UserProfileParser mInstance;

    private UserProfileParser() {
    }

    public static UserProfileParser getInstance() {
        if (mInstance == null) {
            synchronized (UserProfileParser.class) {
                if (mInstance == null) {
                    mInstance = new UserProfileParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Kept, and its code and message sent, when "error" is missing or malformed.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // This handler takes the code before the message, the reverse of the other
        // message-and-code handlers in this package.
        service.handleUserProfileFailed(error.getCode(), error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // A missing "result" throws JSONException before handleUserProfile is reached.
        UserProfileModel profile = getGson().fromJson(responseObject.getString("result"), UserProfileModel.class);
        service.handleUserProfile(profile);
        return profile;
    }
}

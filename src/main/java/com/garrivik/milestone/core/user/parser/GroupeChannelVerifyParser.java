/*
 * Reports the outcome of a channel verification request through handleGroupeChannelVerify. The
 * callback receives the spot id, a token or null, an error code and a message. A token read from
 * result.token is delivered with code 0 and an empty message; every error path delivers a null
 * token.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONObject;

/**
 * Each getInstance call returns a parser holding the spotId passed to that call; both callbacks
 * report that value.
 */
public class GroupeChannelVerifyParser extends BaseApiParser implements ApiParser<IUserService> {

    /**
     * Set once in getInstance right after construction and read by both callbacks; it is never
     * taken from the response.
     */
    private String spotId;

    private GroupeChannelVerifyParser() {}

    public static GroupeChannelVerifyParser getInstance(String spotId) {
        // A separate parser per call, so each response keeps the spotId of its own request.
        GroupeChannelVerifyParser parser = new GroupeChannelVerifyParser();
        parser.spotId = spotId;
        return parser;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        String errMessage = null;
        int errorCode = 0;
        SCError scError = null;
        try {
            //parsed json string
            scError = getGson().fromJson(responseObject.getString("error"), SCError.class);
            if (!responseObject.getBoolean("success")) {
                errMessage = scError.getMessage();
                errorCode = scError.getCode();
            }

            service.handleGroupeChannelVerify(spotId, null, errorCode, errMessage);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // After an exception, the code and message keep whatever was set before the failure;
            // when the error object is missing, the callback therefore gets 0 and null.
            service.handleGroupeChannelVerify(spotId, null, errorCode, errMessage);
        }
        return scError;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObj, IUserService service) {
        try {
            JSONObject result = responseObj.getJSONObject("result");
            String token = result.getString("token");

            service.handleGroupeChannelVerify(spotId, token, 0, "");

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // A missing result or token gives a null token with code 0 and a null message, whereas
            // success sends an empty message.
            service.handleGroupeChannelVerify(spotId, null, 0, null);
        }
        return "token received";
    }
}

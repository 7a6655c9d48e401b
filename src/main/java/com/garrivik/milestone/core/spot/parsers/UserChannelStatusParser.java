/*
 * Turns a user channel status response into a call on ISpotService. One shared parser is built
 * lazily by getInstance. parseSuccess reads the user, channel and status from the "result" object
 * and passes them to handleUserStatus. parseError decodes the "error" object and reports it
 * through errorReceivingSpotList.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parser class receiving and processing the user's channel status
 * retrieved from server.
 */
public class UserChannelStatusParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * volatile, so a thread that passes the unlocked null check in getInstance sees a fully built
     * parser.
     */
    private static volatile UserChannelStatusParser mInstance;

    /**
     * Create single instance at runtime
     *
     * @return instance
     */
    public static UserChannelStatusParser getInstance() {
        if (mInstance == null) {
            synchronized (UserChannelStatusParser.class) {
                // The second check, made inside the lock, stops two threads that both saw null
                // from each creating a parser.
                if (mInstance == null) {
                    mInstance = new UserChannelStatusParser();
                }
            }
        }
        return mInstance;
    }

    /**
     * Default constructor
     */
    private UserChannelStatusParser() {
        // Do Nothing
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = null;
        int errorCode;
        String errorMessage;
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
            errorMessage = error.getMessage();
            errorCode = error.getCode();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // Fallback of code 0 and a generic message, so the service still hears of the failure
            // when "error" is missing or can't be decoded; the returned error then stays null.
            errorMessage = "Some error occurred";
            errorCode = 0;
        }
        service.errorReceivingSpotList(errorMessage, errorCode);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) {
        String response = "response received";

        try {
            // A missing "result", "_user", "_channel" or "status" key throws JSONException. The
            // exception is logged and handleUserStatus is skipped, and the fixed text is returned
            // either way.
            JSONObject jsonObject = responseObject.getJSONObject("result");

            String userId = jsonObject.getString("_user");
            String channelId = jsonObject.getString("_channel");

            String status = jsonObject.getString("status");
            service.handleUserStatus(userId, channelId, status);

        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return response;
    }
}

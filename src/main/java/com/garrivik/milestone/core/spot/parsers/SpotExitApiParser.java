/*
 * Handles the exit answer by reading the spot id from the original request, passing it to
 * onSpotExited and returning it; the response body is ignored. A failed exit only logs a warning
 * with the decoded message and returns the SCError, so the service hears nothing of it. One shared
 * instance is created lazily.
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
 * Parser of the spot exit answer (/channel/exit); the request holds the spot.
 */
public final class SpotExitApiParser extends BaseApiParser implements ApiParser<ISpotService> {

    /**
     * At most one instance exists, thanks to the volatile field and the double check under the
     * class lock.
     */
    private static volatile SpotExitApiParser mInstance;

    private SpotExitApiParser() {
    }

    public static SpotExitApiParser getInstance() {
        if (mInstance == null) {
            synchronized (SpotExitApiParser.class) {
                if (mInstance == null) {
                    mInstance = new SpotExitApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // A missing or unreadable "error" is logged, and the default error provides the message
        // for the warning.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("spot not exited: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // The id is null when there is no request or no "d" object, and an empty string when "d"
        // lacks "_channel", so onSpotExited must handle both.
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        String channelId = data == null ? null : data.optString("_channel");
        service.onSpotExited(channelId);
        return channelId;
    }
}

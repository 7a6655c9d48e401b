/*
 * Turns the spot preferences update response into service callbacks. parseError reports the error
 * message as a failure. parseSuccess maps "result" to SpotPrefrences and pairs it with a channel
 * id read from the request, not the response, then returns the preferences.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot preferences update answer (/channel/preferences/update): "result" holds the preferences; the request holds the spot.
 */
public final class UpdateSpotPrefParser extends BaseApiParser implements ApiParser<ISpotService> {

    private static volatile UpdateSpotPrefParser mInstance;

    private UpdateSpotPrefParser() {
    }

    /**
     * Lazy singleton with double-checked locking; volatile makes the built instance visible to
     * threads that skip the lock.
     */
    public static UpdateSpotPrefParser getInstance() {
        if (mInstance == null) {
            synchronized (UpdateSpotPrefParser.class) {
                if (mInstance == null) {
                    mInstance = new UpdateSpotPrefParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onUpdateSpotPrefFailure(error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // A null request or a missing "d" gives a null channel id. A "d" without "_channel" gives
        // an empty string from optString, so the callback can receive either.
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        String channelId = data == null ? null : data.optString("_channel");
        // getString throws JSONException when "result" is missing, before the callback runs, so
        // the service hears nothing from this method.
        SpotPrefrences prefrences = getGson().fromJson(responseObject.getString("result"), SpotPrefrences.class);
        service.onUpdateSpotPrefSuccess(prefrences, channelId);
        return prefrences;
    }
}

/*
 * Handles the join answer by building a Spot through BaseSpotParser's getParsedSpot, handing it to
 * receivedJoinSpot and returning it. A failed join only logs a warning with the decoded message
 * and returns the SCError; the service gets no failure callback. Callers share one lazily created
 * instance.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot join answer (/channel/join): "result" holds the spot joined.
 */
public final class ChannelJoinParser extends BaseSpotParser implements ApiParser<ISpotService> {

    /**
     * volatile plus the synchronized second check in getInstance ensures at most one parser is
     * created even under concurrent first calls.
     */
    private static volatile ChannelJoinParser mInstance;

    private ChannelJoinParser() {
    }

    public static ChannelJoinParser getInstance() {
        if (mInstance == null) {
            synchronized (ChannelJoinParser.class) {
                if (mInstance == null) {
                    mInstance = new ChannelJoinParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // Falls back to the default error, after logging the cause, when "error" is absent or does
        // not map to SCError.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("spot not joined: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // Any JSONException from getParsedSpot propagates to the caller, and receivedJoinSpot is
        // then not called.
        Spot spot = getParsedSpot(responseObject);
        service.receivedJoinSpot(spot);
        return spot;
    }
}

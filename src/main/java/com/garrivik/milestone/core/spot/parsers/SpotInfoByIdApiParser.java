/*
 * Builds a single Spot from the by-id answer through BaseSpotParser's getParsedSpot, passes it to
 * receivedSpotInfo and returns it. Failures go to receivedSpotInfoError with message then code,
 * and the SCError is returned. Callers share one instance from getInstance.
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
 * Parser of the spot by id answer (/v4/channel): "result" holds the spot.
 */
public final class SpotInfoByIdApiParser extends BaseSpotParser implements ApiParser<ISpotService> {

    /**
     * volatile makes the instance set inside the synchronized block safely visible to
     * unsynchronized readers in getInstance.
     */
    private static volatile SpotInfoByIdApiParser mInstance;

    private SpotInfoByIdApiParser() {
    }

    public static SpotInfoByIdApiParser getInstance() {
        if (mInstance == null) {
            synchronized (SpotInfoByIdApiParser.class) {
                if (mInstance == null) {
                    mInstance = new SpotInfoByIdApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // Falls back to the default error, logging the cause, when "error" is absent or not
        // decodable.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.receivedSpotInfoError(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // If getParsedSpot throws JSONException, it propagates and receivedSpotInfo is not called.
        Spot spot = getParsedSpot(responseObject);
        service.receivedSpotInfo(spot);
        return spot;
    }
}

/*
 * Turns the spot branding update response into service callbacks and a return value. parseError
 * reports the error message as a failure. parseSuccess builds the spot through getParsedSpot,
 * reports it as a success and returns it, so the caller and the service hold the same object.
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
 * Parser of the spot branding update answer (/channel/branding/update): "result" holds the spot.
 */
public final class UpdateLogoAndCoverParser extends BaseSpotParser implements ApiParser<ISpotService> {

    private static volatile UpdateLogoAndCoverParser mInstance;

    private UpdateLogoAndCoverParser() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from building two instances.
     */
    public static UpdateLogoAndCoverParser getInstance() {
        if (mInstance == null) {
            synchronized (UpdateLogoAndCoverParser.class) {
                if (mInstance == null) {
                    mInstance = new UpdateLogoAndCoverParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // A missing "error" key, or text Gson cannot map, is logged and the default error is kept.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onUpdateSpotLogoAndCoverFailure(error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        Spot spot = getParsedSpot(responseObject);
        // If getParsedSpot throws JSONException, this line never runs, and the exception reaches
        // the caller instead of the failure callback.
        service.onUpdateSpotLogoAndCoverSuccess(spot);
        return spot;
    }
}

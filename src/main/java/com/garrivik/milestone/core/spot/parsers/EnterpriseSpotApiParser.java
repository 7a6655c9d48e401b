/*
 * Parses the enterprise spot list with BaseSpotParser's getParsedSpotList and hands it to
 * receivedEnterpriseSpotInfo, returning the same list. Failures go to errorReceivingSpotList with
 * message then code, the same callback SpotsListApiParser uses, so the service cannot tell the two
 * failures apart from the call alone. One shared instance is created on demand.
 */
package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the enterprise spot answer (/v4/enterprise/spot): "result" holds the spots.
 */
public final class EnterpriseSpotApiParser extends BaseSpotParser implements ApiParser<ISpotService> {

    /**
     * Lazily created singleton; the volatile field and double check keep concurrent first calls
     * from building two parsers.
     */
    private static volatile EnterpriseSpotApiParser mInstance;

    private EnterpriseSpotApiParser() {
    }

    public static EnterpriseSpotApiParser getInstance() {
        if (mInstance == null) {
            synchronized (EnterpriseSpotApiParser.class) {
                if (mInstance == null) {
                    mInstance = new EnterpriseSpotApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, ISpotService service) {
        SCError error = SCError.getDefaultError();
        // Keeps the default error, after logging why, if "error" is absent or cannot be decoded.
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.errorReceivingSpotList(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, ISpotService service) throws JSONException {
        // A JSONException from getParsedSpotList reaches the caller and skips
        // receivedEnterpriseSpotInfo.
        List<Spot> spots = getParsedSpotList(responseObject);
        service.receivedEnterpriseSpotInfo(spots);
        return spots;
    }
}

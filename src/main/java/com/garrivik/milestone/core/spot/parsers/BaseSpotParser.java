package com.garrivik.milestone.core.spot.parsers;

import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.utils.SCLogsManager;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * Base class for parsers related to {@link Spot} data.
 */
abstract class BaseSpotParser extends BaseApiParser {

    /**
     * Get parsed {@link Spot} from json object.
     *
     * @return Parsed {@link Spot}; null
     * if parsing failures occur.
     */
    Spot getParsedSpot(final JSONObject responseJSON) {
        Spot spot = null;
        try {
            // Any failure, including a missing "result" key, is logged and gives null, so callers
            // must check for null.
            spot = getGsonBuilder().fromJson(responseJSON.getString(
                            "result"),
                    Spot.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return spot;
    }

    /**
     * Parse {@link JSONObject} to get {@link List<Spot>}.
     *
     * @param responseJSON {@link JSONObject} to parse.
     * @return Parsed {@link List<Spot>}; null
     * if parsing failures occur.
     */
    List<Spot> getParsedSpotList(final JSONObject responseJSON) {
        List<Spot> list = null;
        try {
            // The anonymous TypeToken subclass keeps the List<Spot> element type that erasure
            // would drop; without it Gson would not build Spot elements.
            Type type = new TypeToken<List<Spot>>() {
            }.getType();
            list = getGsonBuilder().
                    fromJson(responseJSON.getString("result"),
                            type);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return list;
    }
}

/*
 * Turns the answer listing spam types into a List of SpamTypeResponse and passes it to
 * IFeedService.receivedSpamTypes, together with the report source the parser was created with.
 * Unlike the other parsers here, getInstance builds a new parser on every call, so each request
 * carries its own source. An error answer becomes an SCError that is logged and returned without
 * calling the service.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spam types answer (/spamtypes): "result" holds the spam types, handed on with the
 * report source given to getInstance.
 */
public final class SpamTypeApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    // report source of the spam types request this parser answers
    private int reportSrc;

    private SpamTypeApiParser() {
    }

    public static SpamTypeApiParser getInstance(int reportSrc) {
        // Nothing is cached: two requests made with different sources, say 1 and 2, get separate
        // parsers, and each answer is passed back with its own value.
        SpamTypeApiParser parser = new SpamTypeApiParser();
        parser.reportSrc = reportSrc;
        return parser;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        SCError error = SCError.getDefaultError();
        try {
            // A missing or unreadable "error" leaves the default error, and only the exception is
            // logged.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("spam types not received: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // The TypeToken subclass carries the element type, so Gson builds SpamTypeResponse objects
        // rather than generic maps.
        Type type = new TypeToken<List<SpamTypeResponse>>() {
        }.getType();
        List<SpamTypeResponse> spamTypes = getGson().fromJson(responseObject.getString("result"), type);
        // reportSrc is the value set when getInstance created this parser, not anything read from
        // the answer.
        service.receivedSpamTypes(spamTypes, reportSrc);
        return spamTypes;
    }
}

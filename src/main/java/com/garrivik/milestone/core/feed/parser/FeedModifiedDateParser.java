/*
 * Reads the last modified date answer and reports the date to onLastModifiedDateAPIComplete along
 * with the channel and group ids stored on the parser. The date may arrive either as an object
 * holding lastModifiedDate or as a bare "result" value, and both shapes are accepted. Callers get
 * a parser carrying ids from setIds; the shared instance from getInstance has both ids null.
 * Errors are only logged.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the last modified date answer (/post/lastmodifieddate) of the feed whose ids were set with setIds.
 */
public final class FeedModifiedDateParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile backing field of the lazily created shared instance.
     */
    private static volatile FeedModifiedDateParser mInstance;

    /**
     * Set only through setIds on a fresh instance; stays null on the shared singleton.
     */
    private String channelId;
    private String groupId;

    private FeedModifiedDateParser() {
    }

    public static FeedModifiedDateParser getInstance() {
        if (mInstance == null) {
            synchronized (FeedModifiedDateParser.class) {
                if (mInstance == null) {
                    mInstance = new FeedModifiedDateParser();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds and returns a new parser instead of changing this one, so each request gets its own
     * ids and the singleton is left untouched.
     */
    public FeedModifiedDateParser setIds(String channelId, String groupId) {
        FeedModifiedDateParser parser = new FeedModifiedDateParser();
        parser.channelId = channelId;
        parser.groupId = groupId;
        return parser;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Default kept when "error" is missing or malformed.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("last modified date not received: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // optJSONObject returns null when "result" is a plain value or absent, which selects the
        // fallback branch below.
        JSONObject result = responseObject.optJSONObject("result");
        // For {"result":{"lastModifiedDate":"v"}} the date is "v"; for {"result":"v"} it is also
        // "v"; a missing "result", or an object without lastModifiedDate, gives an empty string.
        String date = result == null ? responseObject.optString("result") : result.optString("lastModifiedDate");
        service.onLastModifiedDateAPIComplete(date, channelId, groupId);
        return date;
    }
}

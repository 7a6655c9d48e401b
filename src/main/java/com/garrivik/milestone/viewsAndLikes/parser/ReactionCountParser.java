/*
 * Turns a reaction-count API response into a ReactionCount and hands it to the feed service, or
 * turns an error response into an SCError. A single shared instance is created lazily. Both parse
 * methods log and swallow any exception and then return whatever they had parsed, which is null if
 * parsing itself failed.
 */
package com.garrivik.milestone.viewsAndLikes.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.viewsAndLikes.models.response.ReactionCount;

import org.json.JSONObject;

/**
 * Parser class to parse the received reaction count data
 */
public class ReactionCountParser extends BaseApiParser implements ApiParser<IFeedService> {
    
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static ReactionCountParser mInstance;

    private ReactionCountParser() {
        
    }

    public static ReactionCountParser getInstance() {
        if (mInstance == null) {
            synchronized (ReactionCountParser.class) {
                if (mInstance == null)
                    mInstance = new ReactionCountParser();
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject json, IFeedService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(json.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return error;
    }
    
    @Override
    public Object parseSuccess(JSONObject data, JSONObject resp, IFeedService service) {
        ReactionCount feedResponse = null;
        try {
            feedResponse = getGson().fromJson(resp.getString("result"), ReactionCount.class);
            // Reached only when parsing succeeded; if this callback throws, the parsed object is
            // still returned.
            service.receivedReactionCount(feedResponse);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        return feedResponse;
    }
}

/*
 * Parses the spotlight posts answer into a List of Post for IFeedService.onSpotlightPostSuccess.
 * Unlike the sibling parsers, an error answer is reported to the service through
 * onSpotlightPostFailure with the error's message and code, instead of being logged, so the
 * service hears of both outcomes. One shared instance is built lazily.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spotlight posts answer (/spotlight/posts): "result" holds the posts.
 */
public final class SpotlightPostParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly built
     * parser.
     */
    private static volatile SpotlightPostParser mInstance;

    private SpotlightPostParser() {
    }

    public static SpotlightPostParser getInstance() {
        if (mInstance == null) {
            synchronized (SpotlightPostParser.class) {
                if (mInstance == null) {
                    mInstance = new SpotlightPostParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        SCError error = SCError.getDefaultError();
        try {
            // If "error" is missing or cannot be parsed, the default error's message and code are
            // what the service receives.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onSpotlightPostFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        Type type = new TypeToken<List<Post>>() {
        }.getType();
        // Posts use the inherited post-specific Gson and a List<Post> type token. A missing
        // "result" throws JSONException before the service is told.
        List<Post> posts = getPostGson().fromJson(responseObject.getString("result"), type);
        service.onSpotlightPostSuccess(posts);
        return posts;
    }
}

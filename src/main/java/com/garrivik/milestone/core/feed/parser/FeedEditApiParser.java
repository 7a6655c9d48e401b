/*
 * Decodes the post edit answer into a Post and hands it to postEdited. Error answers are decoded
 * into an SCError, falling back to the default, and only logged, so the service gets no failure
 * callback. A single lazily created instance is reused for all calls.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the post edit answer (/post/edit): "result" holds the post edited.
 */
public final class FeedEditApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile backing field used by the double-checked locking in getInstance.
     */
    private static volatile FeedEditApiParser mInstance;

    private FeedEditApiParser() {
    }

    public static FeedEditApiParser getInstance() {
        if (mInstance == null) {
            synchronized (FeedEditApiParser.class) {
                if (mInstance == null) {
                    mInstance = new FeedEditApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Falls back to this default when "error" is missing or cannot be decoded.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("post not edited: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Uses getPostGson; a missing "result" throws JSONException to the caller, and postEdited
        // is skipped.
        Post post = getPostGson().fromJson(responseObject.getString("result"), Post.class);
        service.postEdited(post);
        return post;
    }
}

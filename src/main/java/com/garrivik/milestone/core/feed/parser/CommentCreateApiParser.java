/*
 * Converts a successful comment create answer into a CommentCreateResponse and reports it through
 * commentCreated. An error answer is decoded into an SCError, falling back to the default, and is
 * only logged. The service receives nothing on failure. A single shared instance is built lazily
 * on first use.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the comment create answer (/comment/create): "result" holds the comment.
 */
public final class CommentCreateApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile backing field of the double-checked singleton.
     */
    private static volatile CommentCreateApiParser mInstance;

    private CommentCreateApiParser() {
    }

    public static CommentCreateApiParser getInstance() {
        if (mInstance == null) {
            synchronized (CommentCreateApiParser.class) {
                if (mInstance == null) {
                    mInstance = new CommentCreateApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Any failure reading "error", whether the key is absent or the JSON is malformed, leaves
        // this default in place and logs the exception.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("comment create failed: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Decoded with the Gson from JsonParseUtils.getGsonBuilder rather than the base class
        // getGson, so that builder's settings apply; a missing "result" throws JSONException
        // before commentCreated is called.
        CommentCreateResponse response = JsonParseUtils.getGsonBuilder().fromJson(responseObject.getString("result"), CommentCreateResponse.class);
        service.commentCreated(response);
        return response;
    }
}

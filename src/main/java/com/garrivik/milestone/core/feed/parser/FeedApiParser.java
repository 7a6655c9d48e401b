/*
 * Decodes the single post answer into a Post and reports it through receivedFeed. On error it
 * looks the pending request up in ApiService.requestMap by the response's request id and tells the
 * service which post id failed. This lookup makes the error path depend on ApiService still
 * holding the request when parseError runs. One lazily created instance serves all calls.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the post by id answer (/v4/posts): "result" holds the post.
 */
public final class FeedApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile so the double-checked locking publishes a fully constructed parser.
     */
    private static volatile FeedApiParser mInstance;

    private FeedApiParser() {
    }

    public static FeedApiParser getInstance() {
        if (mInstance == null) {
            synchronized (FeedApiParser.class) {
                if (mInstance == null) {
                    mInstance = new FeedApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Default error used when "error" is missing or malformed; it is what this method returns.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // the request is still awaited while its error is parsed
        JSONObject requestObject = ApiService.requestMap.get(JsonParseUtils.getRequestResponseId(responseObject));
        // A null request, which happens when the id has no map entry, or a missing "d" both lead
        // to a null post id reaching receivedFeedErrorResponse.
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        // optString returns an empty string, not null, when "d" exists but has no "_id".
        service.receivedFeedErrorResponse(data == null ? null : data.optString("_id"));
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Uses getPostGson for the post; a missing "result" throws JSONException and skips
        // receivedFeed.
        Post post = getPostGson().fromJson(responseObject.getString("result"), Post.class);
        service.receivedFeed(post, true);
        return post;
    }
}

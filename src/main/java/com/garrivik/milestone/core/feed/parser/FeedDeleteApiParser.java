/*
 * Decodes the post delete answer into a Post and reports it through postDeleted, together with the
 * "_id" taken from the original request's "d" payload. That id lets the service identify the
 * deleted post even if the returned Post is sparse. Errors are only logged. One lazily built
 * instance serves every call.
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
 * Parser of the post delete answer (/post/delete): "result" holds the post deleted; the request holds its id.
 */
public final class FeedDeleteApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile so other threads see a fully constructed instance.
     */
    private static volatile FeedDeleteApiParser mInstance;

    private FeedDeleteApiParser() {
    }

    public static FeedDeleteApiParser getInstance() {
        if (mInstance == null) {
            synchronized (FeedDeleteApiParser.class) {
                if (mInstance == null) {
                    mInstance = new FeedDeleteApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Default error stays in place when the "error" field is absent or malformed.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("post not deleted: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Read before decoding the result; a null request or a missing "d" makes the id passed to
        // postDeleted null.
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        Post post = getPostGson().fromJson(responseObject.getString("result"), Post.class);
        // optString yields an empty string when "d" exists but lacks "_id", so the id argument is
        // null only when "d" itself is absent.
        service.postDeleted(post, data == null ? null : data.optString("_id"));
        return post;
    }
}

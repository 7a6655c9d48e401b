/*
 * Decodes a spot feed page into a list of Post and passes it to receivedFeedList. The FeedRequest
 * rebuilt from the original request's "d" payload goes along with it, so the service can tell
 * which page or filter produced the posts. Errors are only logged, and the service receives no
 * callback for them. A single lazily created instance handles every call.
 */
package com.garrivik.milestone.core.feed.parser;

import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the spot feed answer (/v7/socialfeed): "result" holds the posts of the page the request asked.
 */
public final class FeedListApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile backing field so the double-checked init is thread-safe.
     */
    private static volatile FeedListApiParser mInstance;

    private FeedListApiParser() {
    }

    public static FeedListApiParser getInstance() {
        if (mInstance == null) {
            synchronized (FeedListApiParser.class) {
                if (mInstance == null) {
                    mInstance = new FeedListApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Kept when "error" is absent or malformed, so the log line always has a message.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("spot feed not received: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // A null request or a missing "d" leaves feedRequest null; the posts are still delivered.
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        // The request payload is decoded with getGson and the posts with getPostGson, so each uses
        // its own Gson configuration.
        FeedRequest feedRequest = data == null ? null : getGson().fromJson(data.toString(), FeedRequest.class);
        // An anonymous TypeToken keeps List<Post> past erasure so Gson builds Post elements.
        Type type = new TypeToken<List<Post>>() {
        }.getType();
        // Throws JSONException when "result" is absent; an empty array gives an empty list that
        // still reaches receivedFeedList.
        List<Post> posts = getPostGson().fromJson(responseObject.getString("result"), type);
        service.receivedFeedList(posts, feedRequest);
        return posts;
    }
}

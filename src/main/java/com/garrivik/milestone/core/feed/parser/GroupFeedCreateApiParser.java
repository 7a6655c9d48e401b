/*
 * Decodes the group post create answer into a Post and reports it through groupPostCreated.
 * Failures are decoded into an SCError, falling back to the default, and passed to
 * groupPostCreateError as code and message. A single lazily built instance serves all calls.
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
 * Parser of the group post create answers: "result" holds the post created.
 */
public final class GroupFeedCreateApiParser extends BaseApiParser implements ApiParser<IFeedService> {

    /**
     * Volatile backing field of the double-checked singleton.
     */
    private static volatile GroupFeedCreateApiParser mInstance;

    private GroupFeedCreateApiParser() {
    }

    public static GroupFeedCreateApiParser getInstance() {
        if (mInstance == null) {
            synchronized (GroupFeedCreateApiParser.class) {
                if (mInstance == null) {
                    mInstance = new GroupFeedCreateApiParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedService service) {
        // Kept when "error" is missing or malformed, so groupPostCreateError always receives some
        // code and message.
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.groupPostCreateError(error.getCode(), error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedService service) throws JSONException {
        // Throws JSONException to the caller if "result" is absent, and groupPostCreated is then
        // not called.
        Post post = getPostGson().fromJson(responseObject.getString("result"), Post.class);
        service.groupPostCreated(post);
        return post;
    }
}

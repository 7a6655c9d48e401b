/*
 * Handles the answer to a group notification setting request. A success ignores the answer's body
 * and passes the sent request object to IFeedGroupService.handleMuteUnmuteparser, so the service
 * works from what was asked rather than from the answer. An error is logged and returned without
 * calling the service. The instance is a lazily built singleton.
 */
package com.garrivik.milestone.core.feedGroup.parser;

import com.garrivik.milestone.core.feedGroup.IFeedGroupService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the group notifications answer (/group/notifications/set); the request tells which group.
 */
public final class FeedGroupMuteUnmuteParser extends BaseApiParser implements ApiParser<IFeedGroupService> {

    /**
     * Holds the shared parser; volatile makes the instance set inside the lock visible to unlocked
     * readers.
     */
    private static volatile FeedGroupMuteUnmuteParser mInstance;

    private FeedGroupMuteUnmuteParser() {
    }

    public static FeedGroupMuteUnmuteParser getInstance() {
        if (mInstance == null) {
            synchronized (FeedGroupMuteUnmuteParser.class) {
                if (mInstance == null) {
                    mInstance = new FeedGroupMuteUnmuteParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedGroupService service) {
        SCError error = SCError.getDefaultError();
        try {
            // Throws when "error" is absent or malformed, which keeps the default error.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        SCLogsManager.getSCLogger().logWarn("group notifications not set: " + error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedGroupService service) throws JSONException {
        // The answer's body is not read, and the value returned is always true.
        service.handleMuteUnmuteparser(requestObject);
        return true;
    }
}

/*
 * Rebuilds the user ids from the request that was sent as one comma-separated string and maps the
 * result with Gson. Both are passed, with the response path, to a single service callback, and the
 * path tells approve from reject. On success any exception is logged and null is returned.
 */
package com.garrivik.milestone.home.groups.parsers;

import com.garrivik.milestone.core.feedGroup.IFeedGroupService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.home.groups.models.ApproveRejectResponse;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes the answers of approving ("/admin/add/gatedgroup/users") and rejecting
 * ("/admin/reject/gatedgroup/users") join requests. The user ids of the request are handed on
 * comma separated, so the screen can count them.
 */
public final class ApproveRejectJoinRequestsParser extends BaseApiParser implements ApiParser<IFeedGroupService> {

    /**
     * One shared instance, created eagerly.
     */
    public static final ApproveRejectJoinRequestsParser INSTANCE = new ApproveRejectJoinRequestsParser();

    private ApproveRejectJoinRequestsParser() {
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedGroupService service) {
        // The service has no failure callback for these paths; the message is only returned.
        return JsonParseUtils.getErrorMsg(responseObject);
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedGroupService service) {
        try {
            String path = responseObject.optString("p");
            JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
            JSONArray userIds = data == null ? null : data.optJSONArray("userIds");
            StringBuilder ids = new StringBuilder();
            if (userIds != null) {
                for (int i = 0; i < userIds.length(); i++) {
                    // A comma goes before every id except the first: ids a, b and c give "a,b,c".
                    if (i > 0) ids.append(',');
                    ids.append(userIds.optString(i));
                }
            }
            JSONObject result = responseObject.optJSONObject("result");
            // A missing result still reaches the service as an empty response, so the screen is
            // told either way.
            ApproveRejectResponse response = result == null ? new ApproveRejectResponse()
                    : getGson().fromJson(result.toString(), ApproveRejectResponse.class);
            // With no userIds in the request the string is empty, which JoinGroupRequestsPresenter
            // counts as 0.
            service.handleApproveRejectJoinRequests(response, ids.toString(), path);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }
}

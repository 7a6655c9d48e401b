/*
 * Works out what a member replace did from the request that was sent, not from the response body,
 * and reports it to IFeedGroupService with the response path. Errors go to the members-change
 * error callback with their path. On success any exception is logged and swallowed, and null is
 * returned.
 */
package com.garrivik.milestone.home.groups.parsers;

import com.garrivik.milestone.core.feedGroup.IFeedGroupService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes the answer of "/group/replace/members". New users in the request mean members were
 * added (reported with their count); otherwise each removed user is reported as deleted.
 */
public class GroupReplaceMembersParser extends BaseApiParser implements ApiParser<IFeedGroupService> {

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile GroupReplaceMembersParser mInstance = null;

    private GroupReplaceMembersParser() {
    }

    public static GroupReplaceMembersParser getInstance() {
        if (mInstance == null) {
            synchronized (GroupReplaceMembersParser.class) {
                if (mInstance == null) {
                    mInstance = new GroupReplaceMembersParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedGroupService service) {
        String errMsg = JsonParseUtils.getErrorMsg(responseObject);
        // optString gives an empty path when "p" is absent.
        service.handleGroupMembersChangeError(errMsg, responseObject.optString("p"));
        return errMsg;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedGroupService service) {
        try {
            String path = responseObject.optString("p");
            JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
            JSONArray newUsers = data == null ? null : data.optJSONArray("_newUsers");
            JSONArray oldUsers = data == null ? null : data.optJSONArray("_oldUsers");
            // Additions take priority: when _newUsers is non-empty, removals are not reported even
            // if _oldUsers is present. For example, 3 new and 2 old users give a single added call
            // with 3.
            if (newUsers != null && newUsers.length() > 0) {
                service.handleUsersAddedToGroup(newUsers.length(), path);
            } else if (oldUsers != null) {
                for (int i = 0; i < oldUsers.length(); i++) {
                    // One callback for each removed id; an empty or absent _oldUsers calls
                    // nothing.
                    service.handleUserDeletionFromGroup(path, oldUsers.optString(i));
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }
}

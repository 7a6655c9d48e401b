/*
 * Parses one Groups object from "result" for the join, leave and group info answers that share
 * this parser, and routes it by the api path the answer reports. The group info path
 * "/v1/user/group" goes to handleGroupInfo, and any other path goes to handleUserLeaveGroupData
 * with the request's "_group" id. Every error, whatever its path, goes to
 * handleUserJoinGroupErrorData with that path. The instance is shared and built lazily.
 */
package com.garrivik.milestone.core.feedGroup.parser;

import com.garrivik.milestone.core.feedGroup.IFeedGroupService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the group join and leave answers and of the group info answer (/v1/user/group): "result" holds the group.
 */
public final class UserGroupJoinLeaveParser extends BaseApiParser implements ApiParser<IFeedGroupService> {

    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed parser.
     */
    private static volatile UserGroupJoinLeaveParser mInstance;

    private UserGroupJoinLeaveParser() {
    }

    public static UserGroupJoinLeaveParser getInstance() {
        if (mInstance == null) {
            synchronized (UserGroupJoinLeaveParser.class) {
                if (mInstance == null) {
                    mInstance = new UserGroupJoinLeaveParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedGroupService service) {
        SCError error = SCError.getDefaultError();
        try {
            // If "error" is missing or cannot be parsed, the default error is what the service
            // receives.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // The path lets the service tell which request failed, since join, leave and info errors
        // all share this one callback.
        String path = JsonParseUtils.getApiPath(responseObject);
        service.handleUserJoinGroupErrorData(error.getMessage(), path);
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedGroupService service) throws JSONException {
        String path = JsonParseUtils.getApiPath(responseObject);
        // A missing request or "d" becomes an empty object, so the "_group" lookup below yields
        // null instead of throwing.
        JSONObject data = requestObject == null ? new JSONObject() : requestObject.optJSONObject("d");
        if (data == null) {
            data = new JSONObject();
        }
        Groups group = getGson().fromJson(responseObject.getString("result"), Groups.class);
        // Example: the path "/v1/user/group" goes to handleGroupInfo, and any other path goes to
        // the join and leave handler.
        if (ObjectHelper.isExactlySame(path, "/v1/user/group")) {
            service.handleGroupInfo(group);
        } else {
            service.handleUserLeaveGroupData(group, path, data.optString("_group", null));
        }
        return group;
    }
}

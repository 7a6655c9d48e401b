/*
 * Passes one page of group members to the chat service together with the page number and the
 * search text, both read back from the "options" of this app's request rather than from the
 * answer. Failures go to the service's error handler with code and message.
 */
package com.garrivik.milestone.core.chat.parser;

import com.garrivik.milestone.core.chat.IChatService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the group members answer (/v2/group/members/list): "result" holds the members of the page and search the request asked.
 */
public final class GroupMembersParser extends BaseApiParser implements ApiParser<IChatService> {

    private static volatile GroupMembersParser mInstance;

    private GroupMembersParser() {
    }

    public static GroupMembersParser getInstance() {
        if (mInstance == null) {
            synchronized (GroupMembersParser.class) {
                if (mInstance == null) {
                    mInstance = new GroupMembersParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IChatService service) {
        SCError error = SCError.getDefaultError();
        try {
            // When "error" is missing or is not an SCError, the default error's code and message
            // reach the service.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleGroupMemberListError(error.getCode(), error.getMessage());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IChatService service) throws JSONException {
        // A null request or one without "d" gives an empty object, so options below is null.
        JSONObject data = requestObject == null ? new JSONObject() : requestObject.optJSONObject("d");
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject options = data.optJSONObject("options");
        Type type = new TypeToken<List<GroupMemberResponse>>() {
        }.getType();
        List<GroupMemberResponse> members = getGson().fromJson(responseObject.getString("result"), type);
        // Without options the page is 0 and the search is null; with options {"pageNumber":2} and
        // no searchText, the service gets page 2 and null, since optString returns the given null
        // fallback for a missing key.
        service.handleGroupMemberListResponse(members, options == null ? 0 : options.optInt("pageNumber"),
                options == null ? null : options.optString("searchText", null));
        return members;
    }
}

/*
 * Parses server replies for the group create, update and delete endpoints and passes each outcome
 * to an IFeedGroupService callback. Both methods read the endpoint path from "p" and a request id
 * from "i", then pick a callback by a case-insensitive match on the path. On error the message
 * comes from JsonParseUtils.getErrorMsg; on success the "result" object is turned into a Groups
 * with the inherited Gson. One shared instance is handed out by getInstance.
 */
package com.garrivik.milestone.home.groups.parsers;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.feedGroup.IFeedGroupService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GroupCreateParser extends BaseApiParser implements ApiParser<IFeedGroupService> {

    /**
     * volatile is needed by the double-checked locking in getInstance, so that a thread reading a
     * non-null value sees a fully built parser.
     */
    private static volatile GroupCreateParser mInstance = null;

    /**
     * Private, so getInstance is the only way to get a parser.
     */
    private GroupCreateParser() {

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check, under the
     * class lock, stops two racing threads from each building one.
     */
    public static GroupCreateParser getInstance() {
        if (mInstance == null) {
            synchronized (GroupCreateParser.class) {
                if (mInstance == null) {
                    mInstance = new GroupCreateParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject jsonResponse, IFeedGroupService iFeedGroupService) {
        // Stays empty and is returned when "p" is absent, the path matches none of the three
        // endpoints, or an exception is caught.
        String errMsg = "";
        if (jsonResponse.has("p")) {
            try {
                String endPointName = jsonResponse.getString("p");
                // getString throws if "i" is missing; the catch below logs it and the method still
                // returns the empty message.
                String iRequestId = jsonResponse.getString("i");
                // An empty request id ends parsing with null, not the empty string, and no
                // callback runs.
                if (ObjectHelper.isEmpty(iRequestId)) {
                    return null;
                }
                if (endPointName.equalsIgnoreCase("/group/create")) {
                    // Each branch extracts the message itself, so an unmatched path leaves errMsg
                    // empty.
                    errMsg = JsonParseUtils.getErrorMsg(jsonResponse);
                    iFeedGroupService.handleGroupCreateError(errMsg, endPointName);
                } else if (endPointName.equalsIgnoreCase("/group/update")) {
                    errMsg = JsonParseUtils.getErrorMsg(jsonResponse);
                    iFeedGroupService.handleGroupUpdateError(errMsg, endPointName);
                } else if (endPointName.equalsIgnoreCase("/group/delete")) {
                    errMsg = JsonParseUtils.getErrorMsg(jsonResponse);
                    iFeedGroupService.handleGroupDeleteError(errMsg, endPointName);
                }
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError(e);
            }
        }
        return errMsg;
    }

    @Override
    public Object parseSuccess(JSONObject jsonRequest, JSONObject jsonResponse, IFeedGroupService iFeedGroupService) {
        // Without "p" no callback runs and null is returned.
        if (jsonResponse.has("p")) {
            try {
                String endPointName = jsonResponse.getString("p");
                String iRequestId = jsonResponse.getString("i");
                if (endPointName.equalsIgnoreCase("/group/create") ||
                        endPointName.equalsIgnoreCase("/group/update") ||
                        endPointName.equalsIgnoreCase("/group/delete")) {
                    // A matching path with an empty id or no "result" object is dropped without
                    // any callback.
                    if (!ObjectHelper.isEmpty(iRequestId) && jsonResponse.has("result")) {
                        JSONObject resultData = jsonResponse.getJSONObject("result");
                        // The anonymous TypeToken subclass captures Groups as the target type for
                        // Gson.
                        Type type = new TypeToken<Groups>() {
                        }.getType();
                        // The result object is turned back into a JSON string so Gson can parse
                        // it.
                        Groups group = getGson().fromJson(resultData.toString(), type);
                        if (endPointName.equalsIgnoreCase("/group/create")) {
                            iFeedGroupService.handleGroupCreate(group, endPointName);
                        } else if (endPointName.equalsIgnoreCase("/group/update")) {
                            iFeedGroupService.handleGroupUpdate(group, endPointName);
                        } else if (endPointName.equalsIgnoreCase("/group/delete")) {
                            iFeedGroupService.handleGroupDelete(group, endPointName);
                        }
                    }
                }
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError(e);
            }
        }
        // Always null; callers learn the outcome only through the service callbacks.
        return null;
    }
}

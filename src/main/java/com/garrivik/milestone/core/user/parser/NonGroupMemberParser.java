/*
 * Decodes a page of users who are not in a group. It passes them to onNonGroupMemberSuccess,
 * together with the page number and search text read back from the original request. Failures go
 * to onNonGroupMemberFailure with a message and code; the defaults are code 2001 and a generic
 * message. getInstance lazily builds one instance under the class lock and reuses it.
 */
package com.garrivik.milestone.core.user.parser;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible to
 * get response data if success and convert it to java object
 * else notify to caller that data is not found / failure
 */

public final class NonGroupMemberParser extends BaseApiParser implements ApiParser<IUserService> {
    private static volatile NonGroupMemberParser mInstance = null;
    public static final Companion Companion = new Companion();
    public static final class Companion {
        private Companion() {
        }

        public final NonGroupMemberParser getInstance() {
            if (mInstance == null) {
                synchronized (NonGroupMemberParser.class) {
                    if (mInstance == null) {
                        mInstance = new NonGroupMemberParser();
                    }
                }
            }
            return mInstance;
        }
    }

    public static final NonGroupMemberParser getInstance() {
        return Companion.getInstance();
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        // Created up front so the failure callback always gets a non-null message and code, even
        // when reading or decoding the error throws.
        SCError error = new SCError(2001, "Some error occurred");
        try {
            SCError parsedError = getGson().fromJson(responseObject.getString("error"), SCError.class);
            // keep the default error when the response holds none
            if (parsedError != null) {
                error = parsedError;
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.onNonGroupMemberFailure(error.getMessage(), error.getCode());
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        Type typeToken = new TypeToken<ArrayList<NewUser>>() {
        }.getType();
        String jsonData = responseObject.getJSONObject("result").getString("data");
        ArrayList<NewUser> filteredUsers = getGsonBuilder().fromJson(jsonData, typeToken);
        // Page and search values are read from d.options of the request; each missing level keeps
        // the defaults, so a request without d gives page 0 and empty search text.
        JSONObject requestData = requestObject.optJSONObject("d");
        JSONObject options = null;
        if (requestData != null) {
            options = requestData.optJSONObject("options");
        }
        int pageNumber = 0;
        if (options != null) {
            pageNumber = options.optInt("pageNumber", 0);
        }
        String searchText = "";
        if (options != null) {
            String optString = options.optString("searchText", "");
            // The empty-string fallback in optString already supplies a value, and this check
            // keeps searchText non-null in any case.
            if (optString != null) {
                searchText = optString;
            }
        }
        service.onNonGroupMemberSuccess(filteredUsers, pageNumber, searchText);
        // Returns the same list that was handed to the service.
        return filteredUsers;
    }
}

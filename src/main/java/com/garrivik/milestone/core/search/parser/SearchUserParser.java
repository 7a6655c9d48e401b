/*
 * Parses user search replies into a list of users, reports them to the search service and returns
 * them; error replies are parsed into an SCError and returned.
 */
package com.garrivik.milestone.core.search.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.search.ISearchService;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class SearchUserParser extends BaseApiParser implements ApiParser<ISearchService> {

    private static volatile SearchUserParser mInstance;

    private SearchUserParser() {
    }

    public static SearchUserParser getInstance() {
        if (mInstance == null) {
            synchronized (SearchUserParser.class) {
                if (mInstance == null) {
                    mInstance = new SearchUserParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseSuccess(JSONObject request, JSONObject response, ISearchService service) {
        List<NewUser> result = null;
        try {
            Type type = new TypeToken<List<NewUser>>() {
            }.getType();
            // The user list is read straight from the reply's "result" field, with no "posts"
            // wrapper.
            result = getGson().fromJson(response.getString("result"), type);
        } catch (Exception e) {
            // A failure is logged, and the service still receives null, which it posts unchanged.
            SCLogsManager.getSCLogger().logError(e);
        }
        service.handleSearchUserResponse(result);
        return result;
    }

    @Override
    public Object parseError(JSONObject response, ISearchService service) {
        SCError error = null;
        try {
            error = getGson().fromJson(response.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return error;
    }

}

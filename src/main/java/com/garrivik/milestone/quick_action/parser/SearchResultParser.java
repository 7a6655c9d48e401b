/*
 * Singleton parser for the quick-action search reply, built the same way as the list parser. On
 * success it decodes the "result" string of the result object into a List of QuickActions with
 * Gson. It hands that list to the service's handleSearchListResponse and returns it. On error it
 * decodes the "error" field into an SCError. Any exception is logged as a warning, and the method
 * returns null or whatever was parsed before the failure.
 */
package com.garrivik.milestone.quick_action.parser;

import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.quick_action.IActionService;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.milestone.utils.SCLogsManager;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class SearchResultParser extends BaseApiParser implements ApiParser<IActionService> {

    private static volatile SearchResultParser mInstance;

    /**
     * Method to get SearchResultParser class singleton instance
     *
     * @return - class instance
     */
    public static SearchResultParser getInstance() {
        // Double-checked locking with the volatile field, so only one instance is created even
        // when several threads ask for it at once.
        if (mInstance == null) {
            synchronized (SearchResultParser.class) {
                if (mInstance == null) {
                    mInstance = new SearchResultParser();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private constructor block
     */
    private SearchResultParser() {
    }

    @Override
    public Object parseError(JSONObject jsonObject, IActionService service) {
        SCError error;
        try {
            // A missing "error" key or unparseable content is caught, logged, and yields null.
            error = getGson().fromJson(jsonObject.getString("error"), SCError.class);
        } catch (Exception e) {
            error = null;
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject response, JSONObject result, IActionService service) {
        List<QuickActions> quickActionsList = null;
        try {
            // The TypeToken subclass keeps the List<QuickActions> element type for Gson at
            // runtime.
            Type type = new TypeToken<List<QuickActions>>() {
            }.getType();
            quickActionsList = getGson().fromJson(result.getString("result"), type);
            // A failure inside the handler is caught below, yet the parsed list is still returned.
            service.handleSearchListResponse(quickActionsList);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return quickActionsList;
    }

}

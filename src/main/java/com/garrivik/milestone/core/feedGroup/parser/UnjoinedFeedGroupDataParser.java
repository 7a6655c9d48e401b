/*
 * Turns the unjoined-groups answer into a List of Groups and picks one of four service callbacks
 * based on the original request. Its "d.options" decide between search and plain listing and
 * supply the page number. A success reads the request passed in, while a failure looks it up in
 * ApiService.requestMap by the answer's id. Unlike the joined-groups parser, plain listings also
 * get a failure callback. A lazily created instance is shared.
 */
package com.garrivik.milestone.core.feedGroup.parser;

import com.garrivik.milestone.core.feedGroup.IFeedGroupService;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the unjoined groups answer (/v1/user/groups/unjoined): "result" holds the groups; a search request gets its own callback.
 */
public final class UnjoinedFeedGroupDataParser extends BaseApiParser implements ApiParser<IFeedGroupService> {

    /**
     * Marked volatile so the parser published by getInstance is seen complete by threads that skip
     * the lock.
     */
    private static volatile UnjoinedFeedGroupDataParser mInstance;

    private UnjoinedFeedGroupDataParser() {
    }

    public static UnjoinedFeedGroupDataParser getInstance() {
        if (mInstance == null) {
            synchronized (UnjoinedFeedGroupDataParser.class) {
                if (mInstance == null) {
                    mInstance = new UnjoinedFeedGroupDataParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseError(JSONObject responseObject, IFeedGroupService service) {
        SCError error = SCError.getDefaultError();
        try {
            // A missing or unparsable "error" keeps the default error.
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // the request is still awaited while its error is parsed
        JSONObject requestObject = ApiService.requestMap.get(JsonParseUtils.getRequestResponseId(responseObject));
        JSONObject data = requestObject == null ? new JSONObject() : requestObject.optJSONObject("d");
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject options = data.optJSONObject("options");
        // optInt gives 0 when "pageNumber" is missing, and a missing options object also gives 0.
        int pageNumber = options == null ? 0 : options.optInt("pageNumber");
        // Example: options {"searchText":"cafe","pageNumber":1} gives
        // onUnjoinedFeedGroupSearchFailure(message, 1), and options {"pageNumber":3} gives
        // onUnjoinedFeedGroupFailure(message, 3).
        if (options != null && options.has("searchText")) {
            service.onUnjoinedFeedGroupSearchFailure(error.getMessage(), pageNumber);
        } else {
            service.onUnjoinedFeedGroupFailure(error.getMessage(), pageNumber);
        }
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IFeedGroupService service) throws JSONException {
        JSONObject data = requestObject == null ? new JSONObject() : requestObject.optJSONObject("d");
        // Covers a request with no "d" payload, which optJSONObject reports as null.
        if (data == null) {
            data = new JSONObject();
        }
        JSONObject options = data.optJSONObject("options");
        Type type = new TypeToken<List<Groups>>() {
        }.getType();
        List<Groups> groups = getGson().fromJson(responseObject.getString("result"), type);
        int pageNumber = options == null ? 0 : options.optInt("pageNumber");
        // Only the presence of the "searchText" key is checked here, not its value.
        if (options != null && options.has("searchText")) {
            service.onUnjoinedFeedGroupSearchSuccess(options.optString("searchText"), pageNumber, groups);
        } else {
            service.onUnjoinedFeedGroupSuccess(pageNumber, groups);
        }
        return groups;
    }
}

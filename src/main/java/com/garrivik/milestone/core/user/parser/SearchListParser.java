/*
 * Turns user search responses into page results for the service. Callers set the page on the one
 * shared instance through setCurrentPage, which returns the instance for chaining. Success maps
 * "result" to users and reports them with a page number. An error reports an empty list with the
 * last page set.
 */
package com.garrivik.milestone.core.user.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the user search answer (/v3/search/user): "result" holds the users of the page asked.
 */
public final class SearchListParser extends BaseApiParser implements ApiParser<IUserService> {

    private static volatile SearchListParser mInstance;

    // page of the last search request sent
    private int currentPage;

    private SearchListParser() {
    }

    public static SearchListParser getInstance() {
        if (mInstance == null) {
            synchronized (SearchListParser.class) {
                if (mInstance == null) {
                    mInstance = new SearchListParser();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shared by every search going through the singleton, so a later call overwrites the page that
     * an earlier pending request set.
     */
    public SearchListParser setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    @Override
    public Object parseError(JSONObject responseObject, IUserService service) {
        SCError error = SCError.getDefaultError();
        try {
            error = getGson().fromJson(responseObject.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // the page ends with no users
        service.onSearchUser(new ArrayList<>(), currentPage);
        // The service sees only the empty list; the SCError itself goes only to the caller.
        return error;
    }

    @Override
    public Object parseSuccess(JSONObject requestObject, JSONObject responseObject, IUserService service) throws JSONException {
        // An anonymous TypeToken subclass keeps the List<NewUser> element type that erasure would
        // drop, so Gson builds NewUser objects.
        Type type = new TypeToken<List<NewUser>>() {
        }.getType();
        List<NewUser> users = getGson().fromJson(responseObject.getString("result"), type);
        // the page is the one this response's request asked for, not the last one sent
        JSONObject data = requestObject == null ? null : requestObject.optJSONObject("d");
        JSONObject options = data == null ? null : data.optJSONObject("options");
        // Example: setCurrentPage(2), then setCurrentPage(3) before page 2 answers. A request
        // whose "d" options hold pageNumber 2 reports 2, while one without options or without
        // pageNumber reports 3.
        service.onSearchUser(users, options == null ? currentPage : options.optInt("pageNumber", currentPage));
        return users;
    }
}

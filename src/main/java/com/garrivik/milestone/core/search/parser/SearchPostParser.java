/*
 * Parses replies for the three post search paths into a list of posts and reports them to the
 * search service along with the reply's path. On success it reads the path from the reply's "p"
 * field to decide where the list sits, then calls the service and returns the decoded list. On
 * error it reports an empty list for the path and returns the parsed error.
 */
package com.garrivik.milestone.core.search.parser;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiParser;
import com.garrivik.milestone.core.search.ISearchService;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SearchPostParser extends BaseApiParser implements ApiParser<ISearchService> {

    private static volatile SearchPostParser mInstance;

    private SearchPostParser() {
    }

    /**
     * Same lazily created, double-checked singleton as the search service.
     */
    public static SearchPostParser getInstance() {
        if (mInstance == null) {
            synchronized (SearchPostParser.class) {
                if (mInstance == null) {
                    mInstance = new SearchPostParser();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Object parseSuccess(JSONObject request, JSONObject response, ISearchService service) {
        List<Post> result = null;
        String path = null;
        try {
            Type type = new TypeToken<List<Post>>() {
            }.getType();
            path = response.getString("p").trim();
            // user post search returns a plain list, the others wrap it in "posts"
            if (path.equalsIgnoreCase(ISearchService.PATH_SEARCH_USER_POST)) {
                result = getPostGson().fromJson(response.getString("result"), type);
            } else {
                result = getPostGson().fromJson(response.getJSONObject("result").getString("posts"), type);
            }
        } catch (Exception e) {
            // A failed parse is only logged as a warning; the service is still called below, with
            // a null list and possibly a null path, in which case it posts no event.
            SCLogsManager.getSCLogger().logWarn(e);
        }
        service.handleSearchPostResponse(result, path);
        return GarriVikUtils.decodeContentInSearchPosts(result);
    }

    @Override
    public Object parseError(JSONObject response, ISearchService service) {
        SCError error = null;
        String path = null;
        try {
            path = response.getString("p").trim();
            error = getGson().fromJson(response.getString("error"), SCError.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // An empty list, not null, is reported, so the path's event is still posted when the
        // search fails, provided the path could be read.
        service.handleSearchPostResponse(Collections.emptyList(), path);
        return error;
    }

}

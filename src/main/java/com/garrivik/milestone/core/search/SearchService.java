/*
 * Sends the four search requests through the inherited request pipeline and turns parsed replies
 * into bus events. Each search method serializes its request with Gson and wraps it. It builds the
 * request object for its path, registers the path's parser and this singleton as the path's
 * service, then sends it. parseSuccess and parseError hand a reply to the given parser, which
 * calls back handleSearchPostResponse or handleSearchUserResponse, and those post a typed response
 * event. Services are kept in the static map on ApiService, which other services share.
 */
package com.garrivik.milestone.core.search;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.search.parser.SearchPostParser;
import com.garrivik.milestone.core.search.parser.SearchUserParser;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.SearchPostWithTagResponse;
import com.garrivik.milestone.events.socketio.SearchPostWithTextResponse;
import com.garrivik.milestone.events.socketio.SearchUserPostResponse;
import com.garrivik.milestone.events.socketio.SearchUserWithTextResponse;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.BaseSocketIORequest;
import com.garrivik.milestone.models.request.SearchPostWithTagRequest;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserPostRequest;
import com.garrivik.milestone.models.request.SearchUserRequest;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchService extends BaseApiService implements ISearchService {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile SearchService mInstance;

    private SearchService() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SearchService getInstance() {
        if (mInstance == null) {
            synchronized (SearchService.class) {
                if (mInstance == null) {
                    mInstance = new SearchService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public Gson getGson() {
        return JsonParseUtils.getGson();
    }

    /**
     * The other three search methods follow the same steps with their own path and parser. Any
     * exception from a step, not only a JSON one, is caught and logged under the same message, so
     * a failure before sendRequest means nothing is sent and the caller gets no signal.
     */
    @Override
    public void searchPostWithTag(SearchPostWithTagRequest request) {
        try {
            String body = getGson().toJson(request);
            BaseSocketIORequest baseRestRequest = new BaseSocketIORequest(body);
            JSONObject jsonObject = getBaseRequestObject(
                    PATH_SEARCH_POST_WITH_TAG, baseRestRequest, 0, true);
            // Parser and service are registered for the path before sendRequest, so both are in
            // place by the time the request goes out.
            addApiParser(PATH_SEARCH_POST_WITH_TAG, SearchPostParser.getInstance());
            // getInstance() returns this same singleton, and addApiService keeps only the first
            // registration per path, so repeated searches leave the map unchanged.
            addApiService(PATH_SEARCH_POST_WITH_TAG, getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            Logger.e("Json conversion failure");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void searchPostWithText(SearchPostWithTextRequest request) {
        try {
            String body = getGson().toJson(request);
            BaseSocketIORequest baseRestRequest = new BaseSocketIORequest(body);
            JSONObject jsonObject = getBaseRequestObject(
                    PATH_SEARCH_POST_WITH_TEXT, baseRestRequest, 0, true);
            addApiParser(PATH_SEARCH_POST_WITH_TEXT, SearchPostParser.getInstance());
            addApiService(PATH_SEARCH_POST_WITH_TEXT, getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            Logger.e("Json conversion failure");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void searchUserPost(SearchUserPostRequest request) {
        try {
            String body = getGson().toJson(request);
            BaseSocketIORequest baseRestRequest = new BaseSocketIORequest(body);
            JSONObject jsonObject = getBaseRequestObject(
                    PATH_SEARCH_USER_POST, baseRestRequest, 0, true);
            addApiParser(PATH_SEARCH_USER_POST, SearchPostParser.getInstance());
            addApiService(PATH_SEARCH_USER_POST, getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            Logger.e("Json conversion failure");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void searchUser(SearchUserRequest request) {
        try {
            String body = getGson().toJson(request);
            BaseSocketIORequest baseRestRequest = new BaseSocketIORequest(body);
            JSONObject jsonObject = getBaseRequestObject(
                    PATH_SEARCH_USER, baseRestRequest, 0, true);
            // User search is the only one registered with SearchUserParser; the three post
            // searches share SearchPostParser.
            addApiParser(PATH_SEARCH_USER, SearchUserParser.getInstance());
            addApiService(PATH_SEARCH_USER, getInstance());
            supportSocketToRest(jsonObject, null);
            sendRequest(jsonObject);
        } catch (Exception e) {
            Logger.e("Json conversion failure");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * First registration wins: a path already present keeps its service and the new one is
     * ignored. Because the map lives on ApiService, a path already registered by another service
     * would keep that service instead of this one.
     */
    @Override
    public void addApiService(String path, ISearchService service) {
        if (ApiService.serviceMap.containsKey(path)) {
            return;
        }
        ApiService.serviceMap.put(path, service);
    }

    @Override
    public void handleSearchPostResponse(List<Post> result, String path) {
        // A null or blank path, which the post parser passes when it could not read the path,
        // posts no event.
        if (path != null && !path.trim().isEmpty()) {
            // Matching ignores case, so "/V4/SEARCH/POST/TEXT" still maps to the text event; any
            // other path, such as the user search path, posts nothing.
            if (path.equalsIgnoreCase(PATH_SEARCH_POST_WITH_TEXT)) {
                SearchPostWithTextResponse response = new SearchPostWithTextResponse(result);
                BusProvider.getInstance().post(response);
            } else if (path.equalsIgnoreCase(PATH_SEARCH_POST_WITH_TAG)) {
                SearchPostWithTagResponse response = new SearchPostWithTagResponse(result);
                BusProvider.getInstance().post(response);
            }else if (path.equalsIgnoreCase(PATH_SEARCH_USER_POST)) {
                SearchUserPostResponse response = new SearchUserPostResponse(result);
                BusProvider.getInstance().post(response);
            }
        }
    }

    /**
     * Passes this service as the callback target so the parser can reach the handlers here; the
     * parser takes request before response, the reverse of this method's order.
     */
    @Override
    public Object parseSuccess(ApiParser parser, JSONObject response, JSONObject request) throws JSONException {
        return parser.parseSuccess(request, response, this);
    }

    @Override
    public Object parseError(ApiParser parser, JSONObject response) throws JSONException {
        return parser.parseError(response, this);
    }

    /**
     * Posts the list as given, including null when the user parser failed to read the reply.
     */
    @Override
    public void handleSearchUserResponse(List<NewUser> users) {
        SearchUserWithTextResponse response = new SearchUserWithTextResponse(users);
        BusProvider.getInstance().post(response);
    }
}

/*
 * Sends the thumb sign-in registration and user-token requests and hands their responses to
 * ThumbSignInParser. Each request method builds a base request from the JSON of the
 * ThumbSignInRegData, registers the parser and this service under the request path, then sends it.
 * parseSuccess and parseError forward to the given parser together with this service.
 * ThumbSignInParser then publishes the outcome as a bus event. One instance is created lazily by
 * getInstance.
 */
package com.garrivik.milestone.core.thumbsigin;

import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.request.BaseSocketIORequest;
import com.garrivik.milestone.thumbsignin.models.ThumbSignInRegData;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The service for handling thumb sign in APIs.
 */
public class ThumbSignInService extends BaseApiService implements IThumbSignInService {

    private static volatile ThumbSignInService mInstance;

    /**
     * Default constructor
     */
    private ThumbSignInService() {
    }

    /**
     * Method to create an instance at the run time
     */
    public static ThumbSignInService getInstance() {
        if (mInstance == null) {
            synchronized (ThumbSignInService.class) {
                if (mInstance == null) {
                    mInstance = new ThumbSignInService();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void addApiService(String tag, IThumbSignInService service) {
        // serviceMap is the static map on ApiService, keyed by tag. The first service stored for a
        // tag is kept, and later calls with the same tag do nothing.
        Map<String, ApiService> serviceMap = ApiService.serviceMap;
        if (serviceMap.containsKey(tag)) {
            return;
        }
        serviceMap.put(tag, service);
    }

    /**
     * Request thumb sign in registration
     */
    @Override
    public void createThumbsigninRegRequest(ThumbSignInRegData thumbSignInRegData) {
        try {
            final JSONObject baseRequestObject = getBaseRequestObject(IFlavorThumbSignInService.PATH_THUMBSIGNIN_REG, new BaseSocketIORequest(getGson().toJson(thumbSignInRegData)), 0);
            // The parser and service are registered under the same path string used to build the
            // request, before sendRequest is called.
            addApiParser(IFlavorThumbSignInService.PATH_THUMBSIGNIN_REG, ThumbSignInParser.getInstance());
            addApiService(IFlavorThumbSignInService.PATH_THUMBSIGNIN_REG, getInstance());
            supportSocketToRest(baseRequestObject, null);
            sendRequest(baseRequestObject);
        } catch (Exception e) {
            // Any exception from building, registering or sending ends up here. It is logged, and
            // this method gives the caller no callback or event.
            Logger.e("Json conversion failure");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Request to get user token using thumbsignin token
     *
     * @param thumbSignInRegData for user token
     */
    @Override
    public void createUserTokenbyThumbSignIn(ThumbSignInRegData thumbSignInRegData) {
        try {
            // Same steps as the registration request, keyed by the user token path.
            final JSONObject baseRequestObject = getBaseRequestObject(IFlavorThumbSignInService.PATH_USER_TOKEN_THUMBSIGNIN, new BaseSocketIORequest(getGson().toJson(thumbSignInRegData)), 0);
            addApiParser(IFlavorThumbSignInService.PATH_USER_TOKEN_THUMBSIGNIN, ThumbSignInParser.getInstance());
            addApiService(IFlavorThumbSignInService.PATH_USER_TOKEN_THUMBSIGNIN, getInstance());
            supportSocketToRest(baseRequestObject, null);
            sendRequest(baseRequestObject);
        } catch (Exception e) {
            Logger.e("Json conversion failure");
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public Gson getGson() {
        return JsonParseUtils.getGson();
    }

    @Override
    public Object parseError(ApiParser apiParser, JSONObject responseObject) throws JSONException {
        return apiParser.parseError(responseObject, this);
    }

    @Override
    public Object parseSuccess(ApiParser apiParser, JSONObject responseObject, JSONObject requestObject) throws JSONException {
        // The argument order differs: this method receives the response before the request, while
        // ApiParser.parseSuccess takes the request first.
        return apiParser.parseSuccess(requestObject, responseObject, this);
    }
}

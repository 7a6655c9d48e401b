package com.garrivik.milestone.core.parser;

import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.network.rest.RestApiManager;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.events.StartWorkManager;
import com.garrivik.milestone.home.actions.TasksFeedApiService;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.service.refactor.request_type.ImageRequestType;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bson.types.ObjectId;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is abstract base class for all {@link ApiService}
 */

public abstract class BaseApiService implements ApiService {

    /**
     * Filled from DatabaseManager on the first getIdbOperations() call unless setIdbOperations ran
     * before.
     */
    private IDBOperations idbOperations;

    /**
     * The parser its path had when a request was sent, keyed by request id and path, so a later
     * registration for the same path does not change how that request's answer is parsed.
     */
    private static final Map<String, ApiParser> sentRequestParsers = new ConcurrentHashMap<>();

    /**
     * Copy all entries of {@link JSONObject} @{@code objs} into the base {@link JSONObject}
     *
     * @param base base json object
     * @param objs json object whose entries are copied into base
     */
    private void merge(JSONObject base, JSONObject objs) {
        // Keys in objs overwrite equal keys already in base. A value that put rejects is logged
        // and skipped, and the remaining keys are still copied. objs must be non-null, since
        // keys() is called on it directly.
        Iterator<String> keys = objs.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                base.put(key, objs.get(key));
            } catch (JSONException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    /**
     * Add api parser to maintain map of "key - apiPath" and "value - parser" for
     * raising a socket request.  It is optional to add this but will be helpful if you are parsing
     * response in more than one method for single socket request.
     *
     * @param apiPath apiPath is the key
     * @param parser  parser class
     */
    @Override
    public void addApiParser(String apiPath, ApiParser parser) {
        // The parser map is reached through ApiParser, not this instance, so registering the same
        // apiPath again replaces the earlier parser for every service.
        ApiParser.apiPathParser.put(apiPath, parser);
    }

    /**
     * Check wether req cnf flag is to be added
     *
     * @return
     */
    public boolean isDuplicateRequest(){
        // Always true here; a subclass may override it.
        return true;

    }
    /**
     * Add request flag to recognize a delete api to provide rest support in case app switches from socket to rest for provided delete api
     *
     * @param jsonObject
     */
    protected void addDeleteApiFlags(JSONObject jsonObject) {
        // With request_type REST and a non-empty REST_TYPE, sendRequest routes the object to
        // RestApiManager instead of the socket.
        try {
            jsonObject.put("request_type", "REST");
            jsonObject.put("REST_TYPE", "DELETE");
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Add request flag to recognize a get api to provide rest support in case app switches from socket to rest for provided get api
     *
     * @param jsonObject
     */
    protected void addGetApiFlags(JSONObject jsonObject) {
        try {
            jsonObject.put("request_type", "REST");
            jsonObject.put("REST_TYPE", "GET");
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Add request flag to recognize a post api to provide rest support in case app switches from socket to rest for provided post api
     *
     * @param jsonObject
     */
    protected void addPostApiFlags(JSONObject jsonObject) {
        try {
            jsonObject.put("request_type", "REST");
            jsonObject.put("REST_TYPE", "POST");
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Add request flag to recognize a post cloud api to provide rest support in case app switches from socket to rest for provided post cloud api
     *
     * @param jsonObject
     */
    protected void addPostCloudApiFlags(JSONObject jsonObject) {
        try {
            jsonObject.put("request_type", "REST");
            jsonObject.put("REST_TYPE", "POST_CLOUD");
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }


    /**
     * Override this for request which will be added to offline queue.
     *
     * @param apiPath
     * @param requestObj
     * @param retryCount
     */
    protected void addRequestToQueue(String apiPath, JSONObject requestObj, int retryCount) {
        // The default sends at once without queueing, and apiPath and retryCount are ignored
        // unless a subclass overrides this.
        this.sendRequest(requestObj);
    }

    /**
     * This API be used to convert Object into JSONArray
     */
    protected JSONArray convertToJsonArray(Object obj) {
        // Returns null when the text from getGson().toJson(obj) cannot be parsed as a JSON array, so
        // callers must handle null.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(getGson().toJson(obj));
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return jsonArray;
    }

    /**
     * This API be used to convert Object into JSONObject
     */
    protected JSONObject convertToJsonobject(Object obj) {
        // Returns null when the text from getGson().toJson(obj) cannot be parsed as a JSON object, so
        // callers must handle null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(getGson().toJson(obj));
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return jsonObject;
    }

    /**
     * This API will do offline request
     */

    public void doOfflineRequest(JSONObject jsonObject, String requestType) {
        // The request is always stored. It is also sent right away only when the network is up and
        // it has no parent that must execute first; otherwise it only stays stored.
        OfflineRequest offlineRequest = OfflineRequestUtil.getInstance().createOfflineRequest(jsonObject, requestType);
        if (NetworkUtils.isNetworkConnected() && (offlineRequest.getParentIdToExecuteFirst() == null
                || offlineRequest.getParentIdToExecuteFirst().isEmpty())) {
            // The created time is set only on the immediate-send path.
            offlineRequest.setCreatedTime(GarriVikUtils.getCurrentTimeInSeconds());
            saveOfflineRequest(offlineRequest);
            sendRequest(jsonObject);
        } else
            saveOfflineRequest(offlineRequest);
    }

    /**
     * Get base data object which has entry as _channel = given channel id and _user = user object id
     *
     * @return base data object
     */
    protected JSONObject getBaseDataObject(String channelId) {
        // A fresh object on each call, so callers may change the result freely.
        return getBaseDataObject(channelId, new JSONObject());
    }

    /**
     * Get base request object from which reequest is posted to server
     *
     * @param apiPath         apipath on which we need to hit
     * @param jsonObjectParam request object
     * @return possible null if {@link JSONException} is raised while creating request object
     */
    protected JSONObject getBaseRequestObject(String apiPath, JSONObject jsonObjectParam, int retryCount, boolean
            setThumbsignToken) {
        JSONObject requestObject = null;
        try {
            // This writes into the caller's jsonObjectParam itself. The method returns null if
            // building the envelope fails.
            if (setThumbsignToken) {
                jsonObjectParam.put("token", PreferenceManager.getAppToken());
            }
            requestObject = getBaseRequestObject(apiPath, jsonObjectParam, retryCount);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return requestObject;
    }

    @Override
    public Gson getGson() {
        return JsonParseUtils.getGson();
    }

    public IDBOperations getIdbOperations() {
        // Resolved on first use and reused afterwards.
        if (idbOperations == null)
            setIdbOperations(DatabaseManager.getOperations());
        return idbOperations;
    }

    /**
     * Merge array of jsonObject provided
     *
     * @param objs array of objects need to be merged
     * @return merged {@link JSONObject}
     */
    protected JSONObject mergeJSONObjects(JSONObject... objs) {
        // Later objects win on key clashes: merging {a:1} then {a:2,b:3} gives {a:2,b:3}. Only the
        // new result object is written to.
        JSONObject jsonResp = new JSONObject();
        for (JSONObject obj : objs) {
            merge(jsonResp, obj);
        }
        return jsonResp;
    }

    /**
     * This method parse the response. If {@link BaseApiService} has {@link ApiService} instance then
     * it will call parse success in case of success - {@link JsonParseUtils#isSuccess(JSONObject)} success or
     * {@link ApiService#parseError(ApiParser, JSONObject)} in case of error received from server.
     *
     * @param response response received from socket callback
     */
    @Override
    public void parseResponse(JSONObject response) {
        try {
            String apiPath = JsonParseUtils.getApiPath(response);
            // ConcurrentHashMap rejects null keys, so a null requestId makes the lookups below
            // throw, and the response is then only logged.
            String requestId = JsonParseUtils.getRequestResponseId(response);
            if (apiPath != null && !apiPath.isEmpty()) {

                /*
                 * Get the service and parser from  map for given api path.
                 */
                ApiService service = (BaseApiService) serviceMap.get(apiPath);
                // The parser registered when this request was sent, else the path's current one.
                ApiParser parser = sentRequestParsers.remove(requestId + apiPath);
                if (parser == null) parser = ApiParser.apiPathParser.get(apiPath);

                // Get request had send to server and its response awaited. We can parse request object to get flag set for parsing or update any flag
                JSONObject subRequest = requestMap.get(requestId);
                // External requests always go to parseSuccess. The success flag is not checked on
                // this path.
                if (!ObjectHelper.isEmpty(subRequest) && subRequest.optBoolean("isExternal")) {
                    if (service != null && parser != null) {
                        Object data = service.parseSuccess(parser, response, subRequest);
                        SCLogsManager.getSCLogger().logInfo("SOCKET_MESSAGE_PARSED", "Response : " + apiPath, data);
                    } else {
                        SCLogsManager.getSCLogger().logDebug("SOCKET_MESSAGE_PARSED", "service "
                                + "or parser is null for external response " + apiPath);
                    }
                } else if (!ObjectHelper.isEmpty(subRequest) && subRequest.optBoolean("isFromWorkflow")) {
                    // Workflow requests are handed wholly to TasksFeedApiService, bypassing this
                    // service's parser and the error events.
                    TasksFeedApiService.getInstance().parseResponse(response);
                } else {
                    /**
                     * Call the specified parser and parse the response.
                     */
                    if (JsonParseUtils.isSuccess(response)) {
                        if (service != null && parser != null) {
                            Object data = service.parseSuccess(parser, response, subRequest);
                            SCLogsManager.getSCLogger().logInfo("SOCKET_MESSAGE_PARSED", "Response : " + "Success " + apiPath, data);
                        } else {
                            SCLogsManager.getSCLogger().logDebug("SOCKET_MESSAGE_PARSED", "service "
                                    + "or parser is null for success response " + apiPath);
                        }
                    } else {
                        // Codes starting with P_ or I_ yield a message. Those responses are only
                        // logged and reach neither ErrorParser nor parseError.
                        String errString = ErrorParser.paramErrorMessage(response);
                        if (ObjectHelper.isEmpty(errString)) {
                            // ErrorParser posts its bus events before the service's own parseError
                            // runs.
                            ErrorParser.parseResponse(response);
                            if (service != null && parser != null) {
                                Object data = service.parseError(parser, response);
                                SCLogsManager.getSCLogger().logInfo("SOCKET_MESSAGE_PARSED", "Response : " + "Error" + " " + apiPath, data);
                            } else {
                                SCLogsManager.getSCLogger().logDebug("service or "
                                        + "parser is null for failure " + "response " + apiPath);
                            }
                        } else
                            SCLogsManager.getSCLogger().logError("MissingOrInvalidParam", errString + " : path : " + apiPath);
                    }
                }
                // Reached after every handled branch. If parsing throws, this is skipped and the
                // entry stays in requestMap.
                requestMap.remove(requestId); // to remove from queue after net request be it success or fail
                // The server has answered it: the stored copy leaves the offline queue, so the
                // requests that wait for it (parentIdToExecuteFirst) go out.
                if (!requestId.isEmpty()) OfflineRequestUtil.getInstance().deleteOfflineRequestByRequestResponseId(requestId);
            }
        } catch (Exception ex) {
            // Any exception, including one from a parser, is logged and not rethrown.
            SCLogsManager.getSCLogger().logError(ex);
        }
    }

    /**
     * Use this method to save OfflineRequest in DB
     *
     * @param offlineRequest OfflineRequest
     */
    public void saveOfflineRequest(OfflineRequest offlineRequest) {
        OfflineRequestUtil.getInstance().storeOfflineRequest(offlineRequest);
    }

    /**
     * Use this method to send request using SocketConnectionManager or RestApiManager
     *
     * @param jsonObject RequestObject
     */
    public void sendRequest(JSONObject jsonObject) {
        // A socket request falls back to REST only when it carries socket_to_rest_allowed, the
        // socket is down, and request_type is absent or SOCKET.
        boolean socketToRestAllowed = jsonObject.optBoolean("socket_to_rest_allowed", false);
        String restType = jsonObject.optString("supported_rest_type", jsonObject.optString("REST_TYPE", "POST"));
        // Read before any merge, so this is the top-level "i" of the envelope.
        String requestId = jsonObject.optString("i");
        String requestType = jsonObject.optString("request_type", "SOCKET");
        if (socketToRestAllowed && !NetworkUtils.isSocketConnected() && ObjectHelper.isExactlySame(requestType, "SOCKET")) {
            SCLogsManager.getSCLogger().logDebug("Switching socket to rest api " + "call");
            // This flattens the "d" payload into a new object, and payload keys overwrite envelope
            // keys of the same name. For example {p:"/x", d:{a:1}} becomes {p:"/x", d:{a:1}, a:1}.
            // From here on the caller's object is no longer the one sent.
            jsonObject = mergeJSONObjects(jsonObject, jsonObject.optJSONObject("d"));
            // An unknown restType adds no flags, so request_type stays SOCKET and the object goes
            // to the socket.
            switch (restType) {
                case "GET":
                    addGetApiFlags(jsonObject);
                    break;
                case "POST":
                    addPostApiFlags(jsonObject);
                    break;
                case "DELETE":
                    addDeleteApiFlags(jsonObject);
                    break;
                case "POST_CLOUD":
                    addPostCloudApiFlags(jsonObject);
                    break;
            }
            // Re-read so the routing below sees REST once a flag was added.
            requestType = jsonObject.optString("request_type", "SOCKET");
        }
        // Read before the flags are removed in the REST branch, so the lambda still knows which
        // call to make.
        String REST_TYPE = jsonObject.optString("REST_TYPE", "");
        /**
         * Put request into map. Used to give support for a api to accept response from any other service also
         */
        if (!ObjectHelper.isEmpty(requestId)) {
            ApiParser sentParser = ApiParser.apiPathParser.get(jsonObject.optString("p"));
            if (sentParser != null) sentRequestParsers.put(requestId + jsonObject.optString("p"), sentParser);
            // The object is tracked only when a reply can come back: socket requests while
            // connected, or REST requests. An untracked reply reaches parseResponse with no stored
            // request.
            if (ObjectHelper.isExactlySame(requestType, "SOCKET") && NetworkUtils.isSocketConnected()) {
                requestMap.put(requestId, jsonObject);
            } else if (ObjectHelper.isExactlySame(requestType, "REST")) {
                requestMap.put(requestId, jsonObject);
            }
        }
        // Anything that is not REST, or REST without a REST_TYPE, is emitted on the socket even
        // when it is disconnected.
        if (ObjectHelper.isEmpty(REST_TYPE) || !ObjectHelper.isSame(requestType, "REST")) {
            SocketConnectionManager.getInstance().emitJsonRequest(jsonObject);
        } else {
            /**
             * If user does not want to un parse and parse the request, and direct want to send using BaseApiService only
             * then follow this.
             * It will sned request and response back to parseResponse method.
             */
            // only the api path is logged, the request carries the secret and tokens
            Logger.d("REST_REQUEST", "request: " + jsonObject.optString("p"));
            // The routing flags are stripped before the call. requestMap holds this same object,
            // so the stored entry loses them too.
            jsonObject.remove("request_type");
            jsonObject.remove("REST_TYPE");
            // jsonObject is reassigned above, so an unchanged local is needed for the lambda to
            // capture it.
            JSONObject restRequest = jsonObject;
            // Runs on a background thread, so sendRequest returns before the call is made. An
            // unknown REST_TYPE does nothing.
            GarriVikBackgroundThread.runHeavyWeightTask(() -> {
                switch (REST_TYPE) {
                    case "GET":
                        RestApiManager.INSTANCE.callGetApi(restRequest);
                        break;
                    case "POST":
                        RestApiManager.INSTANCE.callPostApi(restRequest);
                        break;
                    case "DELETE":
                        RestApiManager.INSTANCE.callDeleteApi(restRequest);
                        break;
                    case "POST_CLOUD":
                        RestApiManager.INSTANCE.callPostCloudApi(restRequest);
                        break;
                }
            });
        }
    }

    /**
     * Add channel object id to given {@link JSONObject}
     *
     * @param jsonObject {@link JSONObject}
     * @param channelId  channel id
     * @return the same json object
     */
    protected JSONObject setChannelId(JSONObject jsonObject, String channelId) throws JSONException {
        // This overwrites any existing _channel. A null channelId removes the key, as
        // JSONObject.put does with null.
        jsonObject.put("_channel", channelId);
        return jsonObject;
    }

    public void setIdbOperations(IDBOperations idbOperations) {
        this.idbOperations = idbOperations;
    }

    /**
     * Add user object id of the current user info to given {@link JSONObject}
     *
     * @param jsonObject {@link JSONObject}
     * @return the same json object
     */
    protected JSONObject setUserId(JSONObject jsonObject) throws JSONException {
        // _user is left unset when there is no user info or its id is empty.
        if (UserUtil.getInstance().getUserInfo() != null && UserUtil.getInstance().getUserInfo().get_id() != null
                && !UserUtil.getInstance().getUserInfo().get_id().isEmpty()) {
            jsonObject.put("_user", UserUtil.getInstance().getUserInfo().get_id());
        }
        return jsonObject;
    }

    /**
     * Use this method to check if the base request object should have the parent id added to it or not
     *
     * @param apiPath api path
     * @return true if should be added else false
     */
    public boolean shouldAddParentId(String apiPath) {
        return OfflineRequestUtil.getInstance().shouldAddParentID(apiPath);
    }

    public void startOfflineService() {
        SCLogsManager.getSCLogger().logInfo("startOfflineService after upload file to offline request");
        // Called only for its side effects; the returned instance is not used.
        StartWorkManager.getInstance();
    }

    /**
     * Make request object support for rest
     *
     * @param jsonObject
     * @param restType
     */
    protected void supportSocketToRest(JSONObject jsonObject, String restType) {
        try {
            if (!ObjectHelper.isEmpty(restType)) {
                SCLogsManager.getSCLogger().logDebug("Adding rest flag " + restType);
                jsonObject.put("socket_to_rest_allowed", true);
                jsonObject.put("REST_TYPE", restType);
            }
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Saves the upload file request as an offline request and starts the offline service
     *
     */
    @Override
    public void uploadFile(FileUploaderModel fileUploaderModel) {
        SCLogsManager.getSCLogger().logInfo("uploadFile request getting saved to OfflineRequest");
        // Inserted directly through the DB operations rather than OfflineRequestUtil, and no
        // created time is set here.
        OfflineRequest offlineRequest = new OfflineRequest();
        // The uploader's unique id is used as the request id, so saving the same model twice
        // reuses one id.
        offlineRequest.setRequestId(fileUploaderModel.getUniqueId());
        offlineRequest.setRequest(getGson().toJson(fileUploaderModel));
        offlineRequest.setRequestType(ImageRequestType.getInstance().getTYPE());
        getIdbOperations().insert(offlineRequest);
        SCLogsManager.getSCLogger().logInfo("uploadFile request inserted  to OfflineRequest");
        // Started after the insert so the stored request exists when the work begins.
        startOfflineService();
    }

    /**
     * Get base data object which has entry as _channel = given channel id and _user = user object id
     *
     * @param channelId
     * @param jsonObject
     * @return base data object
     */
    protected JSONObject getBaseDataObject(String channelId, JSONObject jsonObject) {
        try {
            // A failed put skips the rest: if _channel fails, _user is not set. The object is
            // still returned.
            this.setChannelId(jsonObject, channelId);
            this.setUserId(jsonObject);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return jsonObject;
    }

    /**
     * Get base request object from which reequest is posted to server
     *
     * @param apiPath         apipath on which we need to hit
     * @param jsonObjectParam request object
     * @param retryCount
     * @return possible null if {@link JSONException} is raised while creating request object
     */
    protected JSONObject getBaseRequestObject(String apiPath, JSONObject jsonObjectParam, int retryCount) {
        // Envelope layout: p holds the api path, d the payload, i the request id, retry the count
        // and time the epoch milliseconds. sendRequest and parseResponse read p, d and i.
        JSONObject requestObject = new JSONObject();
        try {
            // A fresh id on every call, so a rebuilt retry gets a new request id.
            String requestId = new ObjectId().toString();
            requestObject.put("p", apiPath);
            requestObject.put("d", jsonObjectParam);
            // A null payload gives an envelope with no "d" and none of the fields below.
            if (jsonObjectParam != null) {
                // Credentials go into the payload, not the envelope, and change the caller's
                // object.
                jsonObjectParam.put("_app", SecureUtils.decrypt("0F1FBFD687367E472291266F84190CDE265E0EB1F81863FCB23EEBEEBAFA9E217FA8A450690E0AD9"));
                jsonObjectParam.put("secret", SecureUtils.decrypt("4C4AE793D26BB0C3D1BE603244E7A26C020A4202B231FC616AAD60CADEA0DBFA3E7545A86C669B759EBC"));
                jsonObjectParam.put("user_agent", convertToJsonobject(SCDeviceUtil.getUserData()));
                if (apiPath.equalsIgnoreCase("/user/token/bythumbsign")) {
                    jsonObjectParam.put("token", PreferenceManager.getThumbsigninToken());
                }
            }
            if (jsonObjectParam != null && !apiPath.equalsIgnoreCase("/user/token/bythumbsign")) {
                jsonObjectParam.put("token", PreferenceManager.getAppToken());
            }
            requestObject.put("i", requestId);
            // Stores the count passed in; nothing here increments it.
            requestObject.put("retry", retryCount);
            requestObject.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            // On failure the method returns null, not a partly filled envelope.
            return null;
        }
        return requestObject;
    }

    /**
     * Add user object id to given {@link JSONObject} by customUserId provide
     *
     * @param jsonObject {@link JSONObject}
     * @param customUserId - CustomUserId
     * @return the same json object
     */
    protected JSONObject setUserId(JSONObject jsonObject, String customUserId) throws JSONException {
        // Unlike setUserId(JSONObject), there is no emptiness check here, and a null id removes
        // _user.
        jsonObject.put("_user", customUserId);
        return jsonObject;
    }
}

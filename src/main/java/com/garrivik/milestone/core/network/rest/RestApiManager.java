/*
 * Turns JSON request objects into REST calls through the service returned by GarrivikManager and
 * feeds each reply into SCSocketDataManager.responseProcessor. Each public call first strips the
 * path and any extra_-prefixed keys out of the request, so what remains becomes the request body,
 * while the path, response id and extras travel alongside the call to handleApiCall. handleApiCall
 * enqueues asynchronously: a non-null body is tagged with path, id and extras, can be used to
 * store CSRF/XSRF cookies, and is passed on, while a null body becomes an error event on
 * BusProvider for a few known paths. The XSRF cookie name and value stored by parseSecurityHeaders
 * are what later calls send as a header.
 */
package com.garrivik.milestone.core.network.rest;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrivik.milestone.core.network.socket.SCSocketDataManager;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.native_auth.createspot.events.CreateSpotEvent;
import com.garrivik.milestone.notifications.NotificationSettingsFetchEvent;
import com.garrivik.milestone.notifications.NotificationSettingsUpdateEvent;
import com.garrivik.milestone.prefs.BasePreferenceManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarrivikManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This class is used to handle calls to the REST API operations
 */
public final class RestApiManager {

    /**
     * Key prefix, matched with startsWith, that marks a request field as local-only: such fields
     * are kept out of the body and copied onto the response instead.
     */
    public static final String EXTRA_PARAM_SUFFIX = "extra_";

    /**
     * Eagerly created single instance; the private constructor keeps it the only one, and since
     * the class has no fields, all shared state lives in the preference stores.
     */
    public static final RestApiManager INSTANCE = new RestApiManager();

    private RestApiManager() {

    }

    /**
     * Call POST Api
     */
    public void callPostApi(JSONObject request) {
        // The path and extras must be taken out before the request is serialised below, because
        // both helpers remove keys from the same JSONObject; doing it later would send them in the
        // body.
        String path = getApiPath(request);
        String responseId = getResponseId(request);
        JsonObject extraParams = getExtraParamsFrom(request);
        Logger.d("extraParams: " + extraParams);
        final JsonElement jsonElement = JsonParser.parseString(request.toString());
        JsonObject body = jsonElement.getAsJsonObject();
        Logger.d("REST_CALL", "Request POST: " + path + " " + body);
        boolean isConnected = NetworkUtils.isNetworkConnected();
        SCLogsManager.getSCLogger().logDebug("Request POST API call for " + path + " with id "
                + responseId + " | isNetworkConnected " + isConnected);
        // When offline nothing is sent and no callback or event follows, so the caller gets no
        // response at all.
        if (isConnected) {
            //getting token id
            String tokenId = BasePreferenceManager.getString("XSRF_TOKEN_ID",
                    "");
            Map<String, String> headerParams = new HashMap<>();
            // The stored XSRF_TOKEN_ID is the cookie name saved by parseSecurityHeaders and
            // becomes the header name; with no stored name the map stays empty and no token header
            // is sent.
            if (!ObjectHelper.isEmpty(tokenId)) {
                headerParams.put(tokenId, PreferenceManager.getXSRFToken());
            }
            //header parameter
            Call<JsonObject> call = GarrivikManager
                    .getService().callPostApi(path, headerParams, body);
            handleApiCall(path, responseId, extraParams, call);
        }
    }

    /**
     * Call POST cloud API
     */
    public void callPostCloudApi(JSONObject request) {
        // Unlike callPostApi, no XSRF header is built; instead the request's "key" field is passed
        // to the service as a separate argument.
        String path = getApiPath(request);
        String responseId = getResponseId(request);
        JsonObject extraParams = getExtraParamsFrom(request);
        Logger.d("extraParams: " + extraParams);
        final JsonElement jsonElement = JsonParser.parseString(request.toString());
        JsonObject body = jsonElement.getAsJsonObject();

        Logger.d("REST_CALL", "Request POST: " + path + " " + body);
        boolean isConnected = NetworkUtils.isNetworkConnected();
        SCLogsManager.getSCLogger().logDebug("Request POST API call for " + path + " with id "
                + responseId + " | isNetworkConnected " + isConnected);
        if (isConnected) {
            try {
                // The "key" field is read after the body was built, so it also stays in the body;
                // if it is missing, getString throws JSONException, which is rethrown unchecked
                // through sneakyThrow.
                Call<JsonObject> call =
                        GarrivikManager.getService().callPostCloudApi(path, body, request.getString("key"));
                handleApiCall(path, responseId, extraParams, call);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Call Delete API
     */
    public void callDeleteApi(JSONObject request) {
        String path = getApiPath(request);
        String responseId = getResponseId(request);
        JsonObject extraParams = getExtraParamsFrom(request);
        Logger.d("extraParams: " + extraParams);
        final JsonElement jsonElement = JsonParser.parseString(request.toString());
        JsonObject body = jsonElement.getAsJsonObject();
        Logger.d("REST_CALL", "Request DELETE: " + path + " " + body);
        boolean isConnected = NetworkUtils.isNetworkConnected();
        SCLogsManager.getSCLogger().logDebug("Request DELETE API call for " + path + " with id "
                + responseId + " | isNetworkConnected " + isConnected);
        if (isConnected) {
            //getting token id
            String tokenId = BasePreferenceManager.getString("XSRF_TOKEN_ID",
                    "");
            Map<String, String> headerParams = new HashMap<>();
            if (!ObjectHelper.isEmpty(tokenId)) {
                headerParams.put(tokenId, PreferenceManager.getXSRFToken());
            }
            Call<JsonObject> call =
                    GarrivikManager.getService().callDeleteApi(path, headerParams, body);
            handleApiCall(path, responseId, extraParams, call);
        }
    }

    /**
     * Call GET API
     */
    public void callGetApi(JSONObject request) {
        String path = getApiPath(request);
        String responseId = getResponseId(request);
        JsonObject extraParams = getExtraParamsFrom(request);
        Logger.d("extraParams: " + extraParams);
        // The parsed request is only logged; the service call gets just the path and headers, so
        // the remaining fields are not sent.
        final JsonElement jsonElement = JsonParser.parseString(request.toString());
        Logger.d("REST_CALL", "Request GET: " + path + " " + jsonElement.getAsJsonObject());
        // Connectivity is logged but not checked here, so the GET call is enqueued in either case.
        boolean isConnected = NetworkUtils.isNetworkConnected();
        SCLogsManager.getSCLogger().logDebug("Request GET API call for " + path + " with id "
                + responseId + " | isNetworkConnected " + isConnected);
        //getting token id
        String tokenId = BasePreferenceManager.getString("XSRF_TOKEN_ID", "");
        Map<String, String> headerParams = new HashMap<>();
        if (!ObjectHelper.isEmpty(tokenId)) {
            headerParams.put(tokenId, PreferenceManager.getXSRFToken());
        }
        //header parameter
        Call<JsonObject> call = GarrivikManager
                .getService().callGetApi(path, headerParams);
        handleApiCall(path, responseId, extraParams, call);
    }

    /**
     * Fails fast with IllegalArgumentException when no path is found, before anything is removed
     * or sent. Removing "p" keeps the path out of the body; handleApiCall writes it back onto the
     * response under the same key.
     */
    private String getApiPath(JSONObject request) {
        String path = JsonParseUtils.getApiPath(request);
        if (ObjectHelper.isEmpty(path)) {
            throw new IllegalArgumentException("Path parameter is missing from request " + request);
        }
        request.remove("p");
        return path;
    }

    /**
     * Example: {"name":"a","extra_videoId":"42"} yields extras {"extra_videoId":"42"} and leaves
     * the request as {"name":"a"}.
     */
    private JsonObject getExtraParamsFrom(JSONObject request) {
        JsonObject extraParams = new JsonObject();
        /**
         * All the params prefixed with "extra" are considered as extra request params which will be
         * used during response processing and not sent to the server in any web request.
         * So we segregate them out
         */
        try {
            final Iterator<String> it = request.keys();
            // Keys are removed only after iteration ends, so the request is not changed while its
            // key iterator is in use.
            final List<String> keysToBeRemoved = new ArrayList<>();
            while (it.hasNext()) {
                final String fieldName = it.next();
                if (fieldName.startsWith(EXTRA_PARAM_SUFFIX)) {
                    extraParams.addProperty(fieldName, request.getString(fieldName));
                    keysToBeRemoved.add(fieldName);
                }
            }

            for (String key : keysToBeRemoved) {
                request.remove(key);
            }
        } catch (Exception e) {
            // If anything throws mid-loop, the extras gathered so far are returned but no key has
            // been removed yet, so all of them are still sent in the body.
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return extraParams;
    }

    /**
     * When the request has no "i" field the id becomes "--", and that value is what gets echoed in
     * the response.
     */
    private String getResponseId(JSONObject request) {
        return request.optString("i", "--");
    }

    private void handleApiCall(final String path, final String responseId, final JsonObject extraParams,
                               Call<JsonObject> call) {
        SCLogsManager.getSCLogger().logDebug("Sending REST API call for " + path + " with id "
                + responseId);
        // enqueue returns at once; the outcome arrives in exactly one of the two callbacks below.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SCLogsManager.getSCLogger().logDebug("Failed REST API response for " + path + " with "
                        + "id " + responseId);
                SCLogsManager.getSCLogger().logWarn(t);

                // On transport failure only this fixed external URL path gets handling: if
                // extra_urlToLoad was supplied, a StartBrowserActivity event carries it, plus
                // extra_videoId when present. Every other path only logs.
                if (path.contains("https://api2.branch.io/v1/url")) {
                    if (extraParams.get("extra_" + "urlToLoad") != null) {
                        String videoId = null;
                        if (extraParams.get("extra_" + "videoId") != null) {
                            videoId = extraParams.get("extra_" + "videoId").getAsString();
                        }
                        BusProvider.getInstance().post(
                                new StartBrowserActivity(extraParams.get("extra_" + "urlToLoad").getAsString(),
                                        videoId));
                    }
                }
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Processing moves to GarriVikBackgroundThread as a heavy-weight task, so the
                // parsing and event posting below run off the callback thread.
                GarriVikBackgroundThread.runHeavyWeightTask(() -> {
                    SCLogsManager.getSCLogger().logDebug("Received REST_API response code "
                            + response.raw().code() + " message " + response.raw().message());
                    SCLogsManager.getSCLogger().logDebug("Received REST API response for " + path +
                            " with id " + responseId);
                    Logger.d("REST_CALL", "Response actual: " + response.body());
                    // Retrofit leaves body() null for unsuccessful HTTP codes, with the payload in
                    // errorBody(), and for empty bodies; each branch maps a known path to the
                    // event its listeners get, then returns without calling responseProcessor.
                    if (response.body() == null) {
                        if (path.contains("https://api2.branch.io/v1/url")
                                && extraParams.get("extra_" + "urlToLoad") != null) {
                            String videoId = null;
                            if (extraParams.get("extra_" + "videoId") != null) {
                                videoId = extraParams.get("extra_" + "videoId").getAsString();
                            }
                            BusProvider.getInstance().post(
                                    new StartBrowserActivity(extraParams.get("extra_" + "urlToLoad").getAsString(),
                                            videoId));
                        } else if (path.contains("/v2/channel/create")) {
                            // For channel creation an SCError is parsed from the "error" field of
                            // the error body and posted in a CreateSpotEvent; with no error body,
                            // or if parsing fails, nothing is posted.
                            if (ObjectHelper.isNotEmpty(response.errorBody())) {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    SCError errorObject = new Gson().fromJson(
                                            jObjError.getString("error"), SCError.class);
                                    BusProvider.getInstance().post(new CreateSpotEvent(null,
                                            errorObject));
                                } catch (Exception e) {
                                    SCLogsManager.getSCLogger().logError(e);
                                }
                            }
                        } else if (path.contains("/v2/user/notification/settings")
                                && !path.contains("/v2/user/notification/settings/update")) {
                            // The fetch branch excludes the update path, which contains the fetch
                            // path; it always posts an event, falling back to
                            // SCError.getDefaultError() when the error body is absent or
                            // unreadable.
                            SCError errorObject = SCError.getDefaultError();
                            if (ObjectHelper.isNotEmpty(response.errorBody())) {
                                try {
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    errorObject =
                                            new Gson().fromJson(jObjError.getString("error"), SCError.class);
                                } catch (Exception e) {
                                    SCLogsManager.getSCLogger().logError(e);
                                }
                            }
                            BusProvider.getInstance().post(new NotificationSettingsFetchEvent(null,
                                    errorObject));
                        } else if (path.contains("/v2/user/notification/settings/update")) {
                            // Update failures only report false; no error detail is read.
                            BusProvider.getInstance().post(new NotificationSettingsUpdateEvent(false));
                        }
                        return;
                    }

                    // The request's path goes under "p", its id under "i", and every extra field
                    // is added as a string, overwriting any same-named fields the server returned,
                    // so responseProcessor sees them alongside the reply.
                    response.body().addProperty("p", path);
                    response.body().addProperty("i", responseId);
                    for (final String extraParam : extraParams.keySet()) {
                        response.body().addProperty(extraParam, extraParams.get(extraParam).getAsString());
                    }
                    // Extras were stored as strings, so getAsBoolean parses the text: "true" in
                    // any case gives true, any other value false, and a missing key skips header
                    // parsing.
                    if (extraParams.get("extra_parse_headers") != null) {
                        if (extraParams.get("extra_parse_headers").getAsBoolean()) {
                            parseSecurityHeaders(response);
                        }
                    }

                    Logger.d("REST_CALL", "Response: " + (response.body()));
                    // The Gson body is turned into text and reparsed as an org.json JSONObject,
                    // the type responseProcessor takes; a JSONException is rethrown unchecked
                    // inside the background task.
                    final String responseStr = response.body().toString();
                    try {
                        SCSocketDataManager.responseProcessor(new JSONObject(responseStr));
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                });
            }
        });
    }

    /**
     * Stores the CSRF and XSRF tokens from the response cookies whose names are given in the
     * response result.
     */
    void parseSecurityHeaders(Response<JsonObject> response) {
        // Nothing is stored unless the body exists and its "success" field is true.
        if (response.body() != null) {
            JsonElement success = response.body().get("success");

            if (success != null && success.getAsBoolean()) {
                // The "csrf" result field names the cookie saved as the CSRF token. The "xsrf"
                // field names the cookie saved as the XSRF token.
                String csrfCookieName = null;
                String xsrfCookieName = null;
                if (response.body() != null && response.body().getAsJsonObject("result") != null
                        && response.body().getAsJsonObject("result").get("csrf") != null) {
                    csrfCookieName =
                            response.body().getAsJsonObject("result").get("csrf").getAsString();
                }
                if (response.body() != null && response.body().getAsJsonObject("result") != null
                        && response.body().getAsJsonObject("result").get("xsrf") != null) {
                    xsrfCookieName =
                            response.body().getAsJsonObject("result").get("xsrf").getAsString();
                }

                // Cookie.parseAll reads every Set-Cookie header against the request URL; a cookie
                // is stored only if its name matches one of the two names, ignoring case. A null
                // name never matches, so a missing csrf or xsrf field stores nothing for it.
                List<Cookie> list =
                        Cookie.parseAll(response.raw().request().url(),
                                response.headers());


                for (Cookie cook : list) {
                    // Because of the else-if, a cookie whose name matches both fields is stored
                    // only as the CSRF token.
                    if (cook.name().equalsIgnoreCase(csrfCookieName)) {
                        // CSRF is stored as name;value;expiresAt, e.g. cookie c=abc with expiresAt
                        // 5000 is saved as "c;abc;5000", while XSRF keeps only the value.
                        String cookie = cook.name() + ";" + cook.value() + ";" + cook.expiresAt();
                        BasePreferenceManager.saveString("CSRF_TOKEN_ID", csrfCookieName);
                        PreferenceManager.saveCSRFToken(cookie);

                        SCLogsManager.getSCLogger().logInfo("CSRF_TOKEN_ID", csrfCookieName);
                    } else if (cook.name().equalsIgnoreCase(xsrfCookieName)) {
                        // Saving the name under XSRF_TOKEN_ID makes later POST, DELETE and GET
                        // calls send this value in a header of that name.
                        BasePreferenceManager.saveString("XSRF_TOKEN_ID", xsrfCookieName);
                        PreferenceManager.saveXSRFToken(cook.value());

                        SCLogsManager.getSCLogger().logInfo("XSRF_TOKEN_ID", xsrfCookieName);
                    }
                }
            }
        }
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original checked exception
        // propagates unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e) where the compiler needs the path to end.
        throw (T) thrown;
    }
}

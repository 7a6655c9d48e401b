/*
 * Wraps asynchronous Retrofit calls made through GarrivikManager.getService() and turns their
 * results into bus events or listener callbacks. The quick action and action search calls parse a
 * "result" array into QuickActions, and on success each posts one event. actionSetCall reads the
 * success flag and the error block to choose among update, delete and failure events tagged with
 * the post id. getRequestResponse hands the raw response text to a SCHelper listener. Every call
 * is enqueued, so results arrive later through Retrofit callbacks, and one shared instance is
 * created on the first getInstance call.
 */
package com.garrivik.milestone.utils;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrivik.milestone.action_search.event.ActionSearchEvent;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo;
import com.garrivik.milestone.events.socketio.ActionSetCallInfoFailed;
import com.garrivik.milestone.events.socketio.DeletePostEvent;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.quick_action.event.QuickActionEvent;
import com.garrivik.milestone.quick_action.model.QuickActions;
import com.garrivik.plugins.SCHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GarrivikContentManager {

    /**
     * Holds static instance of content manager
     */
    private static GarrivikContentManager garrivikContentManager;

    /**
     * Returns the static instance of content manager
     *
     * @return garrivikContentManager
     */
    public static GarrivikContentManager getInstance() {
        // Created on the first call and reused afterwards; the class keeps no other fields, so the
        // instance only serves as a shared entry point.
        if (garrivikContentManager == null) {
            garrivikContentManager = new GarrivikContentManager();
        }
        return garrivikContentManager;
    }

    /**
     * Network call wrapper for fetching the quick actions list data
     *
     * @param url      endpoint where the call will hit
     * @param jsonBody json request object
     */
    public void actionGetQuickActions(String url, JsonObject jsonBody) {
        /**
         * accessing service instance from GarrivikManager.getService()
         */
        GarrivikManager.getService().getActionList(url, jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonArray arr = new JsonArray();
                    List<QuickActions> quickActionsList = new ArrayList<>();
                    try {
                        // A null body, a missing "result" or a non-array value throws here and is
                        // caught below as a warning, so no QuickActionEvent is posted and
                        // subscribers hear nothing.
                        arr = response.body().getAsJsonArray("result");
                        for (int i = 0; i < arr.size(); i++) {
                            // Each element must be a JSON object; any other element type fails the
                            // cast and abandons the whole list.
                            String json = ((JsonObject) arr.get(i)).toString();
                            quickActionsList.add(JsonParseUtils.getGson().fromJson(json, QuickActions.class));
                        }
                        /**
                         * posting the result on the event bus
                         * @see QuickActionEvent
                         */
                        BusProvider.getInstance().post(new QuickActionEvent(quickActionsList));
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logWarn(e);
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures are only logged; nothing is posted on the bus.
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getSCLogger().logError(t.getMessage());
                }
            }
        });
    }

    /**
     * Network call wrapper for fetching the action search results
     *
     * @param url      endpoint where the call will hit
     * @param jsonBody json request object
     */
    public void actionGetActionSearchResult(String url, JsonObject jsonBody) {
        /**
         * accessing service instance from GarrivikManager.getService()
         */
        GarrivikManager.getService().getSearchList(url, jsonBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonArray arr = new JsonArray();
                    List<QuickActions> quickActionsList = new ArrayList<>();
                    try {
                        // Same parsing as the quick actions call, but the list is posted as an
                        // ActionSearchEvent.
                        arr = response.body().getAsJsonArray("result");
                        for (int i = 0; i < arr.size(); i++) {
                            String json = ((JsonObject) arr.get(i)).toString();
                            quickActionsList.add(JsonParseUtils.getGson().fromJson(json, QuickActions.class));
                        }
                        /**
                         * posting the result on the event bus
                         * @see ActionSearchEvent
                         */
                        BusProvider.getInstance().post(new ActionSearchEvent(quickActionsList));
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logWarn(e);
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getSCLogger().logError(t.getMessage());
                }
            }
        });
    }

    /**
     * Network Request to mark user as attending an event
     *
     * @param url    endpoint where the call will hit
     * @param body   json request object
     * @param postId id of the post the action belongs to
     */
    public void actionSetCall(String url, JsonObject body, String postId) {
        Logger.d("actionSetCall url: " + url);
        Logger.d("actionSetCall request: " + body);
        GarrivikManager.getService().attendEvent(url, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Logger.d("actionSetCall response: " + String.valueOf(response.body()));
                    // success is read through JsonElement.toString, so both a boolean true and the
                    // string "true" (serialized with quotes) match contains("true"); a missing
                    // success field throws and goes to the catch block.
                    String result = response.body().get("success").toString();
                    if (result.contains("true")) {
                        SCLogsManager.getSCLogger().logInfo("action on event successful ");
                        BusProvider.getInstance().post(new ActionSetCallInfo(response.body().getAsJsonObject("result"), postId));
                    } else if (result.contains("false")) {
                        // Branches on whether ObjectHelper finds error.responseType empty. When it
                        // is present, only UPDATE_FEED and DELETE_FEED post an event, and any
                        // other responseType posts nothing.
                        if (!ObjectHelper.isEmpty(response.body().getAsJsonObject("error").get("responseType"))) {
                            String responseType = response.body().getAsJsonObject("error").get("responseType").getAsString();
                            if (ObjectHelper.isSame(responseType, "UPDATE_FEED")) {
                                // For UPDATE_FEED, error.feed is passed as fresh post data in the
                                // same event type used for success.
                                BusProvider.getInstance().post(new ActionSetCallInfo(response.body().getAsJsonObject("error").getAsJsonObject("feed"), postId));
                            } else if (ObjectHelper.isSame(responseType, "DELETE_FEED")) {
                                // A Post carrying only the id is enough for the delete event; the
                                // finally block posts it even if setting the id throws.
                                Post post = new Post();
                                try {
                                    post.set_id(postId);
                                } catch (Exception e) {
                                    SCLogsManager.getSCLogger().logError(e);
                                }finally {
                                    BusProvider.getInstance().post(new DeletePostEvent(post, response.body().getAsJsonObject("error").get("msg").getAsString()));
                                }
                            }
                        } else {
                            SCLogsManager.getSCLogger().logWarn("action on event failed ");
                            // msg is taken with toString, so a string message keeps its JSON
                            // quotes, giving "Event full" with the quote marks rather than Event
                            // full.
                            BusProvider.getInstance().post(new ActionSetCallInfoFailed(response.body().getAsJsonObject("error").get("msg").toString(), postId));
                        }
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                    // Any failure while reading the body above still tells subscribers through
                    // ActionSetCallInfoFailed, using error.msg from the same body.
                    BusProvider.getInstance().post(new ActionSetCallInfoFailed(response.body().getAsJsonObject("error").get("msg").toString(), postId));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.d("actionSetCall response: " + Log.getStackTraceString(t));
                SCLogsManager.getSCLogger().logError(t.getMessage());
                // A transport failure posts ActionSetCallInfoFailed with a null message, so
                // subscribers must handle a null message.
                BusProvider.getInstance().post(new ActionSetCallInfoFailed(null, postId));
            }
        });
    }

    /**
     * Posts the request to the server URL and hands the response to the listener
     *
     * @param listener   receives the response or the failure message
     * @param jsonObject request body
     * @param actionUrl  path appended to the server URL
     */
    public void getRequestResponse(final SCHelper.GarrivikServiceListener listener, JSONObject jsonObject, String actionUrl) {
        Logger.d("url: " + PreferenceManager.getServerURL());
        Logger.d("request: " + jsonObject);

        // The org.json body becomes a Gson JsonObject through a string round trip, since the
        // service method takes Gson types.
        JsonObject body = JsonParser.parseString(jsonObject.toString()).getAsJsonObject();

        // actionUrl is appended to the stored server URL as is, so one of the two must supply the
        // separating slash.
        GarrivikManager.getService().getRequestResponse(PreferenceManager.getServerURL() + actionUrl, body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    SCLogsManager.getSCLogger().logInfo("success on getting action call on event ");
                    Logger.d("response: " + String.valueOf(response.body()));
                    // A null body throws here and is only logged, so the listener gets neither
                    // success nor failure.
                    listener.success(response.body().toString());
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The listener hears of a failure only when the throwable has a message; otherwise
                // it is never called.
                if (t != null && t.getMessage() != null) {
                    SCLogsManager.getSCLogger().logError(t.getMessage());
                    listener.failure(t.getMessage());
                }
            }
        });
    }
}

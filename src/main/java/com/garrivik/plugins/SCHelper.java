/*
 * Connects a Cordova WebView to the native app. execute matches the action name case-insensitively
 * in most branches and reads its arguments from the JSONArray. It then does one of three things:
 * answers the callback at once from stored preferences, posts an event on the shared bus for
 * native screens to handle, or hands a request to a backend service. Asynchronous actions store an
 * anonymous listener in a public static field that captures the CallbackContext, and most of these
 * listeners reset their field to null once they answer. Each field holds one listener, so a newer
 * call of the same kind replaces the pending one. Keys written by setCache are tracked in a static
 * set so clearCacheKeyData can blank them later.
 */
package com.garrivik.plugins;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garrivik.R;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.core.apps.AppService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.LaunchWebScanningEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.LaunchAtMentionEvent;
import com.garrivik.milestone.events.LaunchAttachmentEvent;
import com.garrivik.milestone.events.LaunchFeedInfoEvent;
import com.garrivik.milestone.events.LaunchMapsEvent;
import com.garrivik.milestone.events.LaunchMicroAppAttachmentEvent;
import com.garrivik.milestone.events.LaunchSearchEvent;
import com.garrivik.milestone.events.LaunchUserProfileEvent;
import com.garrivik.milestone.events.LaunchWebAppEvent;
import com.garrivik.milestone.events.socketio.AlertFromMicroappsEvent;
import com.garrivik.milestone.events.socketio.ContentCreationEvent;
import com.garrivik.milestone.events.socketio.GetFileEvent;
import com.garrivik.milestone.events.socketio.GetWaterTextEvent;
import com.garrivik.milestone.events.socketio.OpenOtherMicroAppEvent;
import com.garrivik.milestone.events.socketio.OpenSettingsEvent;
import com.garrivik.milestone.events.socketio.TabHideEvent;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.home.actions.TasksFeedApiService;
import com.garrivik.milestone.home.actions.utils.TaskFeedHelper;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.PostObjForScHelper;
import com.garrivik.milestone.models.SpotTheme;
import com.garrivik.milestone.models.request.App;
import com.garrivik.milestone.models.request.Os;
import com.garrivik.milestone.models.response.ScHelperUserInfo;
import com.garrivik.milestone.prefs.BasePreferenceManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.GarrivikContentManager;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.utils.download.DownloadFileTask;
import com.garrivik.milestone.utils.download.DownloadFileTaskNewAPi;

import java.io.File;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.bson.types.ObjectId;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCHelper extends CordovaPlugin {

    /**
     * Pending callbacks for the asynchronous actions. They are public and static, so they can be
     * reached without a plugin instance and are shared by every caller. garrivikServiceListener is
     * assigned by postSponsorFeed, executeRequest, getUserInfoByEmail and getAppInfo, so only the
     * latest of those calls keeps its callback.
     */
    public static GarrivikServiceListener garrivikServiceListener;
    /**
     * Set by readBarcode and never reset here, so the last scan request's callback stays in place
     * until another readBarcode call replaces it.
     */
    public static WebScanningListener webScanningListener;
    public static MapsListener mapsListener;
    /**
     * Created only when emitSocketRequest finds it null and never reset here, so one forwarding
     * listener serves every later socket message.
     */
    public static WorkFlowServiceListener workFlowServiceListener;
    /**
     * getFileListener and openSettingsListener reuse the generic interface but are kept in
     * separate fields, so a pending file pick or settings request does not displace a pending
     * service request.
     */
    public static GarrivikServiceListener getFileListener;
    public static GarrivikEmbossTextListener getWaterTextListener;
    public static GarrivikServiceListener openSettingsListener;

    /**
     * The action name is matched case-insensitively in execute, while the three message types
     * below are compared, also case-insensitively, against the "type" field of that action's
     * payload.
     */
    private static final String ACTION_RECEIVE_MESSAGE_FROM_WEBVIEW = "receiveMessageFromWebView";
    private static final String WEB_POST_CREATED = "WEB_POST_CREATED";
    private static final String TYPE_OPEN_OTHER_MICROAPP = "OPEN_OTHER_MICRO_APP";
    private static final String CONTENT_CREATION_APP_CLOSED = "CONTENT_CREATION_APP_CLOSED";

    /**
     * JSON keys used to build the objects returned by getUserInfoByEmail and getAppInfo;
     * USER_AGENT also names the device data added to each socket request.
     */
    private final String _ID = "_id";
    private final String EMAIL = "email";
    private final String USER_AGENT = "user_agent";
    private final String OS = "os";
    private final String VERSION = "version";
    private final String NAME = "name";
    private final String APP = "app";
    private final String MODIFIED_AT = "modifiedAt";
    private final String URL = "url";
    private final String ICON = "icon";
    private final String IMAGE = "image";
    private final String TAGS = "tags";
    private final String OWNER = "owner";
    private final String DESCRIPTION = "description";

    /**
     * One asynchronous outcome: success gets the raw response text and failure the error text. The
     * implementations created in execute forward either one to the web side and then clear their
     * own static field.
     */
    public interface GarrivikServiceListener {
        void success(String responseData);

        void failure(String responseData);
    }

    /**
     * Receives each raw socket message as text; the implementation built in emitSocketRequest
     * rebroadcasts it with broadcastSocketData.
     */
    public interface WorkFlowServiceListener {
        void onMessage(String socketResponse);
    }

    /**
     * Answers a getYourLocation call; both implementations clear mapsListener after answering, so
     * each request gets at most one reply.
     */
    public interface MapsListener {
        void success(String response);

        void failure(String response);
    }

    /**
     * Answers a readBarcode call with the scanned text or an error text.
     */
    public interface WebScanningListener {
        void onSuccess(String scannedData);

        void onFailure(String errorData);
    }

    /**
     * Answers a watermarkText call; success receives the chosen asset, and an empty or null asset
     * is treated as a cancelled pick.
     */
    public interface GarrivikEmbossTextListener {

        void success(GalleryAsset galleryAsset);

        void failure(String errorData);
    }

    /**
     * Keys written by setCache while this process has been running. The set is null until the
     * first setCache, and it is static so the static clearCacheKeyData can read it.
     */
    private static Set<String> cacheKeys;

    /**
     * Returning true tells Cordova the action was handled, even when the callback is answered
     * later or not at all; reaching the final return false means Cordova treats the action as
     * unknown. That happens for unmatched names, a non-string getCache key, a non-object setCache
     * argument, an unrecognised performAction or receiveMessageFromWebView type, and any exception
     * caught in performAction.
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        SCLogsManager.getSCLogger().logDebug("SCHelper Execute Method Called with action - " + action);

        // Relays the first argument's JSON text as extra "data" on a local broadcast named
        // "BroadcastFromTheApp"; no callback is answered.
        if (action.equalsIgnoreCase("broadcastData")) {
            Intent intentDataFromTheApp = new Intent("BroadcastFromTheApp");
            JSONObject messageObject = args.optJSONObject(0);
            Bundle extrasDataFromTheApp = new Bundle();
            extrasDataFromTheApp.putString("data", messageObject.toString());
            intentDataFromTheApp.putExtras(extrasDataFromTheApp);
            // LocalBroadcastManager delivers only inside this app's process.
            LocalBroadcastManager.getInstance(cordova.getContext()).sendBroadcast(intentDataFromTheApp);

            return true;
        }

        else if (action.equalsIgnoreCase("getXSRFToken")) {
            String xsrfToken = PreferenceManager.getXSRFToken();
            // A null or empty stored token is reported as an error with an empty message rather
            // than as a successful empty string.
            if (!TextUtils.isEmpty(xsrfToken))
                callbackContext.success(xsrfToken);
            else
                callbackContext.error("");
            return true;
        } else if (action.equalsIgnoreCase("getYourLocation")) {
            // The listener is stored before the event is posted, so a quick reply from the maps
            // screen finds it in place.
            mapsListener = new MapsListener() {
                @Override
                public void success(String response) {
                    callbackContext.success(response);
                    mapsListener = null;
                }

                @Override
                public void failure(String response) {
                    callbackContext.error(response);
                    mapsListener = null;
                }
            };

            // The event carries no coordinates here, unlike viewLocation, and the location comes
            // back later through mapsListener.
            BusProvider.getInstance().post(new LaunchMapsEvent());
            return true;
        } else if (action.equalsIgnoreCase("viewLocation")) {
            JSONObject messageObject = args.optJSONObject(0);
            // optString with default "" means a missing key and an empty value are treated alike
            // by the check below.
            String latitude = messageObject.optString("latitude", "");
            String longitude = messageObject.optString("longitude", "");
            SCLogsManager.getSCLogger().logDebug("Launching Maps with latitude - " + latitude + "and longitude " + longitude);
            // Both coordinates must be non-empty, or nothing is launched; the action still reports
            // as handled and no callback is answered.
            if (ObjectHelper.isNotEmpty(latitude) && ObjectHelper.isNotEmpty(longitude)) {
                BusProvider.getInstance().post(new LaunchMapsEvent(latitude, longitude));
            }
            return true;
        } else if (action.equalsIgnoreCase("readBarcode")) {
            webScanningListener = new WebScanningListener() {

                @Override
                public void onSuccess(String scannedData) {
                    callbackContext.success(scannedData);
                }

                @Override
                public void onFailure(String errorData) {
                    callbackContext.error(errorData);
                }
            };
            String type = "";
            // Only a string first argument is used as the barcode type; any other value, such as a
            // JSON object, leaves type as "".
            if (args.get(0) instanceof String) {
                type = args.getString(0);
            }
            SCLogsManager.getSCLogger().logDebug("Scanned Barcodes - " + type);
            BusProvider.getInstance().post(new LaunchWebScanningEvent(type));
            return true;
        } else if (action.equalsIgnoreCase("getTheme")) {
            // Looks up the last accessed spot by its id and reads the theme from its preferences.
            SpotTheme spotTheme = SpotUtil.getInstance().getSpotById(SpotUtil.getInstance().getLastAccessedSpot()._id)
                    .getPreferences().get_theme();
            String data = "";
            // A missing theme is answered as a successful empty string, so the web side must treat
            // "" as "no theme".
            if (spotTheme != null)
                data = new Gson().toJson(spotTheme);
            callbackContext.success(data);
            return true;
        } else if (action.equalsIgnoreCase("getCache")) {
            if (args.get(0) instanceof String) {
                // Returns the stored value, or "" when the key was never saved or was blanked by
                // clearCacheKeyData.
                callbackContext.success(BasePreferenceManager.getString(args.getString(0), ""));
                return true;
            }
        } else if (action.equalsIgnoreCase("setCache")) {
            // Expects an object with "cacheKey" and "cacheData"; getString throws JSONException
            // out of execute if either key is absent.
            if (args.get(0) instanceof JSONObject) {
                String cacheKey = ((JSONObject) (args.get(0))).getString("cacheKey");
                String cacheValue = ((JSONObject) (args.get(0))).getString("cacheData");
                BasePreferenceManager.saveString(cacheKey, cacheValue);
                callbackContext.success();
                // The key is recorded after saving so clearCacheKeyData can blank it later; adding
                // the same key twice keeps one entry, because the set ignores duplicates.
                if (cacheKeys == null)
                    cacheKeys = new HashSet<>();
                cacheKeys.add(cacheKey);
                return true;
            }
        } else if (action.equalsIgnoreCase("emitSocketRequest")) {

            // Offline calls show a toast and return without answering the callback.
            if (!NetworkUtils.isNetworkConnected()) {
                Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
                return true;
            }

            try {
                JSONObject socketObject = args.getJSONObject(0);
                // A missing message id "i" is filled with a new BSON ObjectId's hex string, while
                // an id supplied by the caller is kept.
                if (!socketObject.has("i"))
                    socketObject.put("i", new ObjectId().toString());
                // Every send starts with retry 0 and the current time in milliseconds, overwriting
                // any values the caller supplied.
                socketObject.put("retry", 0);
                socketObject.put("time", System.currentTimeMillis());

                // The payload must hold an object "d" and a string "p"; if either is missing,
                // getJSONObject or getString throws and the catch below answers with an error.
                JSONObject jsonObject = socketObject.getJSONObject("d");
                jsonObject.put("token", PreferenceManager.getAppToken());
                // Device and user data is serialised with Gson and reparsed, so "d" gets a nested
                // JSON object rather than a string.
                jsonObject.put(USER_AGENT, new JSONObject(JsonParseUtils.getGson().toJson(SCDeviceUtil.getUserData())));

                // The endpoint "p" is trimmed before use, so surrounding spaces do not change the
                // route.
                String endPoint = socketObject.getString("p").trim();

                // Nothing answers the callback on a successful send; any replies come through the
                // listener below as local broadcasts.
                TasksFeedApiService.getInstance().sendTaskFeedRequest(endPoint, socketObject);

                // Created once and then reused by later calls, so the forwarding stays in place
                // between requests.
                if (workFlowServiceListener == null) {
                    workFlowServiceListener = message -> {
                        broadcastSocketData(message);
                    };
                }
            } catch (Exception e) {
                // Any failure in building or sending shows a toast, answers with the exception
                // message and logs a warning.
                Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                callbackContext.error(e.getMessage());
                SCLogsManager.getSCLogger().logWarn(e);
            }
            return true;
        } else if (action.equalsIgnoreCase("performAction")) {
            // As with socket requests, offline calls show a toast and return without answering the
            // callback.
            if (!NetworkUtils.isNetworkConnected()) {
                Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
                return true;
            }
            try {
                // The payload must hold "actionType" and an "actionData" object; if either is
                // missing, the call lands in the catch below.
                JSONObject actionObject = args.getJSONObject(0);
                String actionType = actionObject.getString("actionType");
                JSONObject actionDataObject = actionObject.getJSONObject("actionData");
                if ("banner".equalsIgnoreCase(actionType)) {
                    boolean isError = actionDataObject.optBoolean("isError", false);
                    String bannerMessage = actionDataObject.optString("message", "");
                    // Only a non-empty message shows a toast. The isError flag is read but does
                    // not change how the message is shown.
                    if (!TextUtils.isEmpty(bannerMessage)) {
                        Toast.makeText(cordova.getContext(), bannerMessage, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                if ("navigation".equalsIgnoreCase(actionType)) {
                    // actionSubType is read from the outer action object, not from actionData, and
                    // decides the launch type below.
                    String subType = actionObject.optString("actionSubType", "");
                    String url = actionDataObject.optString("url", "");
                    if (TextUtils.isEmpty(url)) {
                        Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // "native" and "workflow" ignore the given URL's scheme, host and path and
                    // keep only its query and fragment. For example, a URL whose query is "id=7"
                    // and fragment "top" yields the base URL followed by "?id=7#top".
                    if ("native".equalsIgnoreCase(subType)) {
                        StringBuilder actionUrl = TaskFeedHelper.Companion.getActionFeedUrl(cordova.getActivity());
                        Uri urlUri = Uri.parse(url);
                        String query = urlUri.getQuery();
                        String fragment = urlUri.getFragment();
                        // The query is added before the fragment because a "#" part must come last
                        // in a URL.
                        if (!TextUtils.isEmpty(query)) {
                            actionUrl.append("?");
                            actionUrl.append(query);
                        }
                        if (!TextUtils.isEmpty(fragment)) {
                            actionUrl.append("#");
                            actionUrl.append(fragment);
                        }
                        BusProvider.getInstance().post(new LaunchWebAppEvent(actionUrl.toString(), "LAUNCH_TYPE_USER_ACTIONS"));
                    } else if ("microapp".equalsIgnoreCase(subType)) {
                        String appId = actionDataObject.optString("appId", "");
                        // A microapp URL is rebuilt with the app id, and the id is also passed to
                        // the event.
                        String builtUrl = WebAppUtils.buildWebAppUrl(cordova.getContext(), url, appId, "", "");
                        BusProvider.getInstance().post(new LaunchWebAppEvent(builtUrl, "LAUNCH_TYPE_MICRO_APP", appId));
                    } else if ("internal".equalsIgnoreCase(subType)) {
                        BusProvider.getInstance().post(new LaunchWebAppEvent(url, "LAUNCH_TYPE_INTERNAL_APP"));
                    } else if ("external".equalsIgnoreCase(subType)) {
                        BusProvider.getInstance().post(new LaunchWebAppEvent(url, "LAUNCH_TYPE_EXTERNAL_APP"));
                    } else if ("workflow".equalsIgnoreCase(subType)) {
                        StringBuilder workFlowUrl = TaskFeedHelper.Companion.getWorkFlowUrl(cordova.getActivity());
                        Uri urlUri = Uri.parse(url);
                        String query = urlUri.getQuery();
                        String fragment = urlUri.getFragment();
                        if (!TextUtils.isEmpty(query)) {
                            workFlowUrl.append("?");
                            workFlowUrl.append(query);
                        }
                        if (!TextUtils.isEmpty(fragment)) {
                            workFlowUrl.append("#");
                            workFlowUrl.append(fragment);
                        }
                        BusProvider.getInstance().post(new LaunchWebAppEvent(workFlowUrl.toString(), "LAUNCH_TYPE_WORK_FLOW"));
                    }
                    return true;
                }
                if ("profile".equalsIgnoreCase(actionType)) {
                    // getString throws if "userId" is absent, which goes to the catch; an empty
                    // value gets the toast instead.
                    String userId = actionDataObject.getString("userId");
                    if (TextUtils.isEmpty(userId)) {
                        Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    BusProvider.getInstance().post(new LaunchUserProfileEvent(userId));
                    return true;
                }
                if ("attachment".equalsIgnoreCase(actionType)) {
                    ArrayList<Attachment> attachmentArrayList = new ArrayList<>();
                    // Attachments are read only when "attachments" is an array; each entry's
                    // string form is parsed by Gson into an Attachment.
                    if (actionDataObject.has("attachments") && (actionDataObject.get("attachments") instanceof JSONArray)) {
                        JSONArray attachments = actionDataObject.getJSONArray("attachments");
                        for (int i = 0; i < attachments.length(); i++) {
                            Attachment attachment = JsonParseUtils.getGson().fromJson(attachments.getString(i), Attachment.class);
                            attachmentArrayList.add(attachment);
                        }
                    }
                    int initialPosition = 0;
                    if (actionDataObject.has("initialIndex")) {
                        initialPosition = actionDataObject.getInt("initialIndex");
                    }
                    boolean disableDownload = false;
                    if (actionDataObject.has("disableDownload")) {
                        disableDownload = actionDataObject.getBoolean("disableDownload");
                    }

                    // The start index must point into the list. For example, with 3 attachments,
                    // initialIndex 0 to 2 is accepted, while 3 or -1 shows the error toast, as
                    // does an empty list.
                    if (attachmentArrayList.isEmpty() || initialPosition < 0 || initialPosition >= attachmentArrayList.size()) {
                        Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // If a MicroApps fragment is present, open it as MicroApp Attachment otherwise
                    // Launch it as general Attachment view.
                    Fragment microAppsFragment = cordova.getActivity().getSupportFragmentManager().findFragmentByTag(MicroAppsFragment.class.getSimpleName());
                    // The disableDownload flag is passed on only in the MicroApps case; the
                    // general attachment view gets only the list and the index.
                    if (microAppsFragment != null) {
                        BusProvider.getInstance().post(new LaunchMicroAppAttachmentEvent(attachmentArrayList, initialPosition, disableDownload));
                    } else {
                        BusProvider.getInstance().post(new LaunchAttachmentEvent(attachmentArrayList, initialPosition));
                    }
                    return true;
                }
                if ("atMention".equalsIgnoreCase(actionType)) {
                    // The name is read, so a missing "name" key throws, but only the user id is
                    // passed to the event.
                    String userId = actionDataObject.getString("userId");
                    String userName = actionDataObject.getString("name");
                    if (TextUtils.isEmpty(userId)) {
                        Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    BusProvider.getInstance().post(new LaunchAtMentionEvent(userId));
                    return true;
                }
                if ("search".equalsIgnoreCase(actionType)) {
                    String searchKeyword = actionDataObject.getString("text");
                    if (TextUtils.isEmpty(searchKeyword)) {
                        Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    BusProvider.getInstance().post(new LaunchSearchEvent(searchKeyword));
                    return true;
                }
                if ("feedInfo".equalsIgnoreCase(actionType)) {
                    // Unlike the other actions, feedInfo reads its subtype and "postId" from the
                    // outer action object; either key missing throws into the catch.
                    String subType = actionObject.getString("actionSubType");
                    String postId = actionObject.getString("postId");
                    if (TextUtils.isEmpty(postId)
                            || TextUtils.isEmpty(subType)) {
                        Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    BusProvider.getInstance().post(new LaunchFeedInfoEvent(postId, subType));
                    return true;
                }
                if ("download".equalsIgnoreCase(actionType)) {
                    String fileUrl = actionDataObject.getString("url");
                    String fileName = actionDataObject.getString("name");
                    if (TextUtils.isEmpty(fileUrl)
                            || TextUtils.isEmpty(fileName)) {
                        Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // First, launch it through the attachment view event.
                    ArrayList<Attachment> attachmentArrayList = new ArrayList<>();
                    Attachment attachment = new Attachment();
                    attachment.setUrl(fileUrl);
                    attachment.setType("file");
                    attachment.setFileName(fileName);
                    // The MIME type is guessed from the file's extension. For example, "docs/my
                    // report.pdf" becomes "my report.pdf", is encoded as "my+report.pdf" and is
                    // guessed as application/pdf; an unknown extension gives null.
                    String mimeType = java.net.URLConnection.guessContentTypeFromName(URLEncoder.encode(new File(fileName).getName(), "UTF-8"));
                    attachment.setMimeType(mimeType);
                    attachmentArrayList.add(attachment);
                    // The file is shown in the attachment view first, at index 0, whatever happens
                    // with the download below.
                    BusProvider.getInstance().post(new LaunchAttachmentEvent(attachmentArrayList, 0));

                    // Then, download the file if downloads are enabled and storage permission is granted.
                    if (GarriVikUtils.isDownloadEnabled()) {
                        if (GarriVikUtils.isStoragePermissionGranted(cordova.getContext())) {
                            Uri uri = Uri.parse(fileUrl);
                            if (uri.getScheme() != null) {
                                boolean isHttp = uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https");
                                if (isHttp) {
                                    if (NetworkUtils.isNetworkConnected()) {
                                        Toast.makeText(cordova.getContext(), "Downloading " + fileName, Toast.LENGTH_SHORT).show();
                                        // Android Q (API 29) and later use the task that takes a
                                        // MIME type; earlier versions use the older task, which
                                        // takes only the URL and name.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            new DownloadFileTaskNewAPi(cordova.getContext(), fileUrl, mimeType, fileName).execute();
                                        } else {
                                            new DownloadFileTask(cordova.getContext(), fileUrl, fileName).execute();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                // Any parse or launch failure shows a toast and is logged, and execution then
                // reaches the final return false.
                Toast.makeText(cordova.getContext(), cordova.getContext().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                SCLogsManager.getSCLogger().logError(e);
            }
        } else if (action.equalsIgnoreCase(ACTION_RECEIVE_MESSAGE_FROM_WEBVIEW)) {
            // The cast and getString throw if the first argument is not an object or has no
            // "type".
            JSONObject messageObject = (JSONObject) args.get(0);
            String messageType = messageObject.getString("type");
            if (!TextUtils.isEmpty(messageType)) {

                // A created post and a closed content-creation app each post one event; closing
                // the content-creation app shows the tab bar again through TabHideEvent(false).
                if (WEB_POST_CREATED.equalsIgnoreCase(messageType)) {
                    BusProvider.getInstance().post(new ContentCreationEvent());
                    return true;
                } else if (CONTENT_CREATION_APP_CLOSED.equalsIgnoreCase(messageType)) {
                    BusProvider.getInstance().post(new TabHideEvent(false));
                    return true;
                } else if (TYPE_OPEN_OTHER_MICROAPP.equalsIgnoreCase(messageType)) {
                    if (messageObject.has("data")) {
                        JSONObject data = messageObject.getJSONObject("data");
                        // Both "name" and "url" are needed: only "name" is checked, so a missing
                        // "url" makes getString throw out of execute.
                        if (data.has("name")) {
                            BusProvider.getInstance().post(new OpenOtherMicroAppEvent(data.getString("name"), data.getString("url")));
                        }
                    }
                    return true;
                }
            }
        }

        else if (action.equalsIgnoreCase("postSponsorFeed")) {
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // DateTypeAdapter is registered so Date fields in the payload parse with this
                // app's date format rather than Gson's default.
                gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
                Gson gson = gsonBuilder.create();
                PostObjForScHelper postObjForScHelper = null;
                try {
                    // A payload that fails to parse is only logged, leaving the object null.
                    postObjForScHelper = gson.fromJson(((JSONObject) args.get(0)).toString(), PostObjForScHelper.class);
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }

                // The listener parses the reply as a JSON object; a reply that is not an object is
                // logged and the callback stays unanswered, with the listener still set.
                garrivikServiceListener = new GarrivikServiceListener() {
                    @Override
                    public void success(String responseData) {
                        try {
                            JSONObject response = new JSONObject(responseData);
                            callbackContext.success(response);
                            garrivikServiceListener = null;
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(e);
                        }
                    }

                    @Override
                    public void failure(String errorData) {
                        callbackContext.error(errorData);
                        garrivikServiceListener = null;
                    }
                };

            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError(e);
            }
            return true;

        }

        else if (action.equalsIgnoreCase("executeRequest")) {
            try {
                JSONObject data = (JSONObject) args.get(0);
                final String componentPath = data.getString("path");
                final JSONObject requestData = data.getJSONObject("data");
                try {
                    // The channel, user and web app ids are each added under two names ("_channel"
                    // and "channelId", and so on), so the endpoint can read whichever form it
                    // uses. A failure here is logged and the request is still sent.
                    requestData.put("_channel", PreferenceManager.getChannelDBId());
                    requestData.put("channelId", PreferenceManager.getChannelDBId());
                    requestData.put("_user", PreferenceManager.getUserId());
                    requestData.put("userId", PreferenceManager.getUserId());
                    requestData.put("_app", PreferenceManager.getWebAppId());
                    requestData.put("appId", PreferenceManager.getWebAppId());
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError(e);
                }

                // The listener is both stored and passed to the request below, so the service gets
                // the same callback this field holds.
                garrivikServiceListener = new GarrivikServiceListener() {
                    @Override
                    public void success(String responseData) {
                        try {
                            // A reply that is not a JSON object answers the callback with the
                            // parse error's message, so every completed request gets exactly one
                            // answer.
                            JSONObject response = new JSONObject(responseData);
                            callbackContext.success(response);
                            garrivikServiceListener = null;
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                            callbackContext.error(e.getMessage());
                            garrivikServiceListener = null;

                        }
                    }

                    @Override
                    public void failure(String errorData) {
                        callbackContext.error(errorData);
                        garrivikServiceListener = null;
                    }
                };

                GarrivikContentManager.getInstance().getRequestResponse(garrivikServiceListener, requestData, componentPath);

            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
            return true;
        } else if (action.equalsIgnoreCase("getCurrentContext")) {

            try {
                // Gathers the current user, spot, log level and location from preferences. spotId
                // comes from getChannelDBId and spotName from getActiveChannelID.
                String userId = PreferenceManager.getUserId();
                String userName = PreferenceManager.getUserName();
                String activeChannelId = PreferenceManager.getChannelDBId();
                String activeChannelName = PreferenceManager.getActiveChannelID();

                JSONObject dataObject = new JSONObject();
                dataObject.put("userId", userId);
                dataObject.put("userName", userName);
                dataObject.put("spotId", activeChannelId);
                dataObject.put("spotName", activeChannelName);
                dataObject.put("spotName", activeChannelName);
                dataObject.put("l", PreferenceManager.getUserLogLevel());

                // lat and lng are added only when a location has been saved, and locationId and
                // locationName only when they are non-null, so the web side must handle them being
                // absent.
                Location savedLocation = PreferenceManager.getSavedLocation();
                if (savedLocation != null) {
                    dataObject.put("lat", savedLocation.getLatitude());
                    dataObject.put("lng", savedLocation.getLongitude());
                }
                if (PreferenceManager.getChannelLocationId() != null) {
                    dataObject.put("locationId", PreferenceManager.getChannelLocationId());
                }
                if (PreferenceManager.getChannelLocationName() != null) {
                    dataObject.put("locationName", PreferenceManager.getChannelLocationName());
                }

                callbackContext.success(dataObject);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError(e);
            }

            return true;
        } else if (action.equalsIgnoreCase("setTabBarHidden") || action.equalsIgnoreCase("closeApplication")) {

            try {

                // isNull is true both for a JSON null and for a missing first argument, so calling
                // with no arguments shows the tab bar.
                final Object hideTabBar = args.isNull(0) ? null : args.get(0);

                // Only a real Boolean true hides the tab bar. The string "true", false, null or
                // any other value shows it, and closeApplication goes through the same path.
                if (hideTabBar != null && hideTabBar instanceof Boolean && ((Boolean) (hideTabBar)).booleanValue()) {

                    // The visibility is saved before the event is posted, so anything reading the
                    // preference during handling sees the new state.
                    PreferenceManager.setTabVisibilty(false);
                    BusProvider.getInstance().post(new TabHideEvent(true));

                } else {
                    PreferenceManager.setTabVisibilty(true);
                    BusProvider.getInstance().post(new TabHideEvent(false));
                }

            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError(e);
            }

            return true;
        } else if (action.equalsIgnoreCase("getUserInfoByEmail")) {
            final List<String> arrayList = new ArrayList<String>();
            // Every argument is taken as a string and sent as the "userIds" array. For example,
            // args ["a@x", "b@x"] produce {"userIds":["a@x","b@x"]}.
            for (int i = 0; i < args.length(); i++) {
                arrayList.add(args.getString(i));
            }
            final JSONObject dataObject = new JSONObject();
            dataObject.put("userIds", new JSONArray(arrayList));

            garrivikServiceListener = new GarrivikServiceListener() {

                @Override
                public void success(String responseData) {
                    try {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
                        Gson gson = gsonBuilder.create();
                        List<ScHelperUserInfo> infoArrayList = null;
                        try {
                            // The reply is parsed as a list of user records; if parsing fails, the
                            // list stays null and an empty array is returned.
                            infoArrayList = gson.fromJson(responseData, new TypeToken<List<ScHelperUserInfo>>() {
                            }.getType());
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(e);
                        }
                        JSONArray jsonArray1 = new JSONArray();
                        if (infoArrayList != null && !infoArrayList.isEmpty()) {
                            for (int i = 0; i < infoArrayList.size(); i++) {
                                ScHelperUserInfo userInfo = null;
                                if (infoArrayList != null && !infoArrayList.isEmpty()) {
                                    userInfo = infoArrayList.get(i);
                                }
                                JSONObject object = new JSONObject();
                                try {
                                    if (userInfo != null) {
                                        // Each record becomes {_id, user_agent:{os:{version,name},
                                        // app:{version}}, email, name}. JSONObject.put with a null
                                        // value removes the key, so null fields are left out
                                        // instead of sent as null.
                                        object.put(_ID, userInfo.get_id());
                                        JSONObject objectAgent = new JSONObject();
                                        JSONObject objectOs = new JSONObject();
                                        JSONObject objectApp = new JSONObject();
                                        Os osAgent = null;
                                        App appAgent = null;
                                        // With no user agent, os and app stay as empty objects
                                        // instead of being omitted.
                                        if (userInfo.getUser_agent() != null) {
                                            osAgent = userInfo.getUser_agent().getOs();
                                            appAgent = userInfo.getUser_agent().getApp();
                                        }
                                        try {
                                            if (osAgent != null) {
                                                objectOs.put(VERSION, osAgent.getVersion());
                                                objectOs.put(NAME, osAgent.getName());
                                            }
                                            if (appAgent != null) {
                                                objectApp.put(VERSION, appAgent.getVersion());
                                            }
                                            objectAgent.put(OS, objectOs);
                                            objectAgent.put(APP, objectApp);
                                        } catch (Exception e) {
                                            SCLogsManager.getSCLogger().logError(e);
                                        }
                                        object.put(USER_AGENT, objectAgent);
                                        object.put(EMAIL, userInfo.getEmail());
                                        object.put(NAME, userInfo.getName());

                                    }
                                    // Writing by index keeps the output order equal to the reply
                                    // order; a null record becomes an empty object at its
                                    // position.
                                    jsonArray1.put(i, object);
                                } catch (Exception e) {
                                    SCLogsManager.getSCLogger().logError(e);
                                }
                            }
                        }
                        callbackContext.success(jsonArray1);
                        garrivikServiceListener = null;

                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logError(e);
                    }
                }

                @Override
                public void failure(String errorData) {
                    callbackContext.error(errorData);
                    garrivikServiceListener = null;
                }
            };
            UserService.getInstance().getUsersInfo(dataObject);
            return true;
        } else if (action.equalsIgnoreCase("getAppInfo")) {
            JSONObject jsonObjectMesage = null;
            // The same app id is put into an org.json object, which is sent, and into a Gson
            // JsonObject.
            String appId = args.getString(0);
            jsonObjectMesage = new JSONObject();
            jsonObjectMesage.put("appId", appId);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("appId", appId);

            garrivikServiceListener = new GarrivikServiceListener() {

                @Override
                public void success(String responseData) {
                    try {
                        // The reply must be a non-empty JSON array, and only its first element is
                        // used. An empty array makes getJSONObject(0) throw, and the outer catch
                        // only logs it.
                        JSONArray jsonArray = new JSONArray(responseData);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JSONObject dataObject = new JSONObject();

                        try {
                            // Only the listed fields are copied; opt returns null for a missing
                            // key, and put with null omits it, so absent fields stay absent.
                            dataObject.put(_ID, jsonObject.opt(_ID));
                            dataObject.put(MODIFIED_AT, jsonObject.opt(MODIFIED_AT));
                            dataObject.put(URL, jsonObject.opt(URL));
                            dataObject.put(ICON, jsonObject.opt(ICON));
                            dataObject.put(IMAGE, jsonObject.opt(IMAGE));
                            dataObject.put(TAGS, jsonObject.optJSONArray(TAGS));
                            dataObject.put(OWNER, jsonObject.opt(OWNER));
                            dataObject.put(DESCRIPTION, jsonObject.opt(DESCRIPTION));
                            dataObject.put(NAME, jsonObject.opt(NAME));

                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logError(e);
                        }
                        callbackContext.success(dataObject);
                        garrivikServiceListener = null;
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logError(e);
                    }
                }

                @Override
                public void failure(String errorData) {
                    callbackContext.error(errorData);
                    garrivikServiceListener = null;
                }
            };
            AppService.getInstance().getAppInfo(jsonObjectMesage);

            return true;

        } else if (action.equals("refreshUserSession")) {
            // Runs on Cordova's thread pool so the refresh does not block the thread that called
            // execute. This is matched case-sensitively and nothing answers the callback.
            cordova.getThreadPool().execute(() -> AppService.getInstance().fetchWebAppListRefreshUserSession());
            return true;
        } else if (action.equalsIgnoreCase(ACTION_RECEIVE_MESSAGE_FROM_WEBVIEW)) {
            if (args != null && args.length() > 0 && args.get(0) instanceof JSONObject) {
                try {
                    final JSONObject object = (JSONObject) args.get(0);
                    if (object != null && object.has("type")) {
                        String type = object.getString("type");
                        if (type != null && type.equalsIgnoreCase(TYPE_OPEN_OTHER_MICROAPP) && object.has("data")) {
                            JSONObject data = object.getJSONObject("data");
                            if (data.has("name")) {
                                String url = data.getString("url");
                                String appName = data.getString("name");
                                BusProvider.getInstance().post(new OpenOtherMicroAppEvent(appName, url));
                            }
                        }
                    }
                } catch (JSONException e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            }
            return true;
        } else if (action.equals("logWebAppError")) {
            // Both "tag" and "error" must be present; otherwise the call is ignored but still
            // reported as handled.
            if (args != null && args.length() > 0 && args.get(0) instanceof JSONObject) {
                final JSONObject object = (JSONObject) args.get(0);
                if (object != null && object.has("tag") && object.has("error")) {
                    SCLogsManager.getSCLogger().logError(object.getString("tag"), object.getString("error"));
                }
            }
            return true;
        } else if (action.equalsIgnoreCase("launchAlerts")) {
            // Posts the event only; no arguments are read and no callback is answered.
            BusProvider.getInstance().post(new AlertFromMicroappsEvent());
            return true;
        } else if (ObjectHelper.isSame(action, "getFile")) {
            try {
                // "type" and "source" are required; if either is missing, getString throws, the
                // catch logs it and no callback or listener is set.
                JSONObject jsonObject = (JSONObject) args.get(0);
                String type = jsonObject.getString("type");
                String source = jsonObject.getString("source");
                getFileListener = new GarrivikServiceListener() {
                    @Override
                    public void success(String responseData) {
                        SCLogsManager.getSCLogger().logDebug("success");
                        try {
                            JSONObject response = new JSONObject();
                            // The exact reply "cancelled" is reported as a cancelled pick; any
                            // other success text must be a JSON object, which is returned as
                            // "attachment".
                            if (ObjectHelper.isSame("cancelled", responseData))
                                response.put("result", "cancelled");
                            else {
                                response.put("result", "success");
                                response.put("attachment", new JSONObject(responseData));
                            }
                            callbackContext.success(response);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                        // Cleared after answering, even if building the response failed, so a
                        // later call starts fresh.
                        getFileListener = null;
                    }

                    @Override
                    public void failure(String errorData) {
                        SCLogsManager.getSCLogger().logDebug("failure");
                        try {
                            JSONObject response = new JSONObject();
                            response.put("result", "failure");
                            response.put("response", errorData);
                            callbackContext.error(response);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                        getFileListener = null;
                    }
                };
                BusProvider.getInstance().post(new GetFileEvent(type, source));
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
            return true;
        } else if (ObjectHelper.isSame(action, "watermarkText")) {
            try {
                JSONObject jsonObject = (JSONObject) args.get(0);
                // optString and optBoolean give "" and false for missing keys, so only type and
                // source are checked below.
                String type = jsonObject.optString("type");
                String source = jsonObject.optString("source");
                boolean multipleSelection = jsonObject.optBoolean("multipleSelection");
                boolean compress = jsonObject.optBoolean("compress");
                String text = jsonObject.optString("text");
                if (ObjectHelper.isEmpty(type) || ObjectHelper.isEmpty(source)) {
                    callbackContext.error("type and source are required");
                    return true;
                }

                SCLogsManager.getSCLogger().logInfo("Water mark text is called");

                getWaterTextListener = new GarrivikEmbossTextListener() {
                    @Override
                    public void success(GalleryAsset galleryAsset) {
                        SCLogsManager.getSCLogger().logInfo("Water mark text success is called");
                        try {
                            JSONObject response = new JSONObject();
                            // An empty asset is treated as a cancelled pick and goes to the error
                            // callback with result "cancelled".
                            if (ObjectHelper.isEmpty(galleryAsset)) {
                                response.put("result", "cancelled");
                                callbackContext.error(response);
                                SCLogsManager.getSCLogger().logInfo("Water mark text error response",response);
                            } else {
                                response.put("result", "success");
                                String filepath = galleryAsset.getUrl();
                                SCLogsManager.getSCLogger().logInfo("Emboss Text", text);
                                // With non-empty text, the text is drawn onto the image and the
                                // new file's path replaces the original. With no text, the
                                // original file is encoded unchanged.
                                if (ObjectHelper.isNotEmpty(text))
                                    filepath = GarriVikUtils.drawMultilineTextToBitmap(cordova.getContext(), galleryAsset, text);
                                // The returned object carries both the file path and the image
                                // content as Base64.
                                String imageInBase64 = GarriVikUtils.encodeFileToBase64Binary(filepath);
                                response.put("filePath", filepath);
                                response.put("imageData", imageInBase64);
                                SCLogsManager.getSCLogger().logInfo("New File Path", filepath);
                                callbackContext.success(response);
                            }
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                        getWaterTextListener = null;
                    }

                    @Override
                    public void failure(String errorData) {
                        SCLogsManager.getSCLogger().logInfo("Water mark text failure is called");
                        try {
                            JSONObject response = new JSONObject();
                            response.put("result", "failure");
                            response.put("message", errorData);
                            callbackContext.error(response);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                        getWaterTextListener = null;
                    }
                };

                BusProvider.getInstance().post(new GetWaterTextEvent(type, source, multipleSelection, compress, text));
            } catch (Exception e) {
                // Cleared here too, so a failure while posting the event does not leave a stale
                // listener behind.
                getWaterTextListener = null;
                SCLogsManager.getSCLogger().logError(e);
            }
            return true;
        } else if (ObjectHelper.isSame(action, "openSettings")) {
            try {
                JSONObject jsonObject = (JSONObject) args.get(0);
                String permission = jsonObject.optString("permission");
                // An empty permission returns at once without answering the callback or setting a
                // listener.
                if (ObjectHelper.isEmpty(permission))
                    return true;
                openSettingsListener = new GarrivikServiceListener() {
                    @Override
                    public void success(String responseData) {
                        SCLogsManager.getSCLogger().logDebug("success");
                        try {
                            JSONObject response = new JSONObject();
                            response.put("result", "success");
                            callbackContext.success(response);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                        openSettingsListener = null;
                    }

                    @Override
                    public void failure(String errorData) {
                        SCLogsManager.getSCLogger().logDebug("failure");
                        try {
                            JSONObject response = new JSONObject();
                            response.put("result", "failure");
                            // The failure reply carries only result "failure"; unlike getFile, the
                            // error text is not included.
                            callbackContext.error(response);
                        } catch (Exception e) {
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                        openSettingsListener = null;
                    }
                };

                BusProvider.getInstance().post(new OpenSettingsEvent(permission));
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
            return true;
        }
        return false;
    }

    /**
     * Sends one socket message as extra "socketData" on a local broadcast named
     * "SocketDataFromApp", which stays within this app's process.
     */
    private void broadcastSocketData(String data) {
        Intent socketDataFromApp = new Intent("SocketDataFromApp");
        Bundle extrasFromApp = new Bundle();
        extrasFromApp.putString("socketData", data);
        socketDataFromApp.putExtras(extrasFromApp);
        LocalBroadcastManager.getInstance(cordova.getContext()).sendBroadcast(socketDataFromApp);
    }

    /**
     * Blanks every value saved through setCache since the process started by writing "" under its
     * key, so getCache then returns "", as it does for a key never set. The set itself is not
     * emptied, so a repeat call writes the same keys again; with no setCache yet, it does nothing.
     */
    public static void clearCacheKeyData() {
        if (cacheKeys == null)
            return;
        Iterator<String> cacheIterator = cacheKeys.iterator();
        while (cacheIterator.hasNext()) {
            String cacheKey = cacheIterator.next();
            BasePreferenceManager.saveString(cacheKey, "");
        }
    }
}

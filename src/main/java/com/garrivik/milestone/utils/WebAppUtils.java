package com.garrivik.milestone.utils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.data.magic.WebDataInfo;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.httpevent.GetWebAppListEvent;
import com.garrivik.milestone.events.httpevent.GetWebAppListRefreshUserSessionEvent;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.home.actions.utils.TaskBundleUtils;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.models.WebApps;
import com.garrivik.milestone.prefs.BasePreferenceManager;
import com.garrivik.milestone.prefs.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods for web apps: URL building, parsing and local storage.
 */
public final class WebAppUtils {

    private static volatile WebAppUtils mInstance;
    private IDBOperations idbOperations = null;
    private String url;

    /**
     * This method is used for building the final URL for web app support
     *
     * @param context {@link Context} instance
     * @param info    web app data structure {@link WebAppInfo}
     * @return url after building in string
     */
    public static String buildWebAppUrl(Context context, WebAppInfo info) {
        final String appUrl = info.getUrl().trim();
        final StringBuilder url = new StringBuilder();
        if (!(appUrl.contains("http://") || appUrl.contains("https://")))
            url.append("https://");
        url.append(appUrl);
        SCLogsManager.getSCLogger().logInfo(appUrl);
        return buildWebAppUrl(context, url.toString(), info.get_id(), "", "");
    }

    /**
     * This method is used for building the final URL for web app support
     *
     * @param context   {@link Context} instance
     * @param url       {@link String} URL for build
     * @param appId     appId of that app
     * @param groupId   group id, appended only when not empty
     * @param groupName group name, appended only when not empty
     * @return return final web app URL as a string
     */
    public static String buildWebAppUrl(final Context context, final String url, final String appId, final String groupId, final String groupName) {
        final StringBuilder webAppUrl = new StringBuilder(url);
        // An existing query string means the first parameter joins with "&" rather than "?". For
        // example, "a.com?x=1" becomes "a.com?x=1&aid=...".
        if (webAppUrl.toString().contains("?")) {
            webAppUrl.append("&aid=");
            webAppUrl.append(GarriVikUtils.getURLEncodedString(appId));
        } else {
            webAppUrl.append("?aid=").append(GarriVikUtils.getURLEncodedString(appId));
        }

        webAppUrl.append("&cname=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getActiveChannelID()));
        webAppUrl.append("&uid=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getUserId()));
        webAppUrl.append("&oid=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getUserId()));
        webAppUrl.append("&cid=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getChannelDBId()));
        webAppUrl.append("&log=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getUserLogLevel()));
        webAppUrl.append("&cv=1.0");
        // The language value is appended without URL encoding and defaults to "en" when no
        // preference is stored.
        webAppUrl.append("&lang=").append(BasePreferenceManager.getString("language_key", "en"));
        webAppUrl.append("&isMobile=").append(true);

        // Latitude and longitude are added only when a location has been saved.
        final Location location = PreferenceManager.getSavedLocation();
        if (location != null) {
            webAppUrl.append("&lat=");
            webAppUrl.append(location.getLatitude());
            webAppUrl.append("&lng=");
            webAppUrl.append(location.getLongitude());
        }
        if (PreferenceManager.getChannelLocationId() != null) {
            webAppUrl.append("&locationId=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getChannelLocationId()));
        }
        if (PreferenceManager.getChannelLocationName() != null) {
            webAppUrl.append("&location=").append(GarriVikUtils.getURLEncodedString(PreferenceManager.getChannelLocationName()));
        }
        // isRTL is appended only when the resource is true, so when present its value is always
        // "true".
        if (context.getResources().getBoolean(com.garrivik.R.bool.is_right_to_left)) {
            webAppUrl.append("&isRTL=").append(context.getResources().getBoolean(com.garrivik.R.bool.is_right_to_left));
        }
        // A null or empty group id or name adds no parameter.
        if (!TextUtils.isEmpty(groupId)) {
            webAppUrl.append("&tgid=").append(GarriVikUtils.getURLEncodedString(groupId));
        }
        if (!TextUtils.isEmpty(groupName)) {
            webAppUrl.append("&tgname=").append(GarriVikUtils.getURLEncodedString(groupName));
        }
        webAppUrl.append("&env=").append("prod");

        // Every call overwrites the saved web app URL, including calls made through the WebAppInfo
        // overload.
        PreferenceManager.saveWebAppUrl(webAppUrl.toString());

        return webAppUrl.toString();
    }

    /**
     * This method will be used to parse the web app list response from the server
     */
    public static List<WebAppInfo> getApps(GetWebAppListEvent event) {
        return getApps(event.getResult());
    }

    public static WebAppUtils getInstance() {
        // This is double-checked locking on the class. The field is volatile so other threads see
        // the assigned instance.
        if (mInstance == null) {
            synchronized (WebAppUtils.class) {
                if (mInstance == null) {
                    final WebAppUtils instance = new WebAppUtils();
                    instance.idbOperations = DatabaseManager.getOperations();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * This method will be used to get the web app URL set for the Rich text
     *
     * @param context {@link Context} instance
     * @return web app url which will be set for the rich text
     */
    public static String richTextUrl(final Context context) {
        // The path is derived from the task bundle base path on the device and always carries
        // env=prod.
        return "file://" + TaskBundleUtils.getBundleDeviceBasePath(context) + "/actions/richtext/index.html?env=prod";
    }

    /**
     * This method is used for checking whether this app URL contains app content bundle producer template not
     *
     * @param url URL to check
     * @return boolean status result
     */
    public static boolean isWebAppPresentInContentCreationBundle(final String url) {
        // These are plain substring checks anywhere in the URL, so a host or query containing
        // "poll" or "events" also matches. A null URL throws.
        return url.contains("announcements") || url.contains("events")
                || url.contains("poll") || url.contains("cuecreator") || url.contains("suggestion-box");
    }

    /**
     * @param event {@link GetWebAppListRefreshUserSessionEvent} instance to process
     * @return return the list of web apps
     */
    public static List<WebAppInfo> getApps(GetWebAppListRefreshUserSessionEvent event) {
        return getApps(event.getResult());
    }

    /**
     * @param result response to parse
     * @return List of web app in the response. If anything went wrong returns an empty list
     */
    private static List<WebAppInfo> getApps(final String result) {

        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        final Gson gson = gsonBuilder.create();
        // Starts empty so that a parse failure or exception still returns an empty list rather
        // than null.
        List<WebAppInfo> apps = new ArrayList<>();
        try {
            final Type type = new TypeToken<WebApps>() {
            }.getType();
            final WebApps webAppList = (WebApps) gson.fromJson(result, type);

            // A null parse result is logged and the empty list is returned.
            if (webAppList == null) {
                Logger.d("webapps", "no web apps found");
                SCLogsManager.getSCLogger().logInfo("No web apps found");
            } else {
                SCLogsManager.getSCLogger().logInfo("Notifications received successfully");
                apps = webAppList.getApps();
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return apps;

    }

    /**
     * This method is used to build the URL which will be passed to webView
     * it includes all the query params for a URL using a StringBuilder
     *
     * @param event {@link WebAppSelectedEvent} instance to process
     * @return url after building in string
     */
    public static String webAppUrlBuilder(WebAppSelectedEvent event) {
        final StringBuilder url = new StringBuilder();
        try {
            final SponsoredData sponsoredData = event.getSponsoredData();
            final int position = event.getPosition();

            String sUrl = sponsoredData.getActions().get(position).getUrl();

            String anchorParam = "";
            if (sUrl.contains("#")) {
                int indexOfHash = sUrl.indexOf("#");
                anchorParam = sUrl.substring(indexOfHash);
                sUrl = sUrl.substring(0, indexOfHash);
            }

            // check for the pdf
            boolean isPdfUrl = false;

            if (!(sUrl.contains("http://") || sUrl.contains("https://"))) {
                url.append("https://");
            }
            SCLogsManager.getSCLogger().logInfo(sUrl);
            url.append(sUrl);
            url.append("");
            // Only the exact suffixes ".pdf" and ".PDF" count. A mixed case such as ".Pdf" is not
            // detected.
            if (url.toString().endsWith(".pdf") || url.toString().endsWith(".PDF")) {
                isPdfUrl = true;
            }
            boolean isQMarkAtEnd = url.toString().contains("?");
            // For a URL that already has a query, only the part before the first "?" is tested.
            // For example, "a.com/f.pdf?v=2" is treated as a PDF.
            if (!isPdfUrl && isQMarkAtEnd) {
                // cut the part of URL and check for the pdf
                String probableUrl = url.toString().substring(0, url.indexOf("?"));
                if (probableUrl.endsWith(".pdf") || probableUrl.endsWith(".PDF")) {
                    isPdfUrl = true;
                }
            }

            // check for ?if already present in the url or not
            if (url.toString().contains("?")) {
                url.append("&aid=" + GarriVikUtils.getURLEncodedString(sponsoredData.getAppId()));
            } else {
                url.append("?aid=" + GarriVikUtils.getURLEncodedString(sponsoredData.getAppId()));
            }
            url.append("&cname=" + GarriVikUtils.getURLEncodedString(PreferenceManager.getActiveChannelID()));
            url.append("&uid=" + GarriVikUtils.getURLEncodedString(PreferenceManager.getUserId()));
            url.append("&cid=" + GarriVikUtils.getURLEncodedString(PreferenceManager.getChannelDBId()));
            // This builder sends the log level as "l" and the location name as "locationName", not
            // "log" and "location" as in buildWebAppUrl.
            url.append("&l=" + GarriVikUtils.getURLEncodedString(PreferenceManager.getUserLogLevel()));
            url.append("&cv=1.0");
            url.append("&lang=" + BasePreferenceManager.getString("language_key", "en"));

            final Location location = PreferenceManager.getSavedLocation();
            if (null != location) {
                url.append("&lat=" + location.getLatitude());
                url.append("&lng=" + location.getLongitude());
            }
            if (PreferenceManager.getChannelLocationId() != null) {
                url.append("&locationId=" + GarriVikUtils.getURLEncodedString(PreferenceManager.getChannelLocationId()));
            }
            if (PreferenceManager.getChannelLocationName() != null) {
                url.append("&locationName=" + GarriVikUtils.getURLEncodedString(PreferenceManager.getChannelLocationName()));
            }

            // The fragment goes last so it stays after every query parameter.
            if (!anchorParam.isEmpty()) {
                url.append(anchorParam);
            }
            // The whole built URL, including its parameters, is embedded unencoded after "url=" in
            // the viewer link. Any "&" in it therefore reads as a parameter of the viewer URL.
            if (isPdfUrl) {
                final String pdfUrl = "https://docs.google.com/gview?embedded=true&url=" + url.toString().trim();
                url.setLength(0);
                url.append(pdfUrl);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return url.toString();
    }

    /**
     * This method is used to delete the all webApp list from db.
     *
     * @param spotId spotID
     */
    public void deleteAppsfromdb(String spotId) {
        final String queries[] = {"spotId"};
        // Done before returning: the caller saves the received list right after, which a later
        // delete would wipe.
        idbOperations.delete(WebDataInfo.class, queries, new String[]{spotId});
    }

    /**
     * This method is used to retrieve all the webApp from db into a List.
     *
     * @param spotId spot Id
     */
    public List<WebAppInfo> getAllWebAppLisFromDB(String spotId) {
        final String queries[] = {"spotId"};
        Object values[] = new Object[]{spotId};
        List<WebAppInfo> webApps = new ArrayList<>();
        // This runs synchronously on the calling thread. Rows whose JSON fails to parse or whose
        // id is empty are skipped.
        List<WebDataInfo> webAppInfoList = idbOperations.getAll(WebDataInfo.class, queries, values);
        if (webAppInfoList != null && !webAppInfoList.isEmpty()) {
            for (WebDataInfo webDataInfo : webAppInfoList) {
                WebAppInfo webAppInfo = getWebAppFromJson(webDataInfo.getWebInfoJson());
                if (webAppInfo != null && !webAppInfo.get_id().isEmpty()) {
                    webApps.add(webAppInfo);
                }
            }
        }
        Logger.d("Returning " + ObjectHelper.getSize(webApps));
        return webApps;
    }

    /**
     * This method is used to get the hidden webapp list.
     * @param spotId spot Id
     * @param isHidden hidden state to match
     * @return matching web apps
     */
    public List<WebAppInfo> getHiddenWebAppLisFromDB(String spotId,boolean isHidden) {
        final String queries[] = {"spotId","isHidden"};
        // Matches both the spot id and the hidden flag, so passing false returns the visible apps.
        Object values[] = new Object[]{spotId,isHidden};
        List<WebAppInfo> webApps = new ArrayList<>();
        List<WebDataInfo> webAppInfoList = idbOperations.getAll(WebDataInfo.class, queries, values);
        if (webAppInfoList != null && !webAppInfoList.isEmpty()) {
            for (WebDataInfo webDataInfo : webAppInfoList) {
                WebAppInfo webAppInfo = getWebAppFromJson(webDataInfo.getWebInfoJson());
                if (webAppInfo != null && !webAppInfo.get_id().isEmpty()) {
                    webApps.add(webAppInfo);
                }
            }
        }
        Logger.d("Returning " + ObjectHelper.getSize(webApps));
        return webApps;
    }


    /**
     * This method is used to convert webAppInfo to the json object.
     *
     * @param webAppInfo web app object
     */
    public JSONObject getJsonFromWeb(WebAppInfo webAppInfo) {
        // Stays null when the serialized text is not valid JSON. Callers must handle a null
        // result.
        JSONObject webJsonObj = null;

        try {
            Gson gson = JsonParseUtils.getGson();
            String json = gson.toJson(webAppInfo);
            webJsonObj = new JSONObject(json);
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return webJsonObj;
    }

    /**
     * This method is used to convert json string to {@link WebAppInfo} object.
     *
     * @param url json string
     * @return {@link WebAppInfo} object.
     */
    public WebAppInfo getWebAppFromJson(String url) {
        WebAppInfo webAppInfo = null;
        try {
            Gson gson = JsonParseUtils.getGson();
            // Returns null on any parse failure; the error is only logged.
            webAppInfo = gson.fromJson(url, WebAppInfo.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return webAppInfo;
    }

    /**
     * This method is used to save the list of web apps into the db.
     *
     * @param webAppInfoList list of web apps.
     */
    public boolean saveWebListIntoDB(List<WebAppInfo> webAppInfoList) {
        try {
            // A null or empty list returns false without touching the database. Otherwise the
            // result is true even if individual inserts failed, because storeSingleWebApp handles
            // its own errors.
            if (webAppInfoList != null && webAppInfoList.size() > 0) {
                for (final WebAppInfo webAppInfo : webAppInfoList) {
                    storeSingleWebApp(webAppInfo);
                }
                return true;
            } else {
                SCLogsManager.getSCLogger().logError("Group list is empty so can't store in db");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * This method is used to store webapp into the db.
     *
     * @param webAppInfo webAppInfo object.
     * @return false only if logging the insert failure itself failed
     */
    public boolean storeSingleWebApp(WebAppInfo webAppInfo) {
        try {
            JSONObject jsonFromWeb = getJsonFromWeb(webAppInfo);
            // The row is stored under the current channel DB id, not an id taken from webAppInfo.
            // A null from getJsonFromWeb throws here and is handled by the catch below.
            final WebDataInfo webDataInfo = new WebDataInfo(PreferenceManager.getChannelDBId(), jsonFromWeb.toString(), webAppInfo.get_id(),webAppInfo.getHidden());
            idbOperations.insert(webDataInfo);
        }catch (Exception e){
            try {
                SCLogsManager.getSCLogger().logError(e);
            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logError("Error while inserting group into db, " + ex.getMessage());
                SCLogsManager.getSCLogger().logError(ex);
                return false;
            }

        }
        return true;
    }
}

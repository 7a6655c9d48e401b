/*
 * Static accessors keep app state through the key-value helpers inherited from
 * BasePreferenceManager: flags, counters, strings, and Gson- or org.json-encoded maps and lists.
 * Each value sits under a fixed key or under a key built by appending a spot, channel, user or
 * caller-supplied type id. Some getters do not read the store at all but take their result from
 * SpotHomeUtilsMemoryCache, SpotUtil, UserUtil or DBUtil, so their results depend on the state of
 * those objects. Objects encoded with Gson go through one lazily built shared Gson that skips
 * final, transient and static fields. Most read failures are caught and logged through
 * SCLogsManager, and callers then get null, an empty value or a fresh object, depending on the
 * getter.
 */
package com.garrivik.milestone.prefs;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garrivik.R;
import com.garrivik.milestone.core.data.DBUtil;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.UserInfo;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ServerUrls;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.wmdev.WMAppModel;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and there is no per-instance state; every write and read goes through the
 * static save and get helpers of BasePreferenceManager or through the singletons named in the
 * getters.
 */
public class PreferenceManager extends BasePreferenceManager {


    /**
     * LATITUDE and LONGITUDE hold the raw bits of a double written with saveLong, not decimal
     * text; see saveLocation.
     */
    public static final String LATITUDE = "latitude";

    public static final String SSID = "ssid";

    public static final String SHOW_USER_LOCATION = "show_user_loc";

    public static final String LONGITUDE = "longitude";

    /**
     * Written only by setServerURL, and only after the base store has been cleared.
     */
    public static final String SERVER_URL = "server_url";

    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_MOBILE_NUMBER = "user_mobile_number";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_EMAIL = "user_email";
    public static final String CHAHHEL_LIST = "channel_list";
    public static final String CHANNEL_COLOR = "channel_color";
    public static final String CHANNEL_UPDATED_TIME = "channel_updated_time";
    public static final String CHANNEL_DATA_OUTDATED = "channel_data_out_dated";
    private static final String CHANNEL_ID = "channel_id";
    /**
     * Holds the Gson JSON of one Spot, written by saveDiferentSpotInfo.
     */
    public static final String DIFF_SPOT_INFO = "diff_spot_info";
    private static final String CURRENT_USER_POINT = "current_user_point";
    /**
     * Prefix only: the full key appends the current spot id, e.g. "user_lists1" for spot "s1".
     */
    public static final String USER_LIST = "user_list";
    public static final String CHANNEL_LOCATION_ID = "channel_location_id";
    public static final String CHANNEL_LOCATION_NAME = "channel_location_name";
    /**
     * Prefix only: the full key appends the user id passed to saveUserInfo and getUserInfo.
     */
    public static final String USER_INFO = "user_info";
    public static final String USER_MODIFIED_TIME = "user_modified_time";

    /**
     * Suffix appended to a caller key, e.g. key "feed" gives "feed_reload_social_feed".
     */
    private static final String RELOAD_SOCIAL_FEED = "_reload_social_feed";
    public static final String ANDROID_GCM_TOKEN = "gcm_token";
    public static final String PREVIOUS_CHANNEL = "previous_channel";

    public static final String SAVE_USER_LOG_LEVEL = "user_log_level";

    public static final String APP_VERSION_CODE = "APP_VERSION_CODE";

    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    /**
     * Fetched-channel altitude, latitude and longitude are stored as raw double bits, like
     * LATITUDE.
     */
    private static final String ALTITUDE_FETCHED = "altitude_fetched";
    private static final String LONGITUDE_FETCHED = "longitude_fetched";
    private static final String LATITUDE_FETCHED = "lattude_fetched";
    public static final String SKIP_NOTIFICATION_DIALOG = "skip_notification_dialog";
    public static final String APP_USAGE_SYNC_DATE = "app_usage_sync_date";
    private static final String CONNECTIVITY_CHANGE_TIMESTAMP = "connectionChanged";
    public static final String TRANSCODE_POST_ID = "transcode_post_id";
    static final String GROUPS_CHAT_LIST = "groups_chat_list";
    static final String WSO_CHANNEL_ID = "wso2_channel_id";
    static final String USER_NAME = "user_name";
    static final String COOKIE_VALUE = "cookie_value";
    private static final String INLINE_LANG_NAME = "inline_lang_name";
    private static final String INLINE_LANG = "inline_lang";
    /**
     * The three unread keys are prefixes; the spot id is appended, e.g. "unread_count" plus "s1"
     * gives "unread_counts1".
     */
    public static final String UNREAD_COUNT = "unread_count";
    public static final String UNREAD_CHAT_COUNT = "unread_chat_count";
    public static final String UNREAD_FEED_TAB_COUNT = "unread_feed_tab_count";

    private static final String CUSTOM_AUTH_TYPE = "auth_type";

    static final String SECURITY_TYPE = "security_type";
    static final String CHAT_SELECTION_MODE = "chat_selectionMode";
    private static final String CURRENT_TOKEN = "current_channel_token";
    private static final String CURRENT_CHANNEL = "current_channel";
    private static final String CURRENT_CHANNEL_INFO = "current_channel_info";
    private static final String CURRENT_CHANNEL_COVER_IMAGE = "current_channel_cover_image";
    public static final String GROUPS_V2_LIST = "groups_v2_list";
    /**
     * CSRF_TOKEN_ID and XSRF_TOKEN_ID hold the name of another key, and the token itself is stored
     * under that name; see saveCSRFToken.
     */
    public static final String CSRF_TOKEN_ID = "CSRF_TOKEN_ID";
    public static final String XSRF_TOKEN_ID = "XSRF_TOKEN_ID";
    private static final String CURRENT_USER = "current_user";
    public static final String IS_APP_BAR_EXPANDED = "is_app_expanded";
    static final String ANALYTICS_ENABLED = "analytics_enabled";
    static final String NOTIFICATION_ENABLED = "is_notfication_enabled";
    static final String APP_AUTO_START = "autostart_enabled";
    static final String NOTIFICATION_SETTING_ENABLED = "notification_enabled";
    private static final String TAG = "WorkspaceApp.PreferenceManager";
    public static final String ALL_WEB_APP = "ALL_WEB_APP";
    public static final String NON_HIDDEN_WEB_APP = "NON_HIDDEN_WEB_APP";
    private static final String SHOULD_SHOW_UPDATE_BADGE_IN_POST_LIST = "shouldShowUpdateBadgeInPostList";
    private static final String APP_AUTO_TRANSLATE = "autotranslate_enabled";
    public static final String MANIFEST_BUNDLE_COMMON_APPS = "MANIFEST_BUNDLE_COMMON_APPS";
    public static final String MANIFEST_BUNDLE_WEB_APPS = "MANIFEST_BUNDLE_WEB_APPS";
    public static final String WEB_APP_BUNDLE_MANIFEST_DEPLOYED_TIME = "WEB_APP_BUNDLE_MANIFEST_DEPLOYED_TIME";
    private static final String BADGE_COUNT = "badge_count";
    /**
     * Holds a JSON map from spot type to date; with a spot id appended it holds a separate map for
     * that spot.
     */
    private static final String FEEDS_LAST_MODIFIED_DATE = "FEEDS_LAST_MODIFIED_DATE";
    public static final String FIRST_VISIT_HOME = "first_visit_home";
    /**
     * Prefix: the spot id is appended by saveAppearanceType and getAppearanceType.
     */
    public static final String APPEARANCE_TYPE = "appearance_type";
    private static final String FORCE_REST_DEBUG = "force_rest_debug";
    public static final String BLOCKED_DOMAINS = "BLOCKED_DOMAINS";
    private static final String JUST_LOGGEDIN_HYBRID = "just_logged_in_hybrid";
    private static final String APP_IN_BACKGROUND = "app_in_background";
    public static final String WM_APP_LIST = "wm_app_list";


    private static String uniqueID = null;
    /**
     * Built on first use by setAdaptors and reused by the Gson-encoded user, list and spot
     * accessors; the channel map helpers make their own plain Gson instead.
     */
    static Gson gson;

    /**
     * Defaults to true when never written, so the tabs count as visible until false is saved.
     */
    public static boolean getTabVisibilty() {
        return getBoolean("tab_visible", Boolean.TRUE);
    }

    public static void setTabVisibilty(boolean val) {
        saveBoolean("tab_visible", val);
    }

    /**
     * Reads true until setFirstTimeLaunch(false) has been saved.
     */
    public static boolean isFirstTimelaunch() {
        return getBoolean("firstTime", Boolean.TRUE);
    }

    public static void setFromFeedListPage(boolean val) {
        saveBoolean("FromFeedListPage", val);
    }

    public static boolean isFromFeedListPage() {
        return getBoolean("FromFeedListPage", Boolean.FALSE);
    }

    public static void setFirstTimeLaunch(boolean val) {
        saveBoolean("firstTime", val);
    }

    public static void setFirstVisitHome(boolean value) {
        saveBoolean(FIRST_VISIT_HOME, value);
    }

    /**
     * True until setFirstVisitHome(false) is saved.
     */
    public static boolean isFirstVisitedHome() {
        return getBoolean(FIRST_VISIT_HOME, Boolean.TRUE);
    }

    public static boolean isUserLogedIn() {
        return getBoolean("isUserLogedIn", Boolean.FALSE);
    }

    public static void setUserLogedIn(boolean val) {
        saveBoolean("isUserLogedIn", val);
    }

    /**
     * Read-modify-write of the whole map: the stored map is loaded, one type entry is added or
     * replaced and the full map is saved back, e.g. stored {"feed":"d1"} with type "feed" and date
     * "d2" becomes {"feed":"d2"}.
     */
    public static void setLastModifiedDate(String date, String spotType) {
        Map<String, String> map = loadMap(FEEDS_LAST_MODIFIED_DATE);
        if (ObjectHelper.isEmpty(map)) {
            map = new HashMap<>();
        }
        map.put(spotType, date);
        saveMap(map, FEEDS_LAST_MODIFIED_DATE);
    }

    /**
     * Returns "" when the map is absent or empty, but null when the map holds other types and not
     * this one, so callers see two different "no date" values.
     */
    public static String getLastModifiedDate(String type) {
        Map<String, String> map = loadMap(FEEDS_LAST_MODIFIED_DATE);
        if (map != null && map.size() != 0) {
            return map.get(type);
        }
        return "";
    }

    /**
     * Works like setLastModifiedDate but keeps a separate map per spot, e.g. spot "g7" uses key
     * "FEEDS_LAST_MODIFIED_DATEg7", so per-spot dates never overwrite the global map.
     */
    public static void setLastModifiedDateGroup(String date, String spotType, String spotId) {
        Map<String, String> map = loadMap(FEEDS_LAST_MODIFIED_DATE + spotId);
        if (ObjectHelper.isEmpty(map)) {
            map = new HashMap<>();
        }
        map.put(spotType, date);
        saveMap(map, FEEDS_LAST_MODIFIED_DATE + spotId);
    }

    /**
     * Same return rules as getLastModifiedDate: "" for an absent or empty map, null for a missing
     * type.
     */
    public static String getLastModifiedDateGroup(String type, String spotId) {
        Map<String, String> map = loadMap(FEEDS_LAST_MODIFIED_DATE + spotId);
        if (map != null && map.size() != 0) {
            return map.get(type);
        }
        return "";
    }

    public static boolean isOneOnOneChecked() {
        return getBoolean("oneOne value", Boolean.FALSE);
    }

    public static void setOneOnOneChecked(boolean value) {
        saveBoolean("oneOne value", value);
    }

    public static boolean isGroupChecked() {
        return getBoolean("Group value", Boolean.FALSE);
    }

    public static void setGroupChecked(boolean value) {
        saveBoolean("Group value", value);
    }

    /**
     * Tab icon count and group tab position live only in SpotHomeUtilsMemoryCache, not in the
     * store; with no cache instance the write is dropped and both getters return 0.
     */
    public static void saveTabIconsCount(int count) {
        if (getSpotHomeUtilsMemoryCache() != null) {
            getSpotHomeUtilsMemoryCache().saveTabIconsCount(count);
        }
    }

    public static int getTabIconsCount() {
        return getSpotHomeUtilsMemoryCache() != null ? getSpotHomeUtilsMemoryCache().getTabIconsCount() : 0;
    }

    public static void saveGroupTabPosition(int position) {
        if (getSpotHomeUtilsMemoryCache() != null) {
            getSpotHomeUtilsMemoryCache().saveGroupTabPosition(position);
        }
    }

    public static int getGroupTabPosition() {
        return getSpotHomeUtilsMemoryCache() != null ? getSpotHomeUtilsMemoryCache().getGroupTabPosition() : 0;
    }


    public static boolean isNewPostCreated() {
        return getBoolean("newPostCreated", Boolean.FALSE);
    }

    public static boolean isForceRest() {
        return getBoolean(FORCE_REST_DEBUG, Boolean.FALSE);
    }

    public static boolean isShowUserLocation() {
        return getBoolean(SHOW_USER_LOCATION, Boolean.FALSE);
    }

    public static void saveForceRest(boolean val){
        saveBoolean(FORCE_REST_DEBUG, val);
    }


    public static void setNewPostCreated(boolean value) {
        saveBoolean("newPostCreated", value);
    }

    public static void setShowUserLocation(boolean value) {
        Spot spot = SpotUtil.getInstance().getLastAccessedSpot();
        if (spot != null) {
            spot.isShow_user_loc();
        }
    }

    public static void setShowNewUpdateBadgeInPostList(boolean value) {
        saveBoolean(SHOULD_SHOW_UPDATE_BADGE_IN_POST_LIST, value);
    }

    public static boolean shouldShowNewUpdateBadgeInPostList() {
        return getBoolean(SHOULD_SHOW_UPDATE_BADGE_IN_POST_LIST, Boolean.FALSE);
    }

    public static void setwasinBackground(boolean value) {
        saveBoolean(APP_IN_BACKGROUND, value);
    }

    public static boolean wasinBackground() {
        return getBoolean(APP_IN_BACKGROUND, Boolean.FALSE);
    }

    public static void setAppUpdateAvailableCounter(int newCounterValue) {
        saveInt("app_update_counter", newCounterValue);
    }

    public static int getAppUpdateAvailableCounter() {
        return getInt("app_update_counter", 0);
    }

    public static void setAutoTranslateCounter(int newCounterValue) {
        saveInt("auto_translate_counter", newCounterValue);
    }

    public static int getAutoTranslateCounter() {
        return getInt("auto_translate_counter", 0);
    }

    /**
     * No preference key is written: the spots go to SpotUtil.storeSpots, and getChannelList reads
     * them back through SpotUtil.getSpots.
     */
    public static void saveChannelList(List<Spot> channelList) {
        SpotUtil.getInstance().storeSpots(channelList);
    }

    /**
     * Kept as a long; 0 when never saved.
     */
    public static void saveChannelListUpdatedTime(long channelUpdatedTime) {
        saveLong(CHANNEL_UPDATED_TIME, channelUpdatedTime);
    }

    public static long getChannelListUpdatedTime() {
        return getLong(CHANNEL_UPDATED_TIME, 0L);
    }

    public static void setNavigateToPostList(boolean navigate) {
        saveBoolean("navigateToPostList", navigate);
    }

    public static boolean isNavigateToPostList() {
        return getBoolean("navigateToPostList", Boolean.FALSE);
    }

    public static void setChannelDataOutdated(boolean value) {
        saveBoolean(CHANNEL_DATA_OUTDATED, value);
    }

    public static boolean isChannelDataOutDated() {
        return getBoolean(CHANNEL_DATA_OUTDATED, Boolean.FALSE);
    }

    public static void saveChatInSelectionMode(boolean isEnabled) {
        saveBoolean(CHAT_SELECTION_MODE, isEnabled);
    }

    public static boolean isChatinselectionMode() {
        return getBoolean(CHAT_SELECTION_MODE, Boolean.FALSE);
    }

    /**
     * Keeps the time as the "time" entry of a JSON string map stored under the raw spot id as key,
     * keeping the map's other entries; e.g. spot "s1" with time 5000 stores {"time":"5000"} under
     * "s1". A null time becomes the text "null", which the getter cannot parse and reports as 0.
     */
    public static void saveUserLastSeenActivityTime(String spotId, Long userLastSeenActivityTime) {
        Gson gson = new Gson();
        Map<String, String> map = getChannelMap(spotId);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("time", String.valueOf(userLastSeenActivityTime));
        saveString(spotId, gson.toJson(map));
        putChannelMap(spotId, map);
    }

    /**
     * Returns 0 when nothing is stored, when the map lacks "time" (Long.valueOf(null) throws
     * NumberFormatException, caught and logged) or when the stored text is not a number.
     */
    public static Long getUserLastSeenActivityTime(String spotId) {
        Long currentTime = 0L;
        try {
            Map<String, String> map = getChannelMap(spotId);
            if (map != null) {
                currentTime = Long.valueOf(map.get("time"));
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return currentTime;
    }

    /**
     * Encodes with the shared Gson; if encoding throws, json stays null and that null is still
     * passed to saveString under USER_INFO plus the id.
     */
    public static void saveUserInfo(String id, UserInfo userInfo) {
        Gson gson = setAdaptors();
        String json = null;
        try {
            Type type = UserInfo.class;
            json = gson.toJson(userInfo, type);
            SCLogsManager.getSCLogger().logInfo("saveUserInfo ", userInfo);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        saveString(USER_INFO + id, json);
    }

    /**
     * Gson returns null for null input, so an id with nothing stored gives null; a fresh UserInfo
     * comes back only when decoding throws.
     */
    public static UserInfo getUserInfo(String id) {
        Gson gson = setAdaptors();
        try {
            return gson.fromJson(getString(USER_INFO + id, null), UserInfo.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return new UserInfo();
    }

    /**
     * The key is USER_LIST plus getChannelDBId(), so the list belongs to whichever spot is current
     * at save time and must be read while the same spot is current; with no current spot id the
     * suffix is the text "null".
     */
    public static void saveUserList(List<NewUser> userList) {
        Gson gson = setAdaptors();
        String json = null;
        try {
            Type type1 = new TypeToken<List<NewUser>>() {
            }.getType();
            json = gson.toJson(userList, type1);
            SCLogsManager.getSCLogger().logInfo("saveUserList " + ObjectHelper.getSize(userList));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        saveString(USER_LIST + getChannelDBId(), json);
    }

    /**
     * Null when nothing is stored for the current spot or when decoding fails.
     */
    public static List<NewUser> getUserList() {
        Gson gson = setAdaptors();
        List<NewUser> userList = null;
        try {
            Type type = new TypeToken<List<NewUser>>() {
            }.getType();
            userList = gson.fromJson(getString(USER_LIST + getChannelDBId(), null), type);
            SCLogsManager.getSCLogger().logInfo("" + ObjectHelper.getSize(userList));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return userList;
    }

    /**
     * Writes the map as a JSON object string, the format getChannelMap reads back through
     * jsonToMap.
     */
    public static void putChannelMap(String key, Map<String, String> map) {
        saveString(key, new Gson().toJson(map));
    }

    /**
     * Returns null when the key is absent, because the "" default makes jsonToMap return null, and
     * also when the stored text is not a JSON object, which is logged as a warning.
     */
    public static Map<String, String> getChannelMap(String key) {
        String mapAsString = getString(key, "");
        Map<String, String> myMap = null;
        try {
            myMap = jsonToMap(mapAsString);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return myMap;
    }

    public static void saveUnexecutedTrigger(int triggerType) {
        saveInt("connectivityTrigger", triggerType);
    }

    /**
     * Returns -1 when no trigger has been saved.
     */
    public static int getUnexecutedTrigger() {
        return getInt("connectivityTrigger", -1);
    }

    public static void saveConnectionChangeTimestamp(long timestamp) {
        saveLong(CONNECTIVITY_CHANGE_TIMESTAMP, timestamp);
    }

    public static long getConnectivityChangeTimestamp() {
        return getLong(CONNECTIVITY_CHANGE_TIMESTAMP, 0L);
    }

    /**
     * Turns a flat JSON object into a map of each key to jObject.getString, e.g. {"a":"1"} gives
     * a=1; null or "" input returns null rather than an empty map, and text that is not a JSON
     * object throws JSONException.
     */
    public static Map<String, String> jsonToMap(String json) throws JSONException {

        HashMap<String, String> map = new HashMap<>();

        if (json != null && !json.equals("")) {
            JSONObject jObject = new JSONObject(json);
            for (Iterator<String> iter = jObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                map.put(key, jObject.getString(key));
            }

            return map;
        }

        return null;
    }

    /**
     * Keeps only the "result" entry, as a JSONObject, and drops every other key; input without
     * "result" gives an empty map, a "result" that is not an object makes getJSONObject throw, and
     * null or "" gives null.
     */
    public static Map<String, Object> jsonToMapObject(String json) throws JSONException {

        HashMap<String, Object> map = new HashMap<>();

        if (json != null && !json.equals("")) {
            JSONObject jObject = new JSONObject(json);
            for (Iterator<String> iter = jObject.keys(); iter.hasNext(); ) {
                String key = iter.next();
                if (key.equals("result"))
                    map.put(key, jObject.getJSONObject(key));
            }

            return map;
        }

        return null;
    }

    /**
     * Stored exactly like putChannelMap, so token maps share the format and the raw-key naming of
     * the per-spot channel maps.
     */
    public static void saveToken(String key, Map<String, String> data) {
        putChannelMap(key, data);
    }

    public static String getSSID() {
        return getString(SSID, null);
    }

    public static void saveSSID(String ssid) {
        if (ssid != null) {
            saveString(SSID, ssid);
        } else {
            saveString(SSID, null);
        }
    }

    public static String getMobileNumber() {
        return getString(USER_MOBILE_NUMBER, null);
    }

    public static void setMobileNumber(String mobileNumber) {
        saveString(USER_MOBILE_NUMBER, mobileNumber);
    }

    public static String getEmail() {
        return getString(USER_EMAIL, null);
    }

    public static void setEmail(String email) {
        saveString(USER_EMAIL, email);
    }

    /**
     * Explore list, joined list and spam types are each stored as Gson JSON under the caller's
     * type plus "explore", "join" or "spam_types", e.g. type "t" gives "texplore"; an encoding
     * failure saves null.
     */
    public static void saveExploreList(String type, List<Groups> exploreList) {
        Gson gson = setAdaptors();
        String json = null;
        try {
            Type type1 = new TypeToken<List<Groups>>() {
            }.getType();
            json = gson.toJson(exploreList, type1);
            SCLogsManager.getSCLogger().logInfo("exploreList " + ObjectHelper.getSize(exploreList));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        saveString(type + "explore", json);
    }

    /**
     * Same scheme as saveExploreList with the suffix "join".
     */
    public static void saveJoinedList(String type, List<Groups> joinList) {
        Gson gson = setAdaptors();
        String json = null;
        try {
            Type type1 = new TypeToken<List<Groups>>() {
            }.getType();
            json = gson.toJson(joinList, type1);
            SCLogsManager.getSCLogger().logInfo("joinList " + ObjectHelper.getSize(joinList));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        saveString(type + "join", json);
    }

    /**
     * Same scheme with the suffix "spam_types".
     */
    public static void saveSpamType(String type, List<SpamTypeResponse> spamTypes) {
        Gson gson = setAdaptors();
        String json = null;
        try {
            Type type1 = new TypeToken<List<SpamTypeResponse>>() {
            }.getType();
            json = gson.toJson(spamTypes, type1);
            SCLogsManager.getSCLogger().logInfo("saveSpamtypes " + ObjectHelper.getSize(spamTypes));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        saveString(type + "spam_types", json);
    }

    /**
     * Stores the list as Gson JSON under BLOCKED_DOMAINS; a failed encode saves null.
     */
    public static void saveBlockedDomains(List<String> domains) {

        Gson gson = setAdaptors();
        String json = null;
        try {
            Type type1 = new TypeToken<List<String>>() {
            }.getType();
            json = gson.toJson(domains, type1);
            SCLogsManager.getSCLogger().logInfo("Set Blocked Domains" + ObjectHelper.getSize(domains));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        saveString(BLOCKED_DOMAINS, json);

    }

    /**
     * The empty list made first is replaced by Gson's result, which is null when nothing is stored
     * because the "" default decodes to null; the empty list is returned only if decoding throws.
     */
    public static List<String> getBlockedDomains() {
        List<String> blockedDomains = new ArrayList<>();
        Gson gson = setAdaptors();
        try {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            blockedDomains = gson.fromJson(getString(BLOCKED_DOMAINS, ""), type);
            SCLogsManager.getSCLogger().logInfo("Get Blocked Domains" + ObjectHelper.getSize(blockedDomains));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return blockedDomains;
    }


    /**
     * Null both when nothing is stored for the type and when decoding fails.
     */
    public static List<Groups> getExploreList(String type) {
        Gson gson = setAdaptors();
        try {
            Type type1 = new TypeToken<List<Groups>>() {
            }.getType();
            List<Groups> exploreList = gson.fromJson(getString(type + "explore", null), type1);
            SCLogsManager.getSCLogger().logInfo("" + ObjectHelper.getSize(exploreList));
            return exploreList;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }

    /**
     * Same lookup as getExploreList with the suffix "join".
     */
    public static List<Groups> getJoinedList(String type) {
        Gson gson = setAdaptors();
        try {
            Type type1 = new TypeToken<List<Groups>>() {
            }.getType();
            List<Groups> joinList = gson.fromJson(getString(type + "join", null), type1);
            SCLogsManager.getSCLogger().logInfo("" + ObjectHelper.getSize(joinList));
            return joinList;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }

    /**
     * Same lookup with the suffix "spam_types"; logs the decoded list itself rather than its size.
     */
    public static List<SpamTypeResponse> getSpamTypes(String type) {
        Gson gson = setAdaptors();
        try {
            Type type1 = new TypeToken<List<SpamTypeResponse>>() {
            }.getType();
            List<SpamTypeResponse> spamTypes = gson.fromJson(getString(type + "spam_types", null), type1);
            SCLogsManager.getSCLogger().logInfo("" + spamTypes);
            return spamTypes;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }

    /**
     * Reads from SpotUtil, the same place saveChannelList writes to.
     */
    public static List<Spot> getChannelList() {
        return SpotUtil.getInstance().getSpots();
    }

    /**
     * The stored spots of the comma-separated ids, e.g. "s1,s2", in that order; ids not stored are
     * skipped.
     */
    public static List<Spot> getChannelById(String ids) {
        // A null ids string throws inside the try, so the error is logged and null is returned
        // instead of a list.
        try {
            List<Spot> list = new ArrayList<>();
            for (String id : ids.split(",")) {
                Spot spot = SpotUtil.getInstance().getSpotById(id);
                if (spot != null) {
                    list.add(spot);
                }
            }
            SCLogsManager.getSCLogger().logInfo("" + ObjectHelper.getSize(list));
            return list;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }

    /**
     * Stores the spot as Gson JSON under PREVIOUS_CHANNEL; if encoding throws, null is saved
     * instead and the failure is logged as a warning.
     */
    public static void savePreviousChannel(Spot spot) {

        Gson gson = setAdaptors();

        try {
            Type type1 = Spot.class;
            saveString(PREVIOUS_CHANNEL, gson.toJson(spot, type1));
        } catch (Exception exc) {
            saveString(PREVIOUS_CHANNEL, null);
            SCLogsManager.getSCLogger().logWarn(exc);
        }
    }


    /**
     * The "" default makes Gson return null, so an absent entry gives null, and malformed JSON is
     * logged and also gives null.
     */
    public static Spot getPreviousChannel() {
        Spot previousChannel = null;

        Gson gson = setAdaptors();

        try {
            Class<Spot> type = Spot.class;
            previousChannel = gson.fromJson(getString(PREVIOUS_CHANNEL, ""), type);
        } catch (Exception exc) {
            SCLogsManager.getSCLogger().logWarn(exc);
        }

        return previousChannel;
    }


    /**
     * An encoding failure still saves null under DIFF_SPOT_INFO.
     */
    public static void saveDiferentSpotInfo(Spot spotInfo) {
        Gson gson = setAdaptors();
        String json = null;
        try {
            Type type = Spot.class;
            json = gson.toJson(spotInfo, type);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        saveString(DIFF_SPOT_INFO, json);
    }


    /**
     * Null when nothing is stored, since Gson returns null for null input; a new empty Spot only
     * when decoding throws.
     */
    public static Spot getDiferentSpotInfo() {
        Gson gson = setAdaptors();
        try {
            Class<Spot> type = Spot.class;
            return gson.fromJson(getString(DIFF_SPOT_INFO, null), type);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return new Spot();
    }

    /**
     * Callers null-check the returned cache before using it, and the cache-backed getters fall
     * back to 0 or null without it.
     */
    private static SpotHomeUtilsMemoryCache getSpotHomeUtilsMemoryCache() {
        return SpotHomeUtilsMemoryCache.getInstance();
    }

    // Shared Gson instance that skips final, transient and static fields
    private static Gson setAdaptors() {
        // Built lazily and then shared; listing TRANSIENT and STATIC keeps Gson's default
        // exclusions, which this call would otherwise replace, and adding FINAL means final fields
        // of any encoded class are neither written nor read back.
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            gson = builder.create();
        }
        return gson;
    }

    /**
     * Written with a plain Gson as a JSON object string, read back through jsonToMap.
     */
    public static void saveChannelImageColor(Map<String, String> map) {
        saveString("channelImageColor", new Gson().toJson(map));
    }

    public static void saveLocalImageCacheList(Map<String, String> map) {
        saveString("localImageCache", new Gson().toJson(map));
    }

    /**
     * The default is a color resource id rendered as digit text, which is not a JSON object, so
     * with nothing stored jsonToMap throws, a warning is logged and null is returned.
     */
    public static Map<String, String> getChannelImageColor() {
        String mapAsString = getString("channelImageColor", String.valueOf(R.color.transparent_button));
        Map<String, String> myMap = null;
        try {
            myMap = jsonToMap(mapAsString);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return myMap;
    }

    /**
     * Null when nothing is stored or when the stored text is not a JSON object.
     */
    public static Map<String, String> getLocalImageCacheList() {
        String mapAsString = getString("localImageCache", "");
        Map<String, String> myMap = null;
        try {
            myMap = jsonToMap(mapAsString);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return myMap;
    }

    /**
     * Reads from the cache's current spot, not from the store: the id of its first location, or
     * null when the cache, spot, location list or first location is missing.
     */
    public static String getChannelLocationId() {
        if (getSpotHomeUtilsMemoryCache() != null) {
            Spot spot = getSpotHomeUtilsMemoryCache().getCurrentSpotInfo();
            if (spot != null && spot.get_locations() != null && !spot.get_locations().isEmpty() && spot.get_locations().get(0) != null) {
                return spot.get_locations().get(0).get_id();
            }
        }
        return null;
    }

    public static void setChannelLocationId(String channelLocationId) {
        saveString(CHANNEL_LOCATION_ID, channelLocationId);
    }

    /**
     * Uses SpotUtil's last accessed spot and returns the name of its first location; null without
     * a spot or locations.
     */
    public static String getChannelLocationName() {
        if (SpotUtil.getInstance().getLastAccessedSpot() != null && SpotUtil.getInstance().getLastAccessedSpot().get_locations() != null && !SpotUtil.getInstance().getLastAccessedSpot().get_locations().isEmpty()) {
            return SpotUtil.getInstance().getLastAccessedSpot().get_locations().get(0).getLocation();
        }
        return null;
    }

    public static void setChannelLocationName(String channelLocationName) {
        saveString(CHANNEL_LOCATION_NAME, channelLocationName);
    }

    /**
     * Current spot id from the memory cache, null without a cache; it is the suffix of the
     * per-spot user list key.
     */
    public static String getChannelDBId() {
        return getSpotHomeUtilsMemoryCache() != null ? getSpotHomeUtilsMemoryCache().getCurrentSpotId() : null;
    }

    /**
     * Writes only into the memory cache, not into the store.
     */
    @Deprecated
    public static void saveChannelDBId(String channelDBId) {
        if (getSpotHomeUtilsMemoryCache() != null) {
            getSpotHomeUtilsMemoryCache().saveCurrentSpotId(channelDBId);
        }
    }

    /**
     * Returns "" when no target user id has been saved.
     */
    public static String getTargetUserId() {
        return getString("userId", "");
    }

    public static void saveTargetUserId(String targetUserId) {
        saveString("userId", targetUserId);
    }

    public static String getTempUserId() {
        return getString("TEMP_USER_ID", null);
    }

    public static void saveTempUserId(String tempUserId) {
        saveString("TEMP_USER_ID", tempUserId);
    }


    public static String getHelpScreenVersion() {
        return getString("helpScreenVersion", null);
    }

    public static void saveHelpScreenVersion(String version) {
        saveString("helpScreenVersion", version);
    }


    public static String getInlineLangCode() {
        return getString(INLINE_LANG, "");
    }

    public static void saveInlineLangCode(String langCode) {
        saveString(INLINE_LANG, langCode);

    }


    /**
     * Writes CURRENT_USER, while getUserId takes the id from UserUtil's user record; the two do
     * not share storage.
     */
    public static void saveUserId(String user) {
        saveString(CURRENT_USER, user);
    }

    /**
     * Null when UserUtil has no user record.
     */
    public static String getUserId() {
        UserCreate userCreate = UserUtil.getInstance().getUserInfo();
        if (userCreate != null) {
            return userCreate.get_id();
        }
        return null;
    }


    /**
     * Only sets the name on the UserCreate object UserUtil returns; nothing goes through
     * saveString here, and a null record is a no-op.
     */
    public static void saveUserName(String name) {
        try {
            UserCreate userCreate = UserUtil.getInstance().getUserInfo();
            if (userCreate != null) {
                userCreate.setName(name);
            }
        } catch (Exception exc) {
            SCLogsManager.getSCLogger().logWarn(exc);
        }
    }

    /**
     * Falls back to the single name only when both parts are empty; otherwise joins them with one
     * space, e.g. "X" and "Y" give "X Y".
     */
    public static void saveUserName(String firstName, String secondName, String name) {
        if (ObjectHelper.isEmpty(firstName) && ObjectHelper.isEmpty(secondName)) {
            saveUserName(name);
        } else {
            saveUserName(firstName + " " + secondName);
        }
    }

    /**
     * Prefers "first last" when both parts are non-empty, otherwise the record's single name; null
     * when UserUtil has no record.
     */
    public static String getUserName() {
        UserCreate userCreate = UserUtil.getInstance().getUserInfo();
        if (userCreate != null) {
            if (!ObjectHelper.isEmpty(userCreate.getFirstName()) && !ObjectHelper.isEmpty(userCreate.getLastName())) {
                return userCreate.getFirstName() + " " + userCreate.getLastName();
            } else {
                return userCreate.getName();
            }
        }
        return null;
    }

    public static String getFirstName() {
        UserCreate userCreate = UserUtil.getInstance().getUserInfo();
        if (userCreate != null && !ObjectHelper.isEmpty(userCreate.getFirstName())) {
            return userCreate.getFirstName();
        }
        return null;
    }

    public static String getLastName() {
        UserCreate userCreate = UserUtil.getInstance().getUserInfo();
        if (userCreate != null && !ObjectHelper.isEmpty(userCreate.getLastName())) {
            return userCreate.getLastName();
        }
        return null;
    }

    /**
     * clear() runs before the write, so the new URL is saved after the clear and is not among
     * whatever it removes; swapping the two calls would let the clear act on the URL just saved.
     */
    public static void setServerURL(String data) {

        BasePreferenceManager.clear();

        saveString(SERVER_URL, data);
    }

    /**
     * Falls back to a built-in default server when none has been saved.
     */
    public static String getServerURL() {
        return getString(SERVER_URL, ServerUrls.of("https://io.app-backend.example"));
    }

    /**
     * Defaults to "INFO" when no level is saved.
     */
    public static String getUserLogLevel() {
        return getString(SAVE_USER_LOG_LEVEL, "INFO");
    }

    public static void setUserLogLevel(String level) {
        saveString(SAVE_USER_LOG_LEVEL, level);
    }

    public static void setUserModifiedTime(Long time) {
        saveLong(USER_MODIFIED_TIME, time);
    }

    public static Long getUserModifiedTime() {
        return getLong(USER_MODIFIED_TIME, 0L);
    }

    public static String getPostNotificationId() {

        return getString("postNotificationId", "");
    }

    public static void setPostNotificationId(String postNotificationId) {

        saveString("postNotificationId", postNotificationId);
    }

    public static void saveLaunchURL(String data) {

        saveString("launchURL", data);
    }

    public static String getLaunchURL() {

        return getString("launchURL", "");
    }

    public static boolean isAnalyticsEnabled() {

        return getBoolean(ANALYTICS_ENABLED, Boolean.FALSE);
    }

    public static void saveAnalyticsEnabled(boolean enabled) {

        saveBoolean(ANALYTICS_ENABLED, enabled);
    }

    public static void setJustLoggedInHybrid(boolean loggedIn) {
        saveBoolean(JUST_LOGGEDIN_HYBRID, loggedIn);
    }

    public static boolean isJustLoggedInHybrid() {
        return getBoolean(JUST_LOGGEDIN_HYBRID, Boolean.FALSE);
    }

    public static boolean isAutoStartEnabled() {

        return getBoolean(APP_AUTO_START, Boolean.FALSE);
    }

    public static boolean isAutoTranslateEnabled() {

        return getBoolean(APP_AUTO_TRANSLATE, Boolean.FALSE);
    }

    public static void saveAutoTranslateEnabled(boolean enabled) {

        saveBoolean(APP_AUTO_TRANSLATE, enabled);
    }

    public static void saveAutoStartEnabled(boolean enabled) {

        saveBoolean(APP_AUTO_START, enabled);
    }

    public static void saveThumbsigninToken(String token) {

        saveString("ThumbsigninToken", token);

    }

    public static void saveThumbSigninUserEmailID(String email) {

        saveString("UserEmail", email);

    }

    public static Boolean isThumbsignRegistered() {

        return getBoolean("ThumbsignRegistered", Boolean.FALSE);
    }

    public static void setThumbsignRegistered(boolean value) {

        saveBoolean("ThumbsignRegistered", value);
    }

    public static String getThumbsigninToken() {

        return getString("ThumbsigninToken", "");
    }

    public static String getThumbSigninUserEmailID() {

        return getString("UserEmail", "");
    }

    public static void saveThumbsignUserName(String name) {

        saveString("ThumbsignUserName", name);

    }

    public static String getThumbsignUserName() {

        return getString("ThumbsignUserName", "");
    }

    public static String getLoginUrl() {

        return getString("loginUrl", "");
    }

    public static void saveLoginUrl(String loginUrl) {

        saveString("loginUrl", loginUrl);
    }

    public static String getLogoutUrl() {

        return getString("logoutUrl", "");
    }

    public static void saveLogoutUrl(String logoutUrl) {

        saveString("logoutUrl", logoutUrl);
    }

    /**
     * The caller supplies the key; any such setting reads true until false is saved for it.
     */
    public static void saveTargetNotificationSetting(String key, boolean value) {

        saveBoolean(key, value);
    }

    public static boolean getTargetNotificationSetting(String key) {

        return getBoolean(key, Boolean.TRUE);
    }

    public static boolean isSkippedNotification() {

        return getBoolean(SKIP_NOTIFICATION_DIALOG, Boolean.FALSE);
    }

    public static void setSkipNotification(boolean isSkipped) {

        saveBoolean(SKIP_NOTIFICATION_DIALOG, isSkipped);
    }

    /**
     * Reads the points from DBUtil for the cache's current spot id, not from CURRENT_USER_POINT; 0
     * when there is no cache.
     */
    public static long getCurrentUserPoint() {

        if (getSpotHomeUtilsMemoryCache() != null) {
            return DBUtil.getInstance().getUserPointsForSpot(getSpotHomeUtilsMemoryCache().getCurrentSpotId());
        }
        return 0;
    }

    /**
     * Saves 10 in place of 0, e.g. 0 saves 10 while 25 saves 25.
     */
    public static void setCurrentUserPoint(long value) {
        saveLong(CURRENT_USER_POINT, value == 0 ? 10 : value);
    }


    public static void setAppUpdateStatus(int value) {
        saveInt("app_update", value);
    }

    public static int getAppUpdateStatus() {

        return getInt("app_update", 0);
    }

    public static void setForcedUpdate(boolean isForced) {
        saveBoolean("app_update_forced", isForced);
    }

    public static boolean isForcedUpdate() {

        return getBoolean("app_update_forced", Boolean.FALSE);
    }

    public static String getProfilePicServerUrl() {

        return getString("ProfilePicServerUrl", null);
    }

    public static void saveProfilePicServerUrl(String serverUrl) {

        saveString("ProfilePicServerUrl", serverUrl);
    }

    public static String getProfilePicServerThumbNailUrl() {

        return getString("ProfilePicServerThumbNailUrl", null);
    }

    public static void saveProfilePicServerThumbNailUrl(String serverThumbNailUrl) {

        saveString("ProfilePicServerThumbNailUrl", serverThumbNailUrl);
    }

    public static boolean isAuthValid() {
        //default is TRUE
        return getBoolean("auth", Boolean.TRUE);
    }

    public static void setAuthValid(boolean shouldBeValid) {
        saveBoolean("auth", shouldBeValid);
    }

    /**
     * Grid layout is the default: true until false is saved.
     */
    public static void setGridType(boolean isGrid) {
        saveBoolean("gridType", isGrid);
    }

    public static boolean isGridType() {
        return getBoolean("gridType", Boolean.TRUE);
    }

    /**
     * True until false is saved.
     */
    public static boolean isLocationPermission() {
        return getBoolean("loc_perm", Boolean.TRUE);
    }

    public static void setLocationPermission(boolean continueWithLocation) {
        saveBoolean("loc_perm", continueWithLocation);
    }

    public static void setWso2ChannelId(String id){
        saveString(WSO_CHANNEL_ID, id);
    }

    public static String getWso2ChannelId(){
        return getString(WSO_CHANNEL_ID, "");
    }

    /**
     * Each coordinate is saved as Double.doubleToLongBits so longBitsToDouble gives back the exact
     * double; a null location saves the bits of 0.0, which are 0L, the same as the getter's
     * default, so a cleared and a never-saved location both read as 0.0, 0.0.
     */
    public static void saveLocation(Location location) {
        if (location != null) {
            saveLong(LATITUDE, Double.doubleToLongBits(location.getLatitude()));
            saveLong(LONGITUDE, Double.doubleToLongBits(location.getLongitude()));
        } else {
            saveLong(LATITUDE, Double.doubleToLongBits(0));
            saveLong(LONGITUDE, Double.doubleToLongBits(0));
        }
    }

    /**
     * Index 0 is latitude and index 1 longitude, decoded from the stored bits.
     */
    public static double[] getLocation() {
        double[] location = new double[2];
        location[0] = Double.longBitsToDouble(getLong(LATITUDE, 0L));
        location[1] = Double.longBitsToDouble(getLong(LONGITUDE, 0L));
        return location;
    }

    /**
     * Clears by saving "", which reads the same as never set because getCustomAuthType defaults to
     * "".
     */
    public static void clearCustomAuthType() {
        saveString(CUSTOM_AUTH_TYPE, "");
    }

    public static void setCustomAuthType(String authType) {
        saveString(CUSTOM_AUTH_TYPE, authType);
    }

    public static String getCustomAuthType() {
        return getString(CUSTOM_AUTH_TYPE, "");
    }

    public static void saveSecurityType(String securityType) {
        saveString(SECURITY_TYPE, securityType);
    }

    /**
     * Reads from SpotUtil's last accessed spot, not from the SECURITY_TYPE entry saveSecurityType
     * writes; null without a spot or a security value.
     */
    public static String getSecurityType() {
        Spot currentSpotInfo = SpotUtil.getInstance().getLastAccessedSpot();
        if (currentSpotInfo != null && currentSpotInfo.getSecurity() != null) {
            return SpotUtil.getInstance().getLastAccessedSpot().getSecurity();
        }
        return null;
    }

    /**
     * Encodes with org.json rather than Gson; removeKeystorePrefKey runs on the key first, then
     * the new text is saved under it.
     */
    private static void saveMap(Map<String, String> myMap, String key) {
        JSONObject jsObj = new JSONObject(myMap);
        String sMap = jsObj.toString();
        removeKeystorePrefKey(key);
        saveString(key, sMap);
    }

    /**
     * Never returns null: a missing key parses the "{}" default into an empty map, while a parse
     * failure or a non-string value (the String cast throws ClassCastException) is logged and
     * leaves the entries read so far.
     */
    private static Map<String, String> loadMap(String key) {
        Map<String, String> myMap = new HashMap<>();
        try {
            JSONObject jObj = new JSONObject(getString(key, (new JSONObject()).toString()));
            Iterator<?> keys = jObj.keys();
            while (keys.hasNext()) {
                String typeKey = (String) keys.next();
                myMap.put(typeKey, (String) jObj.get(typeKey));
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

        return myMap;
    }

    /**
     * Returns the platform's Settings.Secure.ANDROID_ID; nothing is cached or saved, and
     * synchronized only serialises callers on the class.
     */
    public static synchronized String getPrefUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Same bit encoding as saveLocation for three values under the fetched keys; a null location
     * saves 0.0 for all three.
     */
    public static void saveFetchedChannelsLocation(Location lastLocationOfChannel) {
        if (lastLocationOfChannel != null) {
            saveLong(LATITUDE_FETCHED, Double.doubleToLongBits(lastLocationOfChannel.getLatitude()));
            saveLong(LONGITUDE_FETCHED, Double.doubleToLongBits(lastLocationOfChannel.getLongitude()));
            saveLong(ALTITUDE_FETCHED, Double.doubleToLongBits(lastLocationOfChannel.getAltitude()));
        } else {
            saveLong(LATITUDE_FETCHED, Double.doubleToLongBits(0));
            saveLong(LONGITUDE_FETCHED, Double.doubleToLongBits(0));
            saveLong(ALTITUDE_FETCHED, Double.doubleToLongBits(0));
        }
    }

    /**
     * Builds a Location with an empty provider name from the stored bits; with nothing saved,
     * latitude, longitude and altitude are all 0.0.
     */
    public static Location getSavedLocation() {
        double[] location = new double[3];
        location[0] = Double.longBitsToDouble(getLong(LATITUDE_FETCHED, 0L));
        location[1] = Double.longBitsToDouble(getLong(LONGITUDE_FETCHED, 0L));
        location[2] = Double.longBitsToDouble(getLong(ALTITUDE_FETCHED, 0L));
        Location loc = new Location("");
        loc.setLatitude(location[0]);
        loc.setLongitude(location[1]);
        loc.setAltitude(location[2]);
        return loc;
    }

    public static void saveGroupId(String groupId) {
        saveString("groupId", groupId);
    }


    public static void saveGroupName(String groupName) {
        saveString("groupName", groupName);
    }

    public static String getGroupName() {
        return getString("groupName", "");
    }

    public static String getGroupId() {
        return getString("groupId", "");
    }

    public static void saveNotification(String type, String data) {
        saveString(type, data);
    }

    public static String getNotification(String type) {
        return getString(type, "");
    }

    public static void saveChannelCoverImageUrl(String imageUrl) {
        saveString(CURRENT_CHANNEL_COVER_IMAGE, imageUrl);
    }

    public static String getChannelCoverImageUrl() {
        return getString(CURRENT_CHANNEL_COVER_IMAGE, "");
    }

    /**
     * Encoded with the shared Gson, so final, transient and static fields are not saved.
     */
    public static void saveCurrentChannelInfo(Spot channelInfo) {
        saveString(CURRENT_CHANNEL_INFO, setAdaptors().toJson(channelInfo));
    }

    /**
     * Null when nothing is stored or when decoding fails, the latter logged as a warning.
     */
    public static Spot getCurrentChannelInfo() {
        Spot channelInfo = null;
        String val = getString(CURRENT_CHANNEL_INFO, null);
        try {
            channelInfo = setAdaptors().fromJson(val, Spot.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return channelInfo;
    }

    /**
     * Two-step lookup: the key name is read from CSRF_TOKEN_ID and the token is saved under that
     * name, e.g. if CSRF_TOKEN_ID holds "k" the token goes under "k"; with no name stored nothing
     * is saved.
     */
    public static void saveCSRFToken(String csrfToken) {
        String CSRF_TOKEN = getString(CSRF_TOKEN_ID, "");
        if (!TextUtils.isEmpty(CSRF_TOKEN)) {
            saveString(CSRF_TOKEN, csrfToken);
        }
    }

    /**
     * Reads the key name from CSRF_TOKEN_ID first, then the token under it.
     */
    public static String getCSRFToken() {
        String CSRF_TOKEN_ID_VALUE = getString(CSRF_TOKEN_ID, "");
        return getString(CSRF_TOKEN_ID_VALUE, "");
    }

    /**
     * Same two-step scheme as saveCSRFToken, with the key name taken from XSRF_TOKEN_ID.
     */
    public static void saveXSRFToken(String xsrfToken) {
        String XSRF_TOKEN = getString(XSRF_TOKEN_ID, "");
        if (!TextUtils.isEmpty(XSRF_TOKEN)) {
            saveString(XSRF_TOKEN, xsrfToken);
        }
    }

    public static String getXSRFToken() {
        String XSRF_TOKEN_ID_VALUE = getString(XSRF_TOKEN_ID, "");
        return getString(XSRF_TOKEN_ID_VALUE, "");
    }

    public static int getBadgeCount() {
        return getInt(BADGE_COUNT, 0);
    }

    public static void saveBadgeCount(int badgeCount) {
        saveInt(BADGE_COUNT, badgeCount);
    }

    public static int getViewWidthForCallOutsCard() {
        return getInt("callouts_view_width", 0);
    }

    public static void saveViewWidthForCallOutsCard(int width) {
        saveInt("callouts_view_width", width);
    }

    public static void saveUnreadCount(String count, String spotId) {
        saveString(UNREAD_COUNT + spotId, count);
    }

    /**
     * Returns the text "0" when no count is stored for the spot.
     */
    public static String getUnreadCount(String spotId) {
        return getString(UNREAD_COUNT + spotId, "0");
    }

    public static void saveFeedTabCount(String count, String spotId) {
        saveString(UNREAD_FEED_TAB_COUNT + spotId, count);
    }

    public static String getFeedTabCount(String spotId) {
        return getString(UNREAD_FEED_TAB_COUNT + spotId, "0");
    }

    /**
     * Unlike the other unread counts this one is an int; 0 when unset.
     */
    public static void saveChatUnReadCount(int count, String spotId) {
        saveInt(UNREAD_CHAT_COUNT + spotId, count);
    }

    public static int getChatUnReadCount(String spotId) {
        return getInt(UNREAD_CHAT_COUNT + spotId, 0);
    }

    public static void saveCurrentChannelColor(String color, String channelId) {
        saveString(CHANNEL_COLOR + channelId, color);
    }

    /**
     * Null when no color is stored for the channel.
     */
    public static String getCurrentChannelColor(String channelId) {
        return getString(CHANNEL_COLOR + channelId, null);
    }

    /**
     * Reads through the base getArrayList; addToWMAppList rewrites the whole list.
     */
    public static ArrayList<WMAppModel> getWMAppList() {
        return getArrayList(WM_APP_LIST);
    }

    private static void setWMAppList(ArrayList<WMAppModel> list) {
        saveArrayList(list, WM_APP_LIST);
    }
    /**
     * Appends and then deduplicates through a LinkedHashSet, which uses WMAppModel's equals and
     * hashCode and keeps first-seen order, so a model equal to one already stored is dropped and
     * the stored copy keeps its place.
     */
    public static void addToWMAppList(WMAppModel model) {
        ArrayList<WMAppModel> list = getWMAppList();
        if(list == null) {
            list = new ArrayList<>();
        }
        list.add(model);
        //Using a LinkedHashSet to remove duplicates
        LinkedHashSet<WMAppModel> hashSet = new LinkedHashSet<>(list);
        setWMAppList(new ArrayList<>(hashSet));
    }
    public static void saveWebAppId(String id){
        saveString("app_Id", id);
    }

    public static String getWebAppId(){
        return getString("app_Id", "");
    }

    public static void saveWebAppUrl(String url){
        saveString("app_url", url);
    }

    public static String getWebappUrl(){
        return getString("app_url", null);
    }

    public static void setAppUsageSyncDate(String timestamp) {
        saveString(APP_USAGE_SYNC_DATE, timestamp);
    }

    /**
     * Null when no sync date has been saved.
     */
    public static String getAppUsageSyncDate() {
        return getString(APP_USAGE_SYNC_DATE, null);
    }

    /**
     * Null when no id set has been saved.
     */
    public static Set<String> getTranscodePostIds() {
        return getStringSet(TRANSCODE_POST_ID, null);
    }

    private static void setTranscodePostIds(Set<String> transcodePostIds) {
        saveStringSet(transcodePostIds, TRANSCODE_POST_ID);
    }

    /**
     * Read-modify-write of the whole set: a missing set starts empty, the id is added (a duplicate
     * leaves the set unchanged) and the full set is saved back.
     */
    public static void addToTranscodePostIds(String id) {
        Set<String> postIds = getTranscodePostIds();
        if(postIds == null) {
            postIds = new HashSet<>();
        }
        postIds.add(id);
        setTranscodePostIds(postIds);
    }

    /**
     * Returns false without writing when no set exists or it is empty; otherwise the set is saved
     * back whether or not the id was present, and the result tells whether it was.
     */
    public static boolean removeFromTranscodePostIds(String id) {
        Set<String> postIds = getTranscodePostIds();
        if(postIds == null || postIds.size() == 0) {
            return false;
        }
        boolean returnVal = postIds.remove(id);
        setTranscodePostIds(postIds);
        return returnVal;
    }


    public static void setRefresh(boolean value) {
        saveBoolean("do_refresh", value);
    }

    /**
     * False until setRefresh(true) is saved.
     */
    public static boolean doRefresh() {
        return getBoolean("do_refresh", Boolean.FALSE);
    }
    public static void setActionFeedRefresh(boolean value) {
        saveBoolean("do_action_feed_refresh", value);
    }

    public static boolean doActionFeedRefresh() {
        return getBoolean("do_action_feed_refresh", Boolean.FALSE);
    }


    /**
     * true saves true under the key plus "_reload_social_feed"; false passes null to saveBoolean
     * rather than false, and isReloadSocialFeed reads false when no true is found.
     */
    public static void saveReloadSocialFeed(String key, boolean clear) {
        if (clear)
            saveBoolean(key + RELOAD_SOCIAL_FEED, true);
        else
            saveBoolean(key + RELOAD_SOCIAL_FEED, null);
    }

    public static boolean isReloadSocialFeed(String key) {
        return getBoolean(key + RELOAD_SOCIAL_FEED, false);
    }

    public static void saveCookieValue(String cookieValue) {
        saveString(COOKIE_VALUE, cookieValue);
    }

    /**
     * Returns "" when no cookie value is saved.
     */
    public static String getCookieValue() {
        return getString(COOKIE_VALUE, "");
    }

    /**
     * The key is APPEARANCE_TYPE plus the given id, e.g. "appearance_types1".
     */
    public static void saveAppearanceType(String appearanceType, String id) {
        saveString(APPEARANCE_TYPE+ id, appearanceType);
    }

    /**
     * The key uses the cache's current spot id, so this finds the value only if saveAppearanceType
     * was called with that same id; "" otherwise.
     */
    public static String getAppearanceType() {
        return getString(APPEARANCE_TYPE+SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId(), "");
    }
    public static void saveActiveChannelID(String actChannelId){
         saveString(CHANNEL_ID, actChannelId);
     }

    /**
     * Returns the current spot name from the cache, not the CHANNEL_ID value saveActiveChannelID
     * writes; null without a cache.
     */
    public static String getActiveChannelID(){
        if (getSpotHomeUtilsMemoryCache() != null) {
            return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotName();
        } else {
            return null;
        }
    }

    /**
     * Delegates to getTokenForApp, so each read can also move an older token into APP_TOKEN.
     */
    public static String getAppToken() {
        return getTokenForApp();
    }


    // Falls back to the older token keys and moves the found token to "APP_TOKEN"
    private static String getTokenForApp() {
        String appToken = getString("APP_TOKEN", null);
        // Lookup order is APP_TOKEN, then GROUPE_TOKEN, then CAS_TOKEN; an older key whose value
        // is found is removed right after reading it.
        if (ObjectHelper.isEmpty(appToken)) {
            appToken = getString("GROUPE_TOKEN", null);
            if (appToken != null) {
                removeKeystorePrefKey("GROUPE_TOKEN");
            }
        }
        if (ObjectHelper.isEmpty(appToken)) {
            appToken = getString("CAS_TOKEN", null);
            if (appToken != null) {
                removeKeystorePrefKey("CAS_TOKEN");
            }
        }
        // Runs on every call, even when nothing was found, so APP_TOKEN is rewritten with the
        // found token or with null, and a moved token is kept under the new key after its old key
        // is removed.
        saveString("APP_TOKEN", appToken);
        return appToken;
    }

    public static void saveAppToken(String token) {
        saveString("APP_TOKEN", token);
    }
}

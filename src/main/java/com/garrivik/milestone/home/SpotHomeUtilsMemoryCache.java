/*
 * Process-wide store for the spot home: it holds the current spot and screen state such as tab
 * counts, the group tab position, unread counters and admin detail, and it answers feature flags
 * by reading the current spot's preferences. A single instance is created lazily by createInstance
 * or getInstance; its constructor starts an asynchronous Firebase instance-ID request that later
 * fills the Android token. saveCurrentSpotInfo is the main entry point: it stores the spot,
 * persists the user's spot preferences through SpotUtil and applies the spot's theme.
 * hasUserSpotPreferencesChanged and verifyAndSaveSortingChange compare incoming spot data with
 * what was stored to decide whether cached data must be refreshed.
 */
package com.garrivik.milestone.home;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.garrivik.milestone.core.data.magic.UserPreferencesInfo;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.events.socketio.ChannelJoinEvent;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;


public class SpotHomeUtilsMemoryCache {
    /**
     * Declared volatile so the double-checked locking in createInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile SpotHomeUtilsMemoryCache mInstance;

    private int tabIconsCount;
    private int groupTabPosition;
    private boolean alertTab;
    private Spot spotInfo;
    /**
     * Stays null until the Firebase request started in the constructor succeeds, so a caller
     * reading it right after creation can see null.
     */
    private String androidToken;
    private SpotAdminDetail spotAdminDetail;
    private int tabToShow;
    private boolean containsBotTab;
    private SpotPrefrences userSpotPreferences;
    private boolean showUserActionView;

    /**
     * Declared volatile so a count written on one thread is visible to readers on another without
     * locking.
     */
    private volatile int unreadUpdateCount;
    private volatile int unreadGroupTabCount;

    private SpotHomeUtilsMemoryCache() {
        setAndroidToken();
    }

    private void handleInstanceIdResult(Task task) {
        // When task.isSuccessful() is false, the error from task.getException() is logged and
        // any previous token is kept.
        if (!task.isSuccessful()) {
            SCLogsManager.getSCLogger().logError("getInstanceId failed", task.getException());
            return;
        }
        // Get new Instance ID token
        androidToken = ((InstanceIdResult) task.getResult()).getToken();
        Logger.d("firebase token: " + androidToken);
    }

    /**
     * Resets the spot, the user preferences and the theme through saveCurrentSpotInfo(null, null)
     * before dropping the instance. The next getInstance then builds a new instance and starts a
     * new token request.
     */
    public static void clearInstance() {
        if (null != mInstance) {
            mInstance.saveCurrentSpotInfo(null, null);
        }
        mInstance = null;
    }

    /**
     * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SpotHomeUtilsMemoryCache createInstance() {
        if (mInstance == null) {
            synchronized (SpotHomeUtilsMemoryCache.class) {
                if (null == mInstance) {
                    mInstance = new SpotHomeUtilsMemoryCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Delegates to createInstance, so creation is still guarded by the lock even though this check
     * is unsynchronized.
     */
    public static SpotHomeUtilsMemoryCache getInstance() {
        if (null == mInstance) {
            mInstance = createInstance();
        }

        return mInstance;
    }

    /**
     * Keeps the preferences in memory and persists them as Gson JSON keyed by spot id;
     * hasUserSpotPreferencesChanged reads that record back for comparison.
     */
    private void saveUserSpotPreferences(String spotId, SpotPrefrences spotPrefrences) {
        userSpotPreferences = spotPrefrences;
        UserPreferencesInfo userPreferencesInfo = new UserPreferencesInfo(spotId, JsonParseUtils.getGson().toJson(spotPrefrences));
        SCLogsManager.getSCLogger().logDebug("saving user preferences: " + userPreferencesInfo);
        SpotUtil.getInstance().saveUserPreferencesInfo(userPreferencesInfo);
    }

    public String getAndroidToken() {

        return androidToken;
    }

    public String getCurrentSpotId() {
        return (null != getCurrentSpotInfo()) ?
                getCurrentSpotInfo().get_id() : null;
    }

    public Spot getCurrentSpotInfo() {
        return spotInfo;
    }

    public String getCurrentSpotName() {
        return (null != getCurrentSpotInfo()) ?
                getCurrentSpotInfo().getName() : null;
    }

    public int getGroupTabPosition() {
        return groupTabPosition;
    }

    /**
     * Reads through getInstance rather than this. Returns null when there is no spot, no
     * preferences or an empty sorting order.
     */
    public String getSortingOrder() {
        String sortingOrder = null;
        Spot currentSpot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        if (currentSpot != null && currentSpot.getPreferences() != null && !ObjectHelper.isEmpty(currentSpot.getPreferences().getPost_sorting_order())) {
            sortingOrder = currentSpot.getPreferences().getPost_sorting_order();
        }
        return sortingOrder;
    }

    public SpotAdminDetail getSpotAdminDetail() {
        return spotAdminDetail;
    }

    public int getTabIconsCount() {
        return tabIconsCount;
    }

    public int getTabToShow() {
        return tabToShow;
    }

    public int getUnreadGroupTabCount() {
        return unreadGroupTabCount;
    }

    public int getUnreadUpdateCount() {
        return unreadUpdateCount;
    }

    /**
     * Reads the logged-in user from UserUtil; returns null when no user info is loaded.
     */
    public String getUserId() {

        String userId = null;
        UserUtil userUtil = UserUtil.getInstance();

        if (null != userUtil && null != userUtil.getUserInfo()) {

            userId = userUtil.getUserInfo().get_id();
        }

        return userId;
    }

    public SpotPrefrences getUserSpotPreferences() {
        return userSpotPreferences;
    }

    /**
     * First compares the user preferences stored for spotId with the incoming ones. Only if those
     * are unchanged does it compare the incoming spot preferences with those of the in-memory
     * spot.
     */
    public boolean hasUserSpotPreferencesChanged(String spotId, SpotPrefrences currentSpotUserPreferences, SpotPrefrences currentSpotPreferences) {
        boolean isPreferenceChanged = false;

        UserPreferencesInfo userPreferencesInfo = SpotUtil.getInstance().getUserPreferencesInfo(spotId);
        SpotPrefrences userPreferencesDb = null;

        if (userPreferencesInfo != null) {

            userPreferencesDb = JsonParseUtils.getGson().fromJson(userPreferencesInfo.getPreferencesJson(), SpotPrefrences.class);
        }

        // If both are absent, nothing has changed; if both are present, they are compared with
        // equals; if exactly one is present, that counts as a change. For example, stored
        // preferences with an incoming null give true, and the null is then saved over them.
        if (userPreferencesDb == null && currentSpotUserPreferences == null) {
            isPreferenceChanged = false;
        } else if (userPreferencesDb != null && currentSpotUserPreferences != null) {

            SCLogsManager.getSCLogger().logDebug("userPreferencesDb: " + userPreferencesDb);
            SCLogsManager.getSCLogger().logDebug("currentSpotUserPreferences: " + currentSpotUserPreferences);

            isPreferenceChanged = !userPreferencesDb.equals(currentSpotUserPreferences);
        } else {
            isPreferenceChanged = true;
        }

        SCLogsManager.getSCLogger().logDebug("has user preferences changed: " + isPreferenceChanged);
        // The spot-level comparison runs only when the user preferences are unchanged and both
        // spot-level values exist. A difference updates the in-memory spot and stores it through
        // SpotUtil.
        if (!isPreferenceChanged && currentSpotPreferences != null && spotInfo != null && spotInfo.getPreferences() != null) {

            SCLogsManager.getSCLogger().logDebug("currentSpotPreferences: " + currentSpotPreferences);
            SCLogsManager.getSCLogger().logDebug("spotInfo.getPreferences: " + spotInfo.getPreferences());

            isPreferenceChanged = !currentSpotPreferences.equals(spotInfo.getPreferences());

            SCLogsManager.getSCLogger().logDebug("has spot preferences changed: " + isPreferenceChanged);
            if (isPreferenceChanged) {
                spotInfo.setPreferences(currentSpotPreferences);
                SpotUtil.getInstance().storeSinglSpot(spotInfo);
            }

        }

        // Any change, user-level or spot-level, re-saves the incoming user preferences, so
        // afterwards the stored record equals the incoming user preferences.
        if (isPreferenceChanged) {

            saveUserSpotPreferences(spotId, currentSpotUserPreferences);
        }

        return isPreferenceChanged;
    }

    public boolean isActionEnabled() {
        boolean actionEnabled = false;
        Spot currentSpot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        // A missing flag means actions are disabled.
        if (currentSpot != null && currentSpot.getPreferences() != null && currentSpot.getPreferences().getActionsEnabled() != null) {
            actionEnabled = currentSpot.getPreferences().getActionsEnabled();
        }
        return actionEnabled;
    }

    public boolean isAlertTabVisibile() {
        return alertTab;
    }


    public boolean isFabWebAppBarEnable() {
        return false;
    }

    public boolean isOneToOneChatDisabled() {
        boolean isDisabled = false;

        // One-to-one chat stays enabled unless the spot's preferences set the flag.
        if (getCurrentSpotInfo() != null && getCurrentSpotInfo().getPreferences() != null && getCurrentSpotInfo().getPreferences().getOne_1_chat_disabled() != null) {
            isDisabled = getCurrentSpotInfo().getPreferences().getOne_1_chat_disabled();
        }


        return isDisabled;
    }

    public boolean isShowUserActionView() {
        return showUserActionView;
    }

    public boolean isTranslationSpot() {
        // True only when translate_enabled exists and is true; a null flag counts as off.
        return getInstance().getCurrentSpotInfo() != null && getInstance().getCurrentSpotInfo().getPreferences() != null &&
                getInstance().getCurrentSpotInfo().getPreferences().getTranslate_enabled() != null && getInstance().getCurrentSpotInfo().getPreferences().getTranslate_enabled();

    }

    /**
     * A translation view is needed only when the chat's language and the user's inline language
     * are both set and differ, and TranslateUtil finds something to translate. For example, a chat
     * in "de" seen by a user set to "en" goes on to that check, while two "en" values return false
     * at once.
     */
    public boolean needToShowTranslationViewForChat(Chats chat) {

        String lang = chat.getLang();
        String userLang = PreferenceManager.getInlineLangCode();

        if (!ObjectHelper.isEmpty(lang) && !ObjectHelper.isEmpty(userLang) && !lang.equals(userLang)) {
            ArrayList data = TranslateUtil.getInstance().addingChatValueToList(chat);
            if (data.size() > 0) {

                // show translation view only if needed
                return TranslateUtil.getInstance().anythingNeededForTranslation(data);
            }
        }
        return false;
    }

    /**
     * Same rule as the chat variant, applied to a comment's translatable values.
     */
    public boolean needToShowTranslationViewForComment(NewComment comment) {
        String lang = comment.getLang();
        String userLang = PreferenceManager.getInlineLangCode();

        if (!ObjectHelper.isEmpty(lang) && !ObjectHelper.isEmpty(userLang) && !lang.equals(userLang)) {

            ArrayList data = TranslateUtil.getInstance().addingCommentValueToList(comment);
            if (data.size() > 0) {

                // show translation view only if needed
                return TranslateUtil.getInstance().anythingNeededForTranslation(data);
            }
        }
        return false;
    }

    /**
     * Same rule as the chat variant, applied to a post's translatable values.
     */
    public boolean needToShowTranslationViewForPost(Post post) {

        String lang = post.getLang();
        String userLang = PreferenceManager.getInlineLangCode();

        if (!ObjectHelper.isEmpty(lang) && !ObjectHelper.isEmpty(userLang) && !lang.equals(userLang)) {

            ArrayList data = TranslateUtil.getInstance().addingPostValueToList(post);
            if (data.size() > 0) {

                // show translation view only if needed
                return TranslateUtil.getInstance().anythingNeededForTranslation(data);
            }
        }
        return false;
    }

    /**
     * A null spot clears the stored spot, the user preferences and the theme, but leaves the
     * unread update count and the last stored spot id as they were.
     */
    public void saveCurrentSpotInfo(Spot spotInfo, Context context) {

        this.spotInfo = spotInfo;
        if (null != spotInfo) {

            // On every non-null save, the unread update count is reset from the spot's unread
            // alerts.
            setUnreadUpdateCount(spotInfo.getUnreadAlertsCount());
        }
        if (spotInfo != null && spotInfo.getUser() != null && spotInfo.getUser().getUserSpotPreferences() != null) {

            saveUserSpotPreferences(spotInfo.get_id(), spotInfo.getUser().getUserSpotPreferences());
        } else {

            userSpotPreferences = null;
        }
        if (spotInfo != null) {

            // Records this spot id as the last one used, through SpotUtil.
            SpotUtil.getInstance().storeLastSpotId(spotInfo.get_id());
        }

        if (spotInfo != null && spotInfo.getPreferences() != null && spotInfo.getPreferences().get_theme() != null) {

            // The context is passed to AppTheme to apply the spot's theme, or to clear it when the
            // spot has none.
            AppTheme.getInstance(context).setCurrentSpotTheme(spotInfo.getPreferences().get_theme());
        } else {

            AppTheme.getInstance(context).setCurrentSpotTheme(null);
        }
    }

    @Deprecated
    public void saveCurrentSpotId(String currentSpotId) {
    }

    public void saveGroupTabPosition(int groupTabPosition) {
        this.groupTabPosition = groupTabPosition;
    }

    public void saveTabIconsCount(int tabIconsCount) {

        this.tabIconsCount = tabIconsCount;
    }

    public void setAlertTabVisibility(boolean alert) {
        this.alertTab = alert;
    }

    public void setAndroidToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> handleInstanceIdResult(task));
    }

    public void setShowUserActionView(boolean showUserActionView) {
        this.showUserActionView = showUserActionView;
    }

    public void setSpotAdminDetail(SpotAdminDetail spotAdminDetail) {
        this.spotAdminDetail = spotAdminDetail;
    }

    public void setTabToShow(int tabToShow) {
        this.tabToShow = tabToShow;
    }

    public void setUnreadGroupTabCount(int unreadGroupTabCount) {

        this.unreadGroupTabCount = unreadGroupTabCount;
    }

    public void setUnreadUpdateCount(int unreadUpdateCount) {

        this.unreadUpdateCount = unreadUpdateCount;
    }

    public boolean shouldDisplayMobileNumber() {
        // Defaults to showing the number when there is no spot or no preferences.
        boolean displayNumber = true;

        if (spotInfo != null && spotInfo.getPreferences() != null) {
            displayNumber = spotInfo.getPreferences().getDisplayMobileNumber();
        }

        return displayNumber;
    }

    public boolean shouldHandleSpotJoinResponse(ChannelJoinEvent channelJoinEvent) {

        // True only for a join answer that names the current spot and the logged-in user. Both ids
        // are matched ignoring case, and with no current spot the spot-id comparison is false. For
        // example, an event for spot "AB12" while the current spot is "ab12" returns true if the
        // user ids also match.
        boolean shouldHandleSpotJoinResponse = (null != channelJoinEvent)
                && (null != channelJoinEvent.getSpot())
                && (null != channelJoinEvent.getSpot().get_id())
                && (null != channelJoinEvent.getSpot().getUser())
                && (null != channelJoinEvent.getSpot().getUser().get_id())
                && ((channelJoinEvent.getSpot().get_id().equalsIgnoreCase(getCurrentSpotId()))
                && getUserId() != null
                && (channelJoinEvent.getSpot().getUser().get_id().equalsIgnoreCase(getUserId())));


        return shouldHandleSpotJoinResponse;
    }

    public boolean displayAskBotInPostList() {
        boolean enable = false;
        return enable;
    }

    /**
     * Compares the post sorting order of the stored spot and the updated spot; when both are null,
     * no change is reported.
     */
    public boolean verifyAndSaveSortingChange(Spot currentSpot, Spot updatedSpot) {
        String updatedSorting = null, currentSorting = null;

        if (updatedSpot != null && updatedSpot.getPreferences() != null) {

            updatedSorting = updatedSpot.getPreferences().getPost_sorting_order();
        }

        if (currentSpot != null && currentSpot.getPreferences() != null) {

            currentSorting = currentSpot.getPreferences().getPost_sorting_order();
        }

        boolean isSortingChanged = false;
        if (currentSorting != null || updatedSorting != null) {
            isSortingChanged = ObjectHelper.isNotSame(currentSorting, updatedSorting);
        }

        // Marks the updated spot's social feed for reload only if the order changed and no reload
        // is pending yet; the return value reports the change either way.
        if (updatedSpot != null && !PreferenceManager.isReloadSocialFeed(updatedSpot.get_id()) && isSortingChanged) {
            PreferenceManager.saveReloadSocialFeed(updatedSpot.get_id(), true);
        }

        SCLogsManager.getSCLogger().logDebug("sorting order changed: " + isSortingChanged);
        SCLogsManager.getSCLogger().logDebug("sorting order previous: " + currentSorting + " | current: " + updatedSorting);

        return isSortingChanged;
    }
}

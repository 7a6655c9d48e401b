/*
 * Sets up process-wide services at start (preferences, the SQLCipher-backed ActiveAndroid database
 * with its serializers and model classes, the socket connection, connectivity monitors and the
 * Giphy SDK) and then uses its own activity lifecycle callbacks to track whether the app is on
 * screen. A subclass must call registerEventHandler and registerBootEventsHandler before onCreate
 * reaches its null checks, or start-up throws. A pause clears the current-activity reference and
 * schedules a delayed check, and a resume sets the reference again, so moving between activities
 * never counts as leaving the app. Background work is queued on mHandler with a delay, and
 * returning to the foreground cancels it before the refresh steps run.
 */
package com.garrivik.milestone;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.activeandroid.ActiveAndroid;
import com.bumptech.glide.Glide;
import com.giphy.sdk.ui.Giphy;
import com.keiferstone.nonet.NoNet;
import com.garrivik.BuildConfig;
import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.app_usage.AppUsageManager;
import com.garrivik.milestone.app_usage.model.AppUsageSession;
import com.garrivik.milestone.core.bootup.IBootUpEvents;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.data.magic.ChatExploreInfo;
import com.garrivik.milestone.core.data.magic.ChatInfo;
import com.garrivik.milestone.core.data.magic.ChatJoinedInfo;
import com.garrivik.milestone.core.data.magic.CommentInfo;
import com.garrivik.milestone.core.data.magic.GroupDataInfo;
import com.garrivik.milestone.core.data.magic.GroupPostInfo;
import com.garrivik.milestone.core.data.magic.OriginalPostInfo;
import com.garrivik.milestone.core.data.magic.PostInfo;
import com.garrivik.milestone.core.data.magic.SpotInfo;
import com.garrivik.milestone.core.data.magic.UserPreferencesInfo;
import com.garrivik.milestone.core.data.magic.WebDataInfo;
import com.garrivik.milestone.core.data.serializers.AppUsageSessionSerializer;
import com.garrivik.milestone.core.data.serializers.AttachmentSerializer;
import com.garrivik.milestone.core.data.serializers.BotPostSerializer;
import com.garrivik.milestone.core.data.serializers.CustomUserDetailsSerializer;
import com.garrivik.milestone.core.data.serializers.FeedImageUploaderSerializer;
import com.garrivik.milestone.core.data.serializers.FileUploaderModelSerializer;
import com.garrivik.milestone.core.data.serializers.GroupInfoSerializer;
import com.garrivik.milestone.core.data.serializers.GroupSerializer;
import com.garrivik.milestone.core.data.serializers.ImageFilePathsSerializer;
import com.garrivik.milestone.core.data.serializers.NewCommentSerializer;
import com.garrivik.milestone.core.data.serializers.OnlineSerializer;
import com.garrivik.milestone.core.data.serializers.PostCreateRequestSerializer;
import com.garrivik.milestone.core.data.serializers.SponsoredDataSerializer;
import com.garrivik.milestone.core.data.serializers.StringListSerializer;
import com.garrivik.milestone.core.data.serializers.TemplateDataSerializer;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.network.socket.ISocketEvents;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.core.push_notification.ChatNotificationData;
import com.garrivik.milestone.core.push_notification.PostNotificationData;
import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.Tokens;
import com.garrivik.milestone.core.spot.models.UserSpotAccess;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserRegister;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.RefreshSpotInfoEvent;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.ActionControlData;
import com.garrivik.milestone.models.ActivityFeed;
import com.garrivik.milestone.models.ActivityFeedInfo;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.BotPost;
import com.garrivik.milestone.models.BotPostActionData;
import com.garrivik.milestone.models.BotPostActionStyle;
import com.garrivik.milestone.models.BotPostActions;
import com.garrivik.milestone.models.BotPostContent;
import com.garrivik.milestone.models.BotPostControlData;
import com.garrivik.milestone.models.BotPostControlOptions;
import com.garrivik.milestone.models.BotPostCustomData;
import com.garrivik.milestone.models.BotPostData;
import com.garrivik.milestone.models.BotPostInnerCustomData;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.CustomUserdetails;
import com.garrivik.milestone.models.EmbedlyInfo;
import com.garrivik.milestone.models.GroupInfo;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.NormalStyle;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.ResponseStyle;
import com.garrivik.milestone.models.SCLocation;
import com.garrivik.milestone.models.SelectedStyle;
import com.garrivik.milestone.models.SessionCookie;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.models.Style;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.performance.LowMemoryListener;
import com.garrivik.milestone.prefs.BasePreferenceManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.translate.models.Languages;
import com.garrivik.milestone.translate.models.Translation;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import androidx.multidex.MultiDexApplication;

import com.bugfender.sdk.Bugfender;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The type Base application.
 */
public class BaseApplication extends MultiDexApplication implements LowMemoryListener, Application.ActivityLifecycleCallbacks {

    /**
     * Delay in milliseconds between an activity pause and the background check. Any activity
     * resumed within this window sets currentActivityReference again, so the check then finds an
     * activity and does nothing.
     */
    private static final long INTERVAL_BACKGROUND_STATE_CHANGE = 750l;
    /**
     * The constant applicationBackgrounded.
     */
    public static final AtomicBoolean applicationBackgrounded = new AtomicBoolean(true);
    /**
     * Weak reference to the last resumed activity. It is null between a pause and the next resume,
     * and the delayed background check treats null as nothing on screen. It is weak so the
     * application object does not keep a finished activity in memory.
     */
    private static WeakReference<Activity> currentActivityReference = null;
    /**
     * The Boot up events.
     */
    public IBootUpEvents bootUpEvents;
    /**
     * Set only through registerBootEventsHandler. onCreate throws if it is still null and passes
     * it to the first socket connection.
     */
    private IBootUpEvents bootUpEventsHandler;
    /**
     * The Socket events.
     */
    public ISocketEvents socketEvents;
    /**
     * Set only through registerEventHandler. Like the boot-up handler, it must be non-null by the
     * time onCreate checks it.
     */
    private ISocketEvents socketEventsHandler;
    /**
     * The M handler.
     */
    protected Handler mHandler = new Handler();

    /**
     * Clear image cache.
     *
     * @param level the level
     */
    @Override
    public void clearImageCache(int level) {
        // 0 clears the image cache, 1 only trims it
        switch (level) {
            case 0:
                clearCache();
                break;
            // Levels other than 0 and 1 match no case, so they do nothing.
            case 1:
                trimCache();
                break;
        }

    }

    /**
     * Clear db records int.
     *
     * @param level the level
     * @return the int
     */
    @Override
    public int clearDbRecords(int level) {
        return 0;
    }

    //Clearing the cache
    private void clearCache() {
        clearGlideCache();
    }

    //Glide cache clear
    private void clearGlideCache() {
        // Glide needs clearDiskCache to run off the main thread and clearMemory to run on it. That
        // is why the work starts on a background runner and the memory part is posted back.
        GarriVikBackgroundThread.runHeavyWeightTask(this::clearGlideDiskAndMemoryCache);

    }

    private void clearGlideDiskAndMemoryCache() {
        // Memory is cleared on the main thread through mHandler. The disk cache is cleared on this
        // background thread, and an exception there is only logged as a warning.
        mHandler.post(() -> Glide.get(getApplicationContext()).clearMemory());
        try {
            Glide.get(getApplicationContext()).clearDiskCache();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private void trimCache() {
        trimGlideCache();
    }

    private void trimGlideCache() {
    }

    /**
     * The check runs on a Handler bound to the calling thread's looper, after
     * INTERVAL_BACKGROUND_STATE_CHANGE ms. Example: activity A pauses at t=0 and B resumes at
     * t=200 ms, so at t=750 ms the reference is set and nothing happens. If nothing resumes, the
     * flag becomes true at t=750 ms and onEnterBackground runs.
     */
    private void determineBackgroundStatus() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both conditions are needed. A false flag means the app was in the foreground, so
                // when several pauses queue checks, only the first one that finds no activity
                // calls onEnterBackground; later checks see the flag already true.
                if (applicationBackgrounded.get() == false && currentActivityReference == null) {
                    applicationBackgrounded.set(true);
                    onEnterBackground();
                }
                handler.removeCallbacksAndMessages(this);
            }
        }, INTERVAL_BACKGROUND_STATE_CHANGE);
    }

    private void determineForegroundStatus() {
        // Resuming one activity after another while already in the foreground leaves the flag
        // false and skips onEnterForeground. The flag is cleared only after onEnterForeground
        // returns.
        if (applicationBackgrounded.get() == true) {
            onEnterForeground();
            applicationBackgrounded.set(false);
        }
    }

    /**
     * Init bug fender.
     *
     * @param appKey the app key
     */
    protected void initBugFender(String appKey) {
        // The Bugfender SDK is initialised on every build. Only SCLogsManager's forwarding below
        // follows the ENABLE_BUGFENDER build flag.
        Bugfender.init(BaseApplication.this, appKey, false);
        Bugfender.enableUIEventLogging(this);
        Bugfender.setForceEnabled(true);
        Bugfender.enableLogcatLogging();

        SCLogsManager.enableBugfenderLog(BuildConfig.ENABLE_BUGFENDER);
    }

    /**
     * On activity created.
     *
     * @param activity the activity
     * @param bundle   the bundle
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    /**
     * On activity destroyed.
     *
     * @param activity the activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * On activity paused.
     *
     * @param activity the activity
     */
    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared on every pause, so the delayed check sees null unless another activity resumes
        // before it runs.
        currentActivityReference = null;
        // An activity whose intent carries skipBackgroundCheck as true schedules no check, so
        // pausing it cannot move the app to the background. A null intent counts as no flag.
        if (activity.getIntent() == null ||
                !activity.getIntent().getBooleanExtra("skipBackgroundCheck", false)) {
            determineBackgroundStatus();
        }
    }

    /**
     * On activity resumed.
     *
     * @param activity the activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // Set before determineForegroundStatus so that any pending delayed background check finds
        // an activity. Because the next step resets skipBackgroundCheck to false, a caller must
        // set that extra again for each pause it wants skipped.
        currentActivityReference = new WeakReference<>(activity);

        // Reset the value
        activity.getIntent().putExtra("skipBackgroundCheck", false);
        determineForegroundStatus();
    }

    /**
     * On activity save instance state.
     *
     * @param activity the activity
     * @param bundle   the bundle
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * On activity started.
     *
     * @param activity the activity
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * On activity stopped.
     *
     * @param activity the activity
     */
    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * On configuration changed.
     *
     * @param newConfig the new config
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored language after a system configuration change. The Context returned
        // by setLocale is not used, so the effect here is LocaleManager's call to
        // Locale.setDefault and, below API 17, its direct update of the application's resources.
        LocaleManager.getInstance().setLocale(this);
    }

    /**
     * On create.
     */
    @Override
    public void onCreate() {
        // init preference manager
        BasePreferenceManager.init(this);
        // Delete the legacy database file
        FileUtils.deleteLegacyDb(this);
        // Load the SQLCipher native libraries
        SQLiteDatabase.loadLibs(this);
        // The SQLCipher libraries loaded just above must be present before ActiveAndroid opens the
        // database. Each class stored through ActiveAndroid has to appear in addModelClasses, and
        // each custom field type it stores needs its serializer in addTypeSerializers.
        com.activeandroid.Configuration dbConfiguration = new com.activeandroid.Configuration.Builder(this)
                .setDatabaseName("garrivik_photo_platform.db")
                .setDatabaseVersion(82)
                .setSqlParser("delimited")
                .addTypeSerializers(
                        StringListSerializer.class,
                        AttachmentSerializer.class,
                        FeedImageUploaderSerializer.class,
                        FileUploaderModelSerializer.class,
                        ImageFilePathsSerializer.class,
                        PostCreateRequestSerializer.class,
                        TemplateDataSerializer.class,
                        GroupInfoSerializer.class,
                        NewCommentSerializer.class,
                        SponsoredDataSerializer.class,
                        BotPostSerializer.class,
                        GroupSerializer.class,
                        AppUsageSessionSerializer.class,
                        CustomUserDetailsSerializer.class,
                        OnlineSerializer.class)
                .addModelClasses(
                        OfflineRequest.class,
                        UserCreate.class,
                        Spot.class,
                        UserSpotAccess.class,
                        Post.class,
                        WebAppInfo.class,
                        SCLocation.class,
                        Chats.class,
                        Action.class,
                        ActionControlData.class,
                        Attachment.class,
                        BotPost.class,
                        BotPostActionData.class,
                        BotPostActions.class,
                        BotPostContent.class,
                        BotPostControlData.class,
                        BotPostControlOptions.class,
                        BotPostCustomData.class,
                        BotPostData.class,
                        BotPostInnerCustomData.class,
                        EmbedlyInfo.class,
                        GroupInfo.class,
                        NewUser.class,
                        SponsoredData.class,
                        SpotPrefrences.class,
                        UserPreferencesInfo.class,
                        TemplateData.class,
                        ActivityFeed.class,
                        SpotInfo.class,
                        PostInfo.class,
                        ChatInfo.class,
                        GroupDataInfo.class,
                        ChatJoinedInfo.class,
                        ChatExploreInfo.class,
                        WebDataInfo.class,
                        CommentInfo.class,
                        GroupPostInfo.class,
                        ActivityFeedInfo.class,
                        UserRegister.class,
                        SessionCookie.class,
                        OriginalPostInfo.class,
                        ChatNotificationData.class,
                        PostNotificationData.class,
                        Style.class,
                        NormalStyle.class,
                        SelectedStyle.class,
                        ResponseStyle.class,
                        BotPostActionStyle.class,
                        PushNotificationData.class,
                        AppUsageSession.class,
                        UserProfileModel.class,
                        CustomUserdetails.class,
                        CustomUserdetails.class,
                        Translation.class,
                        Languages.class,
                        Tokens.class
                )
                .create();

        // The database is initialised before super.onCreate and before any socket or service
        // set-up below can read or write a model.
        ActiveAndroid.initialize(dbConfiguration);

        super.onCreate();

        // Registering this class as its own lifecycle listener is what drives the pause and resume
        // tracking above.
        registerActivityLifecycleCallbacks(this);
        // These checks run inside onCreate, so a subclass has to register both handlers before
        // calling super.onCreate, for example in its own onCreate before the super call. Otherwise
        // start-up fails with a RuntimeException.
        if (socketEventsHandler == null) {
            throw new RuntimeException("Socket Event Handler is not Registered");
        }

        if (bootUpEventsHandler == null) {
            throw new RuntimeException("BootUp Event Handler is not Registered");
        }

        // This first socket connection uses the registered handlers. onEnterForeground later
        // reconnects with the public socketEvents and bootUpEvents fields instead.
        SocketConnectionManager.getInstance().initSocketConnection(socketEventsHandler, bootUpEventsHandler);

        // ConnectionBuddy is set to report changes at once, to report only reliable events, and to
        // watch both Wi-Fi and mobile network changes. It is initialised once here for the whole
        // process.
        com.zplesac.connectionbuddy.ConnectionBuddyConfiguration.Builder builder = new com.zplesac.connectionbuddy.ConnectionBuddyConfiguration.Builder(this);
        builder.setNotifyImmediately(true);
        builder.notifyOnlyReliableEvents(true);
        builder.registeredForWiFiChanges(true);
        builder.registeredForMobileNetworkChanges(true);
        com.zplesac.connectionbuddy.ConnectionBuddyConfiguration opts = builder.build();
        com.zplesac.connectionbuddy.ConnectionBuddy.getInstance().init(opts);

        /* Initialize global settings */
        com.keiferstone.nonet.Configuration.Builder config = NoNet.configure();
        // NoNet probes this endpoint with a timeout of 2. It polls every 1 while disconnected and
        // every 5 while connected, so it notices recovery sooner than loss.
        final String url = "https://connectivitycheck.gstatic.com/generate_204";
        config.endpoint(com.garrivik.milestone.utils.ServerUrls.of(url));
        config.timeout(2);
        config.connectedPollFrequency(5);
        config.disconnectedPollFrequency(1);
        g.b.k.a.a.a(new g.b.k.a.c_2());

        /* Configuring giphy SDK */
        Giphy.INSTANCE.configure(this,
                SecureUtils.decrypt("0D70C6F1D63B26627A935B32D91B588D29702AEDBA4E72AE96C2ECD47B51C8AD28DF2733587F7D0D2E3BB32452BB92AC"),
                false);
    }


    /**
     * The real background work is delayed 2000 ms on mHandler. onEnterForeground clears mHandler's
     * queue, so if the user returns first, the session end is not marked and wasinBackground stays
     * false. Example: the background check fires at t=750 ms and the user returns at t=1.5 s, so
     * the posted block never runs and the refresh branch in onEnterForeground is skipped.
     */
    public void onEnterBackground() {
        SCLogsManager.getSCLogger().logInfo("App is going to background");
        mHandler.postDelayed(() -> {
                Logger.d("App went to background");
                SCLogsManager.getSCLogger().logInfo("GarriVikApplication: App went to background");
                // Store preference that App is in background
                PreferenceManager.setwasinBackground(true);
                Logger.d("App paused");
                // Mark session end
                AppUsageManager.getInstance().markSessionEnd();
            },
            2000);
    }

    /**
     * On enter foreground.
     */
    public void onEnterForeground() {
        SCLogsManager.getSCLogger().logInfo("App is coming from background");
        // The socket is reconnected on every foreground entry, even after a short absence, and
        // before the pending background block is cancelled.
        SocketConnectionManager.getInstance().initSocketConnection(socketEvents, bootUpEvents);
        // remove all pending callbacks
        mHandler.removeCallbacksAndMessages(null);
        // True only if the delayed background block actually ran. The refresh flags are set for
        // other code to read, the session start is marked, and wasinBackground is reset so a later
        // short absence skips this branch.
        if (PreferenceManager.wasinBackground()) {
            PreferenceManager.setRefresh(true);
            PreferenceManager.setActionFeedRefresh(true);
            Logger.d("App went to foreground");
            SCLogsManager.getSCLogger().logInfo("GarriVikApplication: App went to foreground");
            PreferenceManager.setwasinBackground(false);
            // Mark session start
            AppUsageManager.getInstance().markSessionStart();
            Logger.d("App resumed");
            // The push reset, the count fetches and the bus events run only when a non-empty app
            // token is stored. Without one, only the flags and the session start above change.
            if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
                UserService.getInstance().resetPushNotification();
                SpotApiService.getInstance().getTaskTabCount(PreferenceManager.getChannelDBId(), PreferenceManager.getUserId());
                BusProvider.getInstance().post(new OnAppInForegroundReloadPost());

                // Fetch the unread feed group count
                FeedGroupService.getInstance().fetchUnreadFeedGroupCount(PreferenceManager.getChannelDBId());
                // Fetch the unread Chats count
                ChatService.getInstance().fetchUnreadChatCount(PreferenceManager.getChannelDBId());
                // Fetch the spotInfo
                BusProvider.getInstance().post(new RefreshSpotInfoEvent());
            }
        }
    }

    /**
     * On terminate.
     */
    @Override
    public void onTerminate() {
        NoNet.destroy();
        // NoNet's polling is stopped before the framework's own termination handling.
        super.onTerminate();
    }

    /**
     * Register boot events handler.
     *
     * @param handler the handler
     */
    public void registerBootEventsHandler(IBootUpEvents handler) {
        // A later call replaces the earlier handler. Null is not rejected here but fails the check
        // in onCreate.
        bootUpEventsHandler = handler;
    }

    /**
     * Register event handler.
     *
     * @param handler the handler
     */
    public void registerEventHandler(ISocketEvents handler) {
        // Same as for the boot-up handler: the value must be set before onCreate's check, and the
        // last call wins.
        socketEventsHandler = handler;
    }


}

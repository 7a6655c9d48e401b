/*
 * Holds splash-screen state for BaseSplashFragment: launch extras, deep-link data from Branch and
 * the user record returned by the server, with user fields persisted through PreferenceManager.
 * The fragment attaches and detaches the view, and init reads the user agent from it, so init
 * needs an attached view. setBranchInfo reads each referral key on its own, so a missing key
 * leaves only that field unset. It then starts user verification when a verification code is
 * known. Most lifecycle hooks have empty bodies.
 */
package com.garrivik.milestone.splash;

import android.location.Location;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import io.branch.referral.Branch;

public class BaseSplashPresenter implements IBaseSplashPresenter {

    protected String post;
    protected String chatId;
    protected String user;
    protected String channel;
    protected String group;
    protected String verificationCode = null;
    protected String invitationCode = null;

    public UserCreate mUser;

    Location mCurrentLocation;
    String mail;
    String moblie;
    String firstName;
    String lastName;
    UserAgent userAgent;
    String TAG = BaseSplashPresenter.class.getSimpleName();
    boolean isFromNotification = false;
    String feature = "";
    int notifSize;

    int requestPermissionCount = 0;
    int responsePermissionCount = 0;
    String loadChannel = "";
    private IBaseSplashView view;

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException for a view that does not implement IBaseSplashView.
        this.view = (IBaseSplashView) view;
    }

    @Override
    public void clearData() {

    }

    @Override
    public void create() {

    }

    @Override
    public void detachView() {
        this.view = null;
    }

    public void init() {
        // Throws NullPointerException if called before attachView or after detachView.
        userAgent = view.getUserAgent();
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void registerEventBus() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void runOnBackgroundThread(Runnable runnable) {
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    @Override
    public void saveCurrentLocation(Location location) {
        // A null location is ignored, so no save happens.
        if (location != null)
            PreferenceManager.saveFetchedChannelsLocation(location);
    }

    @Override
    public void setBranchInfo() {
        // Each key has its own try block, because getString throws for a missing key. A failure
        // skips only that key.
        try {
            channel = Branch.getInstance().getLatestReferringParams().getString("channelId");
        } catch (Exception e) {

        }
        try {
            invitationCode = Branch.getInstance().getLatestReferringParams().getString("invitationCode");
        } catch (Exception e) {

        }
        try {
            verificationCode = Branch.getInstance().getLatestReferringParams().getString("verificationCode");
        } catch (Exception e) {

        }
        // First and last name share one block, so both must be present before either is saved. The
        // full name joins them with a space; for example, "A" and "B" give "A B".
        try {
            firstName = Branch.getInstance().getLatestReferringParams().getString("firstName");
            lastName = Branch.getInstance().getLatestReferringParams().getString("lastName");
            String fullName = firstName + " " + lastName;
            PreferenceManager.saveUserName(firstName, lastName, fullName);

        } catch (Exception e) {

        }
        try {
            moblie = Branch.getInstance().getLatestReferringParams().getString("mobileNumber");
            PreferenceManager.setMobileNumber(moblie);

        } catch (Exception e) {

        }
        try {
            mail = Branch.getInstance().getLatestReferringParams().getString("email");
            PreferenceManager.setEmail(mail);

        } catch (Exception e) {

        }
        try {
            feature = Branch.getInstance().getLatestReferringParams().getString("~feature");
        } catch (Exception e) {

        }
        // verificationCode may already have been set by setParamsFromArguments, so verification
        // can run even when the referral data has no code; channel may still be null here.
        if (verificationCode != null) {
            UserService.getInstance().doUserVerify(channel, verificationCode);
        }

    }

    @Override
    public void setNotificationPrams(String channelId, String post, String user, String group, String chat, int notifSize) {
        // Marks the launch as coming from a notification.
        this.channel = channelId;
        this.post = post;
        this.isFromNotification = true;
        this.user = user;
        this.group = group;
        this.chatId = chat;
        this.notifSize = notifSize;
    }

    @Override
    public void setParamsFromArguments(String channelId, String post, String user, String group, String chat, int notifSize, String verificationCode, String invitationCode) {
        // group is assigned only in the setNotificationPrams branch below, which also sets
        // isFromNotification. With a null channelId, group keeps its previous value.
        this.channel = channelId;
        this.post = post;
        this.user = user;
        this.chatId = chat;
        this.notifSize = notifSize;
        this.verificationCode = verificationCode;
        this.invitationCode = invitationCode;
        // In case nofitication parameters are set only, then set these parameters
        if (channelId != null) {
            setNotificationPrams(channelId, post, user, group, chat, notifSize);
        }
    }

    @Override
    public void setUserInfo(UserCreate user) {
        // user and its chat notification settings must be non-null. Every field is written to
        // preferences before the token check.
        PreferenceManager.saveUserId(user.get_id());
        PreferenceManager.setOneOnOneChecked(user.getChatNotifications().isOneOne());
        PreferenceManager.setGroupChecked(user.getChatNotifications().isGroup());
        PreferenceManager.saveAnalyticsEnabled(user.isAnalyticsEnabled());
        PreferenceManager.saveUserName(user.getFirstName(), user.getLastName(), user.getName());
        PreferenceManager.setMobileNumber(user.getMobileNumber());
        PreferenceManager.setEmail(user.getEmail());
        PreferenceManager.setUserLogLevel(user.getLogLevel());
        SCLogsManager.getSCLogger().logInfo("New User Created");

        // A null or empty Android token only logs an error. Otherwise a request object is built
        // with the user id, the current user agent and a null token, and it is logged.
        if (user.getAndroidToken() == null || user.getAndroidToken().isEmpty()) {
            SCLogsManager.getSCLogger().logError("UserCurrentToken is null : ");
        } else {
            UserCreate requestUser = new UserCreate();
            requestUser.set_id(user.get_id());
            requestUser.setUserAgent(SCDeviceUtil.getUserData());
            requestUser.setAndroidToken(null);

            SCLogsManager.getSCLogger().logInfo("Update user device token", requestUser);
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void unRegisterEventBus() {

    }
}

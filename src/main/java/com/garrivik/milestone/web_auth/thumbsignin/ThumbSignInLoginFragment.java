/*
 * Drives a fingerprint-first sign-in screen that greets the stored user and lets them choose
 * fingerprint or email login. While the fragment is resumed it listens on the Otto bus: a
 * ThumbSignIn token event saves the token and starts a user lookup, the user-by-token events store
 * profile data and request spot info, and a FetchChannelById event hands the spot to HomeActivity.
 * The email option opens a WSO2 single login or a web-based login screen depending on
 * BaseConstants.getAppAuth(). The view fields are set only in onCreateView, so every handler that
 * touches them relies on the view having been created.
 */
package com.garrivik.milestone.web_auth.thumbsignin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.channel_auth.WebBasedLoginFragment;
import com.garrivik.milestone.core.data.DBUtil;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.FetchUserByTokenEvent;
import com.garrivik.milestone.events.OnUserByTokenEvent;
import com.garrivik.milestone.events.socketio.FetchChannelById;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.thumbsignin.event.OnThumbSignInTokenEvent;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_single_auth.Wso2SingleLoginFragment;

import com.squareup.otto.Subscribe;

/**
 * ThumbSignInLogin fragment greets the user and offers fingerprint
 * or email login; results arrive through the event bus.
 */
public class ThumbSignInLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag name
     */
    final String TAG = "ThumbSignInLogin";

    /*
     * TextView to show welcome message
     */
    SCTextView userName;

    /*
     * SCTextView to open the email login
     */
    SCTextView emailLogin;

    /*
     * SCTextView to start the fingerprint login
     */
    SCTextView thumbLogin;

    /*
     * Sign-in label
     */
    SCTextView signin;

    /*
     * Email sign-in layout
     */
    RelativeLayout signinEmail;

    /*
     * Fingerprint sign-in layout
     */
    RelativeLayout signinFingerprint;

    /*
     * Progress indicator
     */
    ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.thumbsignin_login, container, false);
        // These lookups fill fields that stay null until this method runs; setVisibility,
        // fetchUserInfo and the loading-text methods dereference them without checks.
        userName = view.findViewById(R.id.hello_username);
        emailLogin = view.findViewById(R.id.email_login);
        thumbLogin = view.findViewById(R.id.fingerprint_login);
        progressBar = view.findViewById(R.id.progressbar);
        signinEmail = view.findViewById(R.id.signInEmail);
        signinFingerprint = view.findViewById(R.id.signInFing);
        signin = view.findViewById(R.id.signIn);
        userName.setText("Hi, " + PreferenceManager.getThumbsignUserName());
        // Posting queues the fingerprint prompt to run after this method returns instead of
        // running it inline; no prompt is queued when the handler is null.
        if (notLeakyHandler != null) {
            notLeakyHandler.post(this::authenticateThumbSignIn);
        }
        setUiTheme(view);
        emailLogin.setOnClickListener(this);
        thumbLogin.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fetch user info using the saved app token
     */
    private void fetchUserInfo() {
        Logger.d(TAG, "fetchUserInfo");
        SCLogsManager.getSCLogger().logInfo(TAG +": "+"fetchUserInfo");
        Context context = getActivity();
        // A detached fragment sends no request and leaves the greeting unchanged.
        if (context == null) {
            return;
        }
        SCLogsManager.getSCLogger().logInfo(BaseConstants.CHECKING_YOUR_INFO);
        userName.setText(BaseConstants.CHECKING_YOUR_TOKEN_INFO);
        // In WSO2_SINGLE mode the saved app token is passed explicitly, which is why
        // handleThumbSignInToken must save it before calling here; other modes call the
        // no-argument lookup.
        if (BaseConstants.appAuth.WSO2_SINGLE == BaseConstants.getAppAuth()) {
            UserService.getInstance().fetchWSO2UserByToken(PreferenceManager.getAppToken());
        } else {
            UserService.getInstance().getUserInfoByToken();
        }
    }

    private void setUiTheme(View view) {
        // The root background takes the bg_splash resource color, and the four text views take the
        // theme's white text color.
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.root_layout), getResources().getColor(R.color.bg_splash));
        ColoriseUtil.coloriseText(userName, AppTheme.getInstance(userName.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText(emailLogin, AppTheme.getInstance(emailLogin.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText(signin, AppTheme.getInstance(signin.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText(thumbLogin, AppTheme.getInstance(thumbLogin.getContext()).getWhiteTextColor());
    }

    /**
     * Call this method to populate the user info from user object
     * also save this information will help to keep in global scope
     *
     * @param userCreate instance of {@link UserCreate}
     */
    private void setUserInfo(UserCreate userCreate) {
        Logger.d(TAG, "setUserInfo");
        SCLogsManager.getSCLogger().logInfo(TAG +": "+"setUserInfo");
        // The id is saved first because the device-token update below reads it back through
        // PreferenceManager.getUserId().
        PreferenceManager.saveUserId(userCreate.get_id());

        // getName is used only when both first and last names are empty; otherwise the two are
        // joined with a space, e.g. "Ana" and "" give "Ana ".
        if (ObjectHelper.isEmpty(userCreate.getFirstName()) && ObjectHelper.isEmpty(userCreate.getLastName())) {
            PreferenceManager.saveUserName(userCreate.getName());
        } else {
            String userName = userCreate.getFirstName() + " " + userCreate.getLastName();
            PreferenceManager.saveUserName(userName);
        }
        PreferenceManager.setGroupChecked(userCreate.getChatNotifications().isGroup());
        PreferenceManager.setOneOnOneChecked(userCreate.getChatNotifications().isOneOne());
        PreferenceManager.saveAnalyticsEnabled(userCreate.isAnalyticsEnabled());
        // This overload always stores the joined first and last names, whichever branch chose the
        // single saved name above.
        PreferenceManager.saveUserName(userCreate.getFirstName(), userCreate.getLastName(),
                userCreate.getFirstName() + " " + userCreate.getLastName());
        PreferenceManager.setMobileNumber(userCreate.getMobileNumber());
        PreferenceManager.setEmail(userCreate.getEmail());
        PreferenceManager.setUserLogLevel(userCreate.getLogLevel());
        SCLogsManager.getSCLogger().logInfo("New User Created");
        Context context = getActivity();
        if (context != null) {
            String savedDeviceToken = SpotHomeUtilsMemoryCache.getInstance().getAndroidToken();
            // No update is sent when no device token is cached or it matches the server copy
            // ignoring case; otherwise a UserCreate carrying only the id and the cached token is
            // sent.
            if (savedDeviceToken == null || savedDeviceToken.equalsIgnoreCase(userCreate.getAndroidToken())) {
                SCLogsManager.getSCLogger().logError("UserCurrentToken is null : ");
            } else {
                /*
                 * Update the device token
                 */
                UserCreate userCreateTemp = new UserCreate();
                userCreateTemp.set_id(PreferenceManager.getUserId());
                userCreateTemp.setAndroidToken(savedDeviceToken);
                SCLogsManager.getSCLogger().logInfo("Update user device token ", userCreateTemp);
                /*
                 * update the user profile
                 */
                UserService.getInstance().updateUser(userCreateTemp);
            }
        } else {
            SCLogsManager.getSCLogger().logError(TAG +" activity is null");
        }
    }

    private void showSpotInfoLoading() {
        userName.setText(getString(R.string.getting_spot_info));
    }

    @Override
    public void onResume() {
        super.onResume();
        //register for bus events
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregister from bus events
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Marks auth as valid and fetches the spot information by channel id
     */
    @Subscribe
    public void onFetchUserInfoByToken(OnUserByTokenEvent onUserByTokenEvent) {
        // Auth is marked valid before the spot request, so a later spot load starts from a
        // valid-auth state.
        if (onUserByTokenEvent == null) {
            return;
        }
        //set auth as valid
        PreferenceManager.setAuthValid(true);
        // Otto calls subscribers on the posting thread, so the text change is moved to the UI
        // thread.
        this.runOnUIThread(this::showSpotInfoLoading);
        // The spot id is the stored WSO2 channel id; onFetchChannel loads a spot when a
        // FetchChannelById event carrying spot info arrives.
        SpotApiService.getInstance().getSpotInfoById(PreferenceManager.getWso2ChannelId());
    }

    /*
     * Handle clicks of the fingerprint and email login
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.fingerprint_login:
                authenticateThumbSignIn();
                break;
            case R.id.email_login:
                Context context = getActivity();
                // Without an activity there is nothing to load the fragment into, so the click is
                // dropped.
                if (context == null) {
                    break;
                }
                // Same auth-mode split as fetchUserInfo: WSO2_SINGLE opens the WSO2 login, any
                // other mode opens the web-based login, both with no arguments.
                if (BaseConstants.appAuth.WSO2_SINGLE == BaseConstants.getAppAuth()) {
                    FragmentUtils.getInstance().loadFragment(getActivity(), Wso2SingleLoginFragment.class, null, false);
                } else {
                    FragmentUtils.getInstance().loadFragment(getActivity(), WebBasedLoginFragment.class, null, false);
                }
                break;
        }
    }

    @Subscribe
    public void onThumbSignIn(final OnThumbSignInTokenEvent event) {
        // The event may be posted from another thread; the toast and view updates must run on the
        // UI thread.
        runOnUIThread(() -> handleThumbSignInToken(event));
    }

    private void authenticateThumbSignIn() {

    }

    private void handleThumbSignInToken(OnThumbSignInTokenEvent event) {
        // CODE_THUMBSIGNIN_ERROR only shows the event's error message. Any other code is treated
        // as success.
        if (BaseConstants.CODE_THUMBSIGNIN_ERROR == event.getCode()) {
            Toast.makeText(getActivity(), event.getErrorMessage(), Toast.LENGTH_SHORT).show();
        } else {
            // The token goes to preferences, which fetchUserInfo reads in WSO2 mode, and to the
            // database keyed by the current WSO2 channel id.
            PreferenceManager.saveAppToken(event.getThumbSignInToken());
            DBUtil.getInstance().saveTokenForSpot(PreferenceManager.getWso2ChannelId(), event.getThumbSignInToken());
            PreferenceManager.setUserLogedIn(true);
            // Both login options are hidden so a second login cannot start while the user lookup
            // runs.
            emailLogin.setVisibility(View.GONE);
            thumbLogin.setVisibility(View.GONE);
            //get the user here
            fetchUserInfo();
        }
    }

    /**
     * Callback for spot info callback
     *
     * @param spotInfo event carrying the spot info
     */
    @Subscribe
    public void onFetchChannel(FetchChannelById spotInfo) {
        // Events without spot info are ignored, so no spot is loaded.
        if (spotInfo != null && spotInfo.getSpotInfo() != null) {
            loadSpot(spotInfo.getSpotInfo());
        }
    }

    /**
     * Call this method to load the spot one spot is available with the client
     * to load spot
     */
    public void loadSpot(Spot selectedChannel) {
        Logger.d("SOCKET_MESSAGE", "spot_info " + selectedChannel);
        final Context activity = getActivity();
        // The cast requires the hosting activity to be a HomeActivity; any other host would throw
        // a ClassCastException here.
        if (selectedChannel != null && activity != null) {
            ((HomeActivity) activity).loadSpotNormally(selectedChannel, null);
        }
    }

    /**
     * Get the enterprise spot
     *
     * @param userByTokenEvent Callback for user info by token
     */
    @Subscribe
    public void onFetchUserInfoByToken(FetchUserByTokenEvent userByTokenEvent) {
        // Push notifications are reset before the null check, so a null event still triggers the
        // reset.
        UserService.getInstance().resetPushNotification();
        if (userByTokenEvent == null) {
            return;
        }
        UserAgent userAgent = GarriVikUtils.getUserData();
        // setUserInfo and the two profile-picture saves dereference getUserCreate() without a null
        // check.
        setUserInfo(userByTokenEvent.getUserCreate());
        PreferenceManager.saveProfilePicServerUrl(userByTokenEvent.getUserCreate().getProfileImage());
        PreferenceManager.saveProfilePicServerThumbNailUrl(userByTokenEvent.getUserCreate().getThumbNailImage());
        PreferenceManager.setAuthValid(true);
        this.runOnUIThread(this::showSpotInfoLoadingFromUser);
        // userAgent was read before setUserInfo updated the preferences, and it is what the
        // enterprise spot request receives.
        SpotApiService.getInstance().getEnterpriseSpotInfo(userAgent);
    }

    /**
     * Call this method to set the visibility of other views
     * on ui
     *
     * @param layoutVisibility   layout visibility visibility
     * @param signinVisibility   signin button visibility
     * @param progresbarLoadding progresbarLoadding visibility
     */
    public void setVisibility(int layoutVisibility, int signinVisibility, int progresbarLoadding) {
        // Both sign-in layouts share one value, e.g. setVisibility(View.GONE, View.GONE,
        // View.VISIBLE) hides both options and the label and shows the progress bar.
        signinEmail.setVisibility(layoutVisibility);
        signinFingerprint.setVisibility(layoutVisibility);
        signin.setVisibility(signinVisibility);
        progressBar.setVisibility(progresbarLoadding);
    }

    /**
     * Shows the spot info loading message
     */
    private void showSpotInfoLoadingFromUser() {
        userName.setText(getString(R.string.getting_spot_info));
    }
}

/*
 * Shows the splash screen with an animated status line and progress bar while a SplashPresenter
 * drives boot-up, then sends the user to a spot through HomeActivity or to the sign-in screen for
 * the configured auth mode. onCreateView wires the views and starts either Branch deep-link
 * handling, when the arguments carry "from_branch", or the presenter's socket check. The
 * constructor attaches the presenter, onAttach and onDetach register and unregister it on the
 * event bus, and onDestroyView detaches it. Presenter callbacks reach the widgets through
 * runOnUIThread, and the try-again button restarts a countdown and can schedule a delayed switch
 * to the no-internet layout.
 */
package com.garrivik.milestone.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.channel_auth.WebBasedLoginFragment;
import com.garrivik.milestone.core.deep_linking.BranchParamInfo;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.RequestCountDownTimer;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment;
import com.garrivik.milestone.wso2_single_auth.Wso2SingleLoginFragment;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

/**
 * Fragment For Splash Screen
 */
public class SplashFragment extends BaseSplashFragment implements View.OnClickListener, ISplashView {

    /**
     * Filled in onCreateView from PreferenceManager.getPrefUniqueId.
     */
    String android_id;
    public String TAG = this.getClass().getCanonicalName();

    SplashPresenter presenter;
    String versionCode = "0";
    private String mCurrentSSID;
    /**
     * The try-again countdown lasts 1000 * 31 = 31,000 ms and ticks every interval of 1,000 ms, so
     * the timer text steps through about 31 one-second updates.
     */
    private final long startTime = 1000 * 31;
    private final long interval = 1000;
    private CountDownTimer countDownTimer;

    /**
     * presenter is always null when the constructor runs, so each instance gets its own presenter.
     * Attaching here sets the presenter's view before onAttach registers it on the bus, so no bus
     * event can reach it without a view.
     */
    public SplashFragment() {
        if (presenter == null) {
            presenter = new SplashPresenter();
        }
        presenter.attachView(this);
    }

    /**
     * Fallback launch that clears push-notification state first. A saved last spot opens directly
     * when there is no network or HomeActivity reports a content-creation launch. Otherwise the
     * presenter's socket path runs, and that path also runs whenever no spot is saved, online or
     * not. The host activity must be a HomeActivity, because of the cast.
     */
    private void launchFromDeepLink() {
        UserService.getInstance().resetPushNotification();
        Spot spot = SpotUtil.getInstance().getLastAccessedSpot();
        Logger.d("SPOTHOMEINSTANCE", "normal flow " + spot);
        if (spot != null && (!NetworkUtils.isNetworkConnected() || ((HomeActivity) getActivity()).isFromContentCreation())) {
            loadSpotNormally(spot, null);
        } else {
            presenter.handleSocketConnection();
        }
    }

    /**
     * Starts a Branch session, and on success reads link data from GarriVikUtils.getBranchInfo
     * rather than from referringParams. If the data has a feature and an app token plus stored
     * user info exist, HomeActivity handles the link. Without a token or user, the normal socket
     * path runs instead. Empty data or an empty feature leads to no further step in this callback.
     * Any exception falls back to launchFromDeepLink, shows an error toast and logs a warning.
     */
    public void initiateBranchData() {
        Branch instance = Branch.getInstance(getActivity().getApplicationContext());
        instance.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    try {
                        final BranchParamInfo branchInfo = GarriVikUtils.getBranchInfo();
                        if (ObjectHelper.isNotEmpty(branchInfo) && ObjectHelper.isNotEmpty(branchInfo.getFeature())) {
                            UserCreate userCreate = UserUtil.getInstance().getUserInfo();
                            if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken()) && userCreate != null) {
                                SCLogsManager.getSCLogger().logInfo("BranchInit Success", branchInfo);
                                ((HomeActivity) getActivity()).handleBranchDeeplinking(branchInfo);
                            } else {
                                presenter.handleSocketConnection();
                            }
                        }
                    } catch (Exception e) {
                        launchFromDeepLink();
                        Toast.makeText(getActivity(), getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
                        SCLogsManager.getSCLogger().logWarn(e);
                    }
                } else {
                    // Branch init fail
                    Logger.d("Branch: ", error.getMessage());
                    // A Branch error is logged and falls back to the normal launch path.
                    SCLogsManager.getSCLogger().logError(error.getMessage() + " " + error.getErrorCode());
                    launchFromDeepLink();
                }
            }
        });
    }

    @Override
    public void loadChannelLoginPage() {
        Logger.d(TAG, "inside load coridor login");
        // Hides the progress bar before the activity check, so it is hidden even when the fragment
        // is already detached.
        runOnUIThread(new Thread(new Runnable() {
            @Override
            public void run() {
                bar.setVisibility(View.INVISIBLE);
                // getActivity is null once the fragment is detached, and the casts and fragment
                // loads below need a live activity.
                if (getActivity() == null) return;
                // Each sign-in mode opens its own first screen: native and hybrid the onboarding.
                BaseConstants.appAuth appAuth = BaseConstants.getAppAuth();
                // WSO2 opens the new-user sign-in, WSO2_SINGLE opens the single-login screen, and
                // any other mode opens the web-based login.
                if (BaseConstants.appAuth.NATIVE == appAuth || BaseConstants.appAuth.HYBRID == appAuth)
                    ((BaseActivity) getActivity()).resetAppToFresh();
                else if (BaseConstants.appAuth.WSO2 == appAuth)
                    FragmentUtils.getInstance().loadFragment(getActivity(), WSO2SignInNewUserFragment.class, null, false);
                else if (BaseConstants.appAuth.WSO2_SINGLE == appAuth)
                    FragmentUtils.getInstance().loadFragment(getActivity(), Wso2SingleLoginFragment.class, null, false);
                else
                    FragmentUtils.getInstance().loadFragment(getActivity(), WebBasedLoginFragment.class, null, false);
            }
        }));
    }

    @Override
    public void loadSpotNormally(final Spot spot, Bundle bundle) {
        Logger.d(TAG, "inside load spot ");
        runOnUIThread(new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    ((HomeActivity) getActivity()).loadSpotNormally(spot, null);
                }
            }
        }));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerEventBus();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(tryAgain)) {
            tryAgain.setVisibility(View.GONE);
            timerLayout.setVisibility(View.VISIBLE);
            // A new RequestCountDownTimer is built on each tap, with the timer and try-again views
            // it updates.
            countDownTimer = new RequestCountDownTimer(startTime, interval, timerLayout,
                    tryAgain, timerText);
            countDownTimer.start();
            // The timeout runnable is built and posted only while timeoutRunnable is still null,
            // so repeated taps do not queue more posts.
            if (timeoutRunnable == null) {
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!noInternetLayout.isShown()) {
                            showNoInternetLayout();
                        }
                    }
                };
                SCLogsManager.getSCLogger().logInfo("timerHandler.postDelayed ");
                // After 60,000 ms (60 s), the no-internet layout is shown unless it is already
                // visible. That is longer than the 31 s countdown.
                timerHandler.postDelayed(timeoutRunnable, 60000);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView();
        SCLogsManager.getSCLogger().logInfo("Loading splash screen: ");
        Logger.d(TAG, "Loading splash screen");
        setupActionBar();
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        userInfoText = (SCTextView) view.findViewById(R.id.user_info_text);
        userInfoText.setVisibility(View.VISIBLE);
        ColoriseUtil.coloriseText(userInfoText, AppTheme.getInstance(userInfoText.getContext()).getWhiteTextColor());
        Animation animText = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_screen_text_zoom);
        userInfoText.startAnimation(animText);
        bar = view.findViewById(R.id.progressBar);
        bar.setVisibility(View.VISIBLE);
        userInfoText.setText(BaseConstants.SHAKING_HANDS_WITH_THE_NETWORK);
        SCLogsManager.getSCLogger().logInfo(BaseConstants.SHAKING_HANDS_WITH_THE_NETWORK);
        android_id = PreferenceManager.getPrefUniqueId(getActivity());
        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_relative_layout);
        noInternetLayout.setVisibility(View.GONE);
        tryAgain = (LinearLayout) view.findViewById(R.id.try_again_layout);
        timerLayout = (LinearLayout) view.findViewById(R.id.timer_interval_layout);
        timerText = (SCTextView) view.findViewById(R.id.timer_interval);
        tryAgain.setOnClickListener(this);
        tryAgain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Dims the button to 0.3 alpha on press and restores 1.0 on release. Returning
                // false leaves the event unconsumed, so onClick still fires.
                if (motionEvent.getAction() == motionEvent.ACTION_DOWN)
                    tryAgain.setAlpha(0.3f);
                else if (motionEvent.getAction() == motionEvent.ACTION_UP)
                    tryAgain.setAlpha(1.0f);
                return false;
            }
        });
        Bundle bundle = getArguments();
        readValueFromArguments(bundle);
        // A null bundle, or a missing or false "from_branch", goes straight to the presenter's
        // socket check.
        if (bundle != null && bundle.getBoolean("from_branch")) {
            initiateBranchData();
        } else {
            presenter.handleSocketConnection();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching before super.onDestroyView keeps presenter callbacks from targeting views that
        // are being torn down.
        if (presenter != null)
            presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters after super.onDetach, which ends the bus registration made in onAttach.
        presenter.unRegisterEventBus();
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void updateMessage(final String message) {
        try {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    userInfoText.setText(message);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void updateMessageSocketConnected() {
        // Each socket-state callback below maps to one string resource.
        updateMessage(getString(R.string.all_checking_user_info));
    }

    @Override
    public void updateMessageSocketDisconnected() {
        updateMessage(getString(R.string.all_socket_disconnected));
    }

    @Override
    public void updateMessageSocketReconnecting() {
        // The reconnecting text is lowercased before display, for example "Connecting" becomes
        // "connecting".
        updateMessage(getString(R.string.all_socket_connecting).toLowerCase());
    }
}

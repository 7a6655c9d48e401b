/*
 * Shared splash screen that shows boot-up progress and routes the user to a spot home or to the
 * web login screen. initView attaches a BaseSplashPresenter, whose results come back through the
 * IBaseSplashView methods here; callbacks that touch views post their work to the activity's UI
 * thread. onResume arms a 60-second timeout that shows the no-internet layout, and the
 * socket-connected and user-fetched callbacks cancel it. onDestroyView detaches the presenter and
 * drops the timer. Subclasses supply updateMessage and must assign the layout fields before
 * onResume runs.
 */
package com.garrivik.milestone.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.channel_auth.WebBasedLoginFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseSplashFragment extends BaseFragment implements IBaseSplashView {

    /**
     * Non-null from the moment it is scheduled until it is cancelled. It is not cleared when it
     * fires, so after a timeout onResume will not arm another.
     */
    protected Runnable timeoutRunnable = null;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment.
     */
    protected Handler timerHandler = new Handler();

    String TAG = BaseSplashFragment.class.getSimpleName();
    /**
     * While true, onResume skips arming the timeout.
     */
    boolean isGetttingPermissions = false;
    BaseSplashPresenter presenter;
    /**
     * chatId, user, group and post are consumed once by loadChannelHomePage(List), which passes
     * them on and then clears them.
     */
    String chatId;
    String user;
    String group;
    Dialog dialog;

    /**
     * Subclasses must assign these views, since the methods here use them without null checks.
     */
    protected RelativeLayout noInternetLayout;
    protected LinearLayout tryAgain;
    protected LinearLayout timerLayout;
    protected SCTextView userInfoText, timerText;
    protected ProgressBar bar;
    String post;

    /**
     * Only the update button is handled. The dialog is dismissed before leaving for the store.
     */
    private void onUpdateViewClicked(View v) {
        if (v.getId() == R.id.update_view) {
            SCLogsManager.getSCLogger().logInfo("User clicked on update app button");
            dialog.dismiss();
            updateApp();
        }
    }

    private void updateUserInfoText(String info) {
        userInfoText.setText(info);
    }

    private void showCheckingUserInfo() {
        noInternetLayout.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        userInfoText.setVisibility(View.VISIBLE);
        userInfoText.setText(userInfoText.getContext().getString(R.string.all_checking_user_info));
        SCLogsManager.getSCLogger().logDebug("ConditionalCode", "Conditional Code FOR GARRIVIK");
    }

    private void showUserFetchedProgress() {
        noInternetLayout.setVisibility(View.GONE);
        bar.setVisibility(View.VISIBLE);
        userInfoText.setVisibility(View.VISIBLE);
    }

    private void openSpotHome(Spot spot) {
        // Increments the stored TAP_ON_SPOT count by one before navigating; for example, a count
        // of 2 becomes 3.
        int countTap = HelpScreenJSonCacheManager.getInstance().getActionCount("TAP_ON_SPOT");
        HelpScreenManager.getInsatance().saveActions("TAP_ON_SPOT", countTap + 1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", spot);
        if (getActivity() != null) {
            // The current Wi-Fi SSID is saved each time the spot home is opened.
            PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(getActivity()));
            FragmentUtils.getInstance().loadSpotHome(getActivity(), bundle, false);
        }
    }

    private void openWebLoginFragment() {
        bar.setVisibility(View.INVISIBLE);
        FragmentUtils.getInstance().loadFragment(getActivity(), WebBasedLoginFragment.class, null, false);
    }

    /**
     * Runs from the timer. If the no-internet layout is already on screen, nothing changes.
     */
    private void handleLoadTimeout() {
        if (!noInternetLayout.isShown()) {
            showNoInternetLayout();
        }
    }

    public abstract void updateMessage(String message);

    /**
     * Forwards the launch extras to the presenter, so initView must already have run. A null
     * bundle leaves the presenter untouched, and a missing notifSize reads as 0.
     */
    public void readValueFromArguments(Bundle bundle) {
        if (bundle != null) {
            String channel = bundle.getString("channel");
            String post = bundle.getString("post");
            String user = bundle.getString("_user");
            String group = bundle.getString("_group");
            String chat = bundle.getString("_chat");
            int notifSize = bundle.getInt("notifSize");
            String verificationCode = bundle.getString("verification_code");
            String invitationCode = bundle.getString("invitation_code");
            presenter.setParamsFromArguments(channel, post, user, group, chat, notifSize, verificationCode, invitationCode);

        }
    }

    public void setNotificationPrams(String channelId, String post, String user, String group, String chat, int notifSize) {
        presenter.setNotificationPrams(channelId, post, user, group, chat, notifSize);
    }

    @Override
    public UserAgent getUserAgent() {
        return GarriVikUtils.getUserData();
    }

    public void initBootUpConnection() {
        SCLogsManager.getSCLogger().logDebug(TAG, "socketInit");
    }

    @Override
    public void initView() {

        // An existing presenter is reused, so a repeated initView keeps its state and only
        // reattaches this view.
        if (presenter == null)
            presenter = new BaseSplashPresenter();

        presenter.attachView(this);
    }

    @Override
    public boolean isGpsEnabled() {
        // Without an activity there is no LocationManager to ask, so GPS is reported as off. An
        // exception from the provider check also yields false.
        if (getActivity() == null)
            return false;

        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;

        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        return gpsEnabled;
    }

    @Override
    public void loadChannelHomePage(Spot channel) {
        runOnUIThread(() -> openSpotHome(channel));
    }

    @Override
    public void loadChannelLoginPage() {
        SCLogsManager.getSCLogger().logDebug(TAG, "inside load coridor login");
        // A null activity means the fragment is detached, so navigation is skipped.
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(() -> openWebLoginFragment());
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window flags are set before super.onCreate and need an attached activity: the layout
        // may extend past the screen limits, the translucent status flag is cleared and the window
        // draws its own bar backgrounds.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        if (presenter != null)
            presenter.detachView();

        // Cancels the pending timeout so it cannot touch views after they are destroyed.
        if (timeoutRunnable != null) {
            timerHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }

        super.onDestroyView();
        // Reverts the layout and bar-background flags added in onCreate.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

    }

    @Override
    public void onResume() {
        super.onResume();
        // With a connection, progress is shown and the timeout is armed at most once. Without one,
        // the no-internet layout is shown directly and no timeout is armed.
        if (NetworkUtils.isNetworkConnected()) {
            noInternetLayout.setVisibility(View.GONE);
            bar.setVisibility(View.VISIBLE);
            // Show the no internet layout if boot up does not finish within 60 seconds
            if (timeoutRunnable == null && !isGetttingPermissions) {
                timeoutRunnable = () -> handleLoadTimeout();
                SCLogsManager.getSCLogger().logInfo("timerHandler.postDelayed ");
                timerHandler.postDelayed(timeoutRunnable, 60000L);
            }
        } else {
            showNoInternetLayout();
        }

    }

    @Override
    public void overLay() {
        SCLogsManager.getSCLogger().logInfo("Requesting user to update app:");
        // A translucent full-screen dialog that covers the splash. It is kept in a field so the
        // click handler can dismiss it.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.update_app_dialog);

        RelativeLayout lLayout = dialog.findViewById(R.id.root_over_lay);
        SCTextView button = lLayout.findViewById(R.id.update_view);

        dialog.show();

        button.setOnClickListener(v -> onUpdateViewClicked(v));
    }

    @Override
    public void setUserInfoText(String info) {
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(() -> updateUserInfoText(info));
        }
    }

    @Override
    public void showNoInternetLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        bar.setVisibility(View.GONE);
        userInfoText.setVisibility(View.GONE);
    }

    public void updateApp() {
        // Tries the market: scheme first. If no app handles it, ActivityNotFoundException leads to
        // the web store page for the same package name.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        SCLogsManager.getSCLogger().logInfo("uri of app: " + uri);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store as a separate document task that is not kept in history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
            SCLogsManager.getSCLogger().logInfo("redirecting user to google play store, to update app" + goToMarket);
        } catch (ActivityNotFoundException e) {
            SCLogsManager.getSCLogger().logError(e);
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    @Override
    public void updateUiBootUpOnSocketConnected() {
        // Cancels any pending timeout, then switches to the checking-user-info state.
        if (timeoutRunnable != null) {
            timerHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(() -> showCheckingUserInfo());
        }
    }

    @Override
    public void updateUiBootUpOnUserFetched() {
        // Unlike the socket-connected callback, this shows the progress state only when a timeout
        // was still pending. If the timeout already fired or was cancelled, the UI is left as it
        // is.
        if (timeoutRunnable != null) {
            timerHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
            Activity activity = new WeakReference<>(getActivity()).get();
            if (activity != null) {
                activity.runOnUiThread(() -> showUserFetchedProgress());
            }
        }
    }

    @Override
    public void loadChannelHomePage(List<Spot> channels) {
        // The values are copied and then cleared so these extras are delivered only once; they are
        // cleared even when the activity is gone.
        String chat = chatId;
        String user1 = user;
        String group1 = group;
        chatId = "";
        user = "";
        group = "";
        Activity activity = new WeakReference<>(getActivity()).get();
        if (activity != null) {
            Bundle bundle = new Bundle();
            // post is added only when it is non-empty, while the chat, user and group values are
            // added even when null.
            if (post != null && post.length() > 0) {
                bundle.putString("post", post);
            }

            bundle.putString("_chat", chat);
            bundle.putString("_user", user1);
            bundle.putString("_group", group1);
            // Only the first spot is opened, so callers must pass a list with at least one
            // element.
            bundle.putParcelable("current_channel", channels.get(0));
            PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(activity));
            // The bundle is built on the calling thread; only the fragment transaction is posted
            // to the UI thread.
            activity.runOnUiThread(() -> FragmentUtils.getInstance().loadSpotHome(activity, bundle, false));
            post = null;
        }
    }
}

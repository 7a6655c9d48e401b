/*
 * Gives the app's activities a shared layer for a blocking progress dialog with a 60-second
 * timeout, one reusable snackbar for socket and network status, fragment navigation through
 * FragmentUtils, toolbar setup and confirmation dialogs. Socket status reaches the activity
 * through SocketStatusListener, which is registered on the Otto bus in onCreate and unregistered
 * in onDestroy, and then passes through updateSocketConnectionStatus into showSnackbar or
 * hideSnackbar. The progress dialog, its timeout runnable and a 5-second logging timer share
 * state: a show starts the timeout and the timer, and a dismiss cancels both and nulls the dialog.
 * The title and subtitle setters do nothing until setupActionBar has looked up the toolbar views.
 */
package com.garrivik.milestone.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.garrivik.R;
import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.AutoStartPermissionHelper;
import com.garrivik.milestone.GarriVikApplication;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.fragments.ChannelListFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.PinPostsFeedListFragment;
import com.garrivik.milestone.fragments.SpotsSearchFragment;
import com.garrivik.milestone.fragments.ThirdPartyWebFragment;
import com.garrivik.milestone.fragments.UserFeedList;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeOnBoardingFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeRegistrationValidation;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeSpotRegistrationFragment;
import com.garrivik.milestone.permision.ActivityManagePermission;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.ESProgressDialog;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2RegistrationValidation;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract, so concrete screens extend it and can override hooks such as showInstallSnackBar,
 * isWifiSwitched and setWifiSwitched, which do nothing here.
 */
public abstract class BaseActivity extends ActivityManagePermission {

    /**
     * Holds the one pending 60-second timeout, or null when none is scheduled.
     * showProgressDialogThreadIndependent and showTimeOutToSearch both check it, so only one
     * timeout can be pending at a time.
     */
    Runnable timeoutRunnable = null;
    /**
     * Created with the no-argument constructor while the activity is being built, so it uses that
     * thread's Looper, and timeout runnables run there.
     */
    Handler timerHandler = new Handler();
    /**
     * Built lazily by initializeProgressDialog and set to null after each dismiss, so the next
     * show gets a new dialog.
     */
    private ESProgressDialog progressDialog;
    /**
     * Only stored and returned here. getCurrentFragment looks in R.id.fragment_container and does
     * not read this value.
     */
    private int fragmentContainer;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private Toolbar mToolbar;
    private SCTextView tvToolbarTitle;
    private SCTextView tvToolbarSubtitle;
    /**
     * One snackbar that is reused. displaySnackbar changes its text and duration instead of making
     * a new one, and adjustSnackbar may swap in a rebuilt one.
     */
    private Snackbar snackbar;
    /**
     * Background timer that logs how long a loader has been waiting. mSeconds counts up in steps
     * of 5 on the timer's own thread.
     */
    private Timer mTimer;
    private int mSeconds;
    /**
     * The last message passed to showSnackbar, set on the calling thread before the display is
     * posted. updateSocketConnectionStatus uses it to decide whether to show "connected", and
     * adjustSnackbar uses it to rebuild a plain snackbar.
     */
    private String previousMessage = null;
    private SocketStatusListener mEventListener = null;

    static {
        // Runs once when the class loads and affects the whole process, so every activity can load
        // vector drawables from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void showProgressDialogOnUiThread(final String msg) {
        showProgressDialogThreadIndependent(msg);
    }

    private void showProgressDialogCompressOnUiThread(final String msg) {
        showProgressDialogCompressThreadIndependent(msg);
    }

    /**
     * Runs 60 seconds after a timed show. It acts only if the dialog is still showing: it
     * dismisses the dialog and posts LoaderTimeOutEvent with the original msg, so subscribers can
     * tell which wait timed out.
     */
    private void handleProgressTimeout(final String msg) {
        SCLogsManager.getSCLogger().logInfo("progressDialog.isShowing() " + progressDialog.isShowing() + msg);
        if (progressDialog.isShowing()) {
            dismissProgressDialog();
            BusProvider.getInstance().post(new LoaderTimeOutEvent(msg));
        }
    }

    /**
     * Must run on the UI thread. The first call builds the snackbar on R.id.home_cl, and later
     * calls only update it. It anchors above the given view only when that view is visible, so it
     * does not cover the bottom navigation.
     */
    private void displaySnackbar(String message, int length, View snakeBarAnchorView, String actionRes, View.OnClickListener listener) {
        if (snackbar == null) {
            snackbar = Snackbar.make(findViewById(R.id.home_cl), message, length);
        } else {
            snackbar.setText(message);
            snackbar.setDuration(length);
        }
        if (snakeBarAnchorView != null && snakeBarAnchorView.getVisibility() == View.VISIBLE) {
            snackbar.setAnchorView(snakeBarAnchorView);
        }
        // Callers such as the status messages pass a null label and listener here, and with either
        // one null Snackbar shows no action button.
        snackbar.setAction(actionRes, listener);
        snackbar.setActionTextColor(AppTheme.getInstance(this).getPrimaryLightColor());
        snackbar.show();
        Logger.d("SocketStatusUpdate", "Displaying snackbar with message: " + message);
    }

    /**
     * Shows the indefinite "disconnected" bar whose Retry action calls retrySocketConnection. That
     * method shows this bar again, so it stays up until a later status replaces it.
     */
    private void createDisconnectedSnackBar() {
        showSnackbar(getString(R.string.all_socket_disconnected), Snackbar.LENGTH_INDEFINITE, getString(R.string.action_retry), v -> retrySocketConnection(v));
    }

    /**
     * Must run on the UI thread. Also runs while the activity is finishing. progressDialog
     * is nulled afterwards, so the next show builds a fresh dialog through
     * initializeProgressDialog.
     */
    private void dismissProgressDialogThreadIndependent() {
        String logMsg = "";
        if (progressDialog != null) {
            progressDialog.dismiss();
            logMsg += "dismissProgressDialog ";
            // Cancels the pending timeout so that handleProgressTimeout cannot post a
            // LoaderTimeOutEvent for a wait that has already ended.
            if (timeoutRunnable != null) {
                logMsg += " timerHandler.removeCallbacks";
                timerHandler.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
            }
            SCLogsManager.getSCLogger().logInfo(logMsg);

            progressDialog = null;
        }
    }

    /**
     * Re-anchors a visible snackbar after the layout changes. It tells the kind of bar apart by
     * its action text. Retry rebuilds the disconnected bar, "install" calls the
     * showInstallSnackBar hook, and any other label gets a new bar built from previousMessage with
     * the same duration. Any exception, such as a failed cast on the view tree, is logged and
     * swallowed.
     */
    private void adjustSnackbar(View snakeBarAnchorView) {
        try {
            if (snackbar != null && snackbar.isShown()) {
                // Reaches into Snackbar's view tree: its first child is expected to be the
                // SnackbarContentLayout, which holds the action button.
                Snackbar.SnackbarLayout snakeBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
                SnackbarContentLayout contentLayout = (SnackbarContentLayout) snakeBarLayout.getChildAt(0);
                TextView actionButton = contentLayout.getActionView();
                Logger.d("imcalled action text" + actionButton.getText());
                if (getString(R.string.action_retry).equals(actionButton.getText())) {
                    snackbar.dismiss();
                    createDisconnectedSnackBar();
                } else if (getString(R.string.install).equals(actionButton.getText())) {
                    snackbar.dismiss();
                    showInstallSnackBar();
                } else {
                    Snackbar newSnackbar = Snackbar.make(findViewById(R.id.home_cl), previousMessage, snackbar.getDuration());
                    if (snakeBarAnchorView != null && snakeBarAnchorView.getVisibility() == View.VISIBLE) {
                        newSnackbar.setAnchorView(snakeBarAnchorView);
                    }
                    // Only the label is copied. No listener is passed on to the new bar.
                    newSnackbar.setAction(actionButton.getText(), null);
                    newSnackbar.setActionTextColor(AppTheme.getInstance(this).getPrimaryLightColor());
                    snackbar.dismiss();
                    newSnackbar.show();
                    // Replaces the field so that later setText and dismiss calls act on the bar
                    // that is now visible.
                    snackbar = newSnackbar;
                    Logger.d("SocketStatusUpdate", "Updating snackbar postion");
                }
            }
        } catch (Exception e) {
            Logger.e("adjustSnackbarIfVisible " + e.getMessage());
        }
    }

    /**
     * Restarts the socket using the application's socketEvents and bootUpEvents. Snackbar
     * dismisses itself when its action is clicked, so the disconnected bar is shown again.
     */
    private void retrySocketConnection(View v) {
        SCLogsManager.getSCLogger().logDebug("Retry clicked");
        SocketConnectionManager.getInstance().initSocketConnection(((GarriVikApplication) getApplication()).socketEvents, ((GarriVikApplication) getApplication()).bootUpEvents);
        createDisconnectedSnackBar();
    }

    /**
     * Returns null when the layout has no R.id.bottom_nav, and then no anchor is set.
     */
    private View getSnackAnchorView() {
        return findViewById(R.id.bottom_nav);
    }

    private void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Does nothing if a dialog already exists. The dialog cannot be cancelled, so the back key
     * does not close it; only a dismiss or the timeout does.
     */
    private void initializeProgressDialog() {
        if (progressDialog != null) {
            return;
        }
        progressDialog = new ESProgressDialog(this);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.setCancelable(false);
    }

    /**
     * The target fragment reads the keys "app_name" and "app_url" from the bundle. It is added
     * with a tag over the current fragment rather than replacing it.
     */
    private void loadThirdPartyWebFragment(String appName, String appUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", appName);
        bundle.putString("app_url", appUrl);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(this, ThirdPartyWebFragment.class, bundle, true,
                true);
    }

    /**
     * A null bundle is replaced with a new one. The cast means spotList must really be an
     * ArrayList, otherwise a ClassCastException is thrown.
     */
    private void loadChannelListFragment(List<Spot> spotList, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelableArrayList("spotList", (ArrayList<? extends Parcelable>) spotList);
        FragmentUtils.getInstance().loadFragment(this, ChannelListFragment.class, bundle, false);
    }

    /**
     * Picks how to open the detail screen from the fragment now in the container. Over
     * SpotHomeFragment, GroupPostListFragment, SearchHomeFragment or PinPostsFeedListFragment it
     * adds the detail with a tag. Over UserFeedList it adds a new instance each time. Otherwise it
     * calls loadFragment with isFromChannelList as the last flag, which loadFeedDetail always
     * passes as true.
     */
    private void loadFeedDetailFragment(Bundle bundle, boolean isFromChannelList) {
        Fragment fragment = getCurrentFragment();
        if ((fragment instanceof SpotHomeFragment) ||
                (fragment instanceof GroupPostListFragment) || (fragment instanceof SearchHomeFragment) ||
                (fragment instanceof PinPostsFeedListFragment)) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(this, FeedDetailFragment.class,
                    bundle, true, false);
        } else if (fragment instanceof UserFeedList) {
            FragmentUtils.getInstance().loadNewFragmentInstanceWithTagForAdd(this, FeedDetailFragment.class,
                    bundle, true, false);
        } else {
            FragmentUtils.getInstance().loadFragment(this, FeedDetailFragment.class,
                    bundle, isFromChannelList);
        }
    }

    /**
     * Passes "app_id", "app_name" and "app_url" to MicroAppsFragment, which is added with a tag
     * over the current screen.
     */
    private void loadMicroAppFragment(String appId, String appName, String appUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        bundle.putString("app_name", appName);
        bundle.putString("app_url", appUrl);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(this, MicroAppsFragment.class,
                bundle, true, true);
    }

    /**
     * Logs from the top of the stack down. For example, a count of 3 logs entries 2, 1 and then 0.
     */
    private void logBackStackEntries() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        SCLogsManager.getSCLogger().logInfo("BackStackEntry", "Back stack entry count " + count);
        for (int i = count - 1; i >= 0; i--) {
            SCLogsManager.getSCLogger().logInfo("BackStackEntry", "Fragment at " + i + " : " + getSupportFragmentManager().getBackStackEntryAt(i).getName());
        }
    }

    /**
     * Runs from the button labelled "no". It saves that auto-start is off, shows a toast, and
     * opens the auto-start permission flow.
     */
    private void disableAutoStart(DialogInterface dialog, int which) {
        PreferenceManager.saveAutoStartEnabled(false);
        Toast.makeText(BaseActivity.this, getResources().getString(R.string.auto_start_confirmation_msg), Toast.LENGTH_LONG).show();
        dialog.dismiss();
        AutoStartPermissionHelper.getInstance().getAutoStartPermission(this);
    }

    /**
     * Decides by reading the positive button's current label, not the checkbox state, so it
     * depends on updateSkipButtonLabel having changed that label.
     */
    private void handleNotificationSettingsChoice(DialogInterface dialog, int which) {
        // the positive button reads "ok" once the skip box is checked
        if (getString(R.string.ok).contentEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText())) {
            PreferenceManager.setSkipNotification(true);
        } else {
            // Runs when the label still reads "settings", that is, when the skip box is unchecked.
            AutoStartPermissionHelper.getInstance().autoDefaultMode(this);
        }
        dialog.dismiss();
    }

    /**
     * Ignores every view except R.id.skip. Checking the box sets the positive label to "ok", and
     * unchecking sets it back to "settings".
     */
    private void updateSkipButtonLabel(AlertDialog alertDialog, CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.skip) {
            if (isChecked) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.ok));
            } else {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.settings));
            }
        }
    }

    /**
     * Shows the dialog without a 60-second timeout or a logging timer, so it stays up until
     * dismissProgressDialog is called.
     */
    private void showProgressDialogCompressThreadIndependent(final String msg) {
        SCLogsManager.getSCLogger().logInfo("showProgressDialog " + msg);

        progressDialog.show();

    }

    /**
     * Schedules a timeout only if none is pending. A second show while one is pending keeps the
     * first deadline and the first msg.
     */
    private void showProgressDialogThreadIndependent(final String msg) {
        SCLogsManager.getSCLogger().logInfo("showProgressDialog " + msg);

        if (timeoutRunnable == null) {
            timeoutRunnable = () -> handleProgressTimeout(msg);
            SCLogsManager.getSCLogger().logInfo("timerHandler.postDelayed " + msg);
            timerHandler.postDelayed(timeoutRunnable, 60000L);
        } else {
            SCLogsManager.getSCLogger().logWarn("showProgressDialog loader is already running");
        }

        // Cancels any earlier timer so that only one logger runs, and restarts the count from
        // zero.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mSeconds = 0;
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                mSeconds = mSeconds + 5;
                SCLogsManager.getSCLogger().logInfo("Waiting response of " + msg + " since " + mSeconds + " seconds");
            }
        };
        // First runs after 5000 ms and then every 5000 ms, logging 5, 10, 15 and so on until
        // dismissProgressDialog cancels the timer.
        mTimer.scheduleAtFixedRate(timerTask, 5000, 5000);
        progressDialog.show();
    }

    /**
     * Looks up the anchor on the calling thread, then posts the check and the rebuild to the UI
     * thread.
     */
    public void adjustSnackbarIfVisible() {
        View snakeBarAnchorView = getSnackAnchorView();
        Activity activity = (new WeakReference<>(this)).get();
        if (activity != null) {
            activity.runOnUiThread(() -> adjustSnackbar(snakeBarAnchorView));
        }
    }

    /**
     * On API 21 to 25 the override is replaced by the base context's current configuration, which
     * includes the locale that attachBaseContext set, before it is passed on.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Runs before onCreate and wraps the context through LocaleManager, so resources resolve in
     * the chosen locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.getInstance().setLocale(newBase));
    }

    /**
     * Pops every back stack entry at once, one by one, and then removes each fragment that is
     * still attached, each in its own commit. commit is asynchronous, so the fragment list does
     * not shrink while the loop runs.
     */
    public void clearStack() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                Fragment fragment = getSupportFragmentManager().getFragments().get(i);
                if (fragment != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                }
            }
        }

    }

    /**
     * Cancels only the pending timeout and leaves the dialog as it is.
     */
    public void clearTimeOutToSearch() {
        if (timeoutRunnable != null) {
            SCLogsManager.getSCLogger().logInfo("clearTimeOutToSearch");
            timerHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
    }

    /**
     * Safe to call from any thread. It always cancels the logging timer. If the dialog is showing,
     * it is dismissed on the UI thread; otherwise only the pending timeout is cancelled, which is
     * also how a showTimeOutToSearch wait is stopped.
     */
    public void dismissProgressDialog() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            if (GarriVikUtils.isMainThread()) {
                dismissProgressDialogThreadIndependent();
            } else {
                runOnUiThread(() -> dismissProgressDialogThreadIndependent());
            }
        } else {
            clearTimeOutToSearch();
        }
    }

    /**
     * Pops the top entry only when the stack is not empty. An exception, such as a pop after the
     * state has been saved, is logged and not thrown.
     */
    public void finishCurrentFragment() {
        try {
            if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() != 0)
                getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return mCollapsingToolbarLayout;
    }

    /**
     * Returns the fragment now in R.id.fragment_container, or null if there is none.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public int getFragmentContainer() {
        return fragmentContainer;
    }

    public SCTextView getToolbarSubtitleView() {
        return tvToolbarSubtitle;
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public boolean isProgressDialogDisplaying() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void loadChannelList(List<Spot> spotList) {
        loadChannelListFragment(spotList, null);
    }

    public void loadFeedDetail(Bundle bundle) {
        loadFeedDetailFragment(bundle, true);
    }

    /**
     * Raises the TAP_IMAGE help-screen count by one (for example 2 becomes 3) and passes the
     * details and their position. The (0, 0) transition turns off the activity's enter and exit
     * animation.
     */
    public void loadFullScreenImageActivity(FullScreenImageDetails fullScreenImageDetails) {
        int count = HelpScreenJSonCacheManager.getInstance().getActionCount("TAP_IMAGE");
        HelpScreenManager.getInsatance().saveActions("TAP_IMAGE", count + 1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
        bundle.putInt("position", fullScreenImageDetails.getPosition());
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(this, FullScreenImageFragment.class, bundle, true,
                false);
        this.overridePendingTransition(0, 0);
    }

    /**
     * Posts the load to the UI thread so it can be called from other threads.
     */
    public void loadThirdPartWebActivity(String appName, String appUrl) {
        runOnUiThread(() -> loadThirdPartyWebFragment(appUrl, appName));
    }

    /**
     * Posts the micro-app load to the UI thread so it can be called from other threads.
     */
    public void loadWebActivity(String appUrl, String appName, String appId) {
        runOnUiThread(() -> loadMicroAppFragment(appId, appName, appUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the whole back stack on every change through logBackStackEntries.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> logBackStackEntries());
        // The listener holds only a weak reference, so the bus does not keep a destroyed activity
        // alive. Any exception from registration is swallowed.
        mEventListener = new SocketStatusListener(new WeakReference<>(this));
        try {
            BusProvider.getInstance().register(mEventListener);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away.
        dismissProgressDialog();
        // The input-method leak workaround runs only when the activity is really finishing, not
        // when it is recreated for a configuration change.
        if (isFinishing()) {
            GarriVikUtils.fixInputMethodManagerLeak(this);
        }
        SCLogsManager.getSCLogger().logInfo("Application terminated " + this);
        try {
            // Takes the listener off the bus so that socket events stop reaching this activity.
            // Any exception is swallowed.
            BusProvider.getInstance().unregister(mEventListener);
            mEventListener = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes sure a dialog exists every time the activity comes back to the foreground.
        if (progressDialog == null) {
            initializeProgressDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Discards everything super wrote, including the fragment manager's state, so fragments
        // are not restored from this bundle after the activity is recreated.
        outState.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * With a non-null fragment, removes it in one commit and then pops the back stack
     * asynchronously. With null, only the pop happens.
     */
    public void removeFragment(Fragment frag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (frag != null) {
            transaction.remove(frag);
        }
        transaction.commit();
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Each call pops back to the entry whose name matches the class's simple name, that entry
     * included, and does nothing if no such entry exists. finishCurrentFragment then pops one more
     * entry.
     */
    public void removeFragmentTillChannel() {
        try {
            getSupportFragmentManager().popBackStackImmediate(NativeSpotRegistrationFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().popBackStackImmediate(NativeRegistrationValidation.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager().popBackStackImmediate(SpotsSearchFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            finishCurrentFragment();
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Uses commitAllowingStateLoss so the overlay can be removed even after onSaveInstanceState.
     * The back stack is not popped.
     */
    public void removeOverlay(Fragment fragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.setCustomAnimations(R.anim.pushdownin, R.anim.pushupout);
        t.remove(fragment);
        t.commitAllowingStateLoss();
    }

    /**
     * Pops the validation screen that matches the auth mode: NativeRegistrationValidation for
     * NATIVE, WSO2RegistrationValidation for WSO2 and HYBRID. Other modes pop nothing.
     */
    public void removeRegistrationAndValidationFragments() {
        try {
            BaseConstants.appAuth currentAppAuth = BaseConstants.getAppAuth();
            if (BaseConstants.appAuth.NATIVE == currentAppAuth) {
                getSupportFragmentManager().popBackStackImmediate(NativeRegistrationValidation.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else if (BaseConstants.appAuth.WSO2 == currentAppAuth
                    || BaseConstants.appAuth.HYBRID == currentAppAuth) {
                getSupportFragmentManager().popBackStackImmediate(WSO2RegistrationValidation.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Sets the collapsing title to a single space rather than clearing it. With true it also hides
     * the custom title views; setToolbarTitle passes false so that its own view stays visible.
     */
    public void setTitleEnabled(boolean enabled) {
        if (mCollapsingToolbarLayout != null) {
            mCollapsingToolbarLayout.setTitle(" ");
        }
        if (enabled) {
            hideToolbarTitleSubtitle();
        }
    }

    public void setCollapsingTitle(String title) {
        if (mCollapsingToolbarLayout != null) {
            setTitleEnabled(true);
            mCollapsingToolbarLayout.setTitle(title);
        }
        hideToolbarTitleSubtitle();
    }

    /**
     * Removes every attached fragment but leaves the back stack entries, then loads
     * NativeOnBoardingFragment as a replace. All of these are asynchronous commits on the same
     * manager, so they run in this order.
     */
    public void resetAppToFresh() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        Iterator<Fragment> iterator = list.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
        FragmentUtils.getInstance().loadFragmentWithTagForReplace(this, NativeOnBoardingFragment.class, null,
                false);
    }

    public void setFragmentContainerId(int containerId) {
        fragmentContainer = containerId;
    }

    /**
     * Does nothing until setupActionBar has found both views. An empty subtitle hides the view and
     * any other text shows it.
     */
    public void setToolbarSubtitle(String subtitle) {
        if (tvToolbarTitle != null && tvToolbarSubtitle != null) {
            tvToolbarSubtitle.setText(subtitle);
            if (ObjectHelper.isEmpty(subtitle))
                tvToolbarSubtitle.setVisibility(View.GONE);
            else
                tvToolbarSubtitle.setVisibility(View.VISIBLE);
        }
    }

    public void setToolbarTitle(String title) {
        setTitleEnabled(false);
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setText(title);
            tvToolbarTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setmToolbar(Toolbar mToolbar) {
        this.mToolbar = mToolbar;
    }

    /**
     * The layout must contain toolbar_title and toolbar_sub_title, because their getContext calls
     * fail on null. The built-in title is switched off so that only the custom title views show
     * text.
     */
    public void setupActionBar() {
        Logger.d("============" + this);
        mToolbar = findViewById(R.id.toolbar);
        mCollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        tvToolbarTitle = findViewById(R.id.toolbar_title);
        tvToolbarSubtitle = findViewById(R.id.toolbar_sub_title);
        hideToolbarTitleSubtitle();
        ColoriseUtil.coloriseText(tvToolbarTitle, AppTheme.getInstance(tvToolbarTitle.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText(tvToolbarSubtitle, AppTheme.getInstance(tvToolbarSubtitle.getContext()).getWhiteTextColor());
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (getSupportActionBar() == null) {
            SCLogsManager.getSCLogger().logInfo("getSupportActionBar() is null");
        }
    }

    /**
     * The negative button is labelled "yes" and saves that auto-start is on. The positive button
     * is labelled "no" and calls disableAutoStart. Button colours are set after show because
     * AlertDialog builds its buttons only then.
     */
    protected void showAutoStartConfirmation() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.layout_dialog, null, false);
        SCTextView tvAlertTitle = layout.findViewById(R.id.tv_alert_title);
        SCTextView tvAlertMessage = layout.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.getContext()).getDarkTextColor());

        tvAlertTitle.setText(String.format(getString(R.string.auto_start_confirmation), getString(R.string.app_name)));
        tvAlertMessage.setText(getString(R.string.auto_start_confirmation_msg));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setNegativeButton(R.string.yes, (dialog, which) -> {
            PreferenceManager.saveAutoStartEnabled(true);
            dialog.dismiss();
        });

        builder.setPositiveButton(R.string.no, (dialog, which) -> disableAutoStart(dialog, which));

        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(layout.getContext()).getPrimaryColor());
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(layout.getContext()).getGreyTextColor());

    }

    public void showAutoTranslateConfirmation() {
        // Sets the counter to 1 as soon as the dialog is built, whichever choice the user then
        // makes.
        PreferenceManager.setAutoTranslateCounter(1);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.layout_dialog, null, false);
        SCTextView tvAlertTitle = layout.findViewById(R.id.tv_alert_title);
        SCTextView tvAlertMessage = layout.findViewById(R.id.tv_alert_message);
        tvAlertMessage.setVisibility(View.GONE);
        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.getContext()).getDarkTextColor());
        tvAlertTitle.setText(String.format(getString(R.string.auto_translate_confirmation), TranslateUtil.getInstance().getCurrentInlineLanguageName()));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        // Both buttons send the choice to the user service and also store it in preferences.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            UserService.getInstance().updateUserLangAutoTranslate(false);
            PreferenceManager.saveAutoTranslateEnabled(false);
            dialog.dismiss();
        });

        builder.setPositiveButton(R.string.enable, (dialog, which) -> {
            UserService.getInstance().updateUserLangAutoTranslate(true);
            PreferenceManager.saveAutoTranslateEnabled(true);
            dialog.dismiss();
        });

        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(layout.getContext()).getPrimaryColor());
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(layout.getContext()).getGreyTextColor());

    }

    /**
     * The dialog cannot be cancelled, and its only button ends the process with System.exit(1), so
     * the app cannot continue past this warning.
     */
    protected void showDialog(String alertMessage) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.layout_dialog, null, false);
        SCTextView tvAlertTitle = layout.findViewById(R.id.tv_alert_title);
        SCTextView tvAlertMessage = layout.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.getContext()).getDarkTextColor());

        tvAlertTitle.setText(R.string.text_warning);
        tvAlertMessage.setText(alertMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setNeutralButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            System.exit(1);
        });
        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(AppTheme.getInstance(layout.getContext())
                .getPrimaryColor());

    }

    /**
     * Empty hook that adjustSnackbar calls for a bar whose action reads "install". Subclasses
     * override it to show that bar.
     */
    protected void showInstallSnackBar() {
    }

    /**
     * The positive button starts as "settings" and is renamed by updateSkipButtonLabel when the
     * skip box changes, and handleNotificationSettingsChoice reads that label.
     */
    protected void showNotificationSettingsAlert() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.layout_dialog_noti_settings, null, false);
        SCTextView tvAlertTitle = layout.findViewById(R.id.tv_alert_title);
        SCTextView tvAlertMessage = layout.findViewById(R.id.tv_alert_message);
        AppCompatCheckBox skip = layout.findViewById(R.id.skip);

        ColoriseUtil.coloriseText(tvAlertTitle, AppTheme.getInstance(tvAlertTitle.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(skip, AppTheme.getInstance(skip.getContext()).getDarkTextColor());

        tvAlertTitle.setText(getString(R.string.check_noti_settings));
        tvAlertMessage.setText(getString(R.string.check_noti_settings_desc));
        skip.setText(getString(R.string.skip_noti_settings));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setPositiveButton(R.string.settings, (dialog, which) -> handleNotificationSettingsChoice(dialog, which));

        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Lists the unchecked state first, because ColorStateList uses the first state set that
        // matches.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked}  // checked
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.darkGray),
                AppTheme.getInstance(this).getPrimaryColor()
        };


        ColorStateList colorStateList = new ColorStateList(states, colors);

        // Attached after show because the listener changes the dialog's positive button, which
        // exists only once the dialog is shown.
        skip.setOnCheckedChangeListener((buttonView, isChecked) -> updateSkipButtonLabel(alertDialog, buttonView, isChecked));

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(layout.getContext()).getPrimaryColor());
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(layout.getContext()).getGreyTextColor());

    }

    /**
     * Off the main thread it re-posts itself and returns, so the rest runs on the UI thread.
     * Nothing is shown if the dialog is already showing or the activity is finishing.
     */
    public void showProgressDialog(final String msg) {
        if (!GarriVikUtils.isMainThread()) {
            runOnUiThread(() -> showProgressDialog(msg));
            return;
        }
        initializeProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (!isFinishing()) {
                if (GarriVikUtils.isMainThread()) {
                    showProgressDialogThreadIndependent(msg);
                } else {
                    runOnUiThread(() -> showProgressDialogOnUiThread(msg));
                }
            }
        }
    }

    /**
     * Same checks as showProgressDialog, but it uses the variant with no timeout and no logging
     * timer.
     */
    public void showProgressDialogCompress(final String msg) {
        initializeProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (!isFinishing()) {
                if (GarriVikUtils.isMainThread()) {
                    showProgressDialogCompressThreadIndependent(msg);
                } else {
                    runOnUiThread(() -> showProgressDialogCompressOnUiThread(msg));
                }
            }
        }
    }

    /**
     * previousMessage is updated at once on the caller's thread. Only the display is posted to the
     * UI thread.
     */
    public void showSnackbar(String message, int length, String actionRes, View.OnClickListener listener) {
        previousMessage = message;
        View snakeBarAnchorView = getSnackAnchorView();
        Activity activity = (new WeakReference<>(this)).get();
        if (activity != null) {
            activity.runOnUiThread(() -> displaySnackbar(message, length, snakeBarAnchorView, actionRes, listener));
        }
    }

    /**
     * Schedules only the 60-second LoaderTimeOutEvent, with no dialog. It shares timeoutRunnable
     * with the progress dialog, so it schedules nothing while another timeout is pending.
     * clearTimeOutToSearch cancels it.
     */
    public void showTimeOutToSearch(final String msg) {
        SCLogsManager.getSCLogger().logInfo("showTimeOutToSearch " + msg);
        if (timeoutRunnable == null) {
            timeoutRunnable = () -> {
                SCLogsManager.getSCLogger().logInfo("showTimeOutToSearch " + msg);
                Logger.d("Alex", "showTimeOutToSearch LoaderTimeOutEvent()");
                BusProvider.getInstance().post(new LoaderTimeOutEvent(msg));
            };
            SCLogsManager.getSCLogger().logInfo("timerHandler.postDelayed " + msg);
            timerHandler.postDelayed(timeoutRunnable, 60000L);
        } else {
            SCLogsManager.getSCLogger().logWarn("showTimeOutToSearch loader is already running");
        }
    }

    /**
     * Any exception from the launch, such as no activity matching the intent, is logged and not
     * thrown to the caller.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    /**
     * Maps SocketConnectionEvent codes to bars, and codes not listed leave the bar as it is. For
     * codes 1 and 4, if the last message was "connected" or there was none, the bar is hidden;
     * otherwise "connected" is shown briefly. For example, with "disconnected" showing, a 1 shows
     * "connected", and a second 1 then hides the bar.
     */
    public void updateSocketConnectionStatus(int action) {
        SCLogsManager.getSCLogger().logDebug("SocketStatusUpdate", "socket status: " + action);
        SCLogsManager.getSCLogger().logDebug("SocketStatusUpdate", "network status: " + NetworkUtils.isNetworkConnected());
        SCLogsManager.getSCLogger().logDebug("SocketStatusUpdate", "previous message: " + previousMessage);
        // action codes delivered by SocketConnectionEvent
        switch (action) {
            case 1:
            case 4:
                if (previousMessage == null || ObjectHelper.isExactlySame(previousMessage, getString(R.string.all_socket_connected))) {
                    hideSnackbar();
                } else {
                    showSnackbar(getString(R.string.all_socket_connected), Snackbar.LENGTH_SHORT, null, null);
                }
                break;
            case 2:
            case 5:
            case 6:
                createDisconnectedSnackBar();
                break;
            case 7:
                showSnackbar(getString(R.string.all_socket_connecting), Snackbar.LENGTH_INDEFINITE, null, null);
                break;
            // Code 8 shows "no internet" when the device has no network; otherwise it shows the
            // disconnected bar with Retry.
            case 8:
                if (!NetworkUtils.isNetworkConnected()) {
                    showSnackbar(getString(R.string.all_no_internet_conn), Snackbar.LENGTH_INDEFINITE, null, null);
                } else {
                    createDisconnectedSnackBar();
                }
                break;
            case 12:
                showSnackbar(getString(R.string.all_no_internet_conn), Snackbar.LENGTH_INDEFINITE, null, null);
                break;
        }
    }

    /**
     * Clears the cached spot admin detail and the feed list state before loading every known spot.
     */
    public void loadChannelList() {
        SpotHomeUtilsMemoryCache.getInstance().setSpotAdminDetail(null);
        ActivityFeedListStateManager.clearStateManagerData();
        loadChannelListFragment(SpotUtil.getInstance().getSpots(), null);
    }

    public boolean isWifiSwitched() {
        return false;
    }

    public void setWifiSwitched(boolean isSwitched) {

    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    public void loadChannelList(Bundle bundle) {
        ActivityFeedListStateManager.clearStateManagerData();
        loadChannelListFragment(SpotUtil.getInstance().getSpots(), bundle);
    }

    /**
     * Uses the given toolbar but hides the action bar, and does not look up the title views, so
     * the title setters stay no-ops unless setupActionBar() found those views earlier.
     */
    public void setupActionBar(Toolbar toolbar) {
        mToolbar = toolbar;
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        } else {
            SCLogsManager.getSCLogger().logInfo("getSupportActionBar() is null");
        }
    }

    public void hideSnackbar() {
        Activity activity = (new WeakReference<>(this)).get();
        if (activity != null) {
            activity.runOnUiThread(() -> dismissSnackbar());
        }
    }

    /**
     * Acts only when both views exist. It clears their text as well as hiding them.
     */
    public void hideToolbarTitleSubtitle() {
        if (tvToolbarTitle != null && tvToolbarSubtitle != null) {
            tvToolbarTitle.setText("");
            tvToolbarSubtitle.setText("");
            tvToolbarTitle.setVisibility(View.GONE);
            tvToolbarSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity. It is this object, not the
     * activity, that is registered on the bus.
     */
    private static class SocketStatusListener {

        private WeakReference<BaseActivity> activityRef;

        SocketStatusListener(WeakReference<BaseActivity> ref) {
            activityRef = ref;
        }

        @Subscribe
        public void onSocketStatus(SocketConnectionEvent connectionEvent) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().updateSocketConnectionStatus(connectionEvent.getAction());
            }
        }
    }
}

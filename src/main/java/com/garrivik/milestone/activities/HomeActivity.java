package com.garrivik.milestone.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrivik.R;
import com.garrivik.milestone.channel_auth.WebBasedLoginFragment;
import com.garrivik.milestone.core.MetaData;
import com.garrivik.milestone.core.deep_linking.BranchParamInfo;
import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UnauthorizedAccess;
import com.garrivik.milestone.events.UserBlockedEvent;
import com.garrivik.milestone.events.socketio.ContentSharedEvent;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.fragments.PostBottomSheetFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.ResponseCacheManager;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.web_auth.WebBasedLogoutFragment;

/**
 * Home screen. It routes incoming intents and handles sign-out, unauthorised-access and
 * blocked-user events.
 */
public class HomeActivity extends BaseHomeActivity {


    /**
     * Set when a share intent is handled. onResumeEvent reposts the share event once and then
     * clears the flag.
     */
    public boolean isContentShareEventFired = false;
    androidx.appcompat.app.AlertDialog alertDialog;

    /**
     * sign out user and dismiss dialog
     *
     * @param dialog   instance
     * @param postiion clicked
     */
    private void signOutAndDismiss(DialogInterface dialog, int postiion) {
        // onSignOut does not use the reason string.
        onSignOut("");
        dialog.dismiss();
        // Clearing the field lets the next onSignOutConfirmationDialog call build a new dialog.
        alertDialog = null;
    }

    /**
     * handle deep linking url
     *
     * @param branchParamInfo deep link parameters
     */
    public void handleBranchDeeplinking(BranchParamInfo branchParamInfo) {
        final String channelId = branchParamInfo.getChannelId();
        // Only post-detail links with a non-empty channel id are handled; every other feature is
        // ignored.
        if (channelId != null && !channelId.isEmpty() && ObjectHelper.isSame(branchParamInfo.getFeature(), "postdetail")) {
            Spot spot = SpotUtil.getInstance().getSpotById(branchParamInfo.getChannelId());
            // If SpotUtil does not know the channel, the link is dropped with no feedback.
            if (spot != null) {
                // get the feedId
                loadFeedDetail(branchParamInfo.getPostId(), branchParamInfo.getChannelId());
            }
        }
    }

    /**
     * Handle intents: content sharing, branch deep links, normal start,
     * notifications and channel loading
     *
     * @param intent Intent
     */
    @Override
    public void handleIntent(Intent intent) {
        // Share intents are read from getIntent(), not from the intent argument. They take
        // priority over every other route and return early.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getAction())) {
            String action = getIntent().getAction();
            if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                isContentShareEventFired = true;

                // intent for content sharing to team's Feed
                BusProvider.getInstance().post(new ContentSharedEvent(getIntent().getExtras()));

                SCLogsManager.getSCLogger().logDebug("CONTENT_SHARING_LOG_TAG", "Content Shared Event Fired");
                return;
            }
        }


        // check if we got branch deep linking
        boolean fromBranch = intent.getBooleanExtra("from_branch", false);
        if (fromBranch) {

            // Extras are non-null here because from_branch was read as true from them.
            Bundle perLoadExtras = new Bundle(intent.getExtras());
            perLoadExtras.putBoolean("from_branch", fromBranch);
            // load splash with branch extras
            loadSplashFragment(perLoadExtras);
            return;
        }

        // Normal starting flow
        boolean isNormalStart = intent.getBooleanExtra("normal_start", false);

        if (isNormalStart) {

            // Reset push notification contents
            UserService.getInstance().resetPushNotification();

            // load the last spot directly when offline or sharing content, otherwise go through the splash
            Spot prevSpot = SpotUtil.getInstance().getLastAccessedSpot();
            Logger.d("SPOTHOMEINSTANCE", "normal flow " + prevSpot);
            // The last spot opens directly, skipping the splash, only when it exists and the
            // device is offline or content is being shared.
            if (prevSpot != null && (!NetworkUtils.isNetworkConnected() || isFromContentCreation())) {
                loadSpotNormally(prevSpot, null);
            } else {
                loadSplashFragment(null);
            }
            return;
        }

        // check if activity is started by tapping from notification
        Bundle metaDataBundle = intent.getBundleExtra(MetaData.class.getName());
        // Any MetaData bundle ends routing here, even when its navigation type is not 1 or its
        // data is missing.
        if (metaDataBundle != null) {
            MetaData metaData = metaDataBundle.getParcelable(MetaData.class.getName());
            if (metaData != null && metaData.getNavationType() == 1) {
                PushNotificationData notificationData = metaData.getPushNotificationData();
                if (notificationData != null) {
                    handleNotificationMetaData(notificationData);
                } else {
                    SCLogsManager.getSCLogger().logError("Android PushNotificationData is null");
                }
            }
            return;
        } else {
            if (intent.getBooleanExtra("load_channel", false)) {
                // If the Spot extra is absent, handleQRCode receives null.
                Spot spot = intent.getParcelableExtra(Spot.class.getName());
                handleQRCode(spot);
                return;
            }
        }

        // check if user is signed out
        if (!PreferenceManager.isUserLogedIn() || PreferenceManager.getAppToken() == null || PreferenceManager.getAppToken().isEmpty()) {
            // load splash fragment
            loadSplashFragment(null);
            return;
        }

    }

    /**
     * IS it from content creation
     */
    public boolean isFromContentCreation() {
        Intent intent = getIntent();
        // Like the first check in handleIntent, this reads the activity's current intent.
        if (intent != null && !TextUtils.isEmpty(getIntent().getAction())) {
            String action = getIntent().getAction();
            return Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action);
        }
        return false;
    }

    /**
     * Load the current selected spot
     *
     * @param spot the spot to load
     */
    @Override
    public void loadSpotNormally(Spot spot, Bundle extras) {
        // extras is ignored. The progress layout is hidden before the spot loads.
        toggleProgressLayout(false);
        // load the spot in this function
        loadEnterpriseSpotNormally(spot);

    }


    /**
     * Pops the back stack when request 6666 returns successfully
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        result data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a result other than RESULT_OK, leaves the back stack
        // unchanged.
        if (requestCode == PostBottomSheetFragment.CONTENT_CREATION_REQUEST_CODE && resultCode == RESULT_OK) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }


    @Override
    public void onResumeEvent() {
        // The action must be non-null and extras must be present before the share flag is read.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            boolean isForContentShare = extras.getBoolean("IS_FROM_CONTENT_SHARING", false);
            // Both the IS_FROM_CONTENT_SHARING extra and the activity flag are needed. Clearing
            // the flag makes the repost fire at most once per handled share.
            if (isForContentShare && isContentShareEventFired) {
                isContentShareEventFired = false;
                BusProvider.getInstance().post(new ContentSharedEvent(getIntent().getExtras()));
                SCLogsManager.getSCLogger().logDebug("CONTENT_SHARING_LOG_TAG", "Content Shared Event Fired");
            }
        }

    }

    @Override
    void onSignOut(String reason) {
        // clear cache
        ResponseCacheManager.getInstance(PreferenceManager.getChannelDBId()).clearResponseCacheData();

        // fetch logged out page
        FragmentUtils.getInstance().loadFragment(this, WebBasedLogoutFragment.class, null, false);


        // get overlay fragment if any, and remove it from the container
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OverlayFragment.class.getSimpleName());
        // The overlay is removed so it does not sit above the logout page.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }


    }

    /**
     * Show dialog confirmation for log out
     */
    @Override
    public void onSignOutConfirmationDialog() {

        // A second call while the dialog is showing does nothing, so dialogs never stack.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }

        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null, false);

        // Set message
        final TextView titleView = dialogLayout.findViewById(R.id.tv_alert_title);
        final TextView messageView = dialogLayout.findViewById(R.id.tv_alert_message);

        //Show/hide title/message according to the alert
        messageView.setVisibility(View.GONE);

        //Update color of the TextViews
        ColoriseUtil.coloriseText(titleView, AppTheme.getInstance(titleView.getContext()).getDarkTextColor());

        titleView.setText("It seems you have been blocked by the Spot Admin");


        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(dialogLayout);


        // The sign-out button is the only way this dialog signs the user out.
        builder.setPositiveButton(R.string.sign_out, (dialog, position) -> signOutAndDismiss(dialog, position));


        builder.setCancelable(false);

        // show the dialog
        alertDialog = builder.create();
        alertDialog.show();

        //set text color of the button

        Button posButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        posButton.setTextColor(AppTheme.getInstance(dialogLayout.getContext()).getPrimaryColor());
        Button negButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negButton.setTextColor(AppTheme.getInstance(dialogLayout.getContext()).getGreyTextColor());
    }

    /**
     * when an unauthorized event occurs, we logout the user automatically
     *
     * @param event object
     */
    @Override
    public void onUnAuthorisedError(final UnauthorizedAccess event) {
        // Runs on the UI thread because the fragment lookup, the toast and the sign-out all touch
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // check if user is on logout webpage or login webpage, if yes, then ignore logout
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = null;
                if (null != fragmentManager) {
                    fragment = fragmentManager.findFragmentById(R.id.fragment_container);
                }

                // If user is on logout or login fragments of web views, then ignore this
                if (fragment instanceof WebBasedLogoutFragment || fragment instanceof WebBasedLoginFragment) {
                    return;
                }

                // ignore the event if the user is already signed out
                if (!PreferenceManager.isUserLogedIn() || PreferenceManager.getAppToken() == null || PreferenceManager.getAppToken().isEmpty()) {
                    return;
                }

                Toast.makeText(HomeActivity.this, event.getMsg(), Toast.LENGTH_SHORT).show();

                // logout user
                onSignOut("");
            }
        });
    }

    @Override
    public void onUserBlocked(final UserBlockedEvent event) {
        // check if user is on logout webpage or login webpage, if yes, then ignore logout
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = null;
                if (null != fragmentManager) {
                    fragment = fragmentManager.findFragmentById(R.id.fragment_container);
                }

                // If user is on logout or login fragments of web views, then ignore this
                if (fragment instanceof WebBasedLogoutFragment || fragment instanceof WebBasedLoginFragment) {
                    return;
                }

                // ignore the event if the user is already signed out
                if (!PreferenceManager.isUserLogedIn() || PreferenceManager.getAppToken() == null || PreferenceManager.getAppToken().isEmpty()) {
                    return;
                }

                // Show dialog to notify user about this
                onSignOutConfirmationDialog();
            }
        });

    }

    @Override
    public void signOutFromApp() {

        // Only logs; no sign-out happens here.
        SCLogsManager.getSCLogger().logError("User is Blocked");
    }

    @Override
    protected void handleNotificationSpotNotFound(Spot spot) {

    }

}

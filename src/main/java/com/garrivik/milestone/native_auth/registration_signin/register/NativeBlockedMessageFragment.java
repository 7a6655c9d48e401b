/*
 * Shows that a user's access to a spot was blocked or that their registration was rejected, then
 * handles leaving the screen, which may mean logging out. The status argument picks the text:
 * "REJECTED" shows the spot name with a denial message, and anything else shows a blocked-access
 * message built from the spot name. The fragment stays on the Otto bus from onCreate to onDestroy,
 * so logout and sync events reach it even without a view. In HYBRID mode, logout starts on
 * creation and again on back, and a successful logout opens the hybrid web logout page and removes
 * this fragment.
 */
package com.garrivik.milestone.native_auth.registration_signin.register;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.app_usage.AppUsageManager;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnUserLogoutEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SyncEvent;
import com.garrivik.milestone.fragments.AppSettingsFragment;
import com.garrivik.milestone.fragments.OverlayFragment;
import com.garrivik.milestone.glide.GlideListener;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeOnBoardingFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment;
import com.garrivik.milestone.native_auth.hybrid.HybridWebLogoutFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.scanner.SpotScanningFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.ResponseCacheManager;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to show the user that their access to a spot was blocked
 * Status is used to check whether the user's registration was rejected
 */

public class NativeBlockedMessageFragment extends BaseFragment implements View.OnKeyListener {
    SCTextView msgBlocked;
    Spot spot;
    /**
     * Holds the "approval_rejected" argument. It is "REJECTED" for a rejected registration and
     * otherwise absent, meaning a plain block.
     */
    String status;
    ImageView spotLogo;
    /**
     * Set by userLogout. onDataSync acts only when it is true, so sync events that come before any
     * logout request are ignored.
     */
    private boolean fromLogout;

    /**
     * Close the  registration page
     */
    private void closeRegistration() {
        String registrationVerificationUINavigation = GarriVikUtils.getRegistrationVerificationUiNavigation();
        // Same exit rule as the pending screen: "sign_in" opens sign-in, "sign_in_new" opens
        // onboarding, and "spots_list" or any other value opens the channel list.
        switch (registrationVerificationUINavigation) {
            case "sign_in":
                loadSignInPage();
                break;
            case "sign_in_new":
                loadNewUserSigninPage();
                break;
            case "spots_list":
                loadChannelListPage();
                break;
            default:
                loadChannelListPage();
                break;
        }
    }

    /**
     * Method to navigate to SpotList
     */
    private void loadChannelListPage() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).loadChannelList();
        }
    }

    /**
     * Method to navigate to onboarding page
     */
    private void loadNewUserSigninPage() {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), NativeOnBoardingFragment.class, null, false);
        }
    }

    /**
     * Method to navigate to NativeSignIn page
     */
    private void loadSignInPage() {
        if (getActivity() != null) {
            // Queued fragment transactions run first, so the sign-in fragment is added after them.
            getActivity().getSupportFragmentManager().executePendingTransactions();
            FragmentUtils.getInstance().loadFragment(getActivity(), NativeSignInFragment.class, null, false);
        }
    }
    /**
     * set content for views
     */
    private void setContents() {
        // The logo view is shown even when the spot has no logo URL; in that case the first load
        // is skipped and the view shows whatever it already holds.
        spotLogo.setVisibility(View.VISIBLE);
        if (spot.getLogo() != null && !spot.getLogo().isEmpty()) {
            GlideUtils.loadImage(spot.getLogo(), R.drawable.ic_spot_placeholder, spotLogo);
        }

        // getView is non-null here because this runs from onViewCreated. Focus and the key
        // listener let the back key reach onKey.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(this);
        // This second load hands the bitmap to the listener. The listener clears any color filter
        // on the view before showing the image, and returns true so the loader does not set the
        // image again.
        GlideUtils.loadImage(spot.getLogo(), R.drawable.ic_spot_placeholder, new GlideListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                spotLogo.clearColorFilter();
                spotLogo.setImageBitmap(resource);
                return true;
            }
        }, spotLogo);

    }

    /**
     * Handles a finished logout: shows the hybrid web logout page,
     * otherwise requests the WSO2 login url for the user's domain
     */
    private void handleUserLogout(OnUserLogoutEvent onUserLogoutEvent) {
        // A failed logout is ignored, and the screen stays as it is.
        if (onUserLogoutEvent.isSuccess()) {
            // The event's message, when present, is saved as the logout URL.
            if (!ObjectHelper.isEmpty(onUserLogoutEvent.getMessage()))
                PreferenceManager.saveLogoutUrl(onUserLogoutEvent.getMessage());
            SCLogsManager.getSCLogger().logDebug("On SignOut Starting ClearData Task");
            // In HYBRID mode, local data is cleared and the web logout page is opened. Other modes
            // instead request a login URL for the user's domain, and the answer is handled outside
            // this fragment.
            if (getActivity() != null && BaseConstants.appAuth.HYBRID == BaseConstants.getAppAuth()) {
                ResponseCacheManager.getInstance(PreferenceManager.getChannelDBId()).clearResponseCacheData();
                GarriVikUtils.clearFirebaseInstanceId();
                FragmentUtils.getInstance().loadFragment(getActivity(), HybridWebLogoutFragment.class, null, false);
                // After the logout page is loaded, any fragment tagged with this class's simple
                // name is removed in its own transaction.
                Fragment blockedFrag = getActivity().getSupportFragmentManager().findFragmentByTag(NativeBlockedMessageFragment.class.getSimpleName());
                if (blockedFrag != null) {
                    FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                    trans.remove(blockedFrag);
                    trans.commit();
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The email is used as the username, falling back to the mobile number when
                    // the email is empty.
                    String userName = GarriVikUtils.getBranchInfo().getEmail();
                    if (ObjectHelper.isEmpty(userName))
                        userName = GarriVikUtils.getBranchInfo().getMobileNumber();
                    jsonObject.put("tenantDomain", GarriVikUtils.getBranchInfo().getTenantDomain());
                    jsonObject.put("username", userName);
                    jsonObject.put("app", "com.example.app");
                    SpotApiService.getInstance().getWSO2LoginUrlByDomain(jsonObject);
                } catch (JSONException e) {
                    SCLogsManager.getSCLogger().logWarn(e);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus is registered before any logout starts, so the resulting OnUserLogoutEvent can
        // reach this fragment.
        registerEventBus();
        // In HYBRID mode, this screen logs the user out as soon as it is created.
        if (BaseConstants.appAuth.HYBRID == BaseConstants.getAppAuth())
            userLogout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        status = getArguments().getString("approval_rejected");
        if (getArguments() != null) {
            spot = getArguments().getParcelable("current_channel");
        }
        // The spot's own theme is applied when its preferences carry one; otherwise null is passed
        // as the current spot theme.
        if (spot.getPreferences() != null && spot.getPreferences().get_theme()!=null){
            AppTheme.getInstance(getActivity()).setCurrentSpotTheme(spot.getPreferences().get_theme());
        }else{
            AppTheme.getInstance(getActivity()).setCurrentSpotTheme(null);
        }

        View view = inflater.inflate(R.layout.fragment_blocked_message, container, false);
        spotLogo = view.findViewById(R.id.spot_Logo);
        setupActionBar();
        msgBlocked = view.findViewById(R.id.msg_blocked);
        if (spot != null) {
            // A rejected registration shows the spot name in dark text above the approval-denied
            // message in red. Any other block shows only the generated message, also in red.
            if (ObjectHelper.isSame(status, "REJECTED")) {
                TextView userName = view.findViewById(R.id.spot_name);
                userName.setVisibility(View.VISIBLE);
                userName.setText(spot.getName());
                ColoriseUtil.coloriseText(userName, ContextCompat.getColor(msgBlocked.getContext(), R.color.th_dark_text));
                msgBlocked.setText(getString(R.string.approval_denied));
                ColoriseUtil.coloriseText(msgBlocked, ContextCompat.getColor(msgBlocked.getContext(), R.color.sharp_red));
            } else {
                String message = "Your access to the "+spot.getName()+" spot has been blocked by the admin. Contact the "+spot.getName()+" admin for clarifications. ";
                msgBlocked.setText(message);
                ColoriseUtil.coloriseText(msgBlocked, ContextCompat.getColor(msgBlocked.getContext(), R.color.sharp_red));
            }
        }

        GenericNativeSpotTheme.getInstance(getActivity()).blockedMsgTheme(view);
        return view;
    }

    @Subscribe
    public void onDataSync(SyncEvent event){
        // fromLogout is not reset in this class, so once userLogout has run, each sync event
        // received while registered calls doUserLogout.
        if (fromLogout)
            UserService.getInstance().doUserLogout();
    }

    @Override
    public void onDestroy() {
        // Paired with registerEventBus in onCreate, so events keep arriving while the view is
        // destroyed and recreated.
        unRegisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (getView() != null)
            getView().setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Back is consumed on release: HYBRID mode logs out again, and other modes leave through
        // closeRegistration.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (BaseConstants.appAuth.HYBRID == BaseConstants.getAppAuth())
                        userLogout();
                    else
                        closeRegistration();
                    return true;
            }
        }
        return false;
    }

    @Subscribe
    public void onUserLogoutEvent(OnUserLogoutEvent event) {
        // The host context is cast to BaseActivity to find the fragment currently on top.
        BaseActivity baseActivity = (BaseActivity) getContext();
        final Fragment currentFragment = baseActivity.getCurrentFragment();
        // Logout results are handled only when a top fragment exists and is not the overlay, the
        // app settings or the scanner screen, so those screens keep control.
        if (currentFragment != null && !(currentFragment instanceof OverlayFragment) &&
                !(currentFragment instanceof AppSettingsFragment) &&
                !(currentFragment instanceof SpotScanningFragment)) {
            SCLogsManager.getSCLogger().logDebug("Logged out", "Logged out nativeblocked");
            Logger.d("Logged out", "Logged out nativeblocked");
            if (event != null)
                runOnUIThread(() -> handleUserLogout(event));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setContents relies on the view and spotLogo created in onCreateView.
        setContents();
    }

    /**
     * Registration to event bus
     */
    public void registerEventBus() {
        try {
            // Any exception from bus registration is caught and logged, so onCreate still
            // completes.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Un-registration from event bus
     */
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Log out function
     */
    void userLogout() {
        fromLogout = true;
        // WSO2, WSO2_SINGLE and HYBRID modes log out through the tenant-domain call. Other modes
        // use the plain user logout, which may wait behind a session sync.
        if (((BaseConstants.appAuth.WSO2 == BaseConstants.getAppAuth()) || (BaseConstants.appAuth.WSO2_SINGLE == BaseConstants.getAppAuth()) || (BaseConstants.appAuth.HYBRID == BaseConstants.getAppAuth())))
            UserService.getInstance().doWSO2Logout(Utils.getTenantDomain());
        else {
            // with usage tracking on, the session is synced first and the logout follows on the sync event
            if (SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo() != null && SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getPreferences() != null && SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getPreferences().getUsage_tracking_enabled() != null && SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getPreferences().getUsage_tracking_enabled()) {
                AppUsageManager.getInstance().markSessionEnd();
                AppUsageManager.getInstance().syncSessions();
            } else
                UserService.getInstance().doUserLogout();
        }
    }
}

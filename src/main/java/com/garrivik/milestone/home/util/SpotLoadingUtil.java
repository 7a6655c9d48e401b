/*
 * Decides which screen opens for a spot. The inputs are the spot's registration mode, its security
 * type, the user's status in it and whether a token is stored for it. Private predicates
 * (case-insensitive string checks plus a token lookup through DBUtil) feed loadSpot, which walks
 * an ordered chain of cases and opens one fragment through FragmentUtils.
 * isAllowedForEnterpriseSpot and isUserAllowedToEnterpriseSpot repeat loadSpot's home-page test as
 * a yes/no answer. Screen loaders pass the spot under the key current_channel and choose native or
 * WSO2 fragments from BaseConstants.getAppAuth().
 */
package com.garrivik.milestone.home.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.data.DBUtil;
import com.garrivik.milestone.core.deep_linking.BranchParamInfo;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.fragments.CannotJoinChannelFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignUpFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeVerificationFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeApprovalPendingFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeBlockedMessageFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeSpotRegistrationFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2ApprovalPendingFragment;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2BlockedMessageFragment;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2RegistrationValidation;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2SpotRegistrationFragment;

public class SpotLoadingUtil {
    /**
     * Single shared instance, created lazily by getInstance and holding no other state.
     */
    private static SpotLoadingUtil instance;

    private SpotLoadingUtil() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterward; the private
     * constructor leaves this as the only way to get one.
     */
    public static SpotLoadingUtil getInstance() {
        if (instance == null) {
            instance = new SpotLoadingUtil();
        }
        return instance;
    }

    /**
     * Raises the stored TAP_ON_SPOT action count by one: it reads the current count from the JSON
     * cache manager and saves count + 1 through HelpScreenManager, so 2 becomes 3. Only
     * isUserAllowedToEnterpriseSpot calls it, so each such check counts as one tap.
     */
    private void handleHelpTips() {
        int count = HelpScreenJSonCacheManager.getInstance().getActionCount("TAP_ON_SPOT");
        HelpScreenManager.getInsatance().saveActions("TAP_ON_SPOT", count + 1);
    }

    /**
     * Same test as isSpotSecuritySharePassCode; loadSpot uses this one only in its verified,
     * shared-passcode branch.
     */
    private boolean isChannelSecuritySharedPasscode(String securityType) {
        return "SHARED_PASSCODE".equalsIgnoreCase(securityType);
    }

    /**
     * A spot is secure when either field is present and not OFF; both null, or both OFF, gives
     * false. Example: registration OFF with security SHARED_PASSCODE is secure because the
     * security clause holds.
     */
    private boolean isSecureSpot(String registration, String securityType) {
        return ((registration != null && !isSpotRegistrationOff(registration))
                || (securityType != null && !isSpotSecurityOff(securityType)));
    }

    /**
     * Case-insensitive, so shared_passcode also matches; a null type returns false because
     * equalsIgnoreCase is called on the literal.
     */
    private boolean isSpotSecuritySharePassCode(String securityType) {
        return "SHARED_PASSCODE".equalsIgnoreCase(securityType);
    }

    // A secure spot without a stored token for it needs the user to authenticate again.
    private boolean isTokenInvalid(String registration, String userStatus, String securityType, String spotId) {
        String token =  DBUtil.getInstance().getTokenForSpot(spotId);
        return (token == null && isSecureSpot(registration, securityType));
    }

    /**
     * Like the other status helpers, the literal is the receiver, so a null status yields false
     * rather than throwing; loadSpot relies on this when it tests statuses without null checks.
     */
    private boolean isUserPendingApproval(String userStatus) {
        return "PENDING_APPROVAL".equalsIgnoreCase(userStatus);
    }


    private boolean isUserPendingVerification(String userStatus) {
        return "PENDING_VERIFICATION".equalsIgnoreCase(userStatus);
    }

    private boolean isUserRegistrationPending(String userStatus) {
        return "PENDING_REGISTRATION".equalsIgnoreCase(userStatus);
    }

    private boolean isUserStatusBlocked(String userStatus) {
        return "BLOCKED".equalsIgnoreCase(userStatus);
    }

    private boolean isUserStatusJoined(String userStatus) {
        return "JOINED".equalsIgnoreCase(userStatus);
    }

    private boolean isUserStatusVerified(String userStatus) {
        return "VERIFIED".equalsIgnoreCase(userStatus);
    }

    /**
     * Passes when the spot and its id are both non-null; only the spot is checked.
     */
    private boolean isValidUserAndSpot(Spot channel, String userId) {
        return (channel != null && channel.get_id() != null);
    }

    /**
     * For a spot the user is not a member of, which needs wifi while wifi is off, opens
     * CannotJoinChannelFragment with the spot's name and id and returns true; context must be an
     * Activity for that cast. In any other case it does nothing and returns false.
     */
    private boolean isWifiRequiredSpot(Spot spot, Context context) {
        if (!spot.getMember() &&
                spot.getWifiRequired() && !NetworkUtils.isWifiConnected(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("channelname", spot.getName());
            bundle.putString("channelId", spot.get_id());
            FragmentUtils.getInstance().loadFragment((Activity) context, CannotJoinChannelFragment.class, bundle, true);
            return true;
        }
        return false;
    }

    /**
     * Fetches user info from UserUtil before opening the spot home through loadChannelHomePage.
     */
    private void loadChannelHomeOrPasswordFragment(Spot spot, Context context) {
        UserUtil.getInstance().getUserInfo();
        loadChannelHomePage(spot, context);
    }

    /**
     * Resets the home cache before the screen opens: it hides the user-action view and seeds the
     * unread count from the spot's unread alerts. It then saves the current SSID and opens the
     * home with the spot under current_channel.
     */
    private void loadSpotHome(Spot channel, Context context) {
        SpotHomeUtilsMemoryCache.getInstance().setShowUserActionView(false);
        SpotHomeUtilsMemoryCache.getInstance().setUnreadUpdateCount(channel.getUnreadAlertsCount());
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", channel);
        PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(context));
        FragmentUtils.getInstance().loadSpotHome((Activity) context, bundle, false);
    }

    /**
     * True only when the bundle carries a BranchParamInfo keyed by its class name whose feature is
     * exactly verification, the spot has custom field details, and the stored user has both
     * username and password set. A null bundle, or any missing piece, gives false.
     */
    private boolean showShowCompleteProfile(Spot spot, Bundle bundle) {
        boolean showCompleteProfile = false;
        if (bundle != null) {
            BranchParamInfo branchParamInfo = bundle.getParcelable(BranchParamInfo.class.getName());
            UserCreate userCreate = UserUtil.getInstance().getUserInfo();
            if (branchParamInfo != null && ObjectHelper.isExactlySame(branchParamInfo.getFeature(), "verification")
                    && !ObjectHelper.isEmpty(spot.getCustomFieldDetails()) &&
                    userCreate != null && userCreate.isUsernameSet() && userCreate.isPasswordSet()) {
                showCompleteProfile = true;
            }
        }

        return showCompleteProfile;
    }

    /**
     * Same test as loadSpot's home-page branch, but it opens nothing. It passes when registration
     * is OFF, security is not a shared passcode and the status is null or neither pending
     * registration nor blocked, or when the status is JOINED or VERIFIED with a valid token.
     * Example: registration OFF, security SHARED_PASSCODE, status JOINED, no stored token. The
     * first clause fails on the passcode; the spot counts as secure, so the token is invalid and
     * the answer is false.
     */
    public boolean isAllowedForEnterpriseSpot(Spot spot) {
        boolean canLoadSpot = false;
        if (spot != null) {
            String spotId = spot.get_id();
            String userId = "";
            if (isValidUserAndSpot(spot, userId)) {
                String registration = spot.getRegistration();
                String userStatus = spot.getUserStatus();
                String securityType = spot.getSecurity();
                boolean isInvalidToken = isTokenInvalid(registration, userStatus, securityType, spotId);
                if ((isSpotRegistrationOff(registration) && !isSpotSecuritySharePassCode(securityType) && (userStatus == null
                        || (!isUserRegistrationPending(userStatus) && !isUserStatusBlocked(userStatus)))) ||
                        (userStatus != null && isUserStatusJoined(userStatus) && !isInvalidToken) ||
                        (userStatus != null && isUserStatusVerified(userStatus) && !isInvalidToken)) {
                    canLoadSpot = true;
                }
            }
        }

        return canLoadSpot;
    }

    public boolean isApprovalManualSpot(String approvalType) {
        return "MANUAL".equalsIgnoreCase(approvalType);
    }

    /**
     * True only when the spot and its id are present and the status is BLOCKED in any letter case;
     * a null spot, id or status gives false.
     */
    public boolean isBlockedForEnterpriseSpot(Spot spot) {
        boolean isBlocked = false;
        if (spot != null) {
            String spotId = spot.get_id();
            String userId = "";
            if (isValidUserAndSpot(spot, userId)) {
                String registration = spot.getRegistration();
                String userStatus = spot.getUserStatus();
                String securityType = spot.getSecurity();
                if (userStatus != null && isUserStatusBlocked(userStatus)) {
                    isBlocked = true;
                }
            }
        }

        return isBlocked;
    }

    public boolean isSpotRegistrationOff(String registrationType) {
        return "OFF".equalsIgnoreCase(registrationType);
    }

    public boolean isSpotSecurityOff(String securityType) {
        return "OFF".equalsIgnoreCase(securityType);
    }

    /**
     * Gives the same answer as isAllowedForEnterpriseSpot but with side effects. It counts a tap
     * for help tips even when the id is missing, logs an error for a spot without an id, and may
     * open the wifi screen using the context from AppHolder.
     */
    public boolean isUserAllowedToEnterpriseSpot(Spot spot) {
        boolean canLoadSpot = false;
        if (spot != null) {
            String spotId = spot.get_id();
            String userId = "";
            handleHelpTips();
            if (!isValidUserAndSpot(spot, userId)) {
                SCLogsManager.getSCLogger().logError("load spot missing information spot for User " + userId, spot);
            } else {
                String registration = spot.getRegistration();
                String userStatus = spot.getUserStatus();
                String securityType = spot.getSecurity();
                boolean isInvalidToken = isTokenInvalid(registration, userStatus, securityType, spotId);
                // Shows the wifi-required screen if needed; the result does not affect the answer.
                isWifiRequiredSpot(spot, AppHolder.getContext());
                if ((isSpotRegistrationOff(registration) && !isSpotSecuritySharePassCode(securityType) && (userStatus == null
                        || (!isUserRegistrationPending(userStatus) && !isUserStatusBlocked(userStatus)))) ||
                        (userStatus != null && isUserStatusJoined(userStatus) && !isInvalidToken) ||
                        (userStatus != null && isUserStatusVerified(userStatus) && !isInvalidToken)) {
                    canLoadSpot = true;
                }
            }
        }

        return canLoadSpot;
    }


    public boolean isUserStatusApproved(String userStatus) {
        return "APPROVED".equalsIgnoreCase(userStatus);
    }

    /**
     * NATIVE and HYBRID both use the native blocked screen and WSO2 uses its own; any other auth
     * type loads nothing. The screen replaces the current one and gets the spot under
     * current_channel.
     */
    public void loadBlockedUserScreen(Spot spot, Context context) {
        BaseConstants.appAuth authType = BaseConstants.getAppAuth();
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", spot);
        if (BaseConstants.appAuth.NATIVE == authType || BaseConstants.appAuth.HYBRID == authType) {
            FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) context,
                    NativeBlockedMessageFragment.class, bundle, false);
        } else if (BaseConstants.appAuth.WSO2 == authType) {
            FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) context,
                    WSO2BlockedMessageFragment.class, bundle, false);
        }

    }

    /**
     * Stores the spot's appearance type, keyed by its id, before the home opens; a spot without
     * preferences skips that step, and a null spot does nothing.
     */
    public void loadChannelHomePage(Spot spot, Context context) {
        if (spot != null) {
            if (spot.getPreferences() != null) {
                PreferenceManager.saveAppearanceType(spot.getPreferences().getAppearanceType(),
                        spot.get_id());
            }
            loadSpotHome(spot, context);
        }
    }

    /**
     * Opens the spot home like loadSpotHome and returns the fragment, but leaves the home cache
     * and the stored appearance type untouched.
     */
    public SpotHomeFragment loadNotification(Spot spot, Context context) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("current_channel", spot);
        PreferenceManager.saveSSID(GarriVikUtils.getCurrentSSID(context));
        return FragmentUtils.getInstance().loadSpotHome((Activity)
                context, bundle, false);
    }

    /**
     * Writes current_channel into the caller's bundle when one is given, so its other extras reach
     * the screen; otherwise a new bundle is made. NATIVE opens spot registration when an app token
     * is stored and sign-up when it is empty, and WSO2 opens its registration screen. Other auth
     * types, HYBRID included, and a null context load nothing.
     */
    public void loadRegistrationPage(Spot spot, Context context, Bundle bundle) {
        if (context != null) {
            BaseConstants.appAuth authType = BaseConstants.getAppAuth();
            if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putParcelable("current_channel", spot);
            if (BaseConstants.appAuth.NATIVE == authType) {
                if (!ObjectHelper.isEmpty(PreferenceManager.getAppToken())) {
                    FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) context,
                            NativeSpotRegistrationFragment.class, bundle, false);
                } else {
                    FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) context,
                            NativeSignUpFragment.class, bundle, false);
                }
            } else if (BaseConstants.appAuth.WSO2 == authType) {
                FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) context,
                        WSO2SpotRegistrationFragment.class, bundle, false);
            }
        }
    }

    /**
     * Shorthand with no extra bundle, so any registration page gets a fresh one.
     */
    public void loadSpot(Spot spot, Context context) {
        loadSpot(spot, context, null);
    }

    /**
     * Picks one screen from an ordered chain, so the first matching case wins and later cases see
     * only what earlier ones let through. The auth type is read before the null guard; a null spot
     * or context returns without effect, and a spot without an id is only logged.
     */
    public void loadSpot(Spot spot, Context context, Bundle bundle) {
        BaseConstants.appAuth authType = BaseConstants.getAppAuth();
        if (spot == null || context == null) {
            return;
        }

        String spotId = spot.get_id();
        String userId = "";
        if (!isValidUserAndSpot(spot, userId)) {
            SCLogsManager.getSCLogger().logError("load spot missing information spot User " + userId, spot);
        } else {
            String registration = spot.getRegistration();
            String userStatus = spot.getUserStatus();
            String securityType = spot.getSecurity();
            // Token validity is worked out before the wifi check, which may end the call by
            // showing the cannot-join screen.
            boolean isInvalidToken = isTokenInvalid(registration, userStatus, securityType, spotId);
            if (isWifiRequiredSpot(spot, context)) {
                return;
            }

            // spotBundle carries only the spot and flow extras for the status screens; the
            // caller's bundle goes only to registration pages.
            Bundle spotBundle = new Bundle();
            spotBundle.putParcelable("current_channel", spot);
            // Same access test as isAllowedForEnterpriseSpot; passing it opens the spot home.
            if ((isSpotRegistrationOff(registration) && !isSpotSecuritySharePassCode(securityType) && (userStatus == null
                    || (!isUserRegistrationPending(userStatus) && !isUserStatusBlocked(userStatus)))) ||
                    (userStatus != null && isUserStatusJoined(userStatus) && !isInvalidToken) ||
                    (userStatus != null && isUserStatusVerified(userStatus) && !isInvalidToken)) {
                loadChannelHomePage(spot, context);
            } else if (isUserRegistrationPending(userStatus)) {
                loadRegistrationPage(spot, context, bundle);
            } else if (isUserPendingApproval(userStatus)) {

                // Native screens replace the current fragment and get the sign-up flow type; WSO2
                // screens are opened with loadFragment instead.
                if (BaseConstants.appAuth.NATIVE == authType) {
                    spotBundle.putString("BUNDLE_KEY_FLOW_TYPE", "FLOW_FROM_SPOT_SIGN_UP");
                    FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) context,
                            NativeApprovalPendingFragment.class, spotBundle, false);
                } else if (BaseConstants.appAuth.WSO2 == authType) {
                    FragmentUtils.getInstance().loadFragment((Activity) context,
                            WSO2ApprovalPendingFragment.class, spotBundle, false);
                }
            } else if (isUserPendingVerification(userStatus)) {
                // The spot's approval type goes to the verification screen for both auth types.
                spotBundle.putString("approval_type", spot.getApproval());
                if (BaseConstants.appAuth.NATIVE == authType) {
                    spotBundle.putString("BUNDLE_KEY_FLOW_TYPE", "FLOW_FROM_SPOT_SIGN_UP");
                    FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) context,
                            NativeVerificationFragment.class, spotBundle, false);
                } else if (BaseConstants.appAuth.WSO2 == authType) {
                    FragmentUtils.getInstance().loadFragment((Activity) context,
                            WSO2RegistrationValidation.class, spotBundle, false);
                }
            } else if (isUserStatusVerified(userStatus) && !isInvalidToken) {
                loadChannelHomeOrPasswordFragment(spot, context);
            } else if (isUserStatusVerified(userStatus)
                    && !isSpotRegistrationOff(registration) &&
                    isChannelSecuritySharedPasscode(securityType) && isInvalidToken) {
                // Reached by a VERIFIED user without a token on a spot whose registration is not
                // OFF and whose security is a shared passcode; that user goes back to
                // registration.
                loadRegistrationPage(spot, context, bundle);
            } else if (isUserStatusVerified(userStatus) && isInvalidToken) {
                // Any other VERIFIED user without a token is sent to verification again. Example:
                // registration OFF, security SHARED_PASSCODE, status VERIFIED, no token. The
                // access test fails on the passcode and the branch above needs registration not
                // OFF, so this branch opens the verification screen.
                if (BaseConstants.appAuth.NATIVE == authType) {
                    spotBundle.putString("BUNDLE_KEY_FLOW_TYPE", "FLOW_FROM_SPOT_SIGN_UP");
                    FragmentUtils.getInstance().loadFragmentWithTagForReplace((Activity) context,
                            NativeVerificationFragment.class, spotBundle, false);
                } else if (BaseConstants.appAuth.WSO2 == authType) {
                    FragmentUtils.getInstance().loadFragment((Activity) context,
                            WSO2RegistrationValidation.class, spotBundle, false);
                }
            } else if (isUserStatusBlocked(userStatus)) {
                loadBlockedUserScreen(spot, context);
            } else if (isSpotRegistrationOff(registration) && !isSpotSecurityOff(securityType)) {
                // Example: registration OFF, security SHARED_PASSCODE, status null. The access
                // test failed on the passcode and no status branch matches, so this branch opens
                // registration.
                loadRegistrationPage(spot, context, bundle);
            } else if (userStatus != null && isUserStatusJoined(userStatus) && isInvalidToken) {
                // A JOINED user without a token re-registers; a case no branch covers loads
                // nothing.
                loadRegistrationPage(spot, context, bundle);
            }
        }
    }

}

/*
 * Presenter behind the menu screen: it takes the view on attach, registers with the Otto event bus
 * and sends requests through UserService and SpotApiService. The @Subscribe handlers receive bus
 * events and pass their data to the view only while one is attached. Logout is a chain: userLogout
 * sets fromLogout and then leaves the spot channel, ends the usage session or logs out directly.
 * The leave, sync and logout events then carry the flow on. attachView must run before events can
 * reach the view, and detachView stops delivery.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.app_usage.AppUsageManager
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.OnPendingApprovalCountReceivedEvent
import com.garrivik.milestone.core.user.event.OnSpotAdminDetailSuccessEvent
import com.garrivik.milestone.core.user.event.OnUserLogoutEvent
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SyncEvent
import com.garrivik.milestone.events.UpdateProfileFromServerEvent
import com.garrivik.milestone.events.socketio.ChannelLeaveEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.util.SpotLoadingUtil
import com.garrivik.milestone.models.SpotPrefrences
import com.garrivik.milestone.native_auth.registration_signin.register.NativeBlockedMessageFragment
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.scanner.SpotScanningFragment
import com.garrivik.milestone.utils.BaseConstants
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarrivikFlavourConfigUtils
import com.garrivik.milestone.utils.Utils

import com.squareup.otto.Subscribe

/**
 * Purpose : This class is used to provide the app logic for views available in menu fragment
 * and managing the updates in the data model.
 */

class MenuPresenter(val userService: UserService,
                    val spotService: SpotApiService) : AbsBasePresenter(), MenuPresenterContract.Presenter {

    private var view: com.garrivik.milestone.fragments.MenuPresenterContract.View? = null
    /**
     * Read once from the memory cache at construction, so later cache changes are not seen here.
     * userLogout reads the cache afresh instead.
     */
    val currentSpotInfo: Spot?

    private var fromLogout: Boolean = false

    init {
        currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
    }


    /**
     * The cast throws if the given view does not implement MenuPresenterContract.View. The view is
     * stored before registering so that events delivered right away find it.
     */
    override fun attachView(baseView: BaseView) {
        this.view = baseView as MenuPresenterContract.View
        registerEventBus()
    }

    /**
     * Unregistering first means no handler runs between the two steps and finds a null view.
     */
    override fun detachView() {
        unRegisterEventBus()
        view = null
    }

    override fun fetchPendingApprovalCount() {
        // Only spots with manual approval query the server. For every other spot the count is
        // shown as 0 straight away, with no request.
        if (SpotLoadingUtil.getInstance().isApprovalManualSpot(currentSpotInfo?.getApproval())) {
            userService.getPendingApprovalUsersCount()
        } else {
            if (isAttached()) {
                view!!.showPendingApprovalCount(0)
            }
        }
    }

    override fun getAdminDetails() {
        val spotId = SpotHomeUtilsMemoryCache.getInstance().currentSpotId
        val userId = SpotHomeUtilsMemoryCache.getInstance().getUserId()
        // Both ids are required. If either is empty, a warning is logged and no admin request is
        // sent.
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id is \"" + spotId + "\" empty/null")
            return
        }
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logWarn("User id is \"" + userId + "\" empty/null")
            return
        }
        SCLogsManager.getSCLogger().logDebug("getting spot admin details")
        spotService.getAdminDetails(spotId, userId)
    }

    override fun getSpotDetail() {
    }

    override fun getUserProfile() {
        userService.getUserProfile()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    @Subscribe
    fun onAdminDetailSuccess(onAdminSuccess: OnSpotAdminDetailSuccessEvent) {
        // Each flag falls back to false when any link of its permission chain is null. The admin
        // option is shown if at least one of the three flags is true, and this handler never hides
        // it.
        val show = onAdminSuccess.spotAdminDetail.consolidatedPermissions?.users?.show ?: false
        // This local shadows the view field, which is why the call below uses this.view.
        val view = onAdminSuccess.spotAdminDetail.consolidatedPermissions?.spot?.branding?.view ?: false
        val social = onAdminSuccess.spotAdminDetail.consolidatedPermissions?.spot?.social?.view ?: false
        // The pending count is fetched whether or not the admin option was shown or a view is
        // attached.
        if (isAttached() && (social || view || show)) {
            this.view?.displayAdminOption(true)
        }

        //NOTE : we need fetch the pending approval count
        fetchPendingApprovalCount()
    }

    @Subscribe
    fun onChannelLeaveEvent(onChannelLeaveEvent: ChannelLeaveEvent) {
        // A missing view is treated like the settings screen and only logged
        if (view == null || ((view as OverlayFragment).activity as BaseActivity).currentFragment is AppSettingsFragment) {
            SCLogsManager.getSCLogger().logDebug("Logged out","AppSettingsFragment")
            return
        }
        if (view == null || ((view as OverlayFragment).activity as BaseActivity).currentFragment is SpotScanningFragment) {
            SCLogsManager.getSCLogger().logDebug("Logged out","SpotScanningFragment")
            return
        }
        if (view == null || ((view as OverlayFragment).activity as BaseActivity).currentFragment is NativeBlockedMessageFragment) {
            SCLogsManager.getSCLogger().logDebug("Logged out","NativeBlockedMessageFragment")
            return
        }
        if (view == null || ((view as OverlayFragment).activity as BaseActivity).currentFragment is ChannelListFragment) {
            SCLogsManager.getSCLogger().logDebug("Logged out","NativeBlockedMessageFragment")
            return
        }
        if (onChannelLeaveEvent.isSuccess) {
            // WSO2, WSO2_SINGLE and HYBRID log out through WSO2 with the tenant domain. Every
            // other auth mode uses the plain user logout.
            when (BaseConstants.getAppAuth()) {
                BaseConstants.appAuth.WSO2, BaseConstants.appAuth.WSO2_SINGLE, BaseConstants.appAuth.HYBRID -> userService.doWSO2Logout(Utils.getTenantDomain())
                else -> userService.doUserLogout()
            }
        } else {
            if (view != null) {
                // On failure the view shows the event's message and no logout call is made.
                view!!.onChannelLeavefailure(onChannelLeaveEvent.message)
            }
        }
    }

    @Subscribe
    fun onDataSync(syncEvent: SyncEvent) {
        // Sync events are ignored unless userLogout ran first. For example, with usage tracking
        // on, userLogout syncs sessions and returns, and the resulting sync arrives here to finish
        // the logout.
        if (fromLogout) {
            // The loop flavour skips the server logout and tells the view directly.
            if (GarrivikFlavourConfigUtils.isFlavourLoop()) {
                view?.onAppLoggedOut()
            } else {
                userService.doUserLogout()
            }

        }
    }

    @Subscribe
    fun onPendingApprovalCount(countReceivedEvent: OnPendingApprovalCountReceivedEvent) {
        // The count is dropped when no view is attached.
        if (isAttached()) {
            view!!.showPendingApprovalCount(countReceivedEvent.count)
        }
    }

    @Subscribe
    fun onUserLogoutEvent(onUserLogoutEvent: OnUserLogoutEvent) {
        // A missing view is treated like the settings screen and only logged
        if (view == null || ((view as OverlayFragment).activity as BaseActivity).currentFragment is AppSettingsFragment) {
            SCLogsManager.getSCLogger().logDebug("Logged out","AppSettingsFragment")
            return
        }
        if (view == null || ((view as OverlayFragment).activity as BaseActivity).currentFragment is SpotScanningFragment) {
            SCLogsManager.getSCLogger().logDebug("Logged out","SpotScanningFragment")
            return
        }
        if (view == null || ((view as OverlayFragment).activity as BaseActivity).currentFragment is NativeBlockedMessageFragment) {
            SCLogsManager.getSCLogger().logDebug("Logged out","NativeBlockedMessageFragment")
            return
        }
        SCLogsManager.getSCLogger().logDebug("Logged out", "Logged out$view")
        Logger.d("Logged out", "Logged out $view")
        if (onUserLogoutEvent.isSuccess) {
            // A non-null message is saved as the logout URL before the view is told. An
            // unsuccessful logout event changes nothing.
            if (onUserLogoutEvent.message != null) {
                PreferenceManager.saveLogoutUrl(onUserLogoutEvent.message)
            }
            if (view != null) {
                view!!.onAppLoggedOut()
            }
        }
    }

    override fun registerEventBus() {
        Logger.d("registering event bus")
        // Any exception from the bus is logged rather than thrown, so attachView still completes.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        // As with registering, any failure here is only logged, so detachView still clears the
        // view.
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }

    }

    @Subscribe
    fun updateProfilePicFromServer(updateProfileFromServerEvent: UpdateProfileFromServerEvent) {
        // The whole event object is passed on, and the view reads what it needs from it.
        if (isAttached()) {
            view!!.updateProfilePicFromServer(updateProfileFromServerEvent)
        }
    }

    override fun updateUser(userCreate: UserCreate) {
        userService.updateUser(userCreate)
    }

    override fun userLogout() {
        // Set before any branch so that a later SyncEvent can complete the logout.
        fromLogout = true
        when (BaseConstants.getAppAuth()) {
            // WSO2-style modes always start by leaving the stored channel. The logout itself comes
            // later, once the channel-leave event succeeds.
            BaseConstants.appAuth.WSO2, BaseConstants.appAuth.WSO2_SINGLE, BaseConstants.appAuth.HYBRID -> SpotApiService.getInstance().leaveSpot(PreferenceManager.getChannelDBId(), true)
            else -> {
                if (SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo != null && SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.preferences != null) {
                    val prefs: SpotPrefrences? = SpotHomeUtilsMemoryCache
                            .getInstance().currentSpotInfo.preferences
                    // The nullable Boolean must be exactly true. When it is, the session is closed
                    // and synced and the method returns, so the logout waits for onDataSync.
                    if (prefs?.getUsage_tracking_enabled() != null && prefs.usage_tracking_enabled == true) {
                        AppUsageManager.getInstance().markSessionEnd()
                        AppUsageManager.getInstance().syncSessions()
                        return
                    }
                }
                if (GarrivikFlavourConfigUtils.isFlavourLoop()) {
                    view?.onAppLoggedOut()
                } else {
                    // With a stored channel id the spot is left first and the leave event triggers
                    // the logout. Without one, the user is logged out directly.
                    if (ObjectHelper.isNotEmpty(PreferenceManager.getChannelDBId())) {
                        SpotApiService.getInstance().leaveSpot(PreferenceManager.getChannelDBId(), true)
                    } else {
                        userService.doUserLogout()
                    }

                }
            }
        }
    }
}

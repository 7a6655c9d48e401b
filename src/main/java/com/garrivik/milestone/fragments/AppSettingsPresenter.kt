/*
 * Runs the logout flow of the settings screen through event-bus messages. userLogout picks a path
 * by auth mode. For WSO2, WSO2_SINGLE and HYBRID it leaves the current channel, and the resulting
 * ChannelLeaveEvent starts the matching logout call. Otherwise, if usage tracking is on, it ends
 * and syncs the usage session, sets fromLogout, and lets the next SyncEvent continue.
 * OnUserLogoutEvent then tells the view. attachView must come before any events arrive, since it
 * registers this presenter on the bus.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.app_usage.AppUsageManager
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseActivity
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.user.UserService
import com.garrivik.milestone.core.user.event.OnUserLogoutEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.SyncEvent
import com.garrivik.milestone.events.socketio.ChannelLeaveEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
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

class AppSettingsPresenter(val userService: UserService, val spotService: SpotApiService) : AbsBasePresenter(), AppSettingsPresenterContract.Presenter {


    /**
     * Null while detached, so every handler checks it before use.
     */
    private var view: AppSettingsPresenterContract.View? = null


    /**
     * Set only while a logout waits for the usage-session sync. onDataSync uses it to ignore
     * SyncEvents that logout did not cause.
     */
    private var fromLogout: Boolean = false



    override fun attachView(view: BaseView) {
        // The cast requires a contract View. The handlers further cast it to AppSettingsFragment
        // and read its activity as a BaseActivity.
        this.view = view as AppSettingsPresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean {
        return this.view != null
    }

    @Subscribe
    fun onChannelLeaveEvent(onChannelLeaveEvent: ChannelLeaveEvent) {
        // Events also arrive while other screens are on top. Nothing happens while an overlay,
        // scanning or blocked-message fragment is current.
        if (null != view && ((view as AppSettingsFragment).activity as BaseActivity).currentFragment !is OverlayFragment) {
            if (null != view && ((view as AppSettingsFragment).activity as BaseActivity).currentFragment !is SpotScanningFragment) {
                if (null != view && ((view as AppSettingsFragment).activity as BaseActivity).currentFragment !is NativeBlockedMessageFragment) {
                    // Only the settings screen itself finishes the logout after leaving the channel
                    if (null != view && ((view as AppSettingsFragment).activity as BaseActivity).currentFragment is AppSettingsFragment) {
                        // On success the logout call matches the auth mode used in userLogout. The
                        // WSO2-style modes pass the tenant domain.
                        if (onChannelLeaveEvent.isSuccess) {
                            val appAuth = BaseConstants.getAppAuth()
                            if (BaseConstants.appAuth.WSO2 == appAuth || BaseConstants.appAuth.WSO2_SINGLE == appAuth || BaseConstants.appAuth.HYBRID == appAuth)
                                userService.doWSO2Logout(Utils.getTenantDomain())
                            else
                                userService.doUserLogout()
                        } else {
                            // On failure the view gets the event's message.
                            if (view != null)
                                view!!.onChannelLeavefailure(onChannelLeaveEvent.message)

                        }
                    }
                }
            }
        }
    }


    @Subscribe
    fun onDataSync(syncEvent: SyncEvent) {
        if (fromLogout) {
            // The flag is cleared first, so a second SyncEvent cannot log out again.
            fromLogout = false
            if (GarrivikFlavourConfigUtils.isFlavourLoop()) {
                if (null != view)
                    view!!.onAppLoggedOut()
            } else {
                // In this path no channel is left before logging out.
                userService.doUserLogout()
            }
        }

    }


    @Subscribe
    fun onUserLogoutEvent(onUserLogoutEvent: OnUserLogoutEvent) {
        // Applies the same screen filter as onChannelLeaveEvent but does not require the settings
        // fragment itself to be current. A failed logout event is ignored.
        if (view != null && ((view as AppSettingsFragment).activity as BaseActivity).currentFragment !is OverlayFragment) {
            if (view != null && ((view as AppSettingsFragment).activity as BaseActivity).currentFragment !is SpotScanningFragment) {
                if (view != null && ((view as AppSettingsFragment).activity as BaseActivity).currentFragment !is NativeBlockedMessageFragment) {
                    SCLogsManager.getSCLogger().logDebug("Logged out", "Logged out$view")
                    Logger.d("Logged out", "Logged out $view")
                    if (onUserLogoutEvent.isSuccess) {
                        val message = onUserLogoutEvent.message
                        // A non-null message is stored as the logout URL before the view is told.
                        if (null != message) {
                            PreferenceManager.saveLogoutUrl(message)
                        }
                        if (null != view)
                            view!!.onAppLoggedOut()
                    }
                }
            }
        }
    }


    override fun registerEventBus() {
        Logger.d("registering event bus")
        // Bus errors are logged rather than thrown, so attach and detach never fail because of
        // registration.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logError(e)
        }
    }

    override fun userLogout() {
        // Clears any flag left from an earlier attempt, so an unrelated sync cannot trigger
        // logout.
        fromLogout = false
        val appAuth = BaseConstants.getAppAuth()
        if (BaseConstants.appAuth.WSO2 == appAuth || BaseConstants.appAuth.WSO2_SINGLE == appAuth || BaseConstants.appAuth.HYBRID == appAuth) {
            // The logout itself happens later, in onChannelLeaveEvent, once the leave result comes
            // back.
            SpotApiService.getInstance().leaveSpot(PreferenceManager.getChannelDBId(), true)
        } else {
            // Each level is null-checked. Only an explicit true enables tracking, so null or false
            // falls through to the else branch.
            if (SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo != null && SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.preferences != null
                    && SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.preferences.usage_tracking_enabled != null
                    && SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo.preferences.usage_tracking_enabled == true) {
                // Set before syncSessions so that the SyncEvent it leads to finds the flag already
                // true.
                fromLogout = true
                AppUsageManager.getInstance().markSessionEnd()
                AppUsageManager.getInstance().syncSessions()
            } else {
                if (GarrivikFlavourConfigUtils.isFlavourLoop()) {
                    if (null != view)
                        view!!.onAppLoggedOut()
                } else {
                    // With a stored channel id, leaving the channel comes first and the logout
                    // follows via onChannelLeaveEvent. Without one, logout is called directly.
                    if (ObjectHelper.isNotEmpty(PreferenceManager.getChannelDBId()))
                        SpotApiService.getInstance().leaveSpot(PreferenceManager.getChannelDBId(), true)
                    else userService.doUserLogout()
                }
            }
        }
    }
}

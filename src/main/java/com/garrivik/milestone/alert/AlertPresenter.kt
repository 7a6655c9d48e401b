/*
 * Drives the alerts screen. View requests go out as SpotApiService calls, and the results come
 * back as events on the shared bus, which this presenter listens to while a view is attached.
 * attachView must run first so the view is set and the bus is registered; detachView clears both,
 * after which view callbacks are skipped through isAttached. A load keeps isProcessing set until
 * its result or failure event arrives, and a UserAlertEvent that comes when no load is pending is
 * dropped. Newly added alerts are filtered to the current channel, and mark-as-read calls report
 * back through their own events.
 */
package com.garrivik.milestone.alert

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.push_notification.UserAlert
import com.garrivik.milestone.core.spot.SpotApiService
import com.garrivik.milestone.core.spot.event.ReadAllEvent
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost
import com.garrivik.milestone.core.user.event.OnUserAlertFailedEvent
import com.garrivik.milestone.core.user.event.OnUserAlertReadSelectedEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.socketio.UserAlertAddEvent
import com.garrivik.milestone.events.socketio.UserAlertEvent
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.squareup.otto.Subscribe

/**
 * Presenter to handle all logics for the alerts view
 *
 * **/

class AlertPresenter(private val spotService: SpotApiService) : AbsBasePresenter(), AlertPresenterContract.Presenter {

    /**
     * Null whenever no view is attached. isAttached derives from this field.
     */
    private var alertView: AlertPresenterContract.View? = null
    /**
     * True from a load request until its UserAlertEvent or failure event arrives, which blocks
     * overlapping loads. onUserAlertEvent and onUserAlertFailedEvent clear it.
     */
    private var isProcessing = false


    override fun attachView(view: BaseView) {
        // The cast fails if the view does not implement the alerts contract. Registering here
        // means bus events only reach this presenter between attach and detach.
        alertView = view as AlertPresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        alertView = null
        unRegisterEventBus()
    }


    override fun getUserAlerts(spotId: String, startId: String?) {
        // While a load is pending, a second call returns without notifying the view, so the
        // progress shown by the first call stays on.
        if (isProcessing) {
            SCLogsManager.getSCLogger().logDebug("Api call is in process, not proceeding")
            return
        }
        // An empty spot id ends the call before isProcessing is set, so later loads are not
        // blocked.
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id missing, cannot load alerts")
            if (isAttached) {
                alertView?.missingSpotId()
            }
            return
        }
        if (isAttached) {
            alertView?.showProgress()
        }
        isProcessing = true
        // This only sends the request. Its result arrives later as a UserAlertEvent or
        // OnUserAlertFailedEvent.
        spotService.getUserAlerts(spotId, startId)
        // Opening the list also marks alerts seen on the server and resets the local unread count
        // to 0 at once, without waiting for a response.
        spotService.markAlertSeen(spotId)
        SpotHomeUtilsMemoryCache.getInstance().unreadUpdateCount = 0
    }

    override fun isAttached(): Boolean = alertView != null

    override fun markAllAlertsRead(spotId: String) {
        Logger.d("Marking all as read")
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id missing, cannot mark alerts as read")
            if (isAttached) {
                alertView?.missingSpotId()
            }
            return
        }
        // The unread count is zeroed right after the request is sent. The screen itself is updated
        // later through readAllReceived.
        spotService.markUserAlertsReadAll(spotId)
        SpotHomeUtilsMemoryCache.getInstance().unreadUpdateCount = 0
    }

    override fun markSelectedAlertsRead(spotId: String, selectedList: ArrayList<String>?) {
        Logger.d("Marking selected as read $selectedList")
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id missing, cannot mark activity feed as read")
            if (isAttached) {
                alertView?.missingSpotId()
            }
            return
        }
        // A null or empty selection sends no request and reports success to the view straight
        // away, so the UI flow continues as if the marking had finished.
        if (ObjectHelper.isEmpty(selectedList)) {
            SCLogsManager.getSCLogger().logInfo("Not sending mark as read")
            if (isAttached) {
                alertView?.onUserAlertMarkSelected()
            }
            return
        }
        // The outcome comes back as an OnUserAlertReadSelectedEvent.
        spotService.markUserAlertsReadSelected(spotId, selectedList)
    }

    /**
     * Bus event for App in foreground
     *
     * @param onAppInForegroundReloadPost [OnAppInForegroundReloadPost]
     */
    @Subscribe
    fun onAppInForegroundEvent(onAppInForegroundReloadPost: OnAppInForegroundReloadPost) {
        SCLogsManager.getSCLogger().logDebug("App in foreground, update post and comment")
        if (isAttached) {
            alertView?.onAppInForeground()
        }
    }

    /**
     * Bus event received for new user alert
     *
     * @param userAlertAddEvent [UserAlertAddEvent]
     */
    @Subscribe
    fun onUserAlertAddEvent(userAlertAddEvent: UserAlertAddEvent) {
        // Added alerts are dropped when no view is attached, because there is nowhere to show
        // them.
        if (null == userAlertAddEvent.userAlert || !isAttached) {
            return
        }
        val userAlert: UserAlert = userAlertAddEvent.userAlert
        // Alerts for any channel other than the one stored in preferences are ignored.
        if (ObjectHelper.isNotSame(userAlert.channel, PreferenceManager.getChannelDBId())) {
            SCLogsManager.getSCLogger().logDebug("Not adding different channel alert")
            return
        }
        // The single alert is wrapped in a list so it goes through the same sorting as a full
        // load.
        val alerts = GarriVikUtils.sortAlertWithTitle(arrayListOf(userAlertAddEvent.userAlert))
        alertView?.onNewAlert(alerts)
    }

    /**
     * Bus event received for user alert
     *
     * @param userAlertEvent [UserAlertEvent]
     */
    @Subscribe
    fun onUserAlertEvent(userAlertEvent: UserAlertEvent) {
        // Responses that arrive when no load is pending, for example after a failure has already
        // cleared the flag, are ignored.
        if (!isProcessing) {
            SCLogsManager.getSCLogger().logDebug("Ignoring the response")
            return
        }
        if (isAttached) {
            alertView?.hideProgress()
            val activityFeed = userAlertEvent.getActivityFeed()
            // An empty or missing alert list gets its own empty-state callback. Otherwise the
            // sorted alerts are passed on with the start id the response echoes back.
            if (ObjectHelper.isEmpty(activityFeed.alerts)) {
                alertView?.onNoAlert()
            } else {
                val alerts = GarriVikUtils.sortAlertWithTitle(activityFeed.alerts)
                alertView?.onUserAlert(alerts, userAlertEvent.startId)
            }
        }
        // Cleared even when the view is detached, so the next getUserAlerts call can go ahead.
        isProcessing = false
    }

    /**
     * Bus event received for user alert failed
     *
     * @param userAlertFailedEvent [OnUserAlertFailedEvent]
     *
     */
    @Subscribe
    fun onUserAlertFailedEvent(userAlertFailedEvent: OnUserAlertFailedEvent) {
        if (isAttached) {
            alertView?.hideProgress()
            alertView?.onError(userAlertFailedEvent.message)
        }
        // Unlike onUserAlertEvent, this does not check isProcessing first; it always clears the
        // flag.
        isProcessing = false
    }

    /**
     * Bus event received for user alert Read Selected Event
     *
     * @param userAlertReadSelectedEvent [OnUserAlertReadSelectedEvent]
     */

    @Subscribe
    fun onUserAlertReadSelectedEvent(userAlertReadSelectedEvent: OnUserAlertReadSelectedEvent) {
        if (isAttached) {
            if (userAlertReadSelectedEvent.isSuccess) {
                alertView?.onUserAlertMarkSelected()
            } else {
                alertView?.onUserAlertMarkSelectedFailed(userAlertReadSelectedEvent.message)
            }
        }
    }

    /**
     * Response to markAllAlertsRead. It is forwarded only while a view is attached.
     */
    @Subscribe
    fun readAllReceived(readAllEvent: ReadAllEvent) {
        if (isAttached) {
            alertView?.onReadAll()
        }
    }

    /**
     * Any exception from registering is logged as a warning and swallowed, so attachView still
     * completes.
     */
    override fun registerEventBus() {
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    /**
     * Any exception from unregistering is logged and swallowed, so detachView still completes.
     */
    override fun unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

}

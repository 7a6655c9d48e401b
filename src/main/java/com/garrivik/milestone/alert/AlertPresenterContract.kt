/*
 * Declares the two sides of the alerts screen. The presenter loads pages of a spot's alerts and
 * marks some or all of them read. The view is called back with a loaded page, further pages, a new
 * alert, an empty result, errors and the outcome of marking.
 */
package com.garrivik.milestone.alert

import com.garrivik.milestone.base.BasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.push_notification.UserAlert

/**
 * Between the alerts screen and its presenter.
 */
interface AlertPresenterContract {

    interface Presenter : BasePresenter {
        /**
         * Loads a page of alerts; no start id asks for the first page.
         */
        fun getUserAlerts(spotId: String, startId: String? = null)

        fun markAllAlertsRead(spotId: String)

        fun markSelectedAlertsRead(spotId: String, selectedList: ArrayList<String>?)
    }

    interface View : BaseView {
        fun getPresenter(): Presenter?

        fun missingSpotId()

        fun onAppInForeground()

        fun onError(message: String)

        fun onLoadMoreAlerts(userAlertList: ArrayList<UserAlert>)

        fun onNewAlert(userAlertWithHeader: ArrayList<UserAlert>)

        fun onNoAlert()

        fun onReadAll()

        fun onUserAlert(userAlertList: ArrayList<UserAlert>, requestedPageId: String?)

        fun onUserAlertMarkSelected()

        fun onUserAlertMarkSelectedFailed(message: String?)
    }
}

/*
 * Turns quick-action search results that arrive on the event bus into updates for a search screen.
 * attachView registers the presenter on the bus and detachView unregisters it, so the bus delivers
 * ActionSearchEvent to it only while it is attached, and view is null otherwise.
 * prepareSearchRequest asks ActionService for the list, using the stored channel id and a space
 * id. On each event the handler rebuilds the shared list of distinct apps, then picks either a
 * multi-app layout or a single-card layout.
 */
package com.garrivik.milestone.action_search

import android.view.View

import com.garrivik.milestone.action_search.event.ActionSearchEvent
import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.models.WebAppInfo
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.quick_action.ActionService
import com.garrivik.milestone.quick_action.model.QuickActions
import com.garrivik.milestone.utils.Logger
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager

import com.squareup.otto.Subscribe

class SearchActionPresenter(private val actionService: ActionService) : AbsBasePresenter(),
    SearchActionFragmentContract.Presenter {

    private lateinit var webAppInfo: WebAppInfo
    private val webAppInfoListSearch: ArrayList<WebAppInfo> = ArrayList<WebAppInfo>()
    private val quickActionsList: ArrayList<QuickActions> = ArrayList<QuickActions>()
    private var view: SearchActionFragmentContract.View? = null

    private var count: Int = 0
    private var cardUrlToLoad: String? = null
    override fun attachView(view: BaseView?) {
        // The view must be non-null and implement SearchActionFragmentContract.View; otherwise the
        // cast throws before the bus is registered.
        this.view = view as SearchActionFragmentContract.View
        registerEventBus()
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }

    @Subscribe
    fun onActionSearchEvent(actionSearchEvent: ActionSearchEvent?) {
        // A null event or a null or empty list goes to the else branch. Otherwise the state is
        // reset first, because count, cardUrlToLoad and the app list still hold values from the
        // previous event.
        if (actionSearchEvent != null && actionSearchEvent.quickActionsList != null && actionSearchEvent.quickActionsList.size > 0) {
            webAppInfoListSearch.clear()
            count = 0
            cardUrlToLoad = null
            for (quickAction: QuickActions in actionSearchEvent.quickActionsList) {
                // count tallies the actions that carry a URL, and it decides the layout below. For
                // example, three actions with URLs on two of them give count 2 and the multi-app
                // layout.
                if (!ObjectHelper.isEmpty(quickAction.url)) {
                    count++
                }
                webAppInfo = quickAction.app
                // Duplicates are dropped by equals, so three actions from one app add a single
                // entry.
                if (!webAppInfoListSearch.contains(webAppInfo)) {
                    webAppInfoListSearch.add(webAppInfo)
                }
            }
            view?.setSearchList(webAppInfoListSearch)
            // With at most one URL-bearing action, this picks that action's URL; when none has
            // one, cardUrlToLoad stays null.
            if (count <= 1) {
                for (quickAction: QuickActions in actionSearchEvent.quickActionsList) {
                    if (!ObjectHelper.isEmpty(quickAction.url)) {
                        cardUrlToLoad = quickAction.url
                    }
                }
            }
            if (count > 1) {
                view?.showLayoutVisibility(View.VISIBLE, View.GONE)
                // The event list is copied into the presenter's own list before it is handed to
                // the view.
                quickActionsList.clear()
                quickActionsList.addAll(actionSearchEvent.quickActionsList)
                view?.showMultiPleApp(quickActionsList)
            } else {
                view?.showLayoutVisibility(View.GONE, View.VISIBLE)
                view?.updateSearchListUI(
                    webAppInfoListSearch,
                    true,
                    true,
                    cardUrlToLoad
                )
            }
        } else {
            // With no results, the single-card layout is shown with an empty list and no URL to
            // load.
            webAppInfoListSearch.clear()
            cardUrlToLoad = null
            view?.showLayoutVisibility(View.GONE, View.VISIBLE)
            view?.updateSearchListUI(
                webAppInfoListSearch,
                true,
                true,
                cardUrlToLoad
            )
        }
    }

    override fun prepareSearchRequest(spaceId: String?) {
        actionService.fetchSearchList(
            PreferenceManager.getChannelDBId(),
            spaceId
        )
    }

    override fun registerEventBus() {
        Logger.d("registering event bus")
        // Any exception from the bus is logged and swallowed, so attachView still completes.
        try {
            val busProvider = BusProvider.getInstance()
            busProvider.register(this)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }
    }

    override fun unRegisterEventBus() {
        Logger.d("unregistering event bus")
        try {
            val busProvider = BusProvider.getInstance()
            busProvider.unregister(this)
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }
    }


}

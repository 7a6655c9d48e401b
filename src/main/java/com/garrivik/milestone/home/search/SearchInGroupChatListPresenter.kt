/*
 * Drives a search screen that lists joined and unjoined groups by name, asking FeedGroupService
 * for each page and receiving results and join outcomes as Otto bus events. attachView stores the
 * view and registers on the bus; detachView clears the view and unregisters. Subscriber methods
 * therefore reach the view only between those calls, and results that arrive while detached are
 * not shown. A page number above zero turns on the view's pagination loader, and each search
 * success event turns it off before handing over the list.
 */
package com.garrivik.milestone.home.search

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.feed.GroupFeedUtil
import com.garrivik.milestone.core.feedGroup.FeedGroupService
import com.garrivik.milestone.core.user.event.JoinedFeedGroupSearchSuccessEvent
import com.garrivik.milestone.core.user.event.UnjoinedFeedGroupSearchSuccessEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.socketio.OnUserJoinedGroupSuccessEvent
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager

import com.squareup.otto.Subscribe

class SearchInGroupChatListPresenter(private val feedGroupService: FeedGroupService)
    : AbsBasePresenter(), SearchInGroupChatListPresenterContract.Presenter {

    private var view: SearchInGroupChatListPresenterContract.View? = null

    /**
     * Scans the view's data list for the group entry whose _id equals the given group's. It
     * returns -1 when the view is detached, the list is null or empty, or no entry matches.
     */
    private fun getGroupPosition(groups: Groups): Int {
        val dataList = view?.getDataList()
        val position = -1
        if (!dataList.isNullOrEmpty()) {
            for (index in 0 until dataList.size) {
                // entries of type 101 hold a group
                if (dataList[index].type == SearchInGroupChatListFragment.TYPE_GROUP) {
                    val group = dataList[index].group
                    if (group._id.equals(groups._id)) {
                        return index
                    }
                }
            }
        }
        return position
    }

    override fun attachView(view: BaseView?) {
        // The view must implement the contract View; a null or other type throws on this cast
        // before the bus is registered.
        this.view = view as SearchInGroupChatListPresenterContract.View
        registerEventBus()
    }

    override fun detachView() {
        view = null
        unRegisterEventBus()
    }

    override fun getJoinedGroupWithName(name: String, pageNumber: Int) {
        if (!ObjectHelper.isEmpty(name)) {
            // Page 0 is the first request and shows no loader. Later pages show the loader until a
            // success event hides it.
            if (pageNumber > 0) {
                if (isAttached()) {
                    view?.updatePaginationLoader(true)
                }
            }
            // When detached, the spot id passed is null and the request is still sent.
            feedGroupService.fetchFeedGroupJoinedByName(name, view?.getSpotId(), pageNumber)
        }
    }

    override fun getUnjoinedGroupWithName(name: String, pageNumber: Int) {
        if (!ObjectHelper.isEmpty(name)) {
            if (pageNumber > 0) {
                if (isAttached()) {
                    view?.updatePaginationLoader(true)
                }
            }
            feedGroupService.fetchFeedGroupUnjoinedByName(name, view?.getSpotId(), pageNumber)
        }
    }

    override fun isAttached(): Boolean = view != null

    override fun joinGroup(groupId: String, channelId: String) {
        feedGroupService.userJoinGroup(groupId, channelId)
    }

    @Subscribe
    fun onJoinedSearchSuccess(event: JoinedFeedGroupSearchSuccessEvent) {
        // The loader is hidden before the list is delivered, so the view gets both updates in that
        // order.
        if (isAttached()) {
            view?.updatePaginationLoader(false)
        }
        if (isAttached()) {
            view?.onJoinedGroupList(event.searchText, event.pageNumber, event.groupsList)
        }
    }

    @Subscribe
    fun onUnjoinedSearchSuccess(event: UnjoinedFeedGroupSearchSuccessEvent) {
        if (isAttached()) {
            view?.updatePaginationLoader(false)
        }
        if (isAttached()) {
            view?.onUnjoinedGroupList(event.searchText, event.pageNumber, event.groupsList)
        }
    }

    @Subscribe
    fun onUserGroupJoinedSuccess(event: OnUserJoinedGroupSuccessEvent) {
        // Only events carrying a group and a non-empty requestResponseId are handled. The row
        // position is found once, before the status is changed.
        if (event.group != null && !ObjectHelper.isEmpty(event.requestResponseId)) {
            val groupPosition = getGroupPosition(event.group!!)
            // PUBLIC, in any letter case, counts as joined at once, and GATED becomes pending. Any
            // other security value leaves the group and the view unchanged.
            if (event.group != null && event.group!!.security.equals("PUBLIC", ignoreCase = true)) {
                event.group?.status = "joined"
                // getSearchIn picks the list to update. The unjoined search refreshes the row at
                // groupPosition and pushes the now-member group to GroupFeedUtil; the chat search
                // updates the chat list with true.
                if (ObjectHelper.isExactlySame(view?.getSearchIn(), "search_in_group_unjoined")) {
                    view?.updateGroup(event.group!!, groupPosition)
                    view?.updateGroupStatus(event.group!!)
                    event.group?.isMember = true
                    event.group?.notify = true
                    GroupFeedUtil.getInstance().updateGroupList(event.group)
                } else if (ObjectHelper.isExactlySame(view?.getSearchIn(), "search_in_chat")) {
                    view?.updateChatList(event.group!!, true)
                    view?.updateGroupStatus(event.group!!)
                    event.group?.isMember = true
                }
            } else if (event.group != null && event.group!!.security.equals("GATED", ignoreCase = true)) {
                // Gated groups are not marked as members, and the chat search passes false to
                // updateChatList.
                event.group?.status = "pending"
                if (ObjectHelper.isExactlySame(view?.getSearchIn(), "search_in_group_unjoined")) {
                    view?.updateGroup(event.group!!, groupPosition)
                } else if (ObjectHelper.isExactlySame(view?.getSearchIn(), "search_in_chat")) {
                    view?.updateGroup(event.group!!, groupPosition)
                    view?.updateChatList(event.group!!, false)
                }
            }
        }
    }

    override fun registerEventBus() {
        // Bus exceptions are logged as warnings rather than thrown, so attachView and detachView
        // always finish.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager
                    .getSCLogger()
                    .logWarn(e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager
                    .getSCLogger()
                    .logWarn(e)
        }
    }
}

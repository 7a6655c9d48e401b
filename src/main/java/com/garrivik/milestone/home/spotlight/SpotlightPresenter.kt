/*
 * Presenter for the spotlight sheet that reacts to event-bus messages about sponsored post actions
 * and read clicks, and pushes the resulting post changes back to the view. attachView stores the
 * view and registers on the Otto bus; detachView clears it and unregisters, and each @Subscribe
 * handler checks isAttached before touching the view. Action events find the post by id in the
 * view's current list, update the flags of the matching action from the result, store the post
 * through ActivityFeedUtil and ask the view to redraw that index. Click events mark the post read
 * through FeedApiService and ask the view to remove it or close.
 */
package com.garrivik.milestone.home.spotlight

import com.garrivik.milestone.base.AbsBasePresenter
import com.garrivik.milestone.base.BaseView
import com.garrivik.milestone.core.feed.ActivityFeedUtil
import com.garrivik.milestone.core.feed.FeedApiService
import com.garrivik.milestone.core.user.event.SpotlightPostClickEvent
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.httpevent.ActionGetCallInfo
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.SubmitTask
import com.squareup.otto.Subscribe

class SpotlightPresenter(private val feedService: FeedApiService) : AbsBasePresenter(), SpotlightPresenterContract.Presenter {
    /**
     * Null means detached; every handler checks this before touching the view.
     */
    private var view : SpotlightPresenterContract.View? = null

    override fun attachView(view: BaseView?) {
        // A non-null view that does not implement the contract View throws ClassCastException
        // here, before the bus registration.
        this.view = view as SpotlightPresenterContract.View?
        registerEventBus()
    }

    override fun detachView() {
        this.view = null
        unRegisterEventBus()
    }

    override fun isAttached(): Boolean {
        return view != null
    }


    /**
     * Hands the whole list to SubmitTask and runs it; nothing is returned here.
     */
    override fun getActionState(posts: List<Post>) {
        val submitTask = SubmitTask(posts)
        submitTask.execute()
    }

    override fun markSpotlightPostRead(postId: String) {
        // Empty ids are skipped; otherwise the id is sent as a one-element list.
        if(ObjectHelper.isNotEmpty(postId)) {
            val postIds = ArrayList<String?>();
            postIds.add(postId)
            feedService.markSpotlightPostRead(postIds)
        }
    }

    /**
     * Event bus {@link ActionGetCallInfo}
     * sponsored actions
     * @param actionGetCallInfo
     */
    @Subscribe
    fun onActionGetEvent(actionGetCallInfo: ActionGetCallInfo) {
        SCLogsManager.getSCLogger().logDebug("received " + actionGetCallInfo.id + " " + actionGetCallInfo.result)
        if (isAttached()) {
            // Returns early if the view was cleared after the isAttached check.
            val posts: List<Post> = view?.getPosts() ?: return

            val post =
                GarriVikUtils.getPostFromList(posts, actionGetCallInfo.id)
            SCLogsManager.getSCLogger().logDebug("post found: " + (post != null).toString())
            if (post != null) {
                val index =
                    GarriVikUtils.getPostIndexFromList(posts, actionGetCallInfo.id)
                val sponsoredData: SponsoredData = post.sponsoredData
                var actions: Action
                // Every action with a matching actionId is updated, and each match stores the post
                // and notifies the view once.
                for (actionItr in sponsoredData.actions) {
                    if (ObjectHelper.isSame(
                            actionItr.actionId,
                            actionGetCallInfo.actionId
                        )
                    ) {
                        actions = actionItr
                        actions.setWaiting(false)
                        // The result is looked up under the lowercased responsePath: for a path
                        // "Liked", {"liked": true} gives selectedState, while false or a missing
                        // key gives normalState.
                        if (actionGetCallInfo.result != null && actionGetCallInfo.result.get(
                                actions.responsePath
                                    .lowercase()
                            ) != null && actionGetCallInfo.result.get(
                                actions.responsePath
                                    .lowercase()
                            )
                                .asBoolean
                        ) {
                            actions.setStatus(actions.selectedState)
                        } else {
                            actions.setStatus(actions.normalState)
                        }
                        ActivityFeedUtil.getInstance().storePostInDbAsync(post)
                        view?.updateSponsoredFeedOnActionGet(
                            post,
                            index,
                            "SPONSORED_ACTION"
                        )
                    }
                }
            }
        }
    }

    /**
     * Event bus {@link ActionSetCallInfo}
     * sponsored actions
     * @param actionSetCallInfo
     */
    @Subscribe
    fun onActionSetEvent(actionSetCallInfo: ActionSetCallInfo) {
        SCLogsManager.getSCLogger().logDebug("received " + actionSetCallInfo.id + " " + actionSetCallInfo.result)
        if (isAttached()) {
            val posts: List<Post> = view?.getPosts() ?: return
            val post =
                GarriVikUtils.getPostFromList(posts, actionSetCallInfo.id)
            SCLogsManager.getSCLogger().logDebug("post found: " + (post != null).toString())
            if (post != null) {
                val index =
                    GarriVikUtils.getPostIndexFromList(posts, actionSetCallInfo.id)
                val sponsoredData =
                    post.sponsoredData
                // Only the first action's status is taken from the result here.
                val actions = sponsoredData.actions[0]
                actions.setWaiting(false)
                                // When the result is missing or false, only the waiting flag is
                                // cleared; nothing is stored or sent to the view.
                                if (actionSetCallInfo.result != null && actionSetCallInfo.result.get(
                                        actions.responsePath
                                            .lowercase()
                                    ) != null && actionSetCallInfo.result.get(
                                        actions.responsePath
                                            .lowercase()
                                    )
                                        .asBoolean
                                ) {
                                    actions.setStatus(actions.selectedState)
                                    if (post.sponsoredData != null &&
                                        post.sponsoredData.actions != null &&
                                        post.sponsoredData.actions.size > 0
                                    ) {
                                        // Each action with read receipts on that is not yet
                                        // accepted becomes accepted and adds one to readCount, so
                                        // two such actions add 2 and already accepted ones add
                                        // nothing.
                                        for (act in post.sponsoredData.actions) {
                                            if (act.isReadReceiptEnabled && !act.userAccepted) {
                                                act.setUserAccepted(true)
                                                post.setReadCount(post.readCount + 1)
                                            }
                                        }
                                        ActivityFeedUtil.getInstance().storePostInDbAsync(post)
                                        view?.updateSponsoredFeedOnActionGet(
                                            post,
                                            index,
                                            "SPONSORED_ACTION"
                                        )
                                    }
                                }
            }
        }
    }

    @Subscribe
    fun onSpotlightPostClick(event : SpotlightPostClickEvent) {
        if (isAttached()) {
            // Marking read and removing from the view need both a non-empty id and markAsRead;
            // hiding the sheet is checked on its own, so one event can do both.
            if (ObjectHelper.isNotEmpty(event.postId) && event.markAsRead) {
                markSpotlightPostRead(event.postId)
                view?.removeSpotlightPost(event.postId)
            }
            if(event.hideBottomSheet) {
                view?.hideSpotlightDialog()
            }
        }
    }

    override fun registerEventBus() {
        // Bus errors are logged as warnings instead of thrown, so attaching never fails because of
        // registration.
        try {
            BusProvider.getInstance().register(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }

    override fun unRegisterEventBus() {
        try {
            // Like registration, unregister failures are only logged, so detachView always clears
            // the view first and never throws here.
            BusProvider.getInstance().unregister(this)
        } catch (e: Exception) {
            SCLogsManager.getSCLogger().logWarn(e)
        }
    }
}

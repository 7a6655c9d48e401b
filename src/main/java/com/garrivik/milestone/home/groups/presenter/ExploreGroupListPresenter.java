/*
 * Drives the screen that lists groups the user has not joined in the view's spot. Pages are
 * requested through the injected FeedGroupService using the spot id taken from the view. Replies
 * come as bus events: a success list replaces the stored groups via GroupFeedUtil and goes to the
 * view, and a joined-group event updates the stored group and the view. Bus registration follows
 * attachView and detachView.
 */
package com.garrivik.milestone.home.groups.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.user.event.UnjoinedFeedGroupFailureEvent;
import com.garrivik.milestone.core.user.event.UnjoinedFeedGroupSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.OnUserJoinedGroupSuccessEvent;
import com.garrivik.milestone.home.groups.interfaces.ExploreGroupListPresenterContract;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.squareup.otto.Subscribe;

public final class ExploreGroupListPresenter extends AbsBasePresenter
        implements ExploreGroupListPresenterContract.Presenter {

    /**
     * Supplied by the constructor and used for every page request.
     */
    private final FeedGroupService feedGroupService;
    private ExploreGroupListPresenterContract.View view;

    public ExploreGroupListPresenter(FeedGroupService feedGroupService) {
        this.feedGroupService = feedGroupService;
    }

    @Override
    public void attachView(BaseView view) {
        this.view = (ExploreGroupListPresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        this.view = null;
        unRegisterEventBus();
    }

    @Override
    public void fetchFeedGroupUnjoinedData(int pageNumber) {
        // With no view attached the spot id is null, so the branch below logs and no request is
        // sent.
        String spotId = view != null ? view.getSpotId() : null;
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty | " + spotId);
        } else {
            // Page 0 shows no pagination loader; page 1 and above do.
            if (pageNumber > 0 && isAttached()) {
                if (view != null) {
                    view.updatePaginationLoader(true);
                }
            }
            feedGroupService.fetchFeedGroupUnjoinedData(spotId, pageNumber);
        }
    }

    @Subscribe
    public final void onGroupJoin(OnUserJoinedGroupSuccessEvent event) {
        final Groups joinedGroup = event.getGroup();
        // A group with no status is marked joined, member and notified; a group that already has a
        // status is stored as received.
        if (joinedGroup.getStatus() == null) {
            joinedGroup.setStatus("joined");
            joinedGroup.setMember(true);
            joinedGroup.setNotify(true);
        }
        // The stored list is updated even if no view is attached.
        GroupFeedUtil.getInstance().updateGroupList(joinedGroup);
        if (isAttached()) {
            if (view != null) {
                view.onGroupJoin(joinedGroup);
            }
        }
    }

    @Subscribe
    public final void onUnjoinedGroupListSuccess(UnjoinedFeedGroupSuccessEvent event) {
        // The groups stored for the current channel DB id are deleted before this page is saved,
        // for every page number received.
        GroupFeedUtil.getInstance().deleteGroupsfromdb(PreferenceManager.getChannelDBId(), false);
        GroupFeedUtil.getInstance().saveGroupListIntoDB(event.getGroupsList());

        if (isAttached()) {
            if (view != null) {
                view.onExploreListReceived(event.getPageNumber(), event.getGroupsList());
            }
        }
    }

    /**
     * A failure leaves the view and its pagination loader unchanged.
     */
    @Subscribe
    public final void onUnjoinedGroupListFailure(UnjoinedFeedGroupFailureEvent event) {
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void registerEventBus() {
        try {
            // Any exception from the bus is logged so attachView still completes.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            // Logged the same way, after the view has been cleared.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }
}

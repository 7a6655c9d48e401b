/*
 * Asks the fragment's FeedGroupService for the joined groups, then reacts to events on the bus.
 * The joined-groups info event fills the list, a navigate event adds or opens a newly created
 * group, and a group-leave event reloads the joined list from the local database without that
 * group. Each handler returns at once when no view is attached, and fetchJoinedListData does
 * nothing before a view is attached.
 */
package com.garrivik.milestone.home.groups.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GroupLeaveEventtoJoin;
import com.garrivik.milestone.events.socketio.GroupInfoEvent;
import com.garrivik.milestone.home.groups.events.NavigateToGroupEvent;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.interfaces.JoinedGroupListFragmentPresenterContract;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.SCLogsManager;
import com.squareup.otto.Subscribe;

/**
 * Fetches the groups the user has joined and hands them, and each newly created group, to the
 * joined-groups tab. Bus registration follows attachView and detachView.
 */
public final class GroupJoinedListPresenter extends AbsBasePresenter
        implements JoinedGroupListFragmentPresenterContract.Presenter {

    /**
     * Null while detached; every bus handler checks it first.
     */
    private JoinedGroupListFragmentPresenterContract.FragmentView view;

    @Override
    public void attachView(BaseView view) {
        this.view = (JoinedGroupListFragmentPresenterContract.FragmentView) view;
        // Registered on the bus only while a view is attached; detachView unregisters.
        registerEventBus();
    }

    @Override
    public void detachView() {
        this.view = null;
        unRegisterEventBus();
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void fetchJoinedListData() {
        if (view != null) {
            view.getFeedGroupService().fetchFeedGroupJoinedData();
        }
    }

    @Subscribe
    public void onJoinedGroups(GroupInfoEvent event) {
        if (view == null) return;
        view.hideProgressLoader();
        // A null list leaves the current list as it is, though the loader is still hidden.
        if (event.getFeedGroupList() != null) {
            view.setJoinListData(event.getFeedGroupList());
        }
    }

    /** A group just made opens: a feed-style group its feed, a chat-style group its chat. */
    @Subscribe
    public void onNavigateToGroup(NavigateToGroupEvent event) {
        if (view == null || event.getGroup() == null) return;
        if (event.getGroupStyle() == GroupCreateFragment.CHAT_GROUP) {
            view.openNewCreatedChatGroup(event.getGroup());
        } else {
            view.addNewCreatedGroup(event.getGroup());
        }
    }

    /** A group left from its details goes from the joined list (GroupDetailFragment posts it). */
    @Subscribe
    public void onGroupLeft(GroupLeaveEventtoJoin event) {
        if (view == null || event.getGroup() == null) return;
        // Reloads the joined groups of the current channel from the local database rather than
        // from the list on screen.
        java.util.List<Groups> joined = GroupFeedUtil.getInstance().getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), true);
        // Ids are compared ignoring case, and every matching entry is removed.
        joined.removeIf(g -> g.get_id().equalsIgnoreCase(event.getGroup().get_id()));
        view.updateJoinedList(joined);
    }

    @Override
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }
}

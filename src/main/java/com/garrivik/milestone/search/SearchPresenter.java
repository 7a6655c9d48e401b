/*
 * Presenter for the search screen that sends post, user and group queries to shared services and
 * passes their asynchronous answers back to the attached view through the event bus. attachView
 * registers this object on the bus, so it must run before any results can arrive. detachView drops
 * the view and unregisters. Answers that arrive while no view is attached are not delivered. One
 * user-search request object is built at construction and reused for every user query.
 */
package com.garrivik.milestone.search;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.search.SearchService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.GroupInfoEvent;
import com.garrivik.milestone.events.socketio.SearchPostWithTextResponse;
import com.garrivik.milestone.events.socketio.SearchUserWithTextResponse;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPresenter extends AbsBasePresenter implements SearchPresenterContract.Presenter {
    private SearchPresenterContract.View searchView;
    /**
     * Built once: the user and channel ids are read from preferences at construction and never
     * refreshed. searchUser only replaces the text before each send, and searchGroup reads its
     * channel from here.
     */
    private final SearchUserRequest searchUserRequest = new SearchUserRequest();

    /**
     * Instantiates a new search presenter.
     */
    SearchPresenter() {
        searchUserRequest.set_user(PreferenceManager.getUserId());
        searchUserRequest.set_channel(PreferenceManager.getChannelDBId());
    }

    @Override
    public void attachView(BaseView view) {
        searchView = (SearchPresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        searchView = null;
        unRegisterEventBus();
    }

    @Override
    public boolean isAttached() {
        return searchView != null;
    }

    @Subscribe
    public void onSearchpostWithTextResponse(SearchPostWithTextResponse searchResultResponse) {
        if (isAttached()) {
            searchView.onSearchResult(searchResultResponse.getPostList());
        }
    }

    @Subscribe
    public void onUserGroupMetaEvent(GroupInfoEvent userGroupMetaUpdatedEvent) {
        List<Groups> groupList = new ArrayList<>();
        if (userGroupMetaUpdatedEvent != null) {
            List<Groups> groups = userGroupMetaUpdatedEvent.getFeedGroupList();
            // The list is only filled when the first group belongs to the channel stored in
            // preferences, compared ignoring case. For a null or empty event, or any other
            // channel, the view still receives an empty list.
            if (!ObjectHelper.isEmpty(groups) && groups.get(0) != null && groups.get(0).get_channel() != null) {
                if (PreferenceManager.getChannelDBId() != null && PreferenceManager.getChannelDBId().equalsIgnoreCase(groups.get(0).get_channel())) {
                    for (Groups group : groups) {
                        if (group.isMember()) {
                            groupList.add(group);
                        }
                    }
                    // Names are compared in lower case, so [beta, Alpha, gamma] becomes [Alpha,
                    // beta, gamma] instead of placing upper-case names first.
                    Collections.sort(groupList,
                            (Groups noteInfo, Groups t1) -> noteInfo.getName().toLowerCase().compareTo(t1.getName().toLowerCase()));

                }
            }
        }
        if (isAttached()) {
            searchView.onGroupSearchResult(groupList);
        }

    }

    @Subscribe
    public void onUserSearchResult(SearchUserWithTextResponse response){
        List<NewUser> userList = response.getUserList();
        // Sorts the response's own list in place, using the natural ordering NewUser defines,
        // before handing it to the view.
        Collections.sort(userList);
        if (isAttached()) {
            searchView.onUserSearchResult(userList);
        }
    }

    @Override
    public void registerEventBus() {
        // Bus errors are logged instead of thrown, so attaching or detaching does not fail on
        // them.
        try {
            BusProvider.getInstance().register(this);
        }catch (Exception e){
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }

    }

    @Override
    public void search(SearchPostWithTextRequest searchRequest) {
        // Results come back later through onSearchpostWithTextResponse, which forwards them only
        // while a view is attached.
        searchView.showProgress();
        SearchService.getInstance().searchPostWithText(searchRequest);
    }

    @Override
    public void searchGroup() {
        FeedGroupService.getInstance().fetchFeedGroupdata(searchUserRequest.get_channel());

    }

    @Override
    public void searchUser(String searchTxt) {
        searchUserRequest.setSearchText(searchTxt);
        SearchService.getInstance().searchUser(searchUserRequest);
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        }catch (Exception e){
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }

    }
}

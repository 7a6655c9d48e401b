/*
 * Splits the in-group/chat search screen into a View and a Presenter. The View owns the rows, the
 * search mode and the spot id. The Presenter looks up joined or unjoined groups by name, one page
 * at a time, and joins groups. Each list of results comes back together with the search text and
 * the page it answers.
 */
package com.garrivik.milestone.home.search;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.response.Groups;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the in-group/chat search screen and its presenter. Search results arrive as
 * JoinedFeedGroupSearchSuccessEvent / UnjoinedFeedGroupSearchSuccessEvent, joins as
 * OnUserJoinedGroupSuccessEvent.
 */
public interface SearchInGroupChatListPresenterContract {

    interface Presenter extends BasePresenter {

        void getJoinedGroupWithName(String name, int pageNumber);

        void getUnjoinedGroupWithName(String name, int pageNumber);

        /**
         * Takes a channel id as well as the group id, while the adapter's OnJoinClick passes the
         * group id alone.
         */
        void joinGroup(String groupId, String channelId);
    }

    interface View extends BaseView {

        ArrayList<SearchInGroupChatModel> getDataList();

        Presenter getPresneter();

        String getSearchIn();

        String getSpotId();

        void onJoinedGroupList(String searchText, int page, List<Groups> groupsListLiveData);

        void onUnjoinedGroupList(String searchText, int page, List<Groups> groupsListLiveData);

        void updateChatList(Groups group, boolean isJoin);

        void updateGroup(Groups group, int position);

        void updateGroupStatus(Groups group);

        void updatePaginationLoader(boolean isLoading);
    }
}

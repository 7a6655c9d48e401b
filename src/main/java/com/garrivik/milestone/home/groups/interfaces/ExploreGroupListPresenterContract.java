/*
 * The presenter fetches the feed groups the user has not joined, one page at a time. The view
 * supplies a spot id, receives a count with each batch of groups, is told of joins, and shows or
 * hides a loader while pages load.
 */
package com.garrivik.milestone.home.groups.interfaces;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.response.Groups;

import java.util.List;

/**
 * Contract between the explore (not yet joined) groups list and its presenter.
 */
public interface ExploreGroupListPresenterContract {

    interface View extends BaseView {

        String getSpotId();

        void onExploreListReceived(int count, List<? extends Groups> groups);

        void onGroupJoin(Groups group);

        void updatePaginationLoader(boolean show);
    }

    interface Presenter extends BasePresenter {

        void fetchFeedGroupUnjoinedData(int pageNumber);
    }
}

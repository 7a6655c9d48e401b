package com.garrivik.milestone.viewsAndLikes;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.viewsAndLikes.event.OnViewsDataReceived;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import java.util.List;

/**
 * What the lists of the people who viewed, read or reacted to a post, comment or chat share.
 */
public interface ViewsLikesContract {

    interface Presenter extends BasePresenter {
        void create();

        void resume();

        void pause();

        void registerEventBus();

        void unRegisterEventBus();

        /**
         * @return the spot the post belongs to
         */
        String getChannelId();

        boolean isLoading();

        /**
         * Asks for the next page when the list is scrolled near its end.
         */
        void checkForLoadMore(int lastVisiblePosition);

        void updateViewsOrLikes(List<ViewsLikesData> viewsLikesData, OnViewsDataReceived event);
    }

    interface FragmentView extends BaseView {
        String getChannelId();
    }
}

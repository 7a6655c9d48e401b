package com.garrivik.milestone.viewsAndLikes.views;

import com.garrivik.milestone.viewsAndLikes.ViewsLikesContract;
import com.garrivik.milestone.viewsAndLikes.event.OnViewsDataReceived;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import java.util.List;

/**
 * The list of the people who viewed, read or liked a post or a chat.
 */
public interface PostInteractionsContract {

    interface Presenter extends ViewsLikesContract.Presenter {
        List<ViewsLikesData> getDataList();

        void sendInitialRequestToFetchViewData();
    }

    interface FragmentView extends ViewsLikesContract.FragmentView {
        void updateViews(List<ViewsLikesData> viewsList, OnViewsDataReceived data);
    }
}

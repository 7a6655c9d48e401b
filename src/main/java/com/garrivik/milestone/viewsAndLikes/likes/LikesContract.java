package com.garrivik.milestone.viewsAndLikes.likes;

import com.garrivik.milestone.viewsAndLikes.ViewsLikesContract;
import com.garrivik.milestone.viewsAndLikes.models.response.Reaction;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import java.util.List;

/**
 * The list of the people who reacted to a post or comment, one reaction at a time.
 */
public interface LikesContract {

    interface Presenter extends ViewsLikesContract.Presenter {
        List<ViewsLikesData> getLikesList();

        /**
         * Asks for the first page of the people who gave this reaction.
         */
        void sendInitialRequestToFetchLikesData(int reaction);

        /**
         * Asks for the count of each reaction.
         */
        void sendReactionCountRequest();
    }

    interface FragmentView extends ViewsLikesContract.FragmentView {
        /**
         * @return the reaction whose list is shown
         */
        int getReaction();

        void hideShowViews(boolean isEmptyData);

        void updateLikes(List<ViewsLikesData> viewsLikesList);

        void updateReactionCount(Reaction reactionsCount);
    }
}

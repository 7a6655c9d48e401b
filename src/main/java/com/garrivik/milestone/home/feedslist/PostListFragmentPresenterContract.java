/*
 * Declares the presenter and fragment view for the main post list on top of the shared base
 * post-list contracts. The presenter receives fetch results as events such as FetchFeedEvent and
 * FetchStickyFeedsEvent. It also receives navigation requests for sign-in, registration, profile
 * completion, group and channel screens. FragmentView declares matching methods for these
 * requests.
 */
package com.garrivik.milestone.home.feedslist;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.event.FetchStickyFeedsEvent;
import com.garrivik.milestone.events.socketio.FetchFeedEvent;
import com.garrivik.milestone.home.feedslist.base.BasePostListFragmentViewContract;
import com.garrivik.milestone.home.feedslist.base.BasePostListPresenterContract;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;

public interface PostListFragmentPresenterContract {

    interface Presenter extends BasePostListPresenterContract {

        void loadSignInPage();

        /**
         * The matching view method is loadRegisterUserFragment, and it takes the same Spot.
         */
        void loadRegistrationPage(Spot spot);

        void loadCompleteProfile(Spot spot);

        void fetchLastModifiedDate();

        boolean needTopShowUpdateButton();

        void onFetchPost(FetchFeedEvent getPostListEvent);

        void onFetchStickyFeeds(FetchStickyFeedsEvent event);

        void onUnAuthorizedAccess(String message);

        /**
         * subCode and message go on to the fragment, which shows message only for sub-code 11050.
         */
        void loadGroupFragment(int subCode, String message);

        void loadChannelList();

        void fetchSpotlightPosts();

        SpotBotInfo getZenDeskSpot();
    }

    interface FragmentView extends BasePostListFragmentViewContract {

        void setUserActivityCountOnMenu();

        void loadSignInPage();

        void loadCompleteProfile(Spot spot);

        void loadRegisterUserFragment(Spot spot);

        void fetchLastModifiedDate();

        void onUnAuthorizedAccess(String message);

        /**
         * Takes the same subCode and message as the presenter's loadGroupFragment.
         */
        void loadGroupFragment(int subCode, String message);

        void loadChannelList();
    }

}

/*
 * Fetches the reactions on a post, or the likes on a comment, in pages of 40, and keeps the
 * growing list that the fragment shows. Requests go out through FeedApiService, and answers come
 * back as bus events to the three @Subscribe handlers. These update likeList or the counts and
 * push them to fragmentView. The page counter and the booting and loading-more flags live in
 * ViewsLikesPresenter: page 0 replaces the list, and later pages append to it. Results only arrive
 * while the presenter is registered, which happens in create and resume and is undone in pause.
 */
package com.garrivik.milestone.viewsAndLikes.likes;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.viewsAndLikes.ViewsLikesContract;
import com.garrivik.milestone.viewsAndLikes.ViewsLikesPresenter;
import com.garrivik.milestone.viewsAndLikes.event.OnReactDataReceived;
import com.garrivik.milestone.viewsAndLikes.event.OnReactionCountReceived;
import com.garrivik.milestone.viewsAndLikes.event.OnViewsDataReceived;
import com.garrivik.milestone.viewsAndLikes.models.request.ViewsLikesRequest;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LikesPresenter extends ViewsLikesPresenter implements LikesContract.Presenter,
        ViewsLikesContract.Presenter {
    /**
     * Set by attachView and cleared by detachView; isAttached and getChannelId check it before
     * use.
     */
    LikesContract.FragmentView fragmentView;
    /**
     * The same list instance is returned to the fragment by getLikesList and is changed in place.
     */
    List<ViewsLikesData> likeList = new ArrayList<>();
    /**
     * Set when a request is sent and cleared when a data event arrives.
     */
    private boolean loading = false;

    public LikesPresenter(String postId, String commentId) {
        setPostId(postId);
        setCommentId(commentId);
    }

    /**
     * The page advances before the request, so the first extra page after the initial page 0 asks
     * for page 1 with limit 40. A post id takes priority over a comment id. If both are empty, the
     * page still advances but nothing is sent and loading stays true.
     */
    private void sendPaginationRequest(int reaction) {
        loading = true;
        setCurrentPage(getCurrentPage() + 1);
        if (!ObjectHelper.isEmpty(getPostId())) {
            sendRequestToFetchReactData(getCurrentPage(), 40, reaction);
        } else if (!ObjectHelper.isEmpty(getCommentId())) {
            sendRequestToFetchLikeData(getCurrentPage(), 40);
        }
    }

    private void sendRequestToFetchLikeData(int page, int limit) {
        ViewsLikesRequest request = getViewsLikeRequest(page, limit, -1);
        FeedApiService.getInstance().sendPostLikesRequest(request);
    }

    private void sendRequestToFetchReactData(int page, int limit, int reaction) {
        ViewsLikesRequest request = getViewsLikeRequest(page, limit, reaction);
        FeedApiService.getInstance().sendPostReactRequest(request);
    }

    @Override
    public void attachView(BaseView baseView) {
        // A view that does not implement LikesContract.FragmentView makes this cast throw
        // ClassCastException.
        fragmentView = (LikesContract.FragmentView) baseView;
    }

    @Override
    public void checkForLoadMore(int lastFullyVisibleItemPosition) {
        // Loads more when the last visible row is within 20 of the list end. For example, with 40
        // rows, position 20 gives 20 + 20 = 40 >= 40 and fetches, while position 19 gives 39 and
        // does not. No fetch happens while already loading more or still booting.
        if (lastFullyVisibleItemPosition + 20 >= likeList.size() && !isLoadingMore() && !isBooting()) {
            setLoadingMore(true);
            sendPaginationRequest(fragmentView.getReaction());
        }
    }

    @Override
    public void create() {
        registerEventBus();
    }

    @Override
    public void detachView() {
        fragmentView = null;
    }

    @Override
    public String getChannelId() {
        // When detached, the id comes from the cached current spot instead of the fragment.
        if (fragmentView != null && isAttached()) {
            return fragmentView.getChannelId();
        }
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
    }

    @Override
    public List<ViewsLikesData> getLikesList() {
        return likeList;
    }

    @Override
    public boolean isAttached() {
        return fragmentView != null;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Subscribe
    public void onReactDataReceived(OnReactDataReceived event) {
        loading = false;
        // The pagination progress row is removed before the list is cleared or extended, so it
        // never stays between pages.
        removePaginationProgressBar(likeList);

        // On page 0 the list is cleared even when the answer has no reactions, so an empty first
        // page shows the empty state.
        if (getCurrentPage() == 0) {
            likeList.clear();
        }

        if (event != null && event.getViewsLikesAnalyticsData().getReactions() != null && event.getViewsLikesAnalyticsData().getReactions().size() > 0) {
            // The flags are reset only when rows arrive, so after an empty later page loadingMore
            // stays true and checkForLoadMore asks for nothing more.
            setBooting(false);
            setLoadingMore(false);

            if (getCurrentPage() == 0) {
                likeList.clear();
            }

            Logger.d("previous likes list size: " + likeList.size());
            likeList.addAll(event.getViewsLikesAnalyticsData().getReactions());
            Logger.d("previous likes list size: " + likeList.size());
        }

        // The list is pushed even when no rows were added; null is passed because the event
        // argument is not used.
        updateViewsOrLikes(likeList, null);
    }

    @Subscribe
    public void onReactionCountReceived(OnReactionCountReceived event) {
        if (ObjectHelper.isEmpty(event)) {
            return;
        }
        // Counts reach the fragment only when the event carries them.
        if (!ObjectHelper.isEmpty(event.getReactionCount().getReactionsCount())) {
            fragmentView.updateReactionCount(event.getReactionCount().getReactionsCount());
        }
    }

    @Subscribe
    public void onViewdataReceived(OnViewsDataReceived event) {
        loading = false;
        removePaginationProgressBar(likeList);

        // Like onReactDataReceived, but it reads getLikes and clears page 0 only when likes
        // arrived.
        if (event != null && event.getViewsLikesAnalyticsData().getLikes() != null && event.getViewsLikesAnalyticsData().getLikes().size() > 0) {
            setBooting(false);
            setLoadingMore(false);

            if (getCurrentPage() == 0) {
                likeList.clear();
            }

            Logger.d("previous likes list size: " + likeList.size());
            likeList.addAll(event.getViewsLikesAnalyticsData().getLikes());
            Logger.d("previous likes list size: " + likeList.size());
        }

        updateViewsOrLikes(likeList, event);
    }

    @Override
    public void pause() {
        unRegisterEventBus();
    }

    @Override
    public void registerEventBus() {
        // Exceptions from registering, such as a repeat registration from create followed by
        // resume, are logged instead of rethrown.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void resume() {
        registerEventBus();
    }

    @Override
    public void sendInitialRequestToFetchLikesData(int reaction) {
        // Resetting to page 0 makes the next response replace the list. This always sends a react
        // request, even when only a comment id is set.
        loading = true;
        setCurrentPage(0);
        sendRequestToFetchReactData(getCurrentPage(), 40, reaction);
    }

    @Override
    public void sendReactionCountRequest() {
        // A comment id takes priority; if both ids are empty, no count request is sent.
        if (!ObjectHelper.isEmpty(getCommentId())) {
            FeedApiService.getInstance().sendReactionsCountRequest(getChannelId(), getPostId(), getCommentId());
        } else if (!ObjectHelper.isEmpty(getPostId())) {
            FeedApiService.getInstance().sendReactionsCountRequest(getChannelId(), getPostId(), null);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void updateViewsOrLikes(List<ViewsLikesData> viewsLikesData, OnViewsDataReceived event) {
        // Null and empty lists both count as empty, and the state is set before the rows are
        // handed over.
        fragmentView.hideShowViews((viewsLikesData == null || viewsLikesData.isEmpty()));
        fragmentView.updateLikes(viewsLikesData);
    }
}

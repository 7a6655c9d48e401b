/*
 * Fetches pages of 40 viewers, readers or likers of a post, choosing the FeedApiService call by
 * interaction type, and collects the replies in one list shared with the fragment. Replies arrive
 * as OnViewsDataReceived on the Otto bus, so they reach this presenter only while it is
 * registered, from create or resume until pause. Each reply is appended to dataList, or replaces
 * it when the current page is 0, and the list is then passed to the attached view. Paging starts
 * in sendInitialRequestToFetchViewData and continues through checkForLoadMore.
 */
package com.garrivik.milestone.viewsAndLikes.views;

import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.viewsAndLikes.ViewsLikesPresenter;
import com.garrivik.milestone.viewsAndLikes.event.OnViewsDataReceived;
import com.garrivik.milestone.viewsAndLikes.models.request.ViewsLikesRequest;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Post Interactions presenter.
 */
public class PostInteractionsPresenter extends ViewsLikesPresenter
    implements PostInteractionsContract.Presenter {

  PostInteractionsContract.FragmentView fragmentView;
  /**
   * The same object the fragment shows; it is cleared and appended to only in onViewdataReceived.
   */
  List<ViewsLikesData> dataList = new ArrayList<>();
  /**
   * True from sending a request until any reply arrives.
   */
  private boolean loading = false;
  private final String mInteractionType;

  public PostInteractionsPresenter(String postId, String chatId, String interactionType) {
    setPostId(postId);
    setChatId(chatId);
    this.mInteractionType = interactionType;
  }

  /**
   * Send pagination request to fetch the views or like data.
   */
  private void sendPaginationRequest() {
    Logger.d("---");
    loading = true;
    // The page counter moves before sending, so after page 0 the next request asks for page 1.
    setCurrentPage(getCurrentPage() + 1);
    sendRequestToFetchInteractionData(getCurrentPage(), 40);
  }

  /**
   * Send with page number and size.
   */
  private void sendRequestToFetchInteractionData(int pageNumber, int pageSize) {
    ViewsLikesRequest viewsLikesRequest = getViewsLikeRequest(pageNumber, pageSize, -1);
    // Any type other than "readCount" or "viewCount", including "likeCount", requests likes.
    if (mInteractionType.equalsIgnoreCase("readCount")) {
      FeedApiService.getInstance().sendPostReadsRequest(viewsLikesRequest);
    } else if (mInteractionType.equalsIgnoreCase("viewCount")) {
      FeedApiService.getInstance().sendPostViewRequest(viewsLikesRequest);
    } else {
      FeedApiService.getInstance().sendPostLikesRequest(viewsLikesRequest);
    }
  }

  @Override public void attachView(BaseView baseView) {
    this.fragmentView = (PostInteractionsContract.FragmentView) baseView;
  }

  @Override public void checkForLoadMore(int totalItemCount) {
    // The scroll position must be at least 13 and within 20 of the list's end. For example, with
    // 40 items a position of 20 qualifies (20 + 20 >= 40), but a position of 12 does not.
    if ((totalItemCount + 20 >= dataList.size()) && totalItemCount >= 13) {
      if (!isLoadingMore()) {
        if (!isBooting()) {
          // Set before sending so later scroll callbacks do not send again. Only a non-empty reply
          // of the matching kind clears it.
          setLoadingMore(true);
          sendPaginationRequest();
        }
      }
    }
  }

  @Override public void create() {
    registerEventBus();
  }

  @Override public String getChannelId() {
    // Without an attached view, the current spot id from SpotHomeUtilsMemoryCache is used.
    if (fragmentView != null && isAttached()) {
      return fragmentView.getChannelId();
    } else {
      return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
    }
  }

  @Override public List<ViewsLikesData> getDataList() {
    return dataList;
  }

  @Override public boolean isAttached() {
    return fragmentView != null;
  }

  @Override public boolean isLoading() {
    return loading;
  }

  @Subscribe public void onViewdataReceived(OnViewsDataReceived data) {
    loading = false;
    removePaginationProgressBar(dataList);
    if (data != null) {
      if (mInteractionType.equalsIgnoreCase("viewCount")) {
        if (data.getViewsLikesAnalyticsData().getViews() != null
            && data.getViewsLikesAnalyticsData().getViews().size() > 0) {
          // Booting and loading-more are cleared only when the reply's list of this kind has
          // items. An empty page leaves loading-more set, which stops checkForLoadMore from
          // requesting more.
          setBooting(false);
          setLoadingMore(false);
          // Page 0 replaces the list and later pages append, so a second page of 40 after a first
          // of 40 gives 80 items.
          if (getCurrentPage() == 0) {
            dataList.clear();
          }
          dataList.addAll(data.getViewsLikesAnalyticsData().getViews());
        }
      } else if (mInteractionType.equalsIgnoreCase("likeCount")) {
        if (data.getViewsLikesAnalyticsData().getLikes() != null
            && data.getViewsLikesAnalyticsData().getLikes().size() > 0) {
          setBooting(false);
          setLoadingMore(false);
          if (getCurrentPage() == 0) {
            dataList.clear();
          }
          dataList.addAll(data.getViewsLikesAnalyticsData().getLikes());
        }
      } else if (mInteractionType.equalsIgnoreCase("readCount")) {
        if (data.getViewsLikesAnalyticsData().getReadBy() != null
            && data.getViewsLikesAnalyticsData().getReadBy().size() > 0) {
          setBooting(false);
          setLoadingMore(false);
          if (getCurrentPage() == 0) {
            dataList.clear();
          }
          dataList.addAll(data.getViewsLikesAnalyticsData().getReadBy());
        }
      }
    }
    // Called for every reply, even a null or empty one, so the view can show its empty state.
    updateViewsOrLikes(dataList, data);
  }

  @Override public void pause() {
    unRegisterEventBus();
  }

  @Override public void registerEventBus() {
    // Exceptions from the bus are logged as warnings rather than thrown, because create and resume
    // both call this.
    try {
      BusProvider.getInstance().register(this);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  @Override public void resume() {
    registerEventBus();
  }

  @Override public void sendInitialRequestToFetchViewData() {
    Logger.d("---");
    loading = true;
    // Resetting to page 0 makes the reply replace dataList.
    setCurrentPage(0);
    sendRequestToFetchInteractionData(getCurrentPage(), 40);
  }

  @Override public void detachView() {

  }

  @Override public void unRegisterEventBus() {
    try {
      BusProvider.getInstance().unregister(this);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logWarn(e);
    }
  }

  @Override
  public void updateViewsOrLikes(List<ViewsLikesData> viewsLikesDataList, OnViewsDataReceived data) {
    // Relies on attachView having run; createPresenter attaches the view before create registers
    // the presenter on the bus.
    fragmentView.updateViews(viewsLikesDataList, data);
  }
}

/*
 * Declares what a post list screen and the state managers can ask of a feed presenter, which keeps
 * two lists side by side: the posts and the sticky posts. Most list operations come in pairs, one
 * for each list, and take indexes into that list rather than screen rows. Lifecycle calls, event
 * bus registration and background execution sit alongside fetching, row edits, the new-updates
 * badge, post actions and bus events that the screens forward.
 */
package com.garrivik.milestone.home.feedslist.base;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost;
import com.garrivik.milestone.core.user.event.PinUnpinEvent;
import com.garrivik.milestone.core.user.event.RemoveStickyFeedsContainerEvent;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.events.NudgeSelectedEvent;
import com.garrivik.milestone.events.socketio.FeedsLastModifiedEvent;
import com.garrivik.milestone.home.feedslist.report.ISpamReporter;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;

import java.util.List;

/**
 * What a post list screen (activity feed or group feed) and the feed list state managers ask of
 * the presenter that holds the list of posts and the list of sticky (pinned) posts.
 */
public interface BasePostListPresenterContract extends BasePresenter {

    // lifecycle
    void create();

    void onCreated();

    void start();

    void resume();

    void pause();

    void stop();

    void clearData();

    void registerEventBus();

    void unRegisterEventBus();

    boolean isSubscribed();

    /**
     * The base presenter of the spot home tabs hands the task to the app's background runner as a
     * heavyweight task.
     */
    void runOnBackgroundThread(Runnable task);

    // the lists
    List getFeedList();

    List<Post> getStickyFeedList();

    /**
     * In the group presenter this reads both stored lists off the main thread. For a list with
     * nothing stored, it fetches page 0 when online.
     */
    void getFeedListFromDb();

    /**
     * Implementations may write into the request; the group presenter stamps it with its group id
     * before sending it.
     */
    void fetchFeedList(FeedRequest feedRequest);

    void fetchStickyFeedList(FeedRequest feedRequest);

    void fetchFeedListForPage(int page);

    void fetchStickyFeedListForPage(int page);

    void checkForLoadMore(int position);

    void loadNextStickyPosts(int position);

    void checkForNewUpdates(String spotId);

    void doRefreshContent();

    void onSwipeToRefresh();

    void onFetchPostResponse();

    void isPostListEmpty(List<Post> posts);

    void isStickyPostListEmpty(List<Post> posts);

    // rows of the list
    void insertContent();

    void insertContentAtIndex(int index, boolean isCustomSelected);

    void insertStickyPostsContent();

    void insertStickyPostsContentAtIndex(int index, boolean isCustomSelected);

    void removeAndInsertContentAtIndex(int removeIndex, int insertIndex, boolean selectTab);

    void removeAndInsertStickyPostsContentAtIndex(int removeIndex, int insertIndex, boolean selectTab);

    /**
     * The type is an edit code; callers in this code pass "REMOVE" and "DELETE_COMMENT".
     */
    void updateContentAtIndex(int index, String type);

    void updateStickyPostsContentAtIndex(int index, String type);

    void refreshContentAtIndex(int index);

    void refreshStickyPostsContentAtIndex(int index);

    /**
     * The group presenter hides the container only for events marked as coming from a group feed.
     */
    void removeStickyFeedsContainer(RemoveStickyFeedsContainerEvent event);

    void showNoFeedsView();

    void showNoInternetView();

    void removeNoFeedsView();

    void startAnimation();

    // new updates badge
    void showUpdateBadge();

    void setShowNewUpdateButton(boolean showNewUpdateButton);

    void onNewUpdateClick();

    /**
     * Presenters without an activity menu, such as the group one, leave this empty.
     */
    void setUserActivityCountOnMenu();

    // post actions
    void likePost(NewLike newLike, boolean like);

    void reactPost(NewLike newLike, boolean reacted);

    void reactComment(NewLike newLike, boolean added);

    void pinPost(PinUnpinEvent pinUnpinEvent);

    void reportSpam(String type);

    ISpamReporter getSpamReporter();

    // events handed on by the screens
    void loaderTimeout(LoaderTimeOutEvent loaderTimeOutEvent);

    void nudgeSelectedEvent(NudgeSelectedEvent nudgeSelectedEvent);

    void onFeedsLastModifiedDate(FeedsLastModifiedEvent event);

    void onReloadPost(ReloadPostEvent reloadPostEvent);

    void onTranslateSuccess(TranslateSuccessEvent translateSuccessEvent);

    void resetTranscodeStatusInPost(OnAppInForegroundReloadPost event);
}

package com.garrivik.milestone.home.feedslist.group;

import android.util.Pair;

import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.event.FetchGroupStickyFeedsEvent;
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost;
import com.garrivik.milestone.core.user.event.RefreshPinnedPostsEvent;
import com.garrivik.milestone.core.user.event.RemoveStickyFeedsContainerEvent;
import com.garrivik.milestone.core.user.event.StickyFeedsPaginationEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.CommentDeletedEvent;
import com.garrivik.milestone.events.LikeCommentDisabledEvent;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.events.NudgeSelectedEvent;
import com.garrivik.milestone.events.httpevent.ActionGetCallInfo;
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.events.socketio.ActionSetCallInfoFailed;
import com.garrivik.milestone.events.socketio.FeedsLastModifiedEvent;
import com.garrivik.milestone.events.socketio.FetchGroupFeedEvent;
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent;
import com.garrivik.milestone.events.socketio.OnPostUploadCancelledEvent;
import com.garrivik.milestone.home.feedslist.base.BaseFeedListPresenter;
import com.garrivik.milestone.home.feedslist.report.GroupCommentSpamReporter;
import com.garrivik.milestone.home.feedslist.report.GroupFeedSpamReporter;
import com.garrivik.milestone.home.feedslist.report.ISpamReporter;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.home.groups.events.ViewsUpdatedEvent;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.SubmitTask;
import com.garrivik.milestone.utils.thread.CoroutinesTask;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Controls GroupPostListFragment: the posts and pinned posts of one group, read from the local
 * store first and then from the server's group feed. Only answers for this group are taken.
 */
public class GroupPostListPresenter extends BaseFeedListPresenter implements GroupPostListPresenterContract.Presenter {
    private FeedListStateManager feedListStateManager;
    private Groups groups;

    private String getGroupId() {
        return groups != null ? groups.get_id() : null;
    }

    private boolean isThisGroup(FeedRequest feedRequest) {
        return feedRequest != null && ObjectHelper.isSame(feedRequest.get_group(), getGroupId());
    }

    /**
     * Only when the group feed is the screen shown: the activity feed's presenter handles these
     * events otherwise.
     */
    private boolean isGroupFeedShown() {
        return fragmentView instanceof GroupPostListFragment
                && ((GroupPostListFragment) fragmentView).getActivity() instanceof BaseActivity
                && ((BaseActivity) ((GroupPostListFragment) fragmentView).getActivity()).getCurrentFragment() instanceof GroupPostListFragment;
    }

    @Override
    public void create() {
        super.create();
        feedListStateManager = GroupFeedListStateManager.createInstance(this);
        feedService = FeedApiService.getInstance();
        registerEventBus();
        getFeedListFromDb();
    }

    @Override
    public void detachView() {
        if (feedListStateManager != null) {
            feedListStateManager.destroyInstance();
            feedListStateManager = null;
        }
        super.detachView();
    }

    // ---- the group ----

    @Override
    public Groups getGroups() {
        return groups;
    }

    @Override
    public void setGroups(Groups groups) {
        this.groups = groups;
    }

    @Override
    public Groups getGroupById(String groupId) {
        return GroupFeedUtil.getInstance().getGroupFromDB(getCurrentSpotId(), groupId);
    }

    @Override
    public void shouldUserPostContent() {
        if (fragmentView == null) {
            return;
        }
        Spot.SCPermissions permissions = groups != null ? groups.getSCPermissions() : null;
        if (permissions != null && (permissions.isAdmin() || permissions.getCanPostContent())) {
            ((GroupPostListPresenterContract.FragmentView) fragmentView).allowUserToPostContent();
        } else {
            ((GroupPostListPresenterContract.FragmentView) fragmentView).dontAllowUserToPostContent();
        }
    }

    @Override
    public boolean shouldAdminPostContent() {
        return groups != null && groups.getSCPermissions() != null && groups.getSCPermissions().isAdmin();
    }

    // ---- fetching ----

    @Override
    public void fetchFeedList(FeedRequest feedRequest) {
        feedRequest.set_group(getGroupId());
        feedService.getGroupFeedList(feedRequest);
    }

    @Override
    public void fetchStickyFeedList(FeedRequest feedRequest) {
        feedRequest.set_group(getGroupId());
        feedService.getGroupStickyFeedList(feedRequest);
    }

    @Override
    public void fetchLastModifiedDate(FeedRequest feedRequest) {
        feedRequest.set_group(getGroupId());
        feedService.fetchLastModified(feedRequest);
    }

    /**
     * Runs on a background task: the stored posts of the group are shown, and a list with nothing
     * stored is fetched when online.
     */
    @Override
    public void getFeedListFromDb() {
        new CoroutinesTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Pair<List<Post>, List<Post>> postListPair = feedService.getGroupFeedListFromDb(getCurrentSpotId(), getGroupId());
                mPostList = postListPair.first;
                mStickyPostList = postListPair.second;

                if (!ObjectHelper.isEmpty(mPostList)) {
                    new SubmitTask(mPostList).execute();
                    insertContent();
                } else if (NetworkUtils.isNetworkConnected()) {
                    fetchFeedListForPage(0);
                } else {
                    isPostListEmpty(mPostList);
                }

                if (!ObjectHelper.isEmpty(mStickyPostList)) {
                    new SubmitTask(mStickyPostList).execute();
                    insertStickyPostsContent();
                } else if (NetworkUtils.isNetworkConnected()) {
                    fetchStickyFeedListForPage(0);
                } else {
                    isStickyPostListEmpty(mStickyPostList);
                }
                return null;
            }
        }.execute();
    }

    @Subscribe
    public void onFetchGroupFeed(FetchGroupFeedEvent event) {
        if (fragmentView == null || event == null || !isThisGroup(event.getFeedRequest())) {
            return;
        }
        onFetchPostResponse();
        int pageNo = event.getFeedRequest().getOptions() != null ? event.getFeedRequest().getOptions().getPageNumber() : -1;
        if (event.getFeedList() != null && !event.getFeedList().isEmpty()) {
            onFetchPost(event.getFeedList(), pageNo, false);
        } else {
            updateContentAtIndex(mPostList.size(), "REMOVE");
            isPostListEmpty(mPostList);
        }
        fragmentView.hideRefreshProgressBar();
    }

    @Subscribe
    public void onFetchGroupStickyFeeds(FetchGroupStickyFeedsEvent event) {
        if (fragmentView == null || event == null || !isThisGroup(event.getFeedRequest())) {
            return;
        }
        isFetchingStickyPosts = false;
        int pageNo = event.getFeedRequest().getOptions() != null ? event.getFeedRequest().getOptions().getPageNumber() : -1;
        if (event.getStickyFeeds() != null && !event.getStickyFeeds().isEmpty()) {
            onFetchGroupStickyFeeds(event.getStickyFeeds(), pageNo, false);
        } else {
            if (mStickyPostList.size() > 0) {
                isLoadedAllStickyPostsFromServer = true;
            }
            isStickyPostListEmpty(mStickyPostList);
        }
    }

    // ---- lists and rows ----

    @Override
    public List getFeedList() {
        return mPostList;
    }

    @Override
    public List<Post> getStickyFeedList() {
        return mStickyPostList;
    }

    @Override
    public ISpamReporter getSpamReporter() {
        return spamReporter;
    }

    @Override
    public void insertContent() {
        if (fragmentView != null) {
            fragmentView.insertContent(-1);
        }
        isBooting = false;
    }

    @Override
    public void insertContentAtIndex(int index, boolean isCustomSelected) {
        if (fragmentView != null) {
            fragmentView.insertContentAtIndex(index, isCustomSelected);
        }
    }

    @Override
    public void insertStickyPostsContent() {
        if (fragmentView != null) {
            fragmentView.insertStickyPostsContent(-1);
        }
    }

    @Override
    public void insertStickyPostsContentAtIndex(int index, boolean isCustomSelected) {
        if (fragmentView != null) {
            fragmentView.insertStickyPostsContentAtIndex(index, isCustomSelected);
        }
    }

    @Override
    public void refreshContentAtIndex(int index) {
        if (fragmentView != null) {
            fragmentView.refreshContentAtIndex(index);
        }
    }

    @Override
    public void refreshStickyPostsContentAtIndex(int index) {
        if (fragmentView != null) {
            fragmentView.refreshStickyPostsContentAtIndex(index);
        }
    }

    @Override
    public void removeAndInsertContentAtIndex(int removeIndex, int insertIndex, boolean selectTab) {
        if (fragmentView != null) {
            fragmentView.removeAndInsertContentAtIndex(removeIndex, insertIndex, selectTab);
        }
    }

    @Override
    public void removeAndInsertStickyPostsContentAtIndex(int removeIndex, int insertIndex, boolean selectTab) {
        if (fragmentView != null) {
            fragmentView.removeAndInsertStickyPostsContentAtIndex(removeIndex, insertIndex, selectTab);
        }
    }

    @Override
    public void updateContentAtIndex(int index, String type) {
        if (fragmentView != null) {
            fragmentView.updateContentAtIndex(index, -1, type);
        }
    }

    @Override
    public void updateStickyPostsContentAtIndex(int index, String type) {
        if (fragmentView != null) {
            fragmentView.updateStickyPostsContentAtIndex(index, -1, type);
        }
    }

    @Override
    @Subscribe
    public void removeStickyFeedsContainer(RemoveStickyFeedsContainerEvent event) {
        if (fragmentView != null && event.isGroupFeed()) {
            fragmentView.hideStickyFeedsContainer();
        }
    }

    @Subscribe
    public void refreshPinnedPostsEvent(RefreshPinnedPostsEvent event) {
        if (ObjectHelper.isNotEmpty(getStickyFeedList())) {
            insertStickyPostsContent();
        }
    }

    @Subscribe
    public void stickyFeedsPaginationEvent(StickyFeedsPaginationEvent event) {
        loadNextStickyPosts(event.getLastFirstVisibleItem());
    }

    @Override
    public void setUserActivityCountOnMenu() {
        // The group feed has no activity menu.
    }

    // ---- the bus ----

    @Override
    public void registerEventBus() {
        try {
            isSubscribed = true;
            BusProvider.getInstance().register(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            isSubscribed = false;
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Subscribe
    public void reportComment(GroupCommentSpamReporter spamReporter) {
        this.spamReporter = spamReporter;
    }

    @Subscribe
    public void reportFeed(GroupFeedSpamReporter spamReporter) {
        this.spamReporter = spamReporter;
    }

    @Subscribe
    public void loaderTimeoutChild(LoaderTimeOutEvent loaderTimeOutEvent) {
        super.loaderTimeout(loaderTimeOutEvent);
    }

    @Subscribe
    @Override
    public void nudgeSelectedEvent(NudgeSelectedEvent nudgeSelectedEvent) {
        super.nudgeSelectedEvent(nudgeSelectedEvent);
    }

    @Subscribe
    public void onCommentDeletedChild(CommentDeletedEvent event) {
        super.onCommentDeleted(event);
    }

    @Subscribe
    @Override
    public void onFeedsLastModifiedDate(FeedsLastModifiedEvent event) {
        super.onFeedsLastModifiedDate(event);
    }

    @Subscribe
    public void onLikeCommentDisabledChild(LikeCommentDisabledEvent likeCommentDisabledEvent) {
        super.onLikeCommentDisabled(likeCommentDisabledEvent);
    }

    @Subscribe
    public void onPostCancelled(OnPostUploadCancelledEvent event) {
        onUploadCancelled(event.getPostId());
    }

    @Override
    @Subscribe
    public void onReloadPost(ReloadPostEvent reloadPostEvent) {
        if (isGroupFeedShown()) {
            super.onReloadPost(reloadPostEvent);
        }
    }

    @Subscribe
    @Override
    public void onTranslateSuccess(TranslateSuccessEvent translateSuccessEvent) {
        if (isGroupFeedShown()) {
            super.onTranslateSuccess(translateSuccessEvent);
        }
    }

    @Override
    @Subscribe
    public void onFetchPost(FetchPostByIdEvent event) {
        if (isGroupFeedShown()) {
            super.onFetchPost(event);
        }
    }

    @Subscribe
    public void onViewsCountUpdated(ViewsUpdatedEvent event) {
        updateViewCount(event.getPostId(), event.getViewsCount());
    }

    @Subscribe
    @Override
    public void resetTranscodeStatusInPost(OnAppInForegroundReloadPost event) {
        super.resetTranscodeStatusInPost(event);
    }

    @Subscribe
    public void updateSponsoredFeedOnActionFailedChild(ActionSetCallInfoFailed event) {
        super.updateSponsoredFeedOnActionFailed(event);
    }

    @Subscribe
    public void updateSponsoredFeedOnActionGetChild(ActionGetCallInfo event) {
        super.updateSponsoredFeedOnActionGet(event);
    }

    @Subscribe
    public void updateSponsoredFeedOnActionSetChild(ActionSetCallInfo event) {
        super.updateSponsoredFeedOnActionSet(event);
    }

    @Subscribe
    public void webAppSelectedChild(WebAppSelectedEvent webAppSelectedEvent) {
        super.webAppSelected(webAppSelectedEvent);
    }
}

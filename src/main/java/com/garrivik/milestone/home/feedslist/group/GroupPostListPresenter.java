/*
 * Shows one group's feed on top of the activity feed's presenter, keyed by the Groups object the
 * screen sets. Each fetch request is stamped with that group's id, and group answers from the bus
 * are matched against it before use, so the group must be set before the first fetch. Posts and
 * pinned posts load separately, each from the store first and from the server when the store is
 * empty. Outside changes to the group's posts come through a group state manager made for this
 * presenter. Some forwarded bus events are acted on only while the group feed is the current
 * screen.
 */
package com.garrivik.milestone.home.feedslist.group;

import android.util.Pair;

import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.event.FetchGroupStickyFeedsEvent;
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost;
import com.garrivik.milestone.core.user.event.PinUnpinEvent;
import com.garrivik.milestone.core.user.event.RefreshPinnedPostsEvent;
import com.garrivik.milestone.core.user.event.RemoveStickyFeedsContainerEvent;
import com.garrivik.milestone.core.user.event.StickyFeedsPaginationEvent;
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
import com.garrivik.milestone.home.feedslist.PostListPresenter;
import com.garrivik.milestone.home.feedslist.report.GroupCommentSpamReporter;
import com.garrivik.milestone.home.feedslist.report.GroupFeedSpamReporter;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.home.groups.events.ViewsUpdatedEvent;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SubmitTask;
import com.garrivik.milestone.utils.thread.CoroutinesTask;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Controls GroupPostListFragment: the posts and pinned posts of one group, read from the local
 * store first and then from the server's group feed. Only answers for this group are taken. The
 * rest is the activity feed's presenter; the bus handlers are declared again here because the bus
 * finds only a class's own handlers.
 */
public class GroupPostListPresenter extends PostListPresenter implements GroupPostListPresenterContract.Presenter {
    /**
     * Null until setGroups is called. The group id is then null too, and fetches carry no group.
     */
    private Groups groups;

    private String getGroupId() {
        return groups != null ? groups.get_id() : null;
    }

    private boolean isThisGroup(FeedRequest feedRequest) {
        // Group feed answers come on the bus for any group, so an answer whose request names a
        // different group is ignored.
        return feedRequest != null && ObjectHelper.isSame(feedRequest.get_group(), getGroupId());
    }

    /**
     * Only when the group feed is the screen shown: the activity feed's presenter handles these
     * events otherwise.
     */
    private boolean isGroupFeedShown() {
        // The current fragment is checked by type only, so any group feed on top counts, not
        // necessarily this presenter's.
        return fragmentView instanceof GroupPostListFragment
                && ((GroupPostListFragment) fragmentView).getActivity() instanceof BaseActivity
                && ((BaseActivity) ((GroupPostListFragment) fragmentView).getActivity()).getCurrentFragment() instanceof GroupPostListFragment;
    }

    @Override
    protected void initializeState() {
        // Creating the group state manager destroys any earlier one, so only the latest group
        // presenter receives outside post changes.
        feedListStateManager = GroupFeedListStateManager.createInstance(this);
    }

    /**
     * The refresh and reload flags belong to the activity feed; the group feed leaves them for it.
     */
    @Override
    protected void refreshSocialFeedIfNeeded() {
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
        // Looks up the stored group within the spot currently shown on the home.
        return GroupFeedUtil.getInstance().getGroupFromDB(getCurrentSpotId(), groupId);
    }

    @Override
    public void shouldUserPostContent() {
        if (fragmentView == null) {
            return;
        }
        Spot.SCPermissions permissions = groups != null ? groups.getSCPermissions() : null;
        // Admins and members with the post permission may post. A missing group or missing
        // permissions means the view is told not to allow posting.
        if (permissions != null && (permissions.isAdmin() || permissions.getCanPostContent())) {
            ((GroupPostListPresenterContract.FragmentView) fragmentView).allowUserToPostContent();
        } else {
            ((GroupPostListPresenterContract.FragmentView) fragmentView).dontAllowUserToPostContent();
        }
    }

    @Override
    public boolean shouldAdminPostContent() {
        // Unlike shouldUserPostContent, the post permission alone does not count here.
        return groups != null && groups.getSCPermissions() != null && groups.getSCPermissions().isAdmin();
    }

    // ---- fetching ----

    @Override
    public void fetchFeedList(FeedRequest feedRequest) {
        // The caller's request is changed in place; the same holds for the sticky and
        // last-modified fetches below.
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
                // The pair's first list is the posts and its second the pinned posts, both stored
                // under the current spot and this group.
                Pair<List<Post>, List<Post>> postListPair = feedService.getGroupFeedListFromDb(getCurrentSpotId(), getGroupId());
                mPostList = postListPair.first;
                mStickyPostList = postListPair.second;

                // Each list has three outcomes: stored posts are shown; an empty store fetches
                // page 0 when online; an empty store offline goes to the empty check.
                if (!ObjectHelper.isEmpty(mPostList)) {
                    new SubmitTask(mPostList).execute();
                    insertContent();
                } else if (NetworkUtils.isNetworkConnected()) {
                    fetchFeedListForPage(0);
                } else {
                    isPostListEmpty(mPostList);
                }

                // Pinned posts are decided on their own, so stored posts with no stored pinned
                // posts still fetch pinned page 0 when online.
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
        // Reached by every answer for this group, empty or not, before its page is checked.
        onFetchPostResponse();
        // A request without options gives page -1, which is passed on to fitsList and onFetchPost.
        int pageNo = event.getFeedRequest().getOptions() != null ? event.getFeedRequest().getOptions().getPageNumber() : -1;
        if (event.getFeedList() != null && !event.getFeedList().isEmpty()) {
            if (fitsList(pageNo, event.getFeedRequest())) {
                // Posts are applied only when fitsList accepts the page for this request.
                onFetchPost(event.getFeedList(), pageNo, false);
            }
        } else {
            // An empty answer sends REMOVE for index mPostList.size(), one past the last post,
            // then runs the empty check.
            updateContentAtIndex(mPostList.size(), "REMOVE");
            isPostListEmpty(mPostList);
        }
        // Hidden for every answer for this group, whichever branch ran.
        fragmentView.hideRefreshProgressBar();
    }

    @Subscribe
    public void onFetchGroupStickyFeeds(FetchGroupStickyFeedsEvent event) {
        if (fragmentView == null || event == null || !isThisGroup(event.getFeedRequest())) {
            return;
        }
        // Cleared first, whatever the answer holds, so a later pinned page can be asked for.
        isFetchingStickyPosts = false;
        int pageNo = event.getFeedRequest().getOptions() != null ? event.getFeedRequest().getOptions().getPageNumber() : -1;
        if (event.getStickyFeeds() != null && !event.getStickyFeeds().isEmpty()) {
            // A non-empty page goes to the base's pinned list handling along with its page number.
            onFetchGroupStickyFeeds(event.getStickyFeeds(), pageNo, false);
        } else {
            // An empty page while some pinned posts are held means all were loaded. With none
            // held, the flag is left as it was.
            if (mStickyPostList.size() > 0) {
                isLoadedAllStickyPostsFromServer = true;
            }
            isStickyPostListEmpty(mStickyPostList);
        }
    }

    @Override
    @Subscribe
    public void removeStickyFeedsContainer(RemoveStickyFeedsContainerEvent event) {
        // Only events from a group feed hide the container here.
        if (fragmentView != null && event.isGroupFeed()) {
            fragmentView.hideStickyFeedsContainer();
        }
    }

    @Override
    public void setUserActivityCountOnMenu() {
        // The group feed has no activity menu.
    }

    // ---- the bus: the activity feed's handlers, for this feed ----

    @Subscribe
    public void reportComment(GroupCommentSpamReporter spamReporter) {
        // Both reporter kinds land in one field, so the last one received is the one kept.
        this.spamReporter = spamReporter;
    }

    @Subscribe
    public void reportFeed(GroupFeedSpamReporter spamReporter) {
        this.spamReporter = spamReporter;
    }

    @Subscribe
    @Override
    public void pinPost(PinUnpinEvent pinUnpinEvent) {
        super.pinPost(pinUnpinEvent);
    }

    @Override
    @Subscribe
    public void refreshPinnedPostsEvent(RefreshPinnedPostsEvent event) {
        super.refreshPinnedPostsEvent(event);
    }

    @Override
    @Subscribe
    public void stickyFeedsPaginationEvent(StickyFeedsPaginationEvent event) {
        super.stickyFeedsPaginationEvent(event);
    }

    @Override
    @Subscribe
    public void loaderTimeoutChild(LoaderTimeOutEvent loaderTimeOutEvent) {
        super.loaderTimeoutChild(loaderTimeOutEvent);
    }

    @Subscribe
    @Override
    public void nudgeSelectedEvent(NudgeSelectedEvent nudgeSelectedEvent) {
        super.nudgeSelectedEvent(nudgeSelectedEvent);
    }

    @Override
    @Subscribe
    public void onCommentDeletedChild(CommentDeletedEvent event) {
        super.onCommentDeletedChild(event);
    }

    @Subscribe
    @Override
    public void onFeedsLastModifiedDate(FeedsLastModifiedEvent event) {
        super.onFeedsLastModifiedDate(event);
    }

    @Override
    @Subscribe
    public void onLikeCommentDisabledChild(LikeCommentDisabledEvent likeCommentDisabledEvent) {
        super.onLikeCommentDisabledChild(likeCommentDisabledEvent);
    }

    @Override
    @Subscribe
    public void onPostCancelled(OnPostUploadCancelledEvent event) {
        super.onPostCancelled(event);
    }

    @Override
    @Subscribe
    public void onReloadPost(ReloadPostEvent reloadPostEvent) {
        // Reload, translate and fetch-by-id are the only handlers here gated on the group feed
        // being shown. When it is not shown, this presenter drops the event.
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

    @Override
    @Subscribe
    public void onViewsCountUpdated(ViewsUpdatedEvent event) {
        super.onViewsCountUpdated(event);
    }

    @Subscribe
    @Override
    public void resetTranscodeStatusInPost(OnAppInForegroundReloadPost event) {
        // Forwarded without the shown-screen check, so it runs even while another screen is on
        // top.
        super.resetTranscodeStatusInPost(event);
    }

    @Override
    @Subscribe
    public void updateSponsoredFeedOnActionFailedChild(ActionSetCallInfoFailed event) {
        // The three sponsored-feed handlers pass failed, got and set call info on unchanged.
        super.updateSponsoredFeedOnActionFailedChild(event);
    }

    @Override
    @Subscribe
    public void updateSponsoredFeedOnActionGetChild(ActionGetCallInfo event) {
        super.updateSponsoredFeedOnActionGetChild(event);
    }

    @Override
    @Subscribe
    public void updateSponsoredFeedOnActionSetChild(ActionSetCallInfo event) {
        super.updateSponsoredFeedOnActionSetChild(event);
    }

    @Override
    @Subscribe
    public void webAppSelectedChild(WebAppSelectedEvent webAppSelectedEvent) {
        // Forwarded like the others: handling of the web app selection is left to the base
        // presenter.
        super.webAppSelectedChild(webAppSelectedEvent);
    }
}

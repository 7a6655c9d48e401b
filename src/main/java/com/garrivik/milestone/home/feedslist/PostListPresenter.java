/*
 * Presents the activity post list: it loads the current spot's regular and sticky posts from the
 * local database, fetches pages from FeedApiService, and passes list changes to fragmentView,
 * which many forwarding methods reach only after a null check. It also handles events posted on
 * the Otto bus from BusProvider. Many handlers do nothing but call the base presenter, because
 * Otto looks for @Subscribe only on the methods this class declares. create() must run first: it
 * builds the state manager, sets feedService, registers on the bus and starts the database load.
 * detachView() destroys the state manager and leaves the field null.
 */
package com.garrivik.milestone.home.feedslist;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.FeedUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.event.FetchStickyFeedsEvent;
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost;
import com.garrivik.milestone.core.user.event.PinUnpinEvent;
import com.garrivik.milestone.core.user.event.PostSortingOrderChangedEvent;
import com.garrivik.milestone.core.user.event.RefreshPinnedPostsEvent;
import com.garrivik.milestone.core.user.event.RemoveStickyFeedsContainerEvent;
import com.garrivik.milestone.core.user.event.SpotlightPostClickEvent;
import com.garrivik.milestone.core.user.event.SpotlightPostEvent;
import com.garrivik.milestone.core.user.event.SpotlightPostFailureEvent;
import com.garrivik.milestone.core.user.event.SpotlightPostListEvent;
import com.garrivik.milestone.core.user.event.StickyFeedsPaginationEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.CommentDeletedEvent;
import com.garrivik.milestone.events.LikeCommentDisabledEvent;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.events.NudgeSelectedEvent;
import com.garrivik.milestone.events.channelSwitching.ConnectionBackEvent;
import com.garrivik.milestone.events.channelSwitching.ConnectionLossEvent;
import com.garrivik.milestone.events.httpevent.ActionGetCallInfo;
import com.garrivik.milestone.events.httpevent.ActionSetCallInfo;
import com.garrivik.milestone.events.httpevent.WebAppSelectedEvent;
import com.garrivik.milestone.events.socketio.ActionSetCallInfoFailed;
import com.garrivik.milestone.events.socketio.FeedsLastModifiedEvent;
import com.garrivik.milestone.events.socketio.FetchFeedEvent;
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent;
import com.garrivik.milestone.events.socketio.GoogleJoinEvent;
import com.garrivik.milestone.events.socketio.OnPostUploadCancelledEvent;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.feedslist.base.BaseFeedListPresenter;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.feedslist.report.CommentSpamReporter;
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter;
import com.garrivik.milestone.home.feedslist.report.ISpamReporter;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.FeedListStateManager;
import com.garrivik.milestone.home.groups.events.ViewsUpdatedEvent;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.SubmitTask;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Controls PostListFragment
 */

public class PostListPresenter extends BaseFeedListPresenter implements PostListFragmentPresenterContract.Presenter {
    /**
     * Created in initializeState() as an ActivityFeedListStateManager bound to this presenter,
     * then destroyed and set to null in detachView(). It is protected so that a subclass can put
     * in its own manager.
     */
    protected FeedListStateManager feedListStateManager;

    /**
     * Merges a fetched page with posts that are still uploading, and runs only while
     * mUploadingFeeds holds entries. Example: the list holds uploading U1 and U2, and the page
     * brings P1 and U2. U2 is dropped from the kept set, which leaves U1, and the result is U1,
     * P1, U2. In every branch that merges, mUploadingFeeds is set to null, so each batch of
     * uploads is merged once.
     */
    private List<Post> addUploadingPostsToPostList(List<Post> posts) {
        if (mUploadingFeeds != null && mUploadingFeeds.size() > 0) {
            List<Post> modifiedPosts = new ArrayList<>();
            List<Post> currentPosts = getFeedList();
            // Set when at least one post in the current list is still uploading; only then is the
            // database rewritten.
            boolean isImageAvailable = false;
            if (currentPosts != null && currentPosts.size() > 0) {
                for (Post currentPost : currentPosts) {
                    if (currentPost != null && currentPost.isUploading()) {
                        modifiedPosts.add(currentPost);
                        isImageAvailable = true;
                    }
                }
                if (isImageAvailable) {
                    for (Post post : posts) {
                        // The size is read again on every pass because remove() shrinks the list.
                        // The break removes at most one kept post for each fetched post.
                        for (int i = 0; i < ObjectHelper.getSize(modifiedPosts); i++) {
                            Post mPost = modifiedPosts.get(i);
                            if (ObjectHelper.isExactlySame(post.get_id(), mPost.get_id())) {
                                modifiedPosts.remove(mPost);
                                break;
                            }
                        }
                    }
                    // Uploading posts stay ahead of the fetched page.
                    modifiedPosts.addAll(posts);
                    mUploadingFeeds = null;
                    FeedUtil dbUtil = ActivityFeedUtil.getInstance();
                    // Non-sticky activity posts for the channel are deleted for both values of the
                    // last flag, and only then is the merged list stored.
                    dbUtil.deleteSpotActivityNonStickyPosts(PreferenceManager.getChannelDBId(), "feedTypeActivity", false);
                    dbUtil.deleteSpotActivityNonStickyPosts(PreferenceManager.getChannelDBId(), "feedTypeActivity", true);
                    dbUtil.storePostsInDb(modifiedPosts);
                    return modifiedPosts;
                }
            }
            // Reached when the current list is empty or has nothing uploading. A copy of the page
            // is returned, and nothing is written to the database.
            modifiedPosts.addAll(posts);
            mUploadingFeeds = null;
            return modifiedPosts;
        }
        return posts;
    }

    /**
     * Called from resume() on a background thread. A pending refresh flag and the new-update badge
     * are cleared first. The list is reloaded from page 0 only when the preference asks for a
     * social feed reload for the current spot.
     */
    protected void refreshSocialFeedIfNeeded() {
        if (PreferenceManager.doRefresh()) {
            PreferenceManager.setRefresh(false);
            PreferenceManager.setShowNewUpdateBadgeInPostList(false);
        }
        if (PreferenceManager.isReloadSocialFeed(getCurrentSpotId())) {
            SCLogsManager.getSCLogger().logDebug("In presenter resume(): sorting order " +
                    "changed");
            fetchFeedListForPage(0);
        }
    }

    /**
     * The order matters: feedService must be set before getFeedListFromDb(), whose background task
     * uses it. The bus is registered before any fetch that load may start.
     */
    private void initializePresenter() {
        feedService = FeedApiService.getInstance();
        registerEventBus();
        getFeedListFromDb();
    }

    protected void initializeState() {
        feedListStateManager = ActivityFeedListStateManager.createInstance(this);
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public void create() {
        super.create();
        // State comes before the presenter is set up, so the state manager already exists when the
        // database load and the bus handlers begin.
        initializeState();
        initializePresenter();
    }

    @Override
    public void detachView() {
        // The state manager is destroyed before the base detaches the view. After this call the
        // field is null.
        feedListStateManager.destroyInstance();
        feedListStateManager = null;
        super.detachView();
    }

    @Override
    public void fetchFeedList(FeedRequest feedRequest) {
        // Returns nothing; this only asks feedService to fetch with the given request.
        feedService.getFeedList(feedRequest);
    }

    @Override
    public void fetchLastModifiedDate(FeedRequest feedRequest) {
        feedService.fetchLastModified(feedRequest);
    }

    @Override
    public void fetchSpotlightPosts() {
        feedService.getSpotlightPosts();
    }

    @Override
    public void fetchStickyFeedList(FeedRequest feedRequest) {
        feedService.getStickyFeedList(feedRequest);
    }

    @Override
    public List getFeedList() {
        return mPostList;
    }

    @Override
    public void getFeedListFromDb() {

        // Reads both lists off the calling thread and assigns mPostList and mStickyPostList inside
        // the background task.
        new CoroutinesTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // first holds the regular posts of the current spot and second holds its sticky
                // posts.
                Pair<List<Post>, List<Post>> postListPair = feedService.getFeedListFromDb(getCurrentSpotId());

                mPostList = postListPair.first;
                mStickyPostList = postListPair.second;

                // With posts cached, the view is filled from the database at once. With none
                // cached, page 0 is requested if a network is connected; if not, the list is
                // reported as empty.
                if (!ObjectHelper.isEmpty(mPostList)) {

                    checkForNewUpdates(null);

                    new SubmitTask(mPostList).execute();
                    insertContent();
                } else {
                    if (NetworkUtils.isNetworkConnected()) {
                        fetchFeedListForPage(0);
                    } else {
                        isPostListEmpty(mPostList);
                    }
                }

                // The sticky list is handled on its own with the same pattern, so one list can
                // come from the database while the other is fetched.
                if (!ObjectHelper.isEmpty(mStickyPostList)) {
                    SCLogsManager.getSCLogger().logDebug("Sticky Feeds List in DB with Size", mStickyPostList.size());
                    new SubmitTask(mStickyPostList).execute();
                    insertStickyPostsContent();
                } else {
                    if (NetworkUtils.isNetworkConnected()) {
                        SCLogsManager.getSCLogger().logDebug("No Sticky Posts inside DB Calling API");
                        fetchStickyFeedListForPage(0);
                    } else {
                        SCLogsManager.getSCLogger().logDebug("No Internet Connection removing Sticky Feeds Container");
                        isStickyPostListEmpty(mStickyPostList);
                    }
                }
                return null;
            }
        }.execute();
    }

    @Override
    public ISpamReporter getSpamReporter() {
        // Holds the reporter most recently posted through reportComment or reportFeed, and is null
        // until one arrives.
        return spamReporter;
    }

    @Override
    public List<Post> getStickyFeedList() {
        return mStickyPostList;
    }

    @Override
    public SpotBotInfo getZenDeskSpot() {
        // Parses a hard-coded bot list and returns its first entry
        GsonBuilder builder = new GsonBuilder();
        // Date fields in the parsed entries go through DateTypeAdapter rather than Gson's default
        // date handling.
        builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        Gson mGson = builder.create();
        try {
            // The TypeToken gives Gson the generic List<SpotBotInfo> type; a bare List.class would
            // lose it. Any parse error is caught below.
            List<SpotBotInfo> spotBotInfoList = mGson.fromJson("[{\"_id\":\"57d8fa59b07cc8352b5cde9f\",\"modifiedAt\":\"2016-09-14T07:20:57.928Z\",\"_bot\":{\"_id\":\"57c6a59dba2814992fd8cc52\",\"modifiedAt\":\"2016-09-14T08:08:17.122Z\",\"name\":\"Zendesk " +
                    "Bot\",\"deleted\":\"false\",\"type\":\"ZENDESK\",\"description\":\"Zendesk " +
                    "Bot\",\"icon\":\"https:\\/\\/assets.example" +
                    "\\/www\\/public\\/assets\\/images\\/logos\\/zendesk144.png\",\"isInteractive\":true,\"isBackGround\":true,\"__v\":0,\"actionData\":[{\"key\":\"URL\",\"value\":\"http:\\/\\/localhost:3005\\/zendesk\"}]},\"channelId\":\"57b75bf86cb5e6ee08d565be\",\"data\":{\"client_id\":\"YOUR_CLIENT_ID\",\"client_secret\":\"YOUR_CLIENT_SECRET\",\"targetId\":20321449,\"triggerId\":76365285},\"__v\":0,\"targetGroups\":[],\"deleted\":false},{\"_id\":\"57d9306b1c00a98b464de75e\",\"modifiedAt\":\"2016-09-14T11:11:39.093Z\",\"_bot\":{\"_id\":\"57c6a59cba2814992fd8cc51\",\"modifiedAt\":\"2016-09-14T08:08:17.084Z\",\"name\":\"Facebook" +
                    " Bot\",\"deleted\":\"false\",\"type\":\"FACEBOOK\",\"description\":\"Facebook " +
                    "Bot\",\"icon\":\"https:\\/\\/cdn4.iconfinder" +
                    ".com\\/data\\/icons\\/social-messaging-ui-color-shapes-2-free\\/128\\/social-facebook-circle-128.png\",\"isInteractive\":false,\"isBackGround\":true,\"__v\":1,\"actionData\":[null]},\"channelId\":\"57b75bf86cb5e6ee08d565be\",\"__v\":0,\"targetGroups\":[],\"deleted\":false}]", new TypeToken<List<SpotBotInfo>>() {
            }.getType());
            if (spotBotInfoList != null) {
                // An empty list would throw here. The catch logs the exception and the method
                // returns null.
                return spotBotInfoList.get(0);
            } else {
                Logger.d("spotBotInfoList", "No bot list found");
                SCLogsManager.getSCLogger().logInfo("No bot list found");
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        // Null is returned when parsing fails or yields no list.
        return null;
    }

    @Override
    public void insertContent() {
        if (fragmentView != null) {
            // -1 is passed on to the view unchanged.
            fragmentView.insertContent(-1);
        }
        // isBooting is cleared even when no view is attached, so the first insert ends booting
        // either way.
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
    public void loadChannelList() {
        ((PostListFragmentPresenterContract.FragmentView) fragmentView).loadChannelList();
    }

    @Override
    public void loadCompleteProfile(Spot spot) {
        ((PostListFragmentPresenterContract.FragmentView) fragmentView).loadCompleteProfile(spot);
    }

    @Override
    public void loadGroupFragment(int subCode, String message) {
        ((PostListFragmentPresenterContract.FragmentView) fragmentView).loadGroupFragment(subCode, message);
    }

    @Override
    public void loadRegistrationPage(Spot spot) {
        ((PostListFragmentPresenterContract.FragmentView) fragmentView).loadRegisterUserFragment(spot);
    }

    @Override
    public void loadSignInPage() {
        ((PostListFragmentPresenterContract.FragmentView) fragmentView).loadSignInPage();
    }

    @Subscribe
    public void loaderTimeoutChild(LoaderTimeOutEvent loaderTimeOutEvent) {
        // Declared here so that Otto, which only scans this class's own methods, delivers the
        // event to the base handler.
        super.loaderTimeout(loaderTimeOutEvent);
    }

    @Override
    public boolean needTopShowUpdateButton() {
        // No null check: this needs an attached view.
        return fragmentView.needToShowUpdateButton();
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
    public void onConnectionBack(ConnectionBackEvent event) {
        // Only logs; no view state changes when the connection comes back.
        SCLogsManager.getSCLogger().logInfo("Stopping no internet animation");
    }

    @Subscribe
    @Override
    public void onFeedsLastModifiedDate(FeedsLastModifiedEvent event) {
        // The override exists only to carry @Subscribe so that Otto finds the base handler.
        super.onFeedsLastModifiedDate(event);
    }

    @Subscribe
    @Override
    public void onFetchPost(FetchFeedEvent event) {
        if (fragmentView != null) {

            // An event with neither a request nor posts only hides the refresh spinner.
            if (event.getFeedRequest() == null && event.getFeedList() == null) {
                fragmentView.hideRefreshProgressBar();
                return;
            }

            onFetchPostResponse();

            // -1 stands for an unknown page. fitsList() treats it like a first page (pageNo <= 0),
            // so such a response is accepted.
            int pageNo = -1;
            if (event.getFeedRequest() != null && event.getFeedRequest().getOptions() != null) {
                pageNo = event.getFeedRequest().getOptions().getPageNumber();
            }
            if (event.getFeedList() != null && !event.getFeedList().isEmpty()) {
                // A non-empty page is used only if its first post belongs to the current spot.
                // Pages for other spots are dropped, but the progress bar is still hidden. So is a
                // next page that no longer fits the list.
                if (isSameSpot(event.getFeedList().get(0).get_channel())
                        && fitsList(pageNo, event.getFeedRequest())) {
                    // Uploading posts are merged in before the page reaches the base onFetchPost.
                    event.setFeedList(addUploadingPostsToPostList(event.getFeedList()));
                    onFetchPost(event.getFeedList(), pageNo, false);
                }
            } else {
                // An empty page has the view remove at the index equal to the list size, the slot
                // after the last post, and then runs the empty-list check.
                updateContentAtIndex(mPostList.size(), "REMOVE");
                isPostListEmpty(mPostList);
            }
            fragmentView.hideRefreshProgressBar();
        }
    }

    /**
     * Whether a page answered may join the list: a first page, or a next page asked after the post
     * that is still the list's last (a first page may have replaced the list meanwhile; appended,
     * that page would leave out the posts between).
     */
    protected boolean fitsList(int pageNo, FeedRequest request) {
        // A pageNo above 0 can only come from options that are not null, so getOptions() is not
        // null here. Example: page 2 is asked with startId "a", the last post at that time. A
        // page-0 refresh then makes "b" the last post. The page-2 answer fails this test and is
        // dropped.
        return pageNo <= 0 || ObjectHelper.isSame(request.getOptions().getStartId(), getStartId());
    }

    @Subscribe
    @Override
    public void onFetchStickyFeeds(FetchStickyFeedsEvent event) {
        if (fragmentView != null) {
            // An event with neither a request nor sticky posts hides the sticky container.
            if (event.getFeedRequest() == null && event.getStickyFeeds() == null) {
                fragmentView.hideStickyFeedsContainer();
                return;
            }

            // Cleared for any answer that has a request or posts, before the spot check, so a
            // later pagination request is not blocked.
            isFetchingStickyPosts = false;

            int pageNo = -1;
            if (event.getFeedRequest() != null && event.getFeedRequest().getOptions() != null) {
                pageNo = event.getFeedRequest().getOptions().getPageNumber();
            }

            // Sticky pages are checked only for the spot, not with fitsList().
            if (event.getStickyFeeds() != null && !event.getStickyFeeds().isEmpty()) {
                if (isSameSpot(event.getStickyFeeds().get(0).get_channel())) {
                    SCLogsManager.getSCLogger()
                            .logDebug("Activity Sticky Posts Size: " + event.getStickyFeeds().size());
                    onFetchGroupStickyFeeds(event.getStickyFeeds(), pageNo, false);
                }
            } else {
                // An empty answer while sticky posts are already shown marks the server side as
                // fully loaded.
                if (mStickyPostList.size() > 0) {
                    isLoadedAllStickyPostsFromServer = true;
                }

                isStickyPostListEmpty(mStickyPostList);
            }
        }
    }

    @Subscribe
    public void onGoogleChannelJoin(GoogleJoinEvent event) {
        // No null check: a view must be attached when the join event arrives.
        fragmentView.dismissProgressDialog();
        fragmentView.stopTimer();
    }

    @Subscribe
    public void onLikeCommentDisabledChild(LikeCommentDisabledEvent likeCommentDisabledEvent) {
        super.onLikeCommentDisabled(likeCommentDisabledEvent);
    }

    @Subscribe
    public void onPostCancelled(OnPostUploadCancelledEvent event) {
        onUploadCancelled(event.getPostId());
    }

    @Subscribe
    public void onPostSortOrder(PostSortingOrderChangedEvent event) {
        SCLogsManager.getSCLogger().logDebug("In Post sorting order changed event");
        // Same reload test as refreshSocialFeedIfNeeded(), but the refresh and badge preferences
        // are not cleared here.
        if (PreferenceManager.isReloadSocialFeed(getCurrentSpotId())) {
            SCLogsManager.getSCLogger().logDebug("sorting order changed");
            fetchFeedListForPage(0);
        }
    }

    @Override
    @Subscribe
    public void onReloadPost(ReloadPostEvent reloadPostEvent) {
        // The activity feed acts only while SpotHomeFragment is the current fragment. The group
        // feed's presenter, a subclass, decides for itself before it calls this.
        if (fragmentView instanceof PostListFragment
                && !(((BaseActivity) ((PostListFragment) fragmentView).getActivity()).getCurrentFragment() instanceof SpotHomeFragment))
            return;

        // Reached only while the home fragment is current or the view is not a PostListFragment.
        super.onReloadPost(reloadPostEvent);
    }

    @Subscribe
    public void onSpotlightFailure(SpotlightPostFailureEvent event) {
    }

    @Subscribe
    public void onSpotlightPost(SpotlightPostEvent event) {
        // Spotlight events are ignored while no view is attached, because the calls below use
        // fragmentView directly.
        if (!isAttached()) {
            return;
        }

        // Only posts flagged as spotlight are added.
        if (event.getPost() != null && event.getPost().isSpotlight()) {
            fragmentView.addToSpotlightList(event.getPost());
        }
    }

    @Subscribe
    public void onSpotlightPostClick(SpotlightPostClickEvent event) {
        if (!isAttached()) {
            return;
        }

        // The post is removed only when the event has an id and marks the post as read. Hiding the
        // sheet does not depend on that.
        if (ObjectHelper.isNotEmpty(event.getPostId()) && event.getMarkAsRead()) {
            fragmentView.removeSpotlightPost(event.getPostId());
        }
        if (event.getHideBottomSheet()) {
            fragmentView.hideSpotlightDialog();
        }
    }

    @Subscribe
    public void onSpotlightPostList(SpotlightPostListEvent event) {
        if (!isAttached()) {
            return;
        }

        // An empty or missing list leaves the shown spotlight posts in place.
        if (ObjectHelper.isNotEmpty(event.getPosts())) {
            fragmentView.showSpotlightPosts(event.getPosts());
        }
    }

    @Subscribe
    @Override
    public void onTranslateSuccess(TranslateSuccessEvent translateSuccessEvent) {
        // This event is ignored while GroupPostListFragment is the current fragment: the group
        // feed's presenter handles it then (as in onReloadPost).
        if (fragmentView instanceof PostListFragment
                && ((BaseActivity) ((PostListFragment) fragmentView).getActivity()).getCurrentFragment() instanceof GroupPostListFragment)
            return;

        // Reached unless the group list fragment is current.
        super.onTranslateSuccess(translateSuccessEvent);
    }

    @Override
    public void onUnAuthorizedAccess(String message) {
        ((PostListFragmentPresenterContract.FragmentView) fragmentView).onUnAuthorizedAccess(message);
    }

    @Subscribe
    public void onViewsCountUpdated(ViewsUpdatedEvent event) {
        // Updates the view count of the post with the given id through the base presenter.
        updateViewCount(event.getPostId(), event.getViewsCount());
    }

    @Subscribe
    @Override
    public void pinPost(PinUnpinEvent pinUnpinEvent) {
        // Declared here so Otto finds it.
        super.pinPost(pinUnpinEvent);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void refreshContentAtIndex(int index) {
        if (fragmentView != null) {
            fragmentView.refreshContentAtIndex(index);
        }
    }

    @Subscribe
    public void refreshPinnedPostsEvent(RefreshPinnedPostsEvent event) {
        // The whole sticky list is inserted again, but only when it has posts.
        if (ObjectHelper.isNotEmpty(getStickyFeedList())) {
            insertStickyPostsContent();
        }
    }

    @Override
    public void refreshStickyPostsContentAtIndex(int index) {
        if (fragmentView != null) {
            fragmentView.refreshStickyPostsContentAtIndex(index);
        }
    }

    @Override
    public void registerEventBus() {
        try {
            // The flag is set before registering, so it stays true even if register() throws. The
            // exception is only logged as a warning.
            isSubscribed = true;
            BusProvider.getInstance().register(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void removeAndInsertContentAtIndex(int removeIndex, int insertIndex, boolean selectTab) {
        if (fragmentView != null) {
            // Both indexes and selectTab are passed to the view unchanged.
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
    @Subscribe
    public void removeStickyFeedsContainer(RemoveStickyFeedsContainerEvent event) {
        // Events not meant for the activity feed are ignored.
        if (fragmentView != null && (event.getActivityFeed())) {
            fragmentView.hideStickyFeedsContainer();
        }
    }

    @Subscribe
    public void reportComment(CommentSpamReporter spamReporter) {
        // Replaces any earlier reporter, so getSpamReporter() returns the latest one.
        this.spamReporter = spamReporter;
    }

    @Subscribe
    public void reportFeed(FeedSpamReporter spamReporter) {
        this.spamReporter = spamReporter;
    }

    @Subscribe
    @Override
    public void resetTranscodeStatusInPost(OnAppInForegroundReloadPost event) {
        super.resetTranscodeStatusInPost(event);
    }

    @Override
    public void resume() {
        super.resume();
        // The refresh check reads preferences and may start a fetch, so it runs off the calling
        // thread, after super.resume().
        runOnBackgroundThread(() -> {
            refreshSocialFeedIfNeeded();
        });
    }

    @Override
    public void runOnBackgroundThread(Runnable runnable) {
        super.runOnBackgroundThread(runnable);
    }

    @Override
    public void setUserActivityCountOnMenu() {
        // Any exception, whether a null fragmentView or a view that does not implement the
        // contract, is caught and logged instead of thrown.
        try {
            ((PostListFragmentPresenterContract.FragmentView) fragmentView).setUserActivityCountOnMenu();
        } catch (Exception ex) {
            Logger.d("fragment view is null");
        }
    }

    @Subscribe
    public void stickyFeedsPaginationEvent(StickyFeedsPaginationEvent event) {
        // The event's last first visible item is passed to loadNextStickyPosts() to load the next
        // sticky page.
        loadNextStickyPosts(event.getLastFirstVisibleItem());
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void unRegisterEventBus() {
        try {
            isSubscribed = false;
            // Otto throws IllegalArgumentException when unregistering an object that is not
            // registered. Here that is logged, and the flag is still false.
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void updateContentAtIndex(int index, String type) {
        if (fragmentView != null) {
            // -1 is passed on as the view's second index argument.
            fragmentView.updateContentAtIndex(index, -1, type);
        }
    }

    @Subscribe
    public void updateSponsoredFeedOnActionFailedChild(ActionSetCallInfoFailed event) {
        // Declared here so Otto finds it.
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

    @Override
    public void updateStickyPostsContentAtIndex(int index, String type) {
        if (fragmentView != null) {
            fragmentView.updateStickyPostsContentAtIndex(index, -1, type);
        }
    }

    @Subscribe
    public void webAppSelectedChild(WebAppSelectedEvent webAppSelectedEvent) {
        // Declared here so Otto finds it.
        super.webAppSelected(webAppSelectedEvent);
    }

    @Override
    @Subscribe
    public void onFetchPost(FetchPostByIdEvent event) {
        // This event is ignored while GroupPostListFragment is the current fragment: the group
        // feed's presenter handles it then (as in onReloadPost).
        if (fragmentView instanceof PostListFragment
                && ((BaseActivity) ((PostListFragment) fragmentView).getActivity()).getCurrentFragment() instanceof GroupPostListFragment)
            return;

        // Reached unless the group list fragment is current.
        super.onFetchPost(event);
    }

    @Override
    public void fetchLastModifiedDate() {
    }

    @Subscribe
    public void onConnectionLost(ConnectionLossEvent event) {
    }
}

package com.garrivik.milestone.home.feedslist.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.event.OnAppInForegroundReloadPost;
import com.garrivik.milestone.core.user.event.PinUnpinEvent;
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
import com.garrivik.milestone.events.socketio.FetchPostByIdEvent;
import com.garrivik.milestone.events.socketio.LikePostDetailEvent;
import com.garrivik.milestone.events.socketio.OnGroupFeedRecentActivity;
import com.garrivik.milestone.events.socketio.ReactPostDetailEvent;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.report.ISpamReporter;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.request.CommentOptionRequest;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.LikeOptionRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.SortField;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.translate.TranslateUtil;
import com.garrivik.milestone.translate.events.ReloadPostEvent;
import com.garrivik.milestone.translate.events.TranslateFailureEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.translate.models.PostWithIndexPair;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.DateUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public abstract class BaseFeedListPresenter extends SpotHomeBasePresenter implements BasePostListPresenterContract {
    /**
     * Regular feed rows in adapter order. Besides real posts it can hold placeholder rows: a post
     * of type 12 at the end while a further page loads, and a single type 13 row when
     * showNoFeedsView runs.
     */
    public List<Post> mPostList = new ArrayList<>();

    /**
     * Sticky posts, fetched in pages of 100. Pin and unpin events move posts between this list and
     * mPostList and re-sort the list they land in.
     */
    public List<Post> mStickyPostList = new ArrayList<>();

    /**
     * True from the moment checkForLoadMore sends a page request until a non-empty page arrives in
     * onFetchPost or onFetchPostResponse runs. While it is true, further scroll callbacks cannot
     * start another request.
     */
    public boolean loadingMore = false;

    /**
     * Set before a sticky pagination request is sent; while it is true, loadNextStickyPosts
     * returns without sending another one.
     */
    public boolean isFetchingStickyPosts = false;

    /**
     * reportSpam forwards to this reporter only when it is non-null; otherwise a report is
     * dropped.
     */
    public ISpamReporter spamReporter;

    /**
     * Set by reLoadFeeds when the user asks for a refresh. While the update badge is showing,
     * onFetchPost replaces the first page only if this flag is true, and then clears it, so pushes
     * that arrive without a user request leave the visible list unchanged.
     */
    public boolean toUpdateUI = false;

    /**
     * Zero-based page index of the regular feed. sendPaginationRequest increments it before each
     * request and doRefreshContent resets it to 0.
     */
    public int currentPage = 0;

    /**
     * Zero-based page index of the sticky list, moved the same way as currentPage by
     * sendStickyFeedsPaginationRequest and doRefreshContent.
     */
    public int stickyFeedsCurrentPage = 0;

    /**
     * Reset to -1 by doRefreshContent and onCreated.
     */
    public int previousPage = -1;

    /**
     * Created the first time doRefreshContent finds a post still uploading. Matching posts are
     * appended on each refresh, and this method does not clear the list.
     */
    public List<Post> mUploadingFeeds = null;

    /**
     * Becomes true when a page after the first comes back empty, and false again whenever a
     * non-empty batch arrives. While it is true, checkForLoadMore sends nothing.
     */
    private boolean isLoadedAllPostsFromServer = false;
    /**
     * Start ids already used for regular pagination requests. fetchFeedListThread clears the list
     * when it builds a page 0 request, and hasStartId checks it so a page already requested is not
     * asked for again.
     */
    public List<String> feedIdList = null;
    /**
     * Sticky counterpart of feedIdList, cleared when a sticky page 0 request is built and checked
     * by hasStickyStartId.
     */
    public List<String> stickyFeedIdList = null;
    /**
     * Whether the new-updates badge is currently shown. setShowingNewUpdateButton changes it
     * together with the view; setShowNewUpdateButton changes only this flag.
     */
    private boolean showingNewUpdateButton = false;

    /**
     * Set by attachView and cleared by detachView, and isAttached reports whether it is set. Some
     * handlers below call it without a null check, so they expect a view to be attached when their
     * event arrives.
     */
    public BasePostListFragmentViewContract fragmentView;

    protected boolean isSubscribed = false;


    /**
     * Service used by fetchPost to load a single post. It defaults to the shared FeedApiService
     * instance and is a public field, so another implementation can be assigned.
     */
    public IFeedService feedService = FeedApiService.getInstance();

    /**
     * Cleared whenever a non-empty sticky batch arrives; while it is true, loadNextStickyPosts
     * sends nothing.
     */
    protected boolean isLoadedAllStickyPostsFromServer = false;
    /**
     * True from create() until onFetchPost handles a non-empty batch. While it is true, regular
     * and sticky pagination are blocked and resume() does not schedule the empty-state check.
     */
    public boolean isBooting = false;

    /**
     * The view must implement BasePostListFragmentViewContract; any other BaseView fails the cast
     * with a ClassCastException.
     */
    @Override
    public void attachView(final BaseView view) {
        this.fragmentView = (BasePostListFragmentViewContract) view;
    }


    /**
     * Marks the presenter as booting so nothing paginates before the first page arrives, and
     * resets the stored refresh flag.
     */
    @Override
    public void create() {
        super.create();
        isBooting = true;
        PreferenceManager.setRefresh(false);
    }

    /**
     * Requests the next regular page only when every guard passes: at least 20 posts are loaded
     * (one full page), the visible position is the last row, the server is not exhausted, no
     * request is in flight, the current start id has not been requested already, and booting is
     * over. Example: with 20 rows, position 19 sends a request while position 18 does not.
     */
    @Override
    public void checkForLoadMore(int position) {
        if (
                ObjectHelper.getSize(mPostList) < 20 ||
                        (position < (mPostList.size() - 1)) ||
                        isLoadedAllPostsFromServer || loadingMore ||
                        hasStartId(getFeedIdList()) || isBooting
        ) return;
        // The flag is set before the request goes out so that scroll callbacks arriving during the
        // request are rejected by the guard above.
        loadingMore = true;
        sendPaginationRequest();
        // Called after the request is queued, so the spinner row is appended while the page loads.
        checkWhetherToShowPaginationProgressBar();
    }

    /**
     * Appends one type 12 placeholder post as the loading row and tells the adapter about it. A
     * list that is empty, or that already ends in such a row, is left unchanged, so at most one
     * spinner row is ever added.
     */
    private void checkWhetherToShowPaginationProgressBar() {
        if (mPostList != null && !mPostList.isEmpty() && !isPaginationProgressBarVisible()) {
            Post post = new Post();
            post.setPostType(12);
            mPostList.add(post);
            insertContentAtIndex(mPostList.size() - 1, false);
        }
    }

    /**
     * The last-modified check runs off the calling thread through runOnBackgroundThread.
     */
    @Override
    public void checkForNewUpdates(final String spotId) {
        runOnBackgroundThread(() -> checkLastModifiedDate(spotId));
    }

    /**
     * Builds the request whose answer drives the new-updates badge, then hands it to the
     * subclass's fetchLastModifiedDate. It reads the user id without a null check on the user
     * info, so it expects a signed-in user.
     */
    private void checkLastModifiedDate(final String spotId) {
        FeedRequest feedRequest = new FeedRequest();
        feedRequest.set_id(getCurrentSpotId());
        feedRequest.set_user(UserUtil.getInstance().getUserInfo().get_id());
        feedRequest.set_channel(getCurrentSpotId());
        // A null spotId leaves the group unset; any other value scopes the check to that group.
        if (spotId != null) {
            feedRequest.set_group(spotId);
        }
        FeedOptionRequest feedOptionRequest = new FeedOptionRequest();
        SortField sortField = new SortField();

        // Sorting is always sticky-first, descending. With no spot preference the secondary key is
        // modifiedAt descending; "UPDATED" uses modifiedAt, "RECENT" uses createdAt, and any other
        // value sets no secondary key.
        if (ObjectHelper.isEmpty(getCurrentSpot()) || ObjectHelper.isEmpty(getCurrentSpot().getPreferences()) || ObjectHelper.isEmpty(
                getCurrentSpot().getPreferences().getPost_sorting_order())) {
            sortField.setSticky(-1);
            sortField.setModifiedAt(-1);
        } else {
            sortField.setSticky(-1);
            if (ObjectHelper.isSame(getCurrentSpot().getPreferences().getPost_sorting_order(), "UPDATED")) {
                sortField.setModifiedAt(-1);
            } else if (ObjectHelper.isSame(getCurrentSpot().getPreferences().getPost_sorting_order(), "RECENT")) {
                sortField.setCreatedAt(-1);
            }
        }
        feedOptionRequest.setSortField(sortField);
        feedRequest.setOptions(feedOptionRequest);
        fetchLastModifiedDate(feedRequest);
    }

    /**
     * Builds the sticky request on a background task and passes it to fetchStickyFeedList. When
     * fetchFeedListThread returns null because no user info is available, nothing is fetched.
     */
    @Override
    public void fetchStickyFeedListForPage(int page) {
        new CoroutinesTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                FeedRequest feedRequest = fetchFeedListThread(page, true);
                if (ObjectHelper.isNotEmpty(feedRequest)) {
                    fetchStickyFeedList(feedRequest);
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public void detachView() {
        this.fragmentView = null;
    }

    /**
     * Restarts both lists from the first page: it resets the page counters, hides the badge,
     * records posts still uploading, requests regular page 0 at once and sticky page 0 one second
     * later.
     */
    @Override
    public void doRefreshContent() {
        currentPage = 0;
        previousPage = -1;
        stickyFeedsCurrentPage = 0;
        setShowingNewUpdateButton(false, false);
        // getFeedList is inherited. Only non-null posts flagged as uploading are copied into
        // mUploadingFeeds.
        List<Post> postList = getFeedList();
        if (null != postList && postList.size() > 0)
            for (Post post : postList) {
                if (null != post) {
                    if (post.isUploading()) {
                        if (null == mUploadingFeeds) {
                            mUploadingFeeds = new ArrayList<>();
                        }
                        mUploadingFeeds.add(post);
                    }
                }
            }
        SCLogsManager.getSCLogger().logDebug("refreshing content with page " + currentPage);
        SCLogsManager.getSCLogger().logDebug("refreshing sticky content with page " + stickyFeedsCurrentPage);
        fetchFeedListForPage(currentPage);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread; otherwise the Handler constructor throws. The
        // sticky fetch then runs one second later on that thread.
        new Handler().postDelayed(() -> fetchStickyFeedsForCurrentPage(), 1000);
    }

    private void fetchStickyFeedsForCurrentPage() {
        fetchStickyFeedListForPage(stickyFeedsCurrentPage);
    }

    /**
     * A page 0 request also clears the saved reload flag for the spot and hides the badge before
     * the background task builds and sends the request.
     */
    @Override
    public void fetchFeedListForPage(int page) {
        if (page == 0) {
            PreferenceManager.saveReloadSocialFeed(getCurrentSpotId(), false);
            setShowingNewUpdateButton(false, false);
        }
        new CoroutinesTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                FeedRequest feedRequest = fetchFeedListThread(page, false);
                if (ObjectHelper.isNotEmpty(feedRequest))
                    fetchFeedList(feedRequest);
                return null;
            }
        }.execute();
    }

    /**
     * Builds the request for one page of the regular list (sticky false, page size 20) or of the
     * sticky list (sticky true, page size 100), or returns null when there is no user or user
     * info. Each post comes with its first comment page of size 1 and first like page of size 3,
     * plus view data.
     */
    public FeedRequest fetchFeedListThread(int page, boolean sticky) {
        FeedRequest feedRequest = new FeedRequest();
        if (ObjectHelper.isNotEmpty(UserUtil.getInstance()) &&
                ObjectHelper.isNotEmpty(UserUtil.getInstance().getUserInfo())) {
            feedRequest.set_user(UserUtil.getInstance().getUserInfo().get_id());
            feedRequest.set_id(getCurrentSpotId());
            feedRequest.set_channel(getCurrentSpotId());

            FeedOptionRequest feedOptionRequest = new FeedOptionRequest();
            feedOptionRequest.setPageSize(sticky ? 100 : 20);
            feedOptionRequest.setPageNumber(page);

            // A page 0 request starts a new pagination run, so the start ids recorded for that
            // list are cleared.
            if (page == 0) {
                if (sticky) {
                    if (stickyFeedIdList != null) {
                        stickyFeedIdList.clear();
                    }
                } else {
                    if (feedIdList != null) {
                        feedIdList.clear();
                    }
                }
            }

            // The start id is the id of the last real post held, so the server continues after it.
            // It is sent only for pages after 0; for example, page 2 after posts [.., B, spinner]
            // carries B's id.
            String startId = sticky ? getStickyFeedsStartId() : getStartId();
            if (page != 0 && (startId != null && !startId.isEmpty())) {
                feedOptionRequest.setStartId(startId);
            }

            CommentOptionRequest commentOptionRequest = new CommentOptionRequest();
            commentOptionRequest.setPageSize(1);
            commentOptionRequest.setPageNumber(0);

            LikeOptionRequest likeOptionRequest = new LikeOptionRequest();
            likeOptionRequest.setPageSize(3);
            likeOptionRequest.setPageNumber(0);

            feedOptionRequest.setCommentsOptions(commentOptionRequest);
            feedOptionRequest.setLikesOptions(likeOptionRequest);
            feedOptionRequest.setViewsOptions(true);

            // Same sort rules as checkLastModifiedDate: sticky descending always, then modifiedAt
            // or createdAt by the spot's post_sorting_order preference, or modifiedAt when there
            // is no preference.
            SortField sortField = new SortField();
            if (ObjectHelper.isEmpty(getCurrentSpot()) || ObjectHelper.isEmpty(getCurrentSpot().getPreferences()) || ObjectHelper.isEmpty(
                    getCurrentSpot().getPreferences().getPost_sorting_order())) {
                sortField.setSticky(-1);
                sortField.setModifiedAt(-1);
            } else {
                sortField.setSticky(-1);
                if (ObjectHelper.isSame(getCurrentSpot().getPreferences().getPost_sorting_order(), "UPDATED")) {
                    sortField.setModifiedAt(-1);
                } else if (ObjectHelper.isSame(getCurrentSpot().getPreferences().getPost_sorting_order(), "RECENT")) {
                    sortField.setCreatedAt(-1);
                }
            }
            feedOptionRequest.setSortField(sortField);
            feedRequest.setOptions(feedOptionRequest);
            // This overwrites the channel set from the current spot id above, so the request
            // carries the channel id from preferences.
            feedRequest.set_channel(PreferenceManager.getChannelDBId());
        } else {
            return null;
        }
        return feedRequest;
    }

    /**
     * Requests a single post by id (page 0, size 1) with one comment, three likes and view data,
     * marking it forced when asked. Nothing is returned; the method only issues the request
     * through feedService.
     */
    public void fetchPost(String postId, boolean force) {
        FeedRequest feedRequest = new FeedRequest();
        feedRequest.set_id(postId);
        feedRequest.set_user(PreferenceManager.getUserId());
        feedRequest.set_channel(PreferenceManager.getChannelDBId());

        FeedOptionRequest feedOptionRequest = new FeedOptionRequest();
        feedOptionRequest.setPageNumber(0);
        feedOptionRequest.setPageSize(1);

        CommentOptionRequest commentOptionRequest = new CommentOptionRequest();
        commentOptionRequest.setPageSize(1);
        commentOptionRequest.setPageNumber(0);

        LikeOptionRequest likeOptionRequest = new LikeOptionRequest();
        likeOptionRequest.setPageSize(3);
        likeOptionRequest.setPageNumber(0);

        feedOptionRequest.setCommentsOptions(commentOptionRequest);
        feedOptionRequest.setLikesOptions(likeOptionRequest);
        feedOptionRequest.setViewsOptions(true);
        feedRequest.setOptions(feedOptionRequest);
        feedRequest.setForce(force);
        SCLogsManager.getSCLogger().logDebug("Fetching post MORGAN");
        feedService.getFeed(feedRequest);
    }

    /**
     * Reads the current spot from the in-memory cache; callers check the result for emptiness
     * before reading its preferences.
     */
    public Spot getCurrentSpot() {
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
    }

    public void addStartIdToFeedIdList(String startId) {
        getFeedIdList().add(startId);
    }

    /**
     * Creates the list on first use, so callers never receive null.
     */
    public List<String> getFeedIdList() {
        if (feedIdList == null) {
            feedIdList = new ArrayList<>();
        }
        return feedIdList;
    }

    public void addStartIdToStickyFeedIdList(String startId) {
        getStickyFeedIdList().add(startId);
    }

    /**
     * Returns the id of the last real post in the regular list, skipping a trailing type 12
     * spinner row, or null for a null or empty list. Example: [A, B, spinner] gives B's id; a list
     * holding only the spinner returns the placeholder's own id.
     */
    public String getStartId() {
        if (mPostList != null && mPostList.size() > 0) {
            if (mPostList.get(mPostList.size() - 1) != null
                    && mPostList.get(mPostList.size() - 1).getPostType() == 12 && mPostList.size() > 1)
                return mPostList.get(mPostList.size() - 2).get_id();
            else
                return mPostList.get(mPostList.size() - 1).get_id();
        } else return null;
    }

    public List<String> getStickyFeedIdList() {
        if (stickyFeedIdList == null) {
            stickyFeedIdList = new ArrayList<>();
        }
        return stickyFeedIdList;
    }

    /**
     * Sticky counterpart of getStartId: the last sticky post's id, skipping a trailing type 12
     * row.
     */
    public String getStickyFeedsStartId() {
        if (mStickyPostList != null && mStickyPostList.size() > 0) {
            if (mStickyPostList.get(mStickyPostList.size() - 1) != null
                    && mStickyPostList.get(mStickyPostList.size() - 1).getPostType() == 12 && mStickyPostList.size() > 1)
                return mStickyPostList.get(mStickyPostList.size() - 2).get_id();
            else
                return mStickyPostList.get(mStickyPostList.size() - 1).get_id();
        } else return null;
    }

    /**
     * Returns true when the current start id appears, ignoring case, in idList. Example:
     * sendPaginationRequest records B, and until a page with a new last post arrives getStartId
     * still returns B, so this returns true and checkForLoadMore holds back a repeat of the same
     * page.
     */
    public boolean hasStartId(List<String> idList) {
        if (idList == null) {
            return false;
        }
        String currentId = getStartId();
        if (!idList.isEmpty() && currentId != null) {
            for (int i = 0; i < idList.size(); i++) {
                if (idList.get(i).equalsIgnoreCase(currentId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check for the sticky list, comparing against getStickyFeedsStartId.
     */
    public boolean hasStickyStartId(List<String> idList) {
        if (idList == null) {
            return false;
        }
        String currentId = getStickyFeedsStartId();
        if (!idList.isEmpty() && currentId != null) {
            for (int i = 0; i < idList.size(); i++) {
                if (idList.get(i).equalsIgnoreCase(currentId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isAttached() {
        return fragmentView != null;
    }

    /**
     * A null or empty list shows the no-feeds view; a non-empty list leaves the screen as it is.
     */
    @Override
    public void isPostListEmpty(List<Post> posts) {
        if (posts == null || posts.isEmpty()) {
            showNoFeedsView();
        }
    }

    /**
     * Case-insensitive match against the cached current spot id; a null id is never the same spot.
     */
    public boolean isSameSpot(String spotId) {
        return spotId != null && spotId.equalsIgnoreCase(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
    }

    public boolean isShowingNewUpdateButton() {
        return showingNewUpdateButton;
    }

    /**
     * Hides the sticky container only when the list is null or empty and a view is attached.
     */
    @Override
    public void isStickyPostListEmpty(List<Post> posts) {
        if ((posts == null || posts.isEmpty()) && fragmentView != null) {
            fragmentView.hideStickyFeedsContainer();
        }
    }

    @Override
    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * Called from a background thread by checkLastModifiedDate.
     */
    public abstract void fetchLastModifiedDate(FeedRequest feedRequest);

    /**
     * Called from a CoroutinesTask background thread with a non-null request.
     */
    public abstract void fetchFeedList(FeedRequest feedRequest);

    /**
     * Called from a CoroutinesTask background thread with a non-null request.
     */
    public abstract void fetchStickyFeedList(FeedRequest feedRequest);

    /**
     * Applies a like or unlike to a post held in either list. It searches the regular list first
     * and then the sticky list, copies the server's like count, edits the local list of likers,
     * stores the post, refreshes its row and posts two bus events for other screens.
     */
    @Override
    public void likePost(NewLike newLike, boolean like) {
        int index = -1;
        if (newLike == null || newLike.get_post() == null)
            return;

        Post post = GarriVikUtils.getPostFromList(mPostList, newLike.get_post().get_id());
        if (post != null)
            index = GarriVikUtils.getPostIndexFromList(mPostList, post.get_id());
        else {
            post = GarriVikUtils.getPostFromList(mStickyPostList, newLike.get_post().get_id());
            if (post != null)
                index = GarriVikUtils.getPostIndexFromList(mStickyPostList, post.get_id());
            else
                SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
        }
        if (post == null)
            return;

        // The existing likers list is edited in place, so it must be non-null for a post that
        // receives a like event.
        List<LikesData> likesDataList = post.get_likes();
        // The server's count is applied before the duplicate check below, so an early return
        // leaves the new count on the in-memory post without storing it or refreshing its row.
        post.setLikes(newLike.get_post().getLikes());
        if (!like) {
            for (int i = 0; i < likesDataList.size(); i++) {
                // An unlike matches the liker by the plain user id string and removes only the
                // first matching entry.
                if (likesDataList.get(i).getUser().equalsIgnoreCase(newLike.get_user())) {
                    likesDataList.remove(i);
                    break;
                }
            }
        } else {
            // A like matches on the nested user object's id; when that user is already listed, the
            // method returns without adding, storing or refreshing.
            for (int i = 0; i < likesDataList.size(); i++) {
                if (likesDataList.get(i).get_user().get_id().equalsIgnoreCase(newLike.getUserDetails().get_id()))
                    return;
            }
            LikesData likesData = new LikesData();
            likesData.set_id(newLike.get_id());
            likesData.set_channel(newLike.get_channel());
            likesData.set_post(newLike.get_post().get_id());
            likesData.setUser(newLike.get_user());
            likesData.setCreatedAt(newLike.getCreatedAt());
            likesData.setModifiedAt(newLike.getModifiedAt());
            NewUser newUser = new NewUser();
            newUser.set_id(newLike.getUserDetails().get_id());
            newUser.setEmail(newLike.getUserDetails().getEmail());
            newUser.setName(newLike.getUserDetails().getName());
            if (newLike.getUserDetails().getProfileImage() != null)
                newUser.setProfileImage(newLike.getUserDetails().getProfileImage());
            if (newLike.getUserDetails().getPoints() != null)
                newUser.setPoints(newLike.getUserDetails().getPoints());
            likesData.set_user(newUser);
            // A new liker is added at index 0, ahead of the existing entries.
            likesDataList.add(0, likesData);
        }
        post.set_likes(likesDataList);
        ActivityFeedUtil.getInstance().storePostInDbAsync(post);
        // The row to refresh is chosen by the post's sticky flag, while index comes from whichever
        // list held the post.
        if (post.isSticky()) {
            updateStickyPostsContentAtIndex(index, "LIKE_POST");
        } else {
            updateContentAtIndex(index, "LIKE_POST");
        }
        BusProvider.getInstance().post(new OnGroupFeedRecentActivity(post, false));
        BusProvider.getInstance().post(new LikePostDetailEvent(newLike, post, like));
    }

    /**
     * Requests the next sticky page once the user is within the last ten rows of a list holding at
     * least 20 posts, and only when booting is over, the server is not exhausted, no sticky
     * request is in flight and the start id is new. Example: with 25 sticky posts, position 15
     * sends a request while position 14 does not.
     */
    @Override
    public void loadNextStickyPosts(int position) {
        if (
                ObjectHelper.getSize(mStickyPostList) < 20 ||
                        (position < (mStickyPostList.size() - 10)) || isBooting ||
                        isLoadedAllStickyPostsFromServer ||
                        isFetchingStickyPosts ||
                        hasStickyStartId(getStickyFeedIdList())
        )
            return;
        isFetchingStickyPosts = true;
        sendStickyFeedsPaginationRequest();
    }

    /**
     * When the loader times out the view's timer stops, and if no posts have loaded the
     * no-internet row is shown; with no view attached nothing happens.
     */
    @Override
    @Subscribe
    public void loaderTimeout(LoaderTimeOutEvent loaderTimeOutEvent) {
        if (fragmentView != null) {
            fragmentView.stopTimer();
            if (mPostList == null || mPostList.isEmpty()) {
                showNoInternetView();
            }
        }
    }

    /**
     * Any exception, including one from a detached view, is logged and does not reach the bus.
     */
    @Subscribe
    public void nudgeSelectedEvent(NudgeSelectedEvent nudgeSelectedEvent) {
        try {
            fragmentView.loadUiBasedOnNudges(nudgeSelectedEvent.getSponsoredData(), nudgeSelectedEvent.getPosition());
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Calls the view without a null check, so a view must be attached.
     */
    @Subscribe
    public void onCommentDeleted(CommentDeletedEvent commentDeletedEvent) {
        fragmentView.showErrorMessage(commentDeletedEvent.getMessage());
    }

    @Override
    public void onCreated() {
        super.onCreated();
        previousPage = -1;
    }

    /**
     * Waits one second on a main-thread handler before comparing dates, so the result is applied
     * on the main thread, where the badge methods touch the view.
     */
    public void onFeedsLastModifiedDate(FeedsLastModifiedEvent feedsLastModifiedEvent) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> handleFeedsLastModified(feedsLastModifiedEvent, handler), 1000);
    }

    /**
     * Receives a sticky page. An offset above 0 appends the posts and inserts them after the old
     * end; offset 0 replaces the whole list. A null or empty batch returns at once and changes
     * neither the list nor the exhausted flag.
     */
    public void onFetchGroupStickyFeeds(List<Post> posts, int offSet, boolean reload) {
        if (mStickyPostList == null)
            mStickyPostList = new ArrayList<>();
        if (posts == null || posts.isEmpty())
            return;

        isLoadedAllStickyPostsFromServer = false;
        // Starts fetching the state of sponsored actions for the new posts before they are shown.
        new SponsoredActionPrefetchTask(posts).execute();
        if (offSet > 0) {
            int startIndex = mStickyPostList.size();
            mStickyPostList.addAll(posts);
            insertStickyPostsContentAtIndex(startIndex, false);
        } else {
            // Replacing all list
            mStickyPostList.clear();
            mStickyPostList.addAll(posts);
            insertStickyPostsContent();
        }
    }

    /**
     * Background task that asks the server for the current state of each sponsored post's actions.
     * For every action with a non-empty getState endpoint and type SUBMIT it sends channel, user,
     * event, app and action ids. Each call carries the post id and action id, which are the keys
     * updateSponsoredFeedOnActionGet matches on.
     */
    private static class SponsoredActionPrefetchTask extends CoroutinesTask<Void, Void, Void> {
        List<Post> posts;

        SponsoredActionPrefetchTask(List<Post> posts) {
            this.posts = posts;
        }

        @Override
        protected Void doInBackground(Void... v) {
            try {
                // An exception from any post, for example a null type or action type, stops the
                // rest of the batch and is logged as a warning.
                if (posts == null || posts.size() <= 0) {
                    return null;
                }
                for (Post post : posts) {
                    if (post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                        SponsoredData sponsoredData = post.getSponsoredData();
                        if (ObjectHelper.isEmpty(sponsoredData) || ObjectHelper.isEmpty(
                                (sponsoredData.getActions())))
                            continue;
                        for (Action action : sponsoredData.getActions()) {
                            if (action.getGetState() == null || action.getGetState().isEmpty())
                                continue;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("channelId", PreferenceManager.getChannelDBId());
                            jsonObject.put("userId", PreferenceManager.getUserId());
                            jsonObject.put("eventId", sponsoredData.getEventId());
                            jsonObject.put("appId", sponsoredData.getAppId());
                            if (action.getActionId() != null && !action.getActionId().isEmpty())
                                jsonObject.put("actionId", action.getActionId());
                            // The JSON body is built for every action that has a getState
                            // endpoint, but the call is made only for SUBMIT actions.
                            if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                                String getEndPoint = action.getGetState();
                                FeedApiService.getInstance().actionGetCall(getEndPoint, jsonObject, post.get_id(), action.getActionId());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Receives a regular page. Offset 0 is the first page and replaces the list, unless the badge
     * is showing without a user refresh or the content is unchanged; a higher offset appends. An
     * empty batch after the first page marks the server as exhausted and, if the list is then
     * empty, shows the no-feeds view.
     */
    public void onFetchPost(List<Post> posts, int offSet, boolean reload) {
        if (mPostList == null)
            mPostList = new ArrayList<>();
        if (posts != null && !posts.isEmpty()) {
            isLoadedAllPostsFromServer = false;
            new SponsoredActionPrefetchTask(posts).execute();
            loadingMore = false;
            SCLogsManager.getSCLogger().logInfo("currentPage " + currentPage + ", isNotificationVisible " + isShowingNewUpdateButton());
            if (offSet == 0) {
                // Saves the first post's modified date before any early return, so later
                // last-modified checks compare against this page.
                updateLastModifiedDateFromServerResponse(posts, reload);
                if (isShowingNewUpdateButton()) {
                    // While the badge is showing, a page 0 that arrives without a user refresh is
                    // ignored, so the visible list is not replaced under the user; the badge stays
                    // for them to tap.
                    if (!toUpdateUI)
                        return;
                    toUpdateUI = false;
                    // Mutual containsAll treats the lists as equal when each holds every element
                    // of the other, judged by Post.equals and ignoring order; in that case nothing
                    // is redrawn.
                    if (mPostList.containsAll(posts) && posts.containsAll(mPostList))
                        return;
                    mPostList.clear();
                    mPostList.addAll(posts);
                    insertContent();
                } else {
                    // Unchanged content without the badge also ends booting here, since the list
                    // on screen already matches the server.
                    if (mPostList.containsAll(posts) && posts.containsAll(mPostList)) {
                        isBooting = false;
                        return;
                    }
                    // Replacing all list
                    mPostList.clear();
                    mPostList.addAll(posts);
                    insertContent();
                }
            } else {
                int startIndex = mPostList.size();
                mPostList.addAll(posts);
                insertContentAtIndex(startIndex, false);
            }
            // Reached only by a non-empty batch that was not skipped above, so booting always ends
            // here; the returns above leave isBooting as it was, except for the unchanged-content
            // case.
            if (isBooting || offSet >= 1) {
                isBooting = false;
            }
        } else {
            if (offSet > 0) {
                isLoadedAllPostsFromServer = true;
            }
            // Uses the list size as the index with the REMOVE tag; the effect depends on the
            // inherited updateContentAtIndex.
            updateContentAtIndex(mPostList.size(), "REMOVE");
            isPostListEmpty(mPostList);
        }
    }

    /**
     * Ends a page load on the view side: it clears loadingMore, stops the timer, drops the
     * trailing spinner row from the data and shows the list. It calls the view without a null
     * check.
     */
    @Override
    public void onFetchPostResponse() {
        loadingMore = false;
        fragmentView.stopTimer();
        removePaginationProgressBar();
        fragmentView.showRecyclerView();
    }

    /**
     * Calls the view without a null check, so a view must be attached.
     */
    @Subscribe
    public void onLikeCommentDisabled(LikeCommentDisabledEvent event) {
        fragmentView.showErrorMessage(event.getMessage());
    }

    @Override
    public void onNewUpdateClick() {
        reLoadFeeds();
    }

    /**
     * Restores the original language of a post, comment or reply after a translation is undone. If
     * TranslateUtil cannot produce the untranslated version from local data, the post is
     * re-fetched with force set.
     */
    @Subscribe
    public void onReloadPost(final ReloadPostEvent reloadPostEvent) {
        SCLogsManager.getSCLogger().logInfo("On reloadPostEvent ");
        try {
            if (reloadPostEvent != null) {
                PostWithIndexPair postWithIndexPair = getPostWithIndex(reloadPostEvent.getPostId());
                if (postWithIndexPair == null)
                    return;
                final int index = postWithIndexPair.getIndex();
                Post post = postWithIndexPair.getPost();

                // Only for reply feeds
                if (ObjectHelper.isNotEmpty(reloadPostEvent.getParentId())) {
                    SCLogsManager.getSCLogger().logDebug("Setting reply reload event here");
                    if (post != null && ObjectHelper.isNotEmpty(post.get_comments())) {
                        if (TranslateUtil.getInstance().getNonTranslatedCommentReply(post.get_comments(),
                                reloadPostEvent.getSource(), reloadPostEvent.getCommentId(), reloadPostEvent.getParentId()) == null) {
                            fetchPost(reloadPostEvent.getPostId(), true);
                        } else {
                            ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                            if (post.isSticky()) {
                                updateStickyPostsContentAtIndex(index, "COMMENT_LIKE");
                            } else {
                                updateContentAtIndex(index, "COMMENT_LIKE");
                            }
                        }
                    }
                } else {
                    // if no parent id found proceed to get post at index and fetch the commentId
                    if (!ObjectHelper.isEmpty(reloadPostEvent.getCommentId())) {
                        if (post != null && post.get_comments() != null) {
                            Post newPost = TranslateUtil.getInstance().getNonTranslatedComment(post, reloadPostEvent.getSource(),
                                    reloadPostEvent.getCommentId());
                            if (newPost != null) {
                                ActivityFeedUtil.getInstance().storePostInDbAsync(newPost);
                                if (post.isSticky()) {
                                    updateStickyPostsContentAtIndex(index, "COMMENT_LIKE");
                                } else {
                                    updateContentAtIndex(index, "COMMENT_LIKE");
                                }
                            } else {
                                fetchPost(reloadPostEvent.getPostId(), true);
                            }
                        }
                    } else {
                        // The whole-post case replaces the list entry with the returned post,
                        // choosing the list by the returned post's sticky flag and using the index
                        // from getPostWithIndex.
                        Post newPost = TranslateUtil.getInstance().getNonTranslatedPost(post, reloadPostEvent.getSource());
                        if (newPost != null) {
                            if (newPost.isSticky()) {
                                mStickyPostList.set(index, newPost);
                                fragmentView.refreshStickyPostsContentAtIndex(index);
                            } else {
                                mPostList.set(index, newPost);
                                fragmentView.refreshContentAtIndex(index);
                            }
                            ActivityFeedUtil.getInstance().storePostInDbAsync(newPost);
                        } else {
                            fetchPost(reloadPostEvent.getPostId(), true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void onSwipeToRefresh() {
        reLoadFeeds();
    }

    @Subscribe
    public void onTranslateFailure(TranslateFailureEvent translateFailureEvent) {
        // do nothing
    }

    /**
     * Applies a finished translation to a post, comment or reply. Reply and comment results are
     * stored, and the row of the in-list post is refreshed; a whole-post result replaces the list
     * entry.
     */
    @Subscribe
    public void onTranslateSuccess(TranslateSuccessEvent translateSuccessEvent) {
        SCLogsManager.getSCLogger().logInfo("On TranslateSuccessEvent ");
        try {
            // An empty post id ends the handler before any lookup.
            if (ObjectHelper.isEmpty(translateSuccessEvent.getPostId()))
                return;
            if (translateSuccessEvent != null) {
                PostWithIndexPair postWithIndexPair = getPostWithIndex(translateSuccessEvent.getPostId());
                if (postWithIndexPair == null)
                    return;
                final int index = postWithIndexPair.getIndex();
                Post post = postWithIndexPair.getPost();

                // Only for reply feeds
                if (ObjectHelper.isNotEmpty(translateSuccessEvent.getReplyId())) {
                    SCLogsManager.getSCLogger().logDebug("Setting reply translation");
                    if (post != null && ObjectHelper.isNotEmpty(post.get_comments())) {
                        Post newPost = TranslateUtil.getInstance().getTranslatedCommentReply(post, translateSuccessEvent.getTarget(),
                                translateSuccessEvent.getCommentId(), translateSuccessEvent.getReplyId());
                        ActivityFeedUtil.getInstance().storePostInDbAsync(newPost);
                        if (post.isSticky()) {
                            updateStickyPostsContentAtIndex(index, "COMMENT_LIKE");
                        } else {
                            updateContentAtIndex(index, "COMMENT_LIKE");
                        }
                    }
                } else {
                    // if no parent id found proceed to get post at index and fetch the commentId
                    if (!ObjectHelper.isEmpty(translateSuccessEvent.getCommentId())) {
                        if (post != null && post.get_comments() != null) {
                            Post newPost = TranslateUtil.getInstance().getTranslatedComment(post, translateSuccessEvent.getTarget(),
                                    translateSuccessEvent.getCommentId());
                            ActivityFeedUtil.getInstance().storePostInDbAsync(newPost);
                            if (post.isSticky()) {
                                updateStickyPostsContentAtIndex(index, "COMMENT_LIKE");
                            } else {
                                updateContentAtIndex(index, "COMMENT_LIKE");
                            }

                        }
                    } else {
                        // The list to update is chosen by the in-list post's sticky flag, not by
                        // the translated post's.
                        Post newPost = TranslateUtil.getInstance().getTranslatedPost(post, translateSuccessEvent.getTarget());
                        ActivityFeedUtil.getInstance().storePostInDbAsync(newPost);
                        if (post.isSticky()) {
                            mStickyPostList.set(index, newPost);
                            fragmentView.refreshStickyPostsContentAtIndex(index);
                        } else {
                            mPostList.set(index, newPost);
                            fragmentView.refreshContentAtIndex(index);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Removes a cancelled upload from the regular list only. The adapter is told about the removal
     * at the post's index before the post is taken out of the data, and only the first post with a
     * matching id, compared ignoring case, is removed; an id not in the list does nothing.
     */
    protected void onUploadCancelled(String postId) {
        int index = GarriVikUtils.getIndexOfPostFromList(mPostList, postId);
        if (index == -1) {
            return;
        }
        updateContentAtIndex(index, "REMOVE");
        if (mPostList != null && mPostList.size() > 0) {
            for (int i = 0; i < mPostList.size(); i++) {
                if (mPostList.get(i).get_id().equalsIgnoreCase(postId)) {
                    mPostList.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Applies pin and unpin results. A post found in the regular list is marked sticky and, if the
     * event's post is sticky, moved into the sorted sticky list; a post not found there is treated
     * as an unpin and moved back into the sorted regular list. With no post in the event, an error
     * for /post/pin or /post/unpin rolls the sticky flag back and shows the error.
     */
    @Override
    public void pinPost(PinUnpinEvent pinUnpinEvent) {
        if (pinUnpinEvent.getPost() != null) {
            Post post = pinUnpinEvent.getPost();
            // PIN POST
            post = GarriVikUtils.getPostFromList(mPostList, post.get_id());
            if (post != null) {
                post.setSticky(true);
                ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                if (pinUnpinEvent.getPost().isSticky()) {
                    // The index is read before the post is removed, so the removal notice points
                    // at the row the post occupied.
                    int index = GarriVikUtils.getIndexOfPostFromList(mPostList, pinUnpinEvent.getPost().get_id());
                    mPostList.remove(post);
                    updateContentAtIndex(index, "REMOVE");
                    mStickyPostList.add(post);
                    // Collections.sort orders by Post's natural ordering, and the insert uses the
                    // post's position after sorting; getUserPin is passed through to the insert.
                    Collections.sort(mStickyPostList);
                    insertStickyPostsContentAtIndex(mStickyPostList.indexOf(post), pinUnpinEvent.getUserPin());
                }
            } else {
                // UNPIN POST
                post = GarriVikUtils.getPostFromList(mStickyPostList, pinUnpinEvent.getPost().get_id());
                if (post != null) {
                    post.setSticky(false);
                    ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                    int index = GarriVikUtils.getIndexOfPostFromList(mStickyPostList, pinUnpinEvent.getPost().get_id());
                    mStickyPostList.remove(post);
                    updateStickyPostsContentAtIndex(index, "REMOVE");
                    mPostList.add(post);
                    Collections.sort(mPostList);
                    insertContentAtIndex(mPostList.indexOf(post), pinUnpinEvent.getUserPin());
                } else
                    SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
            }
        } else {
            // The rollback runs only when post id, path and error are all present; a path that
            // does not match the list holding the post changes nothing.
            if (pinUnpinEvent.getPostId() != null && pinUnpinEvent.getPath() != null && pinUnpinEvent.getError() != null) {
                Post post = GarriVikUtils.getPostFromList(mPostList, pinUnpinEvent.getPostId());
                if (post != null) {
                    if (pinUnpinEvent.getPath().equals("/post/pin")) {
                        post.setSticky(false);
                        updateContentAtIndex(GarriVikUtils.getPostIndexFromList(mPostList, post.get_id()), "PIN_POST");
                        ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                        if (fragmentView != null) {
                            fragmentView.showErrorMessage(pinUnpinEvent.getError());
                        }
                    }
                } else {
                    post = GarriVikUtils.getPostFromList(mStickyPostList, pinUnpinEvent.getPostId());
                    if (post != null) {
                        if (pinUnpinEvent.getPath().equals("/post/unpin")) {
                            post.setSticky(true);
                            updateStickyPostsContentAtIndex(GarriVikUtils.getPostIndexFromList(mStickyPostList, post.get_id()), "PIN_POST");
                            ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                            if (fragmentView != null) {
                                fragmentView.showErrorMessage(pinUnpinEvent.getError());
                            }
                        }
                    } else
                        SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
                }
            }
        }

    }

    /**
     * Intentionally empty; subclasses can override it.
     */
    public void stopAnimation() {

    }

    /**
     * Updates one comment's reactions with the server's values. The post is looked up in the
     * regular list first and, if absent or without comments, in the sticky list. The comment is
     * marked as reacted by the user only when a reaction was added by the current user; this
     * method never clears that mark. The post is then stored, its row refreshed and a
     * ReactPostDetailEvent posted.
     */
    @Override
    public void reactComment(NewLike newLike, boolean added) {

        if (newLike == null || newLike.get_comment() == null)
            return;

        Post post = GarriVikUtils.getPostFromList(mPostList, newLike.get_comment().get_post());
        if (post == null || post.get_comments() == null) {
            // try checking in sticky feeds list and get post from here.
            post = GarriVikUtils.getPostFromList(mStickyPostList, newLike.get_comment().get_post());
            if (post == null || post.get_comments() == null) {
                // log and return
                SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
                return;
            }

            // find comment from list and set reactions to it.
            NewComment newComment = GarriVikUtils.getCommentFromList(post.get_comments(), newLike.get_comment().get_id());
            if (newComment == null)
                return;
            newComment.setReactions(newLike.get_comment().getReactions());
            // Reads the current user's id without a null check, so a signed-in user is expected.
            if (added && ObjectHelper.isSame(newLike.get_user(), UserUtil.getInstance().getUserInfo().get_id())) {
                newComment.setUserReacted(true);
            }
            ActivityFeedUtil.getInstance().storePostInDbAsync(post);
            int position = GarriVikUtils.getPostIndexFromList(mStickyPostList, post.get_id());
            updateStickyPostsContentAtIndex(position, "COMMENT_LIKE");
            BusProvider.getInstance().post(new ReactPostDetailEvent(newLike, post, added));
        } else {
            // find comment from list and set reactions.
            NewComment newComment = GarriVikUtils.getCommentFromList(post.get_comments(), newLike.get_comment().get_id());
            if (newComment == null)
                return;
            newComment.setReactions(newLike.get_comment().getReactions());
            if (added && ObjectHelper.isSame(newLike.get_user(), UserUtil.getInstance().getUserInfo().get_id())) {
                newComment.setUserReacted(true);
            }
            ActivityFeedUtil.getInstance().storePostInDbAsync(post);
            int position = GarriVikUtils.getPostIndexFromList(mPostList, post.get_id());
            updateContentAtIndex(position, "COMMENT_LIKE");
            BusProvider.getInstance().post(new ReactPostDetailEvent(newLike, post, added));
        }
    }

    /**
     * Reaction counterpart of likePost: it copies the server's reactions, prepends the reacting
     * user unless already listed (returning early without storing or refreshing) or removes their
     * first entry on removal, then stores the post, refreshes its row and posts bus events.
     */
    @Override
    public void reactPost(NewLike newLike, boolean reacted) {
        int index = -1;
        if (newLike == null || newLike.get_post() == null)
            return;

        Post post = GarriVikUtils.getPostFromList(mPostList, newLike.get_post().get_id());
        if (post != null)
            index = GarriVikUtils.getPostIndexFromList(mPostList, post.get_id());
        else {
            post = GarriVikUtils.getPostFromList(mStickyPostList, newLike.get_post().get_id());
            if (post != null)
                index = GarriVikUtils.getPostIndexFromList(mStickyPostList, post.get_id());
            else
                SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
        }
        if (post == null) {
            SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
            return;
        }

        List<LikesData> likesDataList = post.get_reactions();
        post.setReactions(newLike.get_post().getReactions());
        if (reacted) {
            for (int i = 0; i < likesDataList.size(); i++) {
                if (likesDataList.get(i).get_user().get_id().equalsIgnoreCase(newLike.getUserDetails().get_id()))
                    return;
            }
            LikesData likesData = new LikesData();
            likesData.set_id(newLike.get_id());
            likesData.set_channel(newLike.get_channel());
            likesData.set_post(newLike.get_post().get_id());
            likesData.setUser(newLike.get_user());
            likesData.setCreatedAt(newLike.getCreatedAt());
            likesData.setModifiedAt(newLike.getModifiedAt());
            NewUser newUser = new NewUser();
            newUser.set_id(newLike.getUserDetails().get_id());
            newUser.setEmail(newLike.getUserDetails().getEmail());
            newUser.setName(newLike.getUserDetails().getName());
            if (newLike.getUserDetails().getProfileImage() != null)
                newUser.setProfileImage(newLike.getUserDetails().getProfileImage());
            if (newLike.getUserDetails().getPoints() != null)
                newUser.setPoints(newLike.getUserDetails().getPoints());
            likesData.set_user(newUser);
            likesDataList.add(0, likesData);
            post.set_reactions(likesDataList);
        } else if (!reacted) {
            for (int i = 0; i < likesDataList.size(); i++) {
                if (likesDataList.get(i).getUser().equalsIgnoreCase(newLike.get_user())) {
                    likesDataList.remove(i);
                    break;
                }
            }
            post.set_reactions(likesDataList);
        }
        ActivityFeedUtil.getInstance().storePostInDbAsync(post);
        if (post.isSticky()) {
            updateStickyPostsContentAtIndex(index, "LIKE_POST");
        } else {
            updateContentAtIndex(index, "LIKE_POST");
        }
        BusProvider.getInstance().post(new OnGroupFeedRecentActivity(post, false));
        BusProvider.getInstance().post(new ReactPostDetailEvent(newLike, post, reacted));
    }

    /**
     * Removes the first type 13 no-feeds row once real content is present. A list holding only
     * that row is left alone, and the scan stops at the first empty element. Example: [13, A]
     * removes index 0 and notifies the adapter, leaving [A].
     */
    @Override
    public void removeNoFeedsView() {
        List<Post> posts = getFeedList();

        if (posts == null || posts.isEmpty())
            return;
        if (posts.size() == 1 && 13 == posts.get(0).getPostType())
            return;
        for (int i = 0; i < posts.size(); i++) {
            Post mPost = posts.get(i);
            if (ObjectHelper.isEmpty(mPost))
                break;
            if (mPost.getPostType() == 13) {
                posts.remove(i);
                updateContentAtIndex(i, "REMOVE");
                break;
            }
        }


    }


    @Override
    public void reportSpam(String type) {
        if (spamReporter != null)
            spamReporter.reportSpam(type);
    }

    /**
     * When the app returns to the foreground, each post id saved as still transcoding is
     * re-fetched without force; onFetchPost(FetchPostByIdEvent) then updates the row once the
     * status is settled.
     */
    @Subscribe
    public void resetTranscodeStatusInPost(OnAppInForegroundReloadPost onAppInForegroundReloadPost) {
        Set<String> transcodePostIds = PreferenceManager.getTranscodePostIds();
        if (transcodePostIds != null && transcodePostIds.size() != 0) {
            for (String postId : transcodePostIds) {
                fetchPost(postId, false);
            }
        }
    }

    /**
     * After booting, an empty list schedules a check one second later on the main thread that
     * shows the no-feeds view if posts still have not arrived.
     */
    @Override
    public void resume() {
        super.resume();
        if (!isBooting && ObjectHelper.isEmpty(mPostList)) {
            // start animation if data not found within 1 second
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                startAnimationIfEmpty();
            }, 1000);
        }
    }

    @Override
    public void runOnBackgroundThread(Runnable task) {
        super.runOnBackgroundThread(task);
    }

    /**
     * Advances the page, records the current start id before fetching so that hasStartId blocks a
     * repeat of this page, then requests it. Example: currentPage 0 becomes 1 and the last post's
     * id is added to feedIdList.
     */
    public void sendPaginationRequest() {
        currentPage = currentPage + 1;
        String startId = getStartId();
        if (startId != null && !startId.isEmpty()) {
            addStartIdToFeedIdList(startId);
        }
        SCLogsManager.getSCLogger().logInfo("FeedsList request from pagination");
        fetchFeedListForPage(currentPage);
    }

    /**
     * Sticky counterpart of sendPaginationRequest, recording into stickyFeedIdList.
     */
    public void sendStickyFeedsPaginationRequest() {
        stickyFeedsCurrentPage = stickyFeedsCurrentPage + 1;
        String startId = getStickyFeedsStartId();
        if (startId != null && !startId.isEmpty()) {
            addStartIdToStickyFeedIdList(startId);
        }
        fetchStickyFeedListForPage(stickyFeedsCurrentPage);
    }

    /**
     * Changes only the flag; the view's badge is neither shown nor hidden here.
     */
    @Override
    public void setShowNewUpdateButton(boolean showNewUpdateButton) {
        this.showingNewUpdateButton = showNewUpdateButton;
    }

    /**
     * Setting the current value again returns at once, so the badge is never re-shown or
     * re-animated. When the value changes, the view is updated if attached; otherwise only the
     * flag changes and a log line is written.
     */
    public void setShowingNewUpdateButton(boolean showingNewUpdateButton, boolean animate) {
        if (isShowingNewUpdateButton() == showingNewUpdateButton)
            return;
        this.showingNewUpdateButton = showingNewUpdateButton;
        if (showingNewUpdateButton) {
            if (fragmentView != null) {
                fragmentView.showUpdateBadge(animate);
                SCLogsManager.getSCLogger().logInfo("showUpdateBadge()");
            } else
                SCLogsManager.getSCLogger().logInfo("showUpdateBadge() fragmnetView Null");
        } else {
            if (fragmentView != null) {
                fragmentView.hideUpdateBadge();
                SCLogsManager.getSCLogger().logInfo("hideUpdateBadge()");
            } else
                SCLogsManager.getSCLogger().logInfo("hideUpdateBadge() fragmnetView Null");
        }

    }

    /**
     * Clears the regular list and adds a single type 13 row, which hasFeedsUpdates and
     * removeNoFeedsView treat as an empty feed.
     */
    @Override
    public void showNoFeedsView() {
        mPostList.clear();
        showView(13, mPostList);
    }

    /**
     * Shows a type 14 row in a new list, so mPostList keeps its data.
     */
    @Override
    public void showNoInternetView() {
        showView(14, new ArrayList<>());
    }

    /**
     * Shows the badge without animation; if it is already showing nothing changes.
     */
    @Override
    public void showUpdateBadge() {
        setShowingNewUpdateButton(true, false);
    }

    @Override
    public void start() {
        super.start();
    }

    /**
     * Shows the no-feeds view; resume() reaches it through startAnimationIfEmpty.
     */
    @Override
    public void startAnimation() {
        showNoFeedsView();
    }

    @Override
    public void stop() {
        super.stop();

    }

    /**
     * When a sponsored action call fails, clears the waiting state on every action of the affected
     * post in the list that holds it, redraws that whole list and shows the server's message or a
     * default one. The post is expected to carry sponsored data.
     */
    @Subscribe
    public void updateSponsoredFeedOnActionFailed(ActionSetCallInfoFailed actionSetCallInfoFailed) {
        if (actionSetCallInfoFailed != null) {
            if (GarriVikUtils.getPostFromList(mPostList, actionSetCallInfoFailed.getId()) != null) {
                int position = GarriVikUtils.getPostIndexFromList(mPostList, actionSetCallInfoFailed.getId());
                Post post = mPostList.get(position);

                List<Action> actionList = post.getSponsoredData().getActions();
                if (actionList != null && actionList.size() > 0) {
                    for (int i = 0; i < actionList.size(); i++)
                        actionList.get(i).setWaiting(false);
                }
                mPostList.set(position, post);
                insertContent();
                if (actionSetCallInfoFailed.getMessage() != null && !actionSetCallInfoFailed.getMessage().isEmpty())
                    fragmentView.showErrorMessage(actionSetCallInfoFailed.getMessage());
                else
                    fragmentView.showErrorMessage(com.garrivik.R.string.err_try_again_later);
            } else {
                if (GarriVikUtils.getPostFromList(mStickyPostList, actionSetCallInfoFailed.getId()) != null) {
                    int position = GarriVikUtils.getPostIndexFromList(mStickyPostList, actionSetCallInfoFailed.getId());
                    Post post = mStickyPostList.get(position);

                    List<Action> actionList = post.getSponsoredData().getActions();
                    if (actionList != null && actionList.size() > 0) {
                        for (int i = 0; i < actionList.size(); i++)
                            actionList.get(i).setWaiting(false);
                    }
                    mStickyPostList.set(position, post);
                    insertStickyPostsContent();
                    if (actionSetCallInfoFailed.getMessage() != null && !actionSetCallInfoFailed.getMessage().isEmpty())
                        fragmentView.showErrorMessage(actionSetCallInfoFailed.getMessage());
                    else
                        fragmentView.showErrorMessage(com.garrivik.R.string.err_try_again_later);
                }
            }
        }
    }

    /**
     * Applies a fetched sponsored action state. For each action of the post whose id matches the
     * event, it clears waiting and reads the result under the action's response path in lower
     * case: true selects the action's selected state, and anything else, including a missing
     * result or key, the normal state. Example: path "Joined" reads key "joined", and {"joined":
     * true} selects. Each match is stored and its row refreshed.
     */
    @Subscribe
    public void updateSponsoredFeedOnActionGet(ActionGetCallInfo actionGetCallInfo) {
        try {
            if (actionGetCallInfo == null) {
                return;
            }
            Post post = GarriVikUtils.getPostFromList(mPostList, actionGetCallInfo.getId());
            if (post != null) {
                int mFeedPosition = GarriVikUtils.getPostIndexFromList(mPostList, post.get_id());
                for (Action action : post.getSponsoredData().getActions()) {
                    if (ObjectHelper.isSame(action.getActionId(), actionGetCallInfo.getActionId())) {
                        action.setWaiting(false);
                        String path = action.getResponsePath().toLowerCase();
                        if (actionGetCallInfo.getResult() != null && actionGetCallInfo.getResult().get(path) != null
                                && actionGetCallInfo.getResult().get(path).getAsBoolean()) {
                            action.setStatus(action.getSelectedState());
                        } else {
                            action.setStatus(action.getNormalState());
                        }
                        ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                        updateContentAtIndex(mFeedPosition, "SPONSORED_ACTION");
                    }
                }
            } else {
                post = GarriVikUtils.getPostFromList(mStickyPostList, actionGetCallInfo.getId());
                if (post != null) {
                    int mFeedPosition = GarriVikUtils.getPostIndexFromList(mStickyPostList, post.get_id());
                    for (Action action : post.getSponsoredData().getActions()) {
                        if (ObjectHelper.isSame(action.getActionId(), actionGetCallInfo.getActionId())) {
                            action.setWaiting(false);
                            String path = action.getResponsePath().toLowerCase();
                            if (actionGetCallInfo.getResult() != null && actionGetCallInfo.getResult().get(path) != null
                                    && actionGetCallInfo.getResult().get(path).getAsBoolean()) {
                                action.setStatus(action.getSelectedState());
                            } else {
                                action.setStatus(action.getNormalState());
                            }
                            ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                            updateStickyPostsContentAtIndex(mFeedPosition, "SPONSORED_ACTION");
                        }
                    }
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Applies the result of submitting a sponsored action. A post whose onAction is "refresh" is
     * replaced by a post parsed from the result; otherwise only the first action is updated. A
     * true value under the response path selects it and a false one restores the normal state and
     * shows any server message; a parse failure falls back the same way.
     */
    @Subscribe
    public void updateSponsoredFeedOnActionSet(ActionSetCallInfo actionSetCallInfo) {
        try {
            if (actionSetCallInfo != null) {
                Post post = GarriVikUtils.getPostFromList(mPostList, actionSetCallInfo.getId());
                if (post != null) {
                    int position = GarriVikUtils.getPostIndexFromList(mPostList, actionSetCallInfo.getId());
                    if (post.getOnAction() != null && post.getOnAction().equalsIgnoreCase("refresh")) {
                        Post mPost = fetchPostToRefresh(actionSetCallInfo.getResult().toString());
                        mPostList.set(position, mPost);
                        fragmentView.refreshContentAtIndex(position);
                        ActivityFeedUtil.getInstance().storePostInDbAsync(mPost);
                    } else {
                        // Waiting is cleared on the first action before the position check, so it
                        // changes even when the return below follows.
                        Action action = post.getSponsoredData().getActions().get(0);
                        action.setWaiting(false);
                        if (position == -1) {
                            return;
                        }
                        try {
                            if (actionSetCallInfo.getResult().get(
                                    action.getResponsePath().toLowerCase()) != null &&
                                    actionSetCallInfo.getResult().get(
                                            action.getResponsePath().toLowerCase()).getAsBoolean()) {
                                action.setStatus(action.getSelectedState());

                                // increase readCount for read-receipt actions the user has not accepted yet
                                if (action.isReadReceiptEnabled()) {
                                    if (post.getSponsoredData() != null
                                            && post.getSponsoredData().getActions() != null
                                            && post.getSponsoredData().getActions().size() > 0) {
                                        for (Action currentAction : post.getSponsoredData().getActions()) {
                                            if (currentAction.isReadReceiptEnabled() && !currentAction.getUserAccepted()) {
                                                currentAction.setUserAccepted(true);
                                                post.setReadCount(post.getReadCount() + 1);
                                            }
                                        }
                                    }
                                    updateContentAtIndex(position, "SPONSORED_ACTION_AND_ACCEPTCOUNT");
                                    ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                                    return;
                                }
                            } else {
                                action.setStatus(action.getNormalState());
                                if (actionSetCallInfo.getResult().get("message") != null)
                                    fragmentView.showDialogMessage(
                                            actionSetCallInfo.getResult().get("message").getAsString());
                            }
                            // Outside the read-receipt and refresh paths the post is refreshed but
                            // not stored.
                            updateContentAtIndex(position, "SPONSORED_ACTION");
                        } catch (Exception e) {
                            action.setStatus(action.getNormalState());
                            if (actionSetCallInfo.getResult().get("message") != null)
                                fragmentView.showDialogMessage(
                                        actionSetCallInfo.getResult().get("message").getAsString());
                            updateContentAtIndex(position, "SPONSORED_ACTION");
                            SCLogsManager.getSCLogger().logWarn(e);
                        }
                    }
                } else {
                    post = GarriVikUtils.getPostFromList(mStickyPostList, actionSetCallInfo.getId());
                    if (post != null) {
                        int position = GarriVikUtils.getPostIndexFromList(mStickyPostList, actionSetCallInfo.getId());
                        if (post.getOnAction() != null && post.getOnAction().equalsIgnoreCase("refresh")) {
                            Post mPost = fetchPostToRefresh(actionSetCallInfo.getResult().toString());
                            mStickyPostList.set(position, mPost);
                            fragmentView.refreshStickyPostsContentAtIndex(position);
                            ActivityFeedUtil.getInstance().storePostInDbAsync(mPost);
                        } else {
                            Action action = post.getSponsoredData().getActions().get(0);
                            action.setWaiting(false);
                            if (position == -1) {
                                return;
                            }
                            try {
                                if (actionSetCallInfo.getResult().get(
                                        action.getResponsePath().toLowerCase()) != null &&
                                        actionSetCallInfo.getResult().get(
                                                action.getResponsePath().toLowerCase()).getAsBoolean()) {
                                    action.setStatus(action.getSelectedState());

                                    // increase readCount for read-receipt actions the user has not accepted yet
                                    if (action.isReadReceiptEnabled()) {
                                        if (post.getSponsoredData() != null
                                                && post.getSponsoredData().getActions() != null
                                                && post.getSponsoredData().getActions().size() > 0) {
                                            for (Action currentAction : post.getSponsoredData().getActions()) {
                                                if (currentAction.isReadReceiptEnabled() && !currentAction.getUserAccepted()) {
                                                    currentAction.setUserAccepted(true);
                                                    post.setReadCount(post.getReadCount() + 1);
                                                }
                                            }
                                        }
                                        updateStickyPostsContentAtIndex(position, "SPONSORED_ACTION_AND_ACCEPTCOUNT");
                                        ActivityFeedUtil.getInstance().storePostInDbAsync(post);
                                        return;
                                    }
                                } else {
                                    action.setStatus(action.getNormalState());
                                    if (actionSetCallInfo.getResult().get("message") != null)
                                        fragmentView.showDialogMessage(
                                                actionSetCallInfo.getResult().get("message").getAsString());
                                }
                                updateStickyPostsContentAtIndex(position, "SPONSORED_ACTION");
                            } catch (Exception e) {
                                action.setStatus(action.getNormalState());
                                if (actionSetCallInfo.getResult().get("message") != null)
                                    fragmentView.showDialogMessage(
                                            actionSetCallInfo.getResult().get("message").getAsString());
                                updateStickyPostsContentAtIndex(position, "SPONSORED_ACTION");
                                SCLogsManager.getSCLogger().logWarn(e);
                            }
                        }
                    }
                }
            } else {
                // A null event shows a generic error.
                fragmentView.showErrorMessage(com.garrivik.R.string.some_error_occurred);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Sets a post's view count when it changed and refreshes its row, looking in the regular list
     * first and then the sticky list. The post is removed and re-inserted at the same index, so
     * the order of the list stays the same.
     */
    protected void updateViewCount(String postId, int viewCount) {
        Post post = GarriVikUtils.getPostFromList(getFeedList(), postId);
        if (post != null) {
            int index = GarriVikUtils.getIndexOfPostFromList(getFeedList(), postId);
            if (post.getViews() == viewCount) {
                return;
            }
            post.setViews(viewCount);
            getFeedList().remove(index);
            getFeedList().add(index, post);
            fragmentView.refreshContentAtIndex(index);
        } else {
            post = GarriVikUtils.getPostFromList(getStickyFeedList(), postId);
            if (post != null) {
                int index = GarriVikUtils.getIndexOfPostFromList(getStickyFeedList(), postId);
                if (post.getViews() == viewCount) {
                    return;
                }
                post.setViews(viewCount);
                getStickyFeedList().remove(index);
                getStickyFeedList().add(index, post);
                fragmentView.refreshStickyPostsContentAtIndex(index);
            }
        }
    }

    /**
     * Opens the sponsored action at the event's position. An external action opens its URL in a
     * Chrome Custom Tab; any other action opens a URL built by WebAppUtils in the in-app web
     * screen with the app's name and id. An out-of-range position or missing data is logged
     * instead.
     */
    @Subscribe
    public void webAppSelected(WebAppSelectedEvent WebAppSelectedEvent) {
        try {
            if (WebAppSelectedEvent.getSponsoredData().getActions().get(WebAppSelectedEvent.getPosition()).isExternal()) {
                String webAppUrl = WebAppSelectedEvent.getSponsoredData().getActions().get(WebAppSelectedEvent.getPosition()).getUrl();
                fragmentView.loadChromeCustomTab(webAppUrl);
            } else {
                String webAppUrl = WebAppUtils.webAppUrlBuilder(WebAppSelectedEvent);
                fragmentView.loadWebActivity(webAppUrl, WebAppSelectedEvent.getSponsoredData().getAppName(),
                        WebAppSelectedEvent.getSponsoredData().getAppId());
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Handles a single fetched post. It first requests the state of its sponsored actions, then
     * updates the list entry only when the post has no transcode status and
     * removeFromTranscodePostIds returns true, or when the fetch was forced.
     */
    @Subscribe
    public void onFetchPost(FetchPostByIdEvent event) {
        SCLogsManager.getSCLogger().logDebug("fetchPost");
        int postIndex = 0;
        Post post = event.getPost();
        fetchSponsoredPostStatus(post);
        boolean status = true;
        if (post.getTranscodeStatus() == null) {
            status = PreferenceManager.removeFromTranscodePostIds(post.get_id());
        } else {
            status = false;
        }
        if (status || event.isForce()) {
            // The index is looked up in the regular list first and then the sticky list.
            PostWithIndexPair postWithIndexPair = getPostWithIndex(post.get_id());
            // A post this list doesn't hold (one opened from an alert, say) leaves the list as it is.
            if (postWithIndexPair == null || postWithIndexPair.getIndex() == -1)
                return;
            postIndex = postWithIndexPair.getIndex();
            // The list written to is chosen by the fetched post's sticky flag.
            if (post.isSticky()) {
                mStickyPostList.set(postIndex, post);
                fragmentView.refreshStickyPostsContentAtIndex(postIndex);
                updateStickyPostsContentAtIndex(postIndex, "COMMENT_LIKE");
            } else {
                mPostList.set(postIndex, post);
                fragmentView.refreshContentAtIndex(postIndex);
                updateContentAtIndex(postIndex, "UPLOAD_PROGRESS");
            }
            ActivityFeedUtil.getInstance().storePostInDbAsync(post);
        }
    }

    /**
     * Single-post form of SponsoredActionPrefetchTask with the same SUBMIT filter, run on the
     * caller's thread; any exception is logged as a warning.
     */
    private void fetchSponsoredPostStatus(Post post) {
        try {
            if (post.getType().equalsIgnoreCase(BaseConstants.FEED_TYPE_SPONSORED)) {
                SponsoredData sponsoredData = post.getSponsoredData();
                if (ObjectHelper.isEmpty(sponsoredData) || ObjectHelper.isEmpty((sponsoredData.getActions())))
                    return;
                for (Action action : sponsoredData.getActions()) {
                    if (action.getGetState() == null || action.getGetState().isEmpty())
                        continue;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("channelId", PreferenceManager.getChannelDBId());
                    jsonObject.put("userId", PreferenceManager.getUserId());
                    jsonObject.put("eventId", sponsoredData.getEventId());
                    jsonObject.put("appId", sponsoredData.getAppId());
                    if (action.getActionId() != null && !action.getActionId().isEmpty())
                        jsonObject.put("actionId", action.getActionId());
                    if (action.getActionType().equalsIgnoreCase("SUBMIT")) {
                        String getEndPoint = action.getGetState();
                        FeedApiService.getInstance().actionGetCall(getEndPoint, jsonObject, post.get_id(), action.getActionId());
                    }
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Runs on the main thread one second after resume, so the list may have been filled since
     * then.
     */
    private void startAnimationIfEmpty() {
        if (mPostList.isEmpty()) {
            startAnimation();
        }
    }

    public abstract void getFeedListFromDb();

    /**
     * Finds a post by id in the regular list and then the sticky list. It returns null when the
     * regular list misses and the sticky list is empty. When the post is in neither list but the
     * sticky list has items, it returns a pair with index -1 and a null post, which onFetchPost
     * checks for.
     */
    private PostWithIndexPair getPostWithIndex(String postId) {
        Post post = null;
        int index = GarriVikUtils.getIndexOfPostFromList(mPostList, postId);
        if (index != -1 && !ObjectHelper.isEmpty(mPostList))
            post = mPostList.get(index);
        else if (index == -1 && !ObjectHelper.isEmpty(mStickyPostList)) {
            index = GarriVikUtils.getIndexOfPostFromList(mStickyPostList, postId);
            if (index != -1)
                post = mStickyPostList.get(index);
        } else
            return null;
        return new PostWithIndexPair(post, index);
    }

    /**
     * Decides whether to show the badge. With no posts, or only the no-feeds row, the server date
     * is saved first, so the comparison below is between identical dates. With no saved date a
     * page 0 fetch starts and false is returned; otherwise the result is
     * DateUtils.datesAfter(serverDate, localDate).
     */
    private boolean hasFeedsUpdates(String serverDate, String spotId) {
        boolean isNewFeed;
        if (ObjectHelper.isEmpty(mPostList)
                || (mPostList.size() == 1 && 13 == mPostList.get(0).getPostType())) {
            PreferenceManager.setLastModifiedDate(serverDate, spotId);
        }
        String localDate = PreferenceManager.getLastModifiedDate(spotId);
        SCLogsManager.getSCLogger().logDebug("Local modified date: " + localDate);
        SCLogsManager.getSCLogger().logDebug("Server modified date: " + serverDate);
        if (localDate == null) {
            fetchFeedListForPage(0);
            return false;
        } else
            isNewFeed = DateUtils.datesAfter(serverDate, localDate);
        return isNewFeed;
    }

    /**
     * True when the last row is the type 12 spinner row; false for a null or empty list.
     */
    private boolean isPaginationProgressBarVisible() {
        if (mPostList != null && !mPostList.isEmpty()) {
            int index = mPostList.size();
            return mPostList.get(index - 1).getPostType() == 12;
        }
        return false;
    }

    /**
     * Sets toUpdateUI so that if the badge is showing again when page 0 arrives, onFetchPost still
     * replaces the list. When offline the progress bar is hidden at once, because no response will
     * clear it.
     */
    private void reLoadFeeds() {
        toUpdateUI = true;
        fragmentView.showRefreshProgressBar();
        doRefreshContent();
        if (!NetworkUtils.isNetworkConnected()) {
            fragmentView.hideRefreshProgressBar();
        }
    }

    /**
     * Removes only the data row; the adapter is not notified here, and the caller shows the list
     * afterwards.
     */
    private void removePaginationProgressBar() {
        if (mPostList != null && !mPostList.isEmpty()) {
            int index = mPostList.size();
            if (mPostList.get(index - 1).getPostType() == 12) {
                mPostList.remove(index - 1);
            }
        }
    }

    /**
     * Appends a placeholder post of the given view type to the given list and passes it to the
     * adapter through the view's background-thread method; nothing is sent when no view is
     * attached.
     */
    private void showView(int _postViewType, List<Post> posts) {
        Post post = new Post();
        post.setPostType(_postViewType);
        posts.add(post);
        if (fragmentView != null)
            fragmentView.notifyDataOnAdapterFromBgThread(posts);

    }

    /**
     * Uses the first post's modifiedAt as the server date. A notification refresh always saves it
     * per group; otherwise it is saved for the spot only when no date is stored yet or datesAfter
     * reports the server date as after the stored one.
     */
    private void updateLastModifiedDateFromServerResponse(List<Post> posts, boolean isNotificationRefresh) {
        if (ObjectHelper.isEmpty(posts))
            return;
        Post post = posts.get(0);
        String serverDate = DateUtils.dateAsString(post.getModifiedAt());
        String localDate = PreferenceManager.getLastModifiedDate(getCurrentSpotId());
        Logger.d("spot id modified date: " + getCurrentSpotId());
        SCLogsManager.getSCLogger().logDebug("Local modified date: " + localDate);
        SCLogsManager.getSCLogger().logDebug("Server modified date: " + serverDate);

        boolean isNewFeed = ObjectHelper.isEmpty(localDate) || DateUtils.datesAfter(serverDate, localDate);
        if (isNotificationRefresh)
            PreferenceManager.setLastModifiedDateGroup(serverDate, getCurrentSpotId(), post.get_group());
        else if (isNewFeed) {
            Logger.d("Saving modified date: " + serverDate);
            PreferenceManager.setLastModifiedDate(serverDate, getCurrentSpotId());
        }
    }

    /**
     * Parses a post with the shared Gson instance; a parse failure is logged and null is returned.
     */
    private Post fetchPostToRefresh(String response) {
        Post post = null;
        Gson gsonFetch = JsonParseUtils.getGson();
        try {
            post = gsonFetch.fromJson(response, Post.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return post;
    }

    /**
     * Runs one second after a last-modified event and shows or hides the badge with animation.
     * removeCallbacksAndMessages(null) then drops anything still queued on this handler, which is
     * the one onFeedsLastModifiedDate created for this event.
     */
    private void handleFeedsLastModified(FeedsLastModifiedEvent feedsLastModifiedEvent, Handler handler) {
        boolean hasFeedsUpdates = hasFeedsUpdates(feedsLastModifiedEvent.getLastModifiedDate(), feedsLastModifiedEvent.getSpotId());
        setShowingNewUpdateButton(hasFeedsUpdates, true);
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Shows the post feed of one group in a RecyclerView, driven by a presenter that this fragment
 * creates and attaches in onCreateView before reading its arguments. The presenter holds the group
 * and the feed and sticky-post lists, and calls back through the view contract's insert, update,
 * remove and refresh methods; the fragment moves each call onto the UI thread and forwards it to
 * adapter helpers inherited from its base class. Event bus subscriptions are registered in
 * onResume and dropped in onPause. Most handlers return early unless this fragment is the
 * activity's current fragment. A group-creation success banner is shown when the arguments ask for
 * it and is hidden at the first content change, while the options menu and the shared create-post
 * button open group info, folder, search and post-creation screens.
 */
package com.garrivik.milestone.home.feedslist.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.PlayYoutubeVideo;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.base.marker.DisplayFab;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent;
import com.garrivik.milestone.events.OpenPostViaBranchLink;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.events.StartVideoPlayerEvent;
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent;
import com.garrivik.milestone.events.socketio.ScrollFeedListToTop;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.GroupDetailFragment;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.PostBottomSheetFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feed.create.GroupFeedCreateFragment;
import com.garrivik.milestone.home.feedslist.base.BasePostListFragment;
import com.garrivik.milestone.home.groups.events.RefreshGroupMembersEvent;
import com.garrivik.milestone.home.groups.fragments.AddUsersFragment;
import com.garrivik.milestone.home.groups.models.GroupName;
import com.garrivik.milestone.home.groups.views.GroupCreationSuccessfulLayout;
import com.garrivik.milestone.home.groups.views.GroupMemberAddedLayout;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.views.itemdecoration.PostListSpaceItemDecoration;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupPostListFragment extends BasePostListFragment implements GroupPostListPresenterContract.FragmentView, BackAndTitleOnly, DisplayFab
{

    /**
     * First visible position seen one scroll callback earlier. It lives on the fragment rather
     * than the listener, so a listener rebuilt in setupRecyclerView starts its tracking from this
     * value.
     */
    int scrolPos = 0;
    /**
     * Assigned in initializeRecyclerView; the decoration swaps and the padding change use this
     * reference, while scroll and click handlers look the list up again by id.
     */
    private RecyclerView mRecyclerView;
    /**
     * Argument key for the banner flag; setBundledData removes it after reading so a rebuilt view
     * with the same arguments does not show the banner again.
     */
    public static final String SHOW_GROUP_CREATION_LAYOUT = "showGroupCreationSuccessfulLayout";

    /**
     * Created only when null in initializePresenter, so it survives view recreation and is
     * re-attached to this view on every onCreateView.
     */
    private GroupPostListPresenterContract.Presenter presenter;

    /**
     * whether the group creation success layout should be displayed
     */
    private boolean mShowGroupCreationLayout = false;

    /**
     * whether the group creation success layout is currently shown
     */
    private boolean mIsGroupCreationShown = false;

    /**
     * Kept so onDestroyView can detach exactly this listener from the list.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Filled when the group info screen is opened; when set, getGroupTitle prefers its name and
     * copies it into the presenter's group.
     */
    private GroupName mGroupName;

    /**
     * Replaced by a new instance each time showPostBottomSheetDialogFragment runs.
     */
    private PostBottomSheetFragment postBottomSheetFragment;
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: setBundledData calls presenter.setGroups, so the presenter must exist
        // first, and create runs only after the group from the arguments is in place.
        initializePresenter();
        setBundledData();
        presenter.create();
        return inflater.inflate(R.layout.fragment_group_post_list2, container, false);
    }

    /**
     * Opened from the create-post button when the presenter reports admin posting. The target
     * fragment with request code 1 lets the sheet address this fragment.
     */
    public void showPostBottomSheetDialogFragment() {
        postBottomSheetFragment = new PostBottomSheetFragment();
        postBottomSheetFragment.setCallback(bottomSheetCustomCallbacks);
        postBottomSheetFragment.setTargetFragment(this, 1);
        postBottomSheetFragment.show(getActivity().getSupportFragmentManager(), postBottomSheetFragment.getTag());
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Builds a fresh adapter each time over the presenter's feed list (via getFeedList), so
        // the adapter and presenter share one list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        postRecyclerViewAdapter = new GroupFeedRecyclerAdaptor(getFeedList(), true);
        recyclerView.setAdapter(postRecyclerViewAdapter);
        // The listener is stored in mScrollListener as it is added so onDestroyView can remove the
        // same object.
        recyclerView.addOnScrollListener(mScrollListener = new RecyclerView.OnScrollListener() {
            int previousFirstVisiblePosition = scrolPos;

            int lastVisiblePosition = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Shifts positions by one callback. For example, if the last callback saw
                    // first visible 3 and this one sees 5, scrolPos becomes 3 and
                    // previousFirstVisiblePosition becomes 5.
                    scrolPos = previousFirstVisiblePosition;
                    previousFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                }
                // Runs even when no layout manager is set, in which case the last recorded
                // lastVisiblePosition (0 before any update) is passed on.
                checkForLoadMore();
            }

            private void checkForLoadMore() {
                // Only reports the last visible adapter index; whether another page is fetched is
                // decided by the presenter.
                getPresenter().checkForLoadMore(lastVisiblePosition);
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeCommonViews(view);
        // The progress bar is shown only while no adapter has been built yet.
        if (postRecyclerViewAdapter == null) {
            showHideProgressBar(true);
        }
        if (presenter != null) {
            Groups groups = presenter.getGroups();
            // Swaps the group taken from the arguments for the presenter's lookup by the same id,
            // so later code uses that copy; an empty lookup keeps the original.
            if (!ObjectHelper.isEmpty(groups) && !ObjectHelper.isEmpty(groups.get_id())) {
                Groups groupById = presenter.getGroupById(groups.get_id());
                if (!ObjectHelper.isEmpty(groupById)) {
                    presenter.setGroups(groupById);
                }
            }
        }
        // The list is set up after the group is settled, followed by the create-post button
        // binding that queries the presenter's posting rights.
        initializeRecyclerView(view);
        initializePostFeedView();
        FireBaseUtil.getInstance().triggerScreenView(getActivity(), "grp_feed_screen");
        // Banner shown only when setBundledData read a true flag from the arguments.
        if (mShowGroupCreationLayout) {
            setGroupCreationSuccessfulUI(view, true);
        }
    }

    @Override
    public void refreshContentAtIndex(int refreshIndex) {
        SCLogsManager.getSCLogger().logInfo("refreshContentAtIndex() called with: " +
                "refreshIndex = [" + refreshIndex + "]");
        // Both the list and the adapter must exist; a refresh arriving before setupRecyclerView or
        // after teardown is dropped after logging.
        if (getPresenter().getFeedList() != null && getPostRecyclerViewAdapter() != null) {
            notifyItemRefreshedOnAdapterFromBgThread(refreshIndex);
        }
    }

    @Override
    public void updateContentAtIndex(int updateIndex, int payLoadIndex, String payload) {
        // payLoadIndex is not used; any content update also hides the group-creation banner.
        hideGroupCreationSuccessScreen();
        runOnUIThread(() -> updateContentAtIndexOnUi(updateIndex, payload));
    }

    @Override
    public void insertContent(int insertIndex) {
        // insertIndex is not used; the whole list is re-notified through notifyDataOnAdapter.
        hideGroupCreationSuccessScreen();
        runOnUIThread(() -> notifyFeedListChanged());
    }

    @Override
    public void removeAndInsertContentAtIndex(int removeIndex, int insertIndex, boolean needToScrollToStart) {
        hideGroupCreationSuccessScreen();
        SCLogsManager.getSCLogger()
                .logInfo("removeAndInsertContentAtIndex() called with: " +
                        "removeIndex = [" + removeIndex + "] " +
                        "& insertIndex = [" + insertIndex + "]");
        // Same guard as refreshContentAtIndex; the remove and insert are handed to the base helper
        // as one change together with the scroll flag.
        if (getPresenter().getFeedList() != null && getPostRecyclerViewAdapter() != null) {
            notifyItemRemovedAndInsertedOnAdapterFromBgThread(removeIndex, insertIndex, needToScrollToStart);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // The requested position is ignored; the list is always scrolled to index 0.
        runOnUIThread(() -> scrollRecyclerToTop());
    }

    @Override
    public void insertContentAtIndex(int insertIndex, boolean needToScrollToStart) {
        hideGroupCreationSuccessScreen();
        // Banner hidden first, then the insertion is applied on the UI thread.
        runOnUIThread(() -> insertContentAtIndexOnUi(insertIndex, needToScrollToStart));
    }

    @Override
    public boolean needToShowUpdateButton() {
        // True only with a LinearLayoutManager whose first visible item is past index 2: first
        // visible 3 gives true, 2 gives false.
        return mRecyclerView.getLayoutManager() instanceof LinearLayoutManager &&
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment leaves the action bar alone; onHiddenChanged sets it up when the
        // fragment is revealed.
        if (!isHidden()) {
            setupActionBar();
        }
        // Registering here and unregistering in onPause means bus events reach this fragment only
        // while it is resumed.
        registerBusEvent();
        presenter.resume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Handles show and hide within the same activity, where onResume is not called again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
        } else {
            SCLogsManager.getSCLogger().logInfo("No need to setupActionBar");
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // Detached before the views go away so presenter callbacks stop reaching this view.
            presenter.detachView();
        }

        if (getView() != null) {
            RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.post_list_recyler_view);
            if (mRecyclerView != null) {
                // The list is fetched again from the root view because the field may point at a
                // list that is not in the current layout; removing the listener and the adapter
                // unhooks the old list from both.
                mRecyclerView.removeOnScrollListener(mScrollListener);
            }

            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(null);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's own bus registration, which lasts for the whole fragment rather
        // than just the resumed period.
        presenter.unRegisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterBusEvent();
        // Fragment bus registration is dropped before the presenter is paused.
        presenter.pause();
    }

    public void initializeRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.post_list_recyler_view);
        // This is the first decoration added, so it sits at index 0; the sticky-container methods
        // replace index 0 and rely on that ordering.
        PostListSpaceItemDecoration itemDecoration = new PostListSpaceItemDecoration(false, true);
        mRecyclerView.addItemDecoration(itemDecoration);
        ColoriseUtil.coloriseBackgroundView(mRecyclerView, ContextCompat.getColor(mRecyclerView.getContext(), R.color.background_color));
        showRecyclerView();
        // Decoration and background are applied before the layout manager, adapter and scroll
        // listener are set.
        setupRecyclerView(mRecyclerView);
    }

    @Override
    public void allowUserToPostContent() {
        runOnUIThread(() -> {
            // The presenter may call this off the main thread, so the button change is posted.
            enableCreatePostFab();
        });
    }

    @Override
    public void dontAllowUserToPostContent() {
        runOnUIThread(() -> {
            // Posted to the UI thread like allowUserToPostContent.
            disableCreatePostFab();
        });
    }

    @Override
    public boolean isGroupSuccessfulScreenShowing() {
        // True from the moment setBundledData finds the banner key until hideGroupCreationLayout
        // clears it.
        return mIsGroupCreationShown;
    }

    @Override
    public List getFeedList() {
        // Returns the presenter's list itself, which the adapter also wraps.
        return getPresenter().getFeedList();
    }

    @Override
    public void insertStickyPostsContent(int insertIndex) {
        // insertIndex is not used; the whole sticky list is pushed as one insert payload.
        runOnUIThread(() -> insertStickyPostsOnUi());
    }

    @Override
    public void insertStickyPostsContentAtIndex(int insertIndex, boolean needToScrollToStart) {
        // Index and scroll flag are forwarded to the UI-thread insert.
        runOnUIThread(() -> insertStickyPostsAtIndexOnUi(insertIndex, needToScrollToStart));
    }

    @Override
    public void refreshStickyPostsContentAtIndex(int refreshIndex) {
        // Posted so the adapter notification happens on the UI thread.
        runOnUIThread(() -> refreshStickyPostAtIndex(refreshIndex));
    }

    @Override
    public void removeAndInsertStickyPostsContentAtIndex(int removeIndex, int insertIndex, boolean needToScrollToStart) {
        // Remove and insert indexes are carried in one payload to the sticky container.
        runOnUIThread(() -> removeAndInsertStickyPostsOnUi(removeIndex, insertIndex, needToScrollToStart));
    }

    @Override
    public void updateStickyPostsContentAtIndex(int updateIndex, int payLoadPosition, String payload) {
        // payLoadPosition is not used; only the index and payload string reach the adapter.
        runOnUIThread(() -> updateStickyPostsAtIndexOnUi(updateIndex, payload));
    }

    @Override
    public void removeSpotlightPost(String postId) {

    }

    @Override
    public void addToSpotlightList(Post post) {

    }

    @Override
    public void hideStickyFeedsContainer() {
        // Posted to the UI thread because it touches decorations and the adapter.
        runOnUIThread(() -> removeStickyPostsContainer());
    }

    @Override
    public void showSpotlightPosts(List<Post> spotlightList) {

    }

    @Override
    public void hideSpotlightDialog() {

    }

    @Override
    public List<Post> getStickyFeedList() {
        // Reads the presenter's list directly, unlike getFeedList, which goes through
        // getPresenter.
        return presenter.getStickyFeedList();
    }

    @Override
    public int getStickyPostsContainerPosition() {
        // Returns -1 when no adapter exists; callers treat -1 as "no sticky container row".
        if (getPostRecyclerViewAdapter() != null) {
            return getPostRecyclerViewAdapter().stickyContainerPosition;
        }
        return -1;
    }

    private void removeStickyPostsContainer() {
        boolean itemIsStickyContainer = getStickyPostsContainerPosition() != -1;
        // Does nothing when no container row exists, so repeated calls are harmless.
        if (!itemIsStickyContainer) {
            return;
        }
        // Replaces decoration index 0 (added in initializeRecyclerView) with the variant used when
        // no sticky container is present.
        mRecyclerView.removeItemDecorationAt(0);
        PostListSpaceItemDecoration itemDecoration = new PostListSpaceItemDecoration(false, false);
        mRecyclerView.addItemDecoration(itemDecoration, 0);
        // Tells the container row through a named payload that it is being removed; this goes
        // through updateContentAtIndex, which also hides the banner.
        updateContentAtIndex(getStickyPostsContainerPosition(), -1, "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED");
    }

    private void notifyFeedListChanged() {
        // Rebinds the adapter with the presenter's current list.
        notifyDataOnAdapter(presenter.getFeedList());
    }

    private void insertContentAtIndexOnUi(int insertIndex, boolean needToScrollToStart) {
        notifyItemInsertedOnAdapterFromBgThread(insertIndex, needToScrollToStart);
    }

    private void insertStickyPostsOnUi() {
        // Without an adapter there is no row to host sticky posts, so the call is dropped.
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            hideGroupCreationSuccessScreen();
            // Sticky posts now fill the list, so the presenter's empty-feed view is removed.
            presenter.removeNoFeedsView();
            boolean itemIsStickyContainer = getStickyPostsContainerPosition() != -1;
            // Existing container: the new sticky list goes straight to it as an insert payload
            // that asks to scroll to the start.
            if (itemIsStickyContainer) {
                StickyPayLoad stickyPayLoad = new StickyPayLoad();
                stickyPayLoad.setName("PAYLOAD_STICKY_POSTS_INSERT");
                stickyPayLoad.setStickyPostsList(getPresenter().getStickyFeedList());
                stickyPayLoad.setNeedToScrollToStart(true);
                notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad);
            } else {
                // No container yet: decoration index 0 is switched to the variant used with a
                // container, the container row is added to the adapter, and its insertion is
                // announced.
                mRecyclerView.removeItemDecorationAt(0);
                PostListSpaceItemDecoration itemDecoration = new PostListSpaceItemDecoration(false, true);
                mRecyclerView.addItemDecoration(itemDecoration, 0);
                getPostRecyclerViewAdapter().insertStickyPostView();
                // The position is read after insertStickyPostView, so it refers to the new
                // container row.
                insertContentAtIndex(getStickyPostsContainerPosition(), true);
                // The sticky-post payload is posted 200 ms later so it follows the container row
                // insertion instead of racing it.
                notLeakyHandler.postDelayed(this::notifyStickyPostsInserted, 200);
            }
        }
    }

    /**
     * Same two paths as insertStickyPostsOnUi, but it carries the index and the caller's scroll
     * flag.
     */
    private void insertStickyPostsAtIndexOnUi(int insertIndex, boolean needToScrollToStart) {
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            hideGroupCreationSuccessScreen();
            presenter.removeNoFeedsView();
            boolean itemIsStickyContainer = getStickyPostsContainerPosition() != -1;
            if (itemIsStickyContainer) {
                StickyPayLoad stickyPayLoad = new StickyPayLoad();
                stickyPayLoad.setName("PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX");
                stickyPayLoad.setStickyPostsList(getPresenter().getStickyFeedList());
                stickyPayLoad.setIndex(insertIndex);
                stickyPayLoad.setNeedToScrollToStart(needToScrollToStart);
                notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad);
            } else {
                mRecyclerView.removeItemDecorationAt(0);
                PostListSpaceItemDecoration itemDecoration = new PostListSpaceItemDecoration(false, true);
                mRecyclerView.addItemDecoration(itemDecoration, 0);
                getPostRecyclerViewAdapter().insertStickyPostView();
                insertContentAtIndex(getStickyPostsContainerPosition(), true);
                // The delayed payload sends the whole list under the plain insert name, not the
                // at-index name, since the container row was just created.
                notLeakyHandler.postDelayed(() -> notifyStickyPostsInsertedWithScroll(needToScrollToStart), 200);
            }
        }
    }

    /**
     * Delayed second step of insertStickyPostsOnUi, sending the presenter's sticky list as it
     * stands when the delay ends.
     */
    private void notifyStickyPostsInserted() {
        StickyPayLoad stickyPayLoad = new StickyPayLoad();
        stickyPayLoad.setName("PAYLOAD_STICKY_POSTS_INSERT");
        stickyPayLoad.setStickyPostsList(getPresenter().getStickyFeedList());
        stickyPayLoad.setNeedToScrollToStart(true);
        notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad);
    }

    /**
     * Delayed second step of insertStickyPostsAtIndexOnUi, keeping the caller's scroll flag.
     */
    private void notifyStickyPostsInsertedWithScroll(boolean needToScrollToStart) {
        StickyPayLoad stickyPayLoad = new StickyPayLoad();
        stickyPayLoad.setName("PAYLOAD_STICKY_POSTS_INSERT");
        stickyPayLoad.setStickyPostsList(getPresenter().getStickyFeedList());
        stickyPayLoad.setNeedToScrollToStart(needToScrollToStart);
        notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad);
    }

    @Override
    public GroupFeedRecyclerAdaptor getPostRecyclerViewAdapter() {
        // The cast holds because setupRecyclerView always builds a GroupFeedRecyclerAdaptor.
        return (GroupFeedRecyclerAdaptor) postRecyclerViewAdapter;
    }

    @Override
    public GroupPostListPresenterContract.Presenter getPresenter() {
        return presenter;
    }

    @Subscribe
    public void onFetchSpamTypes(GetSpamTypesEvent event) {
        // The bus is shared, so this fragment only responds when it is the activity's current
        // fragment; the activity must be a BaseActivity for the cast.
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof GroupPostListFragment)) {
            return;
        }
        // Spam-type handling is moved to the UI thread and passed to onSpamTypes.
        runOnUIThread(() -> handleSpamTypes(event));
    }

    private void handleSpamTypes(GetSpamTypesEvent event) {
        onSpamTypes(event);
    }

    @Subscribe
    public void channelJoinOnResumeOrInternetChange(ChannelJoinOnResumeOrInternetChangeEvent event) {
        // Same current-fragment guard as onFetchSpamTypes.
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof GroupPostListFragment)) {
            return;
        }
        // After a rejoin or connectivity change the feed is reloaded from page 0.
        getPresenter().fetchFeedListForPage(0);
    }

    @Subscribe
    public void refreshGroupMembers(RefreshGroupMembersEvent refreshGroupMembersEvent) {
        if (getView() == null || !isAdded()) {
            return;
        }
        if (getActivity() != null) {
        }
    }

    private void scrollRecyclerToTop() {
        // Posted work can run after the view is gone, so every detached state returns quietly.
        if (getView() == null || !isAdded() || getActivity() == null) {
            return;
        }
        RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.post_list_recyler_view);
        if (mRecyclerView == null) {
            return;
        }
        // Jumps without animation, unlike the smooth scroll used by the update button.
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // Called on resume and on reveal; the title comes from getGroupTitle and may be null.
        setTitle(getGroupTitle());
        // The create-post button belongs to the activity and is shared, so its click listener is
        // pointed back at this fragment whenever it is shown.
        initializePostFeedView();
    }

    private Spot getCurrentSpot() {
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
    }

    private String getGroupTitle() {
        String groupTitle = null;
        // Stays null when there is no group or the group has no name; the mGroupName override is
        // considered only when a group name exists.
        if (presenter != null && presenter.getGroups() != null && presenter.getGroups().getName() != null) {
            groupTitle = presenter.getGroups().getName();
            if (mGroupName != null) {
                // For example, group name "A" and mGroupName holding "B" give the title "B", and
                // the group is renamed to "B".
                groupTitle = mGroupName.getGroupName();
                presenter.getGroups().setName(mGroupName.getGroupName());
            }
        }
        return groupTitle;
    }

    private void refreshStickyPostAtIndex(int refreshIndex) {
        // Dropped when there is no adapter, like the other sticky-post operations.
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            StickyPayLoad stickyPayLoad = new StickyPayLoad();
            // Each sticky operation is encoded as a named StickyPayLoad and delivered to the
            // container row instead of being applied to top-level rows.
            stickyPayLoad.setName("PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX");
            stickyPayLoad.setStickyPostsList(getPresenter().getStickyFeedList());
            stickyPayLoad.setIndex(refreshIndex);
            notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad);
        }
    }

    private void removeAndInsertStickyPostsOnUi(int removeIndex, int insertIndex, boolean needToScrollToStart) {
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            StickyPayLoad stickyPayLoad = new StickyPayLoad();
            // Both indexes travel in one payload so the container can apply the move as one
            // change.
            stickyPayLoad.setName("PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX");
            stickyPayLoad.setStickyPostsList(getPresenter().getStickyFeedList());
            stickyPayLoad.setRemoveIndex(removeIndex);
            stickyPayLoad.setInsertIndex(insertIndex);
            stickyPayLoad.setNeedToScrollToStart(needToScrollToStart);
            notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad);
        }
    }

    private void updateStickyPostsAtIndexOnUi(int updateIndex, String payload) {
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            StickyPayLoad stickyPayLoad = new StickyPayLoad();
            // The caller's payload string is nested inside the sticky payload for the container to
            // interpret.
            stickyPayLoad.setName("PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX");
            stickyPayLoad.setStickyPostsList(getPresenter().getStickyFeedList());
            stickyPayLoad.setIndex(updateIndex);
            stickyPayLoad.setPayLoad(payload);
            notifyStickyPostsDataOnAdapterFromBgThread(stickyPayLoad);
        }
    }

    private void updateContentAtIndexOnUi(int updateIndex, String payload) {
        // Top-level partial update by index and payload string.
        notifyItemChangedOnAdapter(updateIndex, payload);
    }

    private void hideGroupCreationSuccessScreen() {
        // Posted, and a no-op unless the banner is flagged as showing.
        runOnUIThread(this::hideGroupCreationLayout);
    }

    private void initializePostFeedView() {
        // Requires the host to be a HomeActivity, which owns the create-post button.
        FloatingActionButton fabCreatePost = (FloatingActionButton) ((HomeActivity) getActivity()).findViewById(R.id.fab_create_post);
        fabCreatePost.setOnClickListener(this);
        // Return values are ignored here; only the presenter's side of these queries matters at
        // this point.
        getPresenter().shouldUserPostContent();
        getPresenter().shouldAdminPostContent();
    }

    /**
     * Adds or removes a bottom-aligned "members added" overlay on the fragment's root view, which
     * must be a ViewGroup that accepts FrameLayout parameters.
     */
    private void updateUserAddedLayout(boolean isShowUserAddedLayout, int noOfUsersAdded) {
        if (isShowUserAddedLayout) {
            if (getView() == null) {
                return;
            }
            hideGroupCreationSuccessScreen();
            GroupMemberAddedLayout userAddedLayout = new GroupMemberAddedLayout(getView().getContext());
            // Tagged with parent_layout so the hide branch can find it by that id.
            userAddedLayout.setId(R.id.parent_layout);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            userAddedLayout.setLayoutParams(params);
            ((ViewGroup) getView()).addView(userAddedLayout);
            userAddedLayout.setAddedUsersCount(noOfUsersAdded);
        } else {
            if (getView() != null) {
                // Removal finds the first view with parent_layout in the root.
                View view = getView().findViewById(R.id.parent_layout);
                if (view != null) {
                    view.setVisibility(View.GONE);
                    ((ViewGroup) getView()).removeView(view);
                }
            }
        }
    }

    private void disableCreatePostFab() {
        // The bottom padding of 10 pixels goes with the disabled button; enableCreatePostFab does
        // not change the padding.
        enableFab(false);
        mRecyclerView.setPadding(0, 0, 0, 10);

    }

    private void enableCreatePostFab() {
        enableFab(true);
    }


    private void initializePresenter() {
        // Reuses an existing presenter so the group and feed state survive view recreation.
        if (presenter == null) {
            presenter = new GroupPostListPresenter();
        }
        // Attached on each view creation; onDestroyView detaches it.
        presenter.attachView(this);

    }

    @Subscribe
    public void openPostViaBranchLink(OpenPostViaBranchLink openPostViaBranchLink) {
        // Moved to the UI thread, where the current-fragment check also runs.
        runOnUIThread(() -> openFeedDetailFromBranchLink(openPostViaBranchLink));
    }

    private void openFeedDetailFromBranchLink(OpenPostViaBranchLink openPostViaBranchLink) {
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof GroupPostListFragment)) {
            return;
        }
        if (openPostViaBranchLink != null) {
            String postId = openPostViaBranchLink.getPostId();
            String channelId = openPostViaBranchLink.getChannelId();
            // Both ids are required; a link missing either is ignored.
            if (postId == null || channelId == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("post_id", postId);
            bundle.putBoolean("from_notification", false);
            bundle.putString("channel_id", channelId);
            bundle.putInt("STATE", 0);
            if (getActivity() == null) {
                return;
            }
            // Opens the post detail on top of this fragment with the bundled post and channel ids.
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedDetailFragment.class, bundle, true, false);
        }
    }

    @Subscribe
    public void startVideoPlayer(StartVideoPlayerEvent startVideoPlayer) {
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof GroupPostListFragment)) {
            return;
        }
        String videoUrl = startVideoPlayer.getUrl();
        String thumbnailUrl = startVideoPlayer.getThumbnailUrl();
        // A missing or empty URL is ignored; the thumbnail may be null.
        if (videoUrl == null || videoUrl.isEmpty()) {
            return;
        }
        // Marks the host activity's intent with skipBackgroundCheck before leaving it for the
        // player.
        getActivity().getIntent().putExtra("skipBackgroundCheck", true);
        Intent intent = new Intent(getActivity(), VideoExoPlayerActivity.class);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("video_thumb_url", thumbnailUrl);
        startActivity(intent);
    }

    @Subscribe
    public void startBrowserActivity(StartBrowserActivity startBrowserActivity) {
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof GroupPostListFragment)) {
            return;
        }

        // Any failure, including a null URL reaching the matcher, is logged and the click does
        // nothing.
        try {
            String url = startBrowserActivity.getUrl();
            String videoId = startBrowserActivity.getVideoId();
            if (videoId == null || videoId.isEmpty()) {
                // extract the YouTube video id from the url
                String pattern = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200c\u200b#]+/)+))([^&#?\\]\\n]+)";
                Pattern compiledPattern = Pattern.compile(pattern);
                Matcher matcher = compiledPattern.matcher(url);
                if (matcher.find()) {
                    videoId = matcher.group(1);
                }
            }

            // With a video id, the in-app player is used and the browser is skipped.
            if (videoId != null && !videoId.isEmpty()) {
                getActivity().getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(getActivity(), PlayYoutubeVideo.class);
                intent.putExtra("videoId", videoId);
                startActivity(intent);
                return;
            }
            // URLs without a video id fall back to the custom tab browser.
            loadChromeCustomTabs(url);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }


    private void showGroupDetailFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", presenter.getGroups().get_id());
        // A fresh name holder is passed to the detail screen and kept, so getGroupTitle reads it
        // when this fragment is shown again.
        mGroupName = new GroupName();
        mGroupName.setGroupName(presenter.getGroups().getName());
        bundle.putParcelable("group_name", mGroupName);
        bundle.putParcelable("NAVIGATION_ATTACHMENT", presenter.getGroups().getAttachmentsApp());
        bundle.putString("groupName", presenter.getGroups().getName());
        bundle.putString("EXTRA_FROM", "FROM_FEED_GROUP");
        // The screen view is logged before the activity check, so it is logged even when
        // navigation is skipped.
        FireBaseUtil.getInstance().triggerScreenView(getActivity(), "feedGrp_info_screen");

        if (getActivity() == null) {
            return;
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupDetailFragment.class, bundle, true, true);
    }

    private void setGroupCreationSuccessfulUI(View view, boolean showGroupCreationLayout) {
        if (view == null) {
            return;
        }

        RelativeLayout groupCreationLayout = (RelativeLayout) view.findViewById(R.id.group_creation_layout);
        if (groupCreationLayout != null) {
            // The show path wires the "add users" action; the hide path also clears the
            // pending-show flag.
            if (showGroupCreationLayout) {
                groupCreationLayout.setVisibility(View.VISIBLE);
                GroupCreationSuccessfulLayout groupCreationSuccefulLayout =
                        groupCreationLayout.findViewById(R.id.group_creation_successful_layout);
                if (groupCreationSuccefulLayout != null) {
                    groupCreationSuccefulLayout.setAddUsersClickListener(() -> openAddUsersFragment());
                }
            } else {
                mShowGroupCreationLayout = false;
                groupCreationLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setBundledData() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing "group" entry passes null to the presenter.
            Groups groups = args.getParcelable("group");
            presenter.setGroups(groups);
            if (args.containsKey(SHOW_GROUP_CREATION_LAYOUT)) {
                mShowGroupCreationLayout = args.getBoolean(SHOW_GROUP_CREATION_LAYOUT, false);
                // Removed after reading so the banner appears only once for these arguments.
                args.remove(SHOW_GROUP_CREATION_LAYOUT);
                mIsGroupCreationShown = true;
            }
        }
    }

    private void openAddUsersFragment() {
        if (getView() == null) {
            return;
        }
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("groupId", presenter.getGroups().get_id());
        // Repeats the activity check made above before navigating.
        if (getActivity() == null) {
            return;
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AddUsersFragment.class, bundle, true, true);
    }

    private void showUserAddedSuccessLayout(int noOfUsersAdded, boolean toShow) {
        if (getView() == null) {
            return;
        }
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Guarded twice: before posting and again inside updateUserAddedLayout.
        runOnUIThread(() -> updateUserAddedLayout(toShow, noOfUsersAdded));

    }

    @Subscribe
    public void onNewPostCreated(ScrollFeedListToTop scrollFeedListToTopEvent) {
        if (getView() == null) {
            return;
        }
        RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.post_list_recyler_view);
        // Jumps to the top when a new post is created, provided the view exists.
        mRecyclerView.scrollToPosition(0);
    }

    private void addGroupFeed() {
        Groups groups = getPresenter().getGroups();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_edit", false);
        bundle.putBoolean("BUNDLE_GROUP_CAN_POST_CONTENT",
                groups.getSCPermissions() != null && groups.getSCPermissions().getCanPostContent());
        bundle.putInt("STATE", 1);
        bundle.putString("extra_group_id", presenter.getGroups().get_id());
        bundle.putString("extra_group_name", presenter.getGroups().getName());
        // The bundle is built before this check, so a detached fragment skips navigation only at
        // the end.
        if (getActivity() == null) {
            return;
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupFeedCreateFragment.class, bundle, true, true);
    }

    @Override
    public void showUpdateBadge(boolean toShow) {
        hideGroupCreationSuccessScreen();
        // Banner hidden first; the button decision is made on the UI thread.
        runOnUIThread(() -> updateNewUpdateButton(toShow));
    }

    private void updateNewUpdateButton(boolean toShow) {
        if (getView() == null) {
            return;
        }
        // Shown when the presenter asks for it or the user is past the first three rows; the false
        // branch only clears the presenter flag and leaves the view's visibility to onClick.
        if (toShow || needToShowUpdateButton()) {
            getPresenter().setShowNewUpdateButton(true);
            getView().findViewById(R.id.update_message).setVisibility(View.VISIBLE);
            (getView().findViewById(R.id.update_message)).invalidate();
        } else {
            getPresenter().setShowNewUpdateButton(false);
        }
    }

    private void hideGroupCreationLayout() {
        // The flag is cleared before anything else, so only the first content change after
        // creation reaches the hide code.
        if (mIsGroupCreationShown) {
            mIsGroupCreationShown = false;
        } else {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        mShowGroupCreationLayout = false;
        setGroupCreationSuccessfulUI(getView(), false);
    }

    private void registerBusEvent() {
        try {
            // Failures such as a repeated registration are logged as warnings instead of crashing.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private void unRegisterBusEvent() {
        try {
            // Failures such as unregistering when not registered are logged as warnings.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_activity_group, menu);
        MenuItem folderItem = menu.findItem(R.id.item_folder);
        // The folder entry appears only when the group has a folder app.
        boolean shouldShowFolder = presenter.getGroups() != null && presenter.getGroups().getFolderApp() != null;
        folderItem.setVisible(shouldShowFolder);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_group_info:
                FireBaseUtil.getInstance().triggerEvent("feedGrp_info_opened");
                showGroupDetailFragment();
                break;
            case R.id.item_folder:
                FireBaseUtil.getInstance().triggerEvent("feedGrp_folder_opened");
                Groups groups = presenter.getGroups();
                // The folder app needs a URL, an id and a name; if any is empty, or there is no
                // context, the click is ignored.
                if (getContext() == null
                        || !ObjectHelper.isNotEmpty(groups.getFolderApp())
                        || !ObjectHelper.isNotEmpty(groups.getFolderApp().getAppUrl())
                        || !ObjectHelper.isNotEmpty(groups.getFolderApp().getAppId())
                        || !ObjectHelper.isNotEmpty(groups.getFolderApp().getAppName())
                ) {
                    break;
                }
                // The web app URL is built from the folder app's URL and id plus this group's id
                // and name.
                String appUrl = WebAppUtils.buildWebAppUrl(getContext(),
                        groups.getFolderApp().getAppUrl(),
                        groups.getFolderApp().getAppId(),
                        presenter.getGroups().get_id(), presenter.getGroups().getName());
                Bundle bundle = new Bundle();
                bundle.putString("app_id", groups.getFolderApp().getAppId());
                bundle.putString("app_name", groups.getFolderApp().getAppName());
                bundle.putString("app_url", appUrl);
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(), MicroAppsFragment.class, bundle, true, false);
                break;
            case R.id.item_search:
                if (getActivity() == null) {
                    break;
                }
                FireBaseUtil.getInstance().triggerEvent("feedGrp_search_opened");
                // Reuses the bundle variable declared in the folder case, scoped to the whole
                // switch.
                bundle = new Bundle();
                bundle.putBoolean("from_group", true);
                bundle.putParcelable("groupdata", presenter.getGroups());
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchHomeFragment.class, bundle, true, true);
                break;
        }
        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first; the two ids below are this fragment's
        // additions.
        super.onClick(view);
        if (view.getId() == R.id.update_message) {
            (getView().findViewById(R.id.update_message)).setVisibility(View.GONE);
            RecyclerView mRecyclerView = (RecyclerView) getView().findViewById(R.id.post_list_recyler_view);
            mRecyclerView.smoothScrollToPosition(0);
            presenter.onNewUpdateClick();
        } else if (view.getId() == R.id.fab_create_post) {
            FireBaseUtil.getInstance().triggerEvent("Group_feed_open");
            // Admins get the post-type bottom sheet; everyone else goes straight to the group post
            // editor.
            if (getPresenter().shouldAdminPostContent()) {
                showPostBottomSheetDialogFragment();
            } else {
                addGroupFeed();
            }
        }
    }
}

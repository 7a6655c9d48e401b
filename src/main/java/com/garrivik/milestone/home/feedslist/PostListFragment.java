package com.garrivik.milestone.home.feedslist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.activities.PlayYoutubeVideo;
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.marker.DisplayFab;
import com.garrivik.milestone.base.marker.TitleSideBarOnly;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.complete.profile.CompleteProfileFragment;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelJoinOnBootUpEvent;
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent;
import com.garrivik.milestone.events.OpenPostViaBranchLink;
import com.garrivik.milestone.events.PostClickHandler;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.events.StartVideoPlayerEvent;
import com.garrivik.milestone.events.UpdateDataEvent;
import com.garrivik.milestone.events.httpevent.GetBotButtonColorEvent;
import com.garrivik.milestone.events.socketio.FeedViewEvent;
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent;
import com.garrivik.milestone.events.socketio.ScrollFeedListToTop;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.PostBottomSheetFragment;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.TabConfiguration;
import com.garrivik.milestone.home.feedslist.base.BasePostListFragment;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.home.spotlight.SpotlightFragment;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.thumbsignin.ThumbSigininRegisterFragment;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.InternetChangeEvents;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.itemdecoration.PostListSpaceItemDecoration;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A fragment representing a list of Post.
 */
public class PostListFragment extends BasePostListFragment implements PostListFragmentPresenterContract
        .FragmentView, InternetChangeEvents, DisplayFab, TitleSideBarOnly {

    /**
     * Assigned in initializeRecyclerView during onViewCreated. needToShowUpdateButton dereferences
     * it without a null check, so it may only be called once the view has been created.
     */
    private RecyclerView mRecyclerView;

    private Parcelable recyclerViewState;

    /**
     * Created once and kept across view recreations. initializePresenter reattaches it to this
     * fragment on every onCreateView.
     */
    private PostListFragmentPresenterContract.Presenter presenter;
    /**
     * The scrolPos
     */
    private int scrolPos = 0;

    /**
     * Scroll listener for scroll actions
     */
    private RecyclerView.OnScrollListener mScrollListener;

    private boolean isExpanded = true;
    /**
     * Utility class for tab specific configuration
     */
    private TabConfiguration tabConfiguration;
    /**
     * Set by setUserVisibleHint. Only while it is true does a resume or connectivity-change
     * channel join refetch the first page.
     */
    private boolean isTabVisible;
    /**
     * SpotlightFragment
     */
    private SpotlightFragment mSpotlightFragment;
    /**
     * Shared by the presenter callbacks and the spotlight dialog and may be null.
     * displaySpotlightPosts casts it to ArrayList, so any list stored here must be an ArrayList.
     */
    private List<Post> spotlightPosts;

    private PostBottomSheetFragment postBottomSheetFragment;

    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;

    /**
     * Read from preferences in onCreateView. When it equals "MICROAPPS", the scroll listener
     * leaves the new-updates button where it is.
     */
    private String spotAppearanceType;
    /**
     * Gate used by fetchSpotlightPosts to ignore repeated requests. It is reopened one second
     * after each request.
     */
    private boolean shouldLoadSpotlight = true;
    /**
     * Snapshot of the cached spot taken in onViewCreated. The scroll listener repositions the
     * update button only when it is non-null.
     */
    private Spot currentSpot;

    /**
     * Instantiates a new PostList fragment.
     */
    public PostListFragment() {
        // Required empty public constructor
    }

    /**
     * New instance post list fragment.
     *
     * @return the post list fragment
     */
    public static PostListFragment newInstance() {
        // No arguments bundle is set, because the fragment reads its spot from
        // SpotHomeUtilsMemoryCache.
        PostListFragment fragment = new PostListFragment();
        return fragment;
    }

    /*****************
     * Event-Bus Handlers
     **********************************/

    @Subscribe
    public void onNewPostCreated(ScrollFeedListToTop scrollFeedListToTop) {
        // Looks the list up by id each time instead of using mRecyclerView, and does nothing once
        // the view is gone.
        if(getView()!=null) {
            RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.post_list_recyler_view);
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Acts only while a SpotHomeFragment is the activity's current fragment. This assumes the host
     * is a BaseActivity and is attached.
     */
    @Subscribe
    public void onFetchSpamTypes(GetSpamTypesEvent event) {
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof SpotHomeFragment)) {
            SCLogsManager.getSCLogger().logDebug("Returning because spam is not reported from Post list fragment");
            return;
        }

        // When a group feed state manager exists the report belongs to the group feed, so this
        // fragment only logs it.
        if (GroupFeedListStateManager.getInstance() != null) {
            SCLogsManager.getSCLogger().logDebug("Spam is reported for group");
        } else {
            // The spam-type dialog is shown from the UI thread.
            runOnUIThread(() -> handleSpamTypes(event));
        }
    }

    @Subscribe
    public void openPostViaBranchLink(OpenPostViaBranchLink event) {
        // The deep-link checks and the fragment transaction both run on the UI thread.
        runOnUIThread(() -> openFeedDetailFromBranchLink(event));
    }

    @Subscribe
    public void startBrowserActivity(StartBrowserActivity event) {
        // Ignores links while some other fragment is on top of the home screen.
        if (getActivity() != null && !(((BaseActivity) getActivity()).getCurrentFragment() instanceof SpotHomeFragment)) {
            return;
        }
        // Any failure, whether parsing or launching, is logged rather than thrown back into the
        // event bus.
        try {
            final String url = event.getUrl();
            String youtubeId = event.getVideoId();
            // With no video id on the event, the id is pulled out of the URL.
            if (youtubeId == null || youtubeId.isEmpty()) {
                String pattern = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\.com/(?:"
                        + "watch\\?v=|v/|embed/|user/(?:[\\w\u200C\u200B#]+/)+))([^&#?\\]\\n]+)";

                Pattern compiledPattern = Pattern.compile(pattern);
                Matcher matcher = compiledPattern.matcher(url);


                // find() searches anywhere in the string, so text before the link does not stop a
                // match.
                if (matcher.find()) {
                    youtubeId = matcher.group(1);
                } else {
                    youtubeId = null;
                }
            }
            // With no id, the URL opens in a custom tab. Otherwise the in-app YouTube player
            // starts with the id as "videoId".
            if (youtubeId == null || youtubeId.isEmpty()) {

                loadChromeCustomTabs(url);
            } else {
                // Marks the host activity's own intent before another activity is started.
                // startVideoPlayer sets the same flag.
                getActivity().getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(getActivity(), PlayYoutubeVideo.class);
                intent.putExtra("videoId", youtubeId);
                startActivity(intent);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Subscribe
    public void channelJoinOnBootUp(ChannelJoinOnBootUpEvent event) {
        // A boot-up join always reloads from page 0, whether or not the tab is visible.
        getPresenter().fetchFeedListForPage(0);
    }

    @Subscribe
    public void channelJoinOnResumeOrInternetChange(ChannelJoinOnResumeOrInternetChangeEvent event) {
        // Unlike the boot-up case, this reload happens only while the home tab is the visible one.
        if (isTabVisible) {
            getPresenter().fetchFeedListForPage(0);
        }
    }

    @Subscribe
    public void startVideoPlayer(StartVideoPlayerEvent event) {
        // Requires an attached host whose current fragment is the spot home. Otherwise the event
        // is dropped.
        if (getActivity() == null) {
            return;
        }
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof SpotHomeFragment)) {
            return;
        }
        final String videoUrl = event.getUrl();
        final String videoThumbUrl = event.getThumbnailUrl();
        // A null or empty URL starts nothing. The thumbnail URL is passed through even when it is
        // null.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            getActivity().getIntent().putExtra("skipBackgroundCheck", true);
            Intent intent = new Intent(getActivity(), VideoExoPlayerActivity.class);
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("video_thumb_url", videoThumbUrl);
            startActivity(intent);
        }
    }

    @Subscribe
    public void updateDataEvent(UpdateDataEvent event) {
    }

    @Subscribe
    public void onClickHandler(PostClickHandler event) {
    }

    @Subscribe
    public void onGetBotButtonColorEvent(final GetBotButtonColorEvent event) {

        // Adapter views may only be touched on the UI thread.
        runOnUIThread(()->{
            applyBotButtonColor();
        });
    }

    /**************** End Event-Bus handlers ******************/


    /*****************
     * Private Helper methods
     **********************************/


    private void enableSpotlightLoad() {
        // Posted by fetchSpotlightPosts one second after each call.
        shouldLoadSpotlight = true;
    }
    /**
     * Dismisses the dialog only when one has been created.
     */
    private void dismissSpotlight() {
        if (mSpotlightFragment != null) {
            mSpotlightFragment.dismiss();
        }
    }

    /**
     * The spacing decoration at index 0 is swapped for one that keeps no room for the FAB bar
     * below the last post.
     */
    private void removeBottomPadding() {
        // The count check keeps removeItemDecorationAt(0) from throwing on a list with no
        // decorations. The sticky flag still follows whether the container row exists.
        if (mRecyclerView != null && mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
            mRecyclerView.addItemDecoration(new PostListSpaceItemDecoration(false, getStickyPostsContainerPosition() != -1), 0);
        }
    }

    /**
     * Does nothing when there is no container. Otherwise it drops the sticky spacing and sends a
     * removal payload to the container's row with page number -1.
     */
    private void removeStickyPostsContainer() {
        if (getStickyPostsContainerPosition() == -1) {
            return;
        }
        mRecyclerView.removeItemDecorationAt(0);
        // The FAB-bar spacing comes from the cached setting, and the second argument turns off
        // sticky spacing.
        mRecyclerView.addItemDecoration(new PostListSpaceItemDecoration(SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable(), false), 0);
        updateContentAtIndex(getStickyPostsContainerPosition(), -1, "PAYLOAD_STICKY_FEEDS_CONTAINER_REMOVED");
    }

    /**
     * Has two paths. If the container row already exists, a single insert payload with
     * scroll-to-start is sent. Otherwise the row is created first and the posts are pushed 200 ms
     * later.
     */
    private void insertStickyPosts() {
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            // Sticky posts count as content, so the empty-feed view is removed first.
            presenter.removeNoFeedsView();
            if (getStickyPostsContainerPosition() != -1) {
                StickyPayLoad payLoad = new StickyPayLoad();
                payLoad.setName("PAYLOAD_STICKY_POSTS_INSERT");
                payLoad.setStickyPostsList(getPresenter().getStickyFeedList());
                payLoad.setNeedToScrollToStart(true);
                notifyStickyPostsDataOnAdapterFromBgThread(payLoad);
            } else {
                // Index 0 is assumed to hold the spacing decoration added in setupRecyclerView. It
                // is replaced with the variant that reserves room for the sticky container.
                mRecyclerView.removeItemDecorationAt(0);
                mRecyclerView.addItemDecoration(new PostListSpaceItemDecoration(SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable(), true), 0);
                // The adapter must add the container before its position is read on the next line.
                // Otherwise getStickyPostsContainerPosition would still return -1.
                getPostRecyclerViewAdapter().insertStickyPostView();
                insertContentAtIndex(getStickyPostsContainerPosition(), true);
                // The delay lets the row insertion settle before the posts are bound into it.
                notLeakyHandler.postDelayed(this::notifyStickyPostsInserted, 200);
            }
        }
    }

    /**
     * Same two paths as insertStickyPosts, but the existing-container path carries the target
     * index and the caller's scroll flag.
     */
    private void insertStickyPostsAtIndex(int index, boolean needToScrollToStart) {
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            presenter.removeNoFeedsView();
            if (getStickyPostsContainerPosition() != -1) {
                StickyPayLoad payLoad = new StickyPayLoad();
                payLoad.setName("PAYLOAD_STICKY_POSTS_INSERT_AT_INDEX");
                payLoad.setStickyPostsList(getPresenter().getStickyFeedList());
                payLoad.setIndex(index);
                payLoad.setNeedToScrollToStart(needToScrollToStart);
                notifyStickyPostsDataOnAdapterFromBgThread(payLoad);
            } else {
                mRecyclerView.removeItemDecorationAt(0);
                mRecyclerView.addItemDecoration(new PostListSpaceItemDecoration(SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable(), true), 0);
                getPostRecyclerViewAdapter().insertStickyPostView();
                insertContentAtIndex(getStickyPostsContainerPosition(), true);
                // The delayed follow-up sends a plain insert payload rather than the AT_INDEX one,
                // keeping the caller's scroll flag.
                notLeakyHandler.postDelayed(() -> notifyStickyPostsInsertedWithScroll(needToScrollToStart), 200);
            }
        }
    }

    private void openCompleteProfile() {
        // Flushes queued fragment transactions so the new fragment is added on top of a settled
        // back stack.
        getActivity().getSupportFragmentManager().executePendingTransactions();
        Bundle bundle = new Bundle();
        // The profile screen receives the cached spot under the key "current_channel".
        bundle.putParcelable("current_channel", SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo());
        FragmentUtils.getInstance().loadFragment(getActivity(), CompleteProfileFragment.class, bundle, false);
    }

    private void showGroupRemovedMessage(int subCode, String message) {
        // The server message is shown only for subCode 11050 with a non-empty message. Any other
        // case shows the generic deleted_from_group text.
        if (subCode == 11050 && !ObjectHelper.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.deleted_from_group, Toast.LENGTH_SHORT).show();
        }
        ((BaseActivity) getActivity()).finishCurrentFragment();
    }

    /**
     * Follow-up for the fresh-container path of insertStickyPosts, always with scroll-to-start.
     */
    private void notifyStickyPostsInserted() {
        StickyPayLoad payLoad = new StickyPayLoad();
        payLoad.setName("PAYLOAD_STICKY_POSTS_INSERT");
        payLoad.setStickyPostsList(getPresenter().getStickyFeedList());
        payLoad.setNeedToScrollToStart(true);
        notifyStickyPostsDataOnAdapterFromBgThread(payLoad);
    }

    /**
     * Same as notifyStickyPostsInserted, but the scroll-to-start choice comes from the caller.
     */
    private void notifyStickyPostsInsertedWithScroll(boolean needToScrollToStart) {
        StickyPayLoad payLoad = new StickyPayLoad();
        payLoad.setName("PAYLOAD_STICKY_POSTS_INSERT");
        payLoad.setStickyPostsList(getPresenter().getStickyFeedList());
        payLoad.setNeedToScrollToStart(needToScrollToStart);
        notifyStickyPostsDataOnAdapterFromBgThread(payLoad);
    }

    private void openAlertFragment(View view) {
        // The analytics event fires even when the fragment has no activity and nothing opens.
        FireBaseUtil.getInstance().triggerEvent("alert_open");
        if (getActivity() != null) {
            // The alert screen is added over the home screen instead of replacing it.
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AlertFragment.class, null, true, false);
        }
    }

    /**
     * Method to handle spam types reported and show the dialog
     *
     * @param spamTypes spam types to be shown to user
     */
    private void handleSpamTypes(GetSpamTypesEvent spamTypes) {
        // Delegates to the base class's onSpamTypes, which shows the dialog.
        onSpamTypes(spamTypes);
    }

    private void applyBotButtonColor() {
        // Checks the raw field and then goes through the getter so the call is made on the
        // FeedRecyclerAdapter type.
        if (postRecyclerViewAdapter != null) {
            getPostRecyclerViewAdapter().setBotButtonColor();
        }

    }


    private void handleUnauthorizedAccess(String message){
        // The message is shown first, then the host reloads the enterprise spot with no argument.
        showErrorMessage(message);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).loadEnterpriseSpotNormally(null);
        }
    }

    private void openFeedDetailFromBranchLink(OpenPostViaBranchLink event) {
        // Deep links open only over the spot home screen. This assumes an attached BaseActivity.
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof SpotHomeFragment)) {
            return;
        }
        if (event == null) {
            return;
        }
        String postId = event.getPostId();
        String channelId = event.getChannelId();
        // Both ids are needed to open the detail screen, so a link missing either is ignored.
        if (postId == null || channelId == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putBoolean("from_notification", false);
        bundle.putString("channel_id", channelId);
        // The detail screen is opened with from_notification false and STATE 0, and it is added on
        // top rather than replacing the home screen.
        bundle.putInt("STATE", 0);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedDetailFragment.class, bundle, true, false);
        }
    }

    /**
     * Re-binds one sticky post at the given index inside the container without changing the list's
     * shape.
     */
    private void refreshStickyPostAtIndex(int index) {
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            StickyPayLoad payLoad = new StickyPayLoad();
            payLoad.setName("PAYLOAD_STICKY_POSTS_REFRESH_AT_INDEX");
            payLoad.setStickyPostsList(getPresenter().getStickyFeedList());
            payLoad.setIndex(index);
            notifyStickyPostsDataOnAdapterFromBgThread(payLoad);
        }
    }

    /**
     * Moves a sticky post by sending both indices in one payload, so the adapter can apply the
     * removal and the insertion together.
     */
    private void removeAndInsertStickyPostAtIndex(int removeIndex, int insertIndex, boolean needToScrollToStart) {
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            StickyPayLoad payLoad = new StickyPayLoad();
            payLoad.setName("PAYLOAD_STICKY_POSTS_REMOVE_INSERT_AT_INDEX");
            payLoad.setStickyPostsList(getPresenter().getStickyFeedList());
            payLoad.setRemoveIndex(removeIndex);
            payLoad.setInsertIndex(insertIndex);
            payLoad.setNeedToScrollToStart(needToScrollToStart);
            notifyStickyPostsDataOnAdapterFromBgThread(payLoad);
        }
    }

    /**
     * removeSpotlightPost has already pruned spotlightPosts, so an empty list here means the last
     * post was removed and the dialog is closed.
     */
    private void removeSpotlightFragmentPost(String postId) {
        if (mSpotlightFragment != null) {
            mSpotlightFragment.removePost(postId);
            if (ObjectHelper.isEmpty(spotlightPosts)) {
                mSpotlightFragment.dismiss();
            }
        }
    }

    /**
     * Spot item needed for fetching Spot Preferece
     *
     * @return current spot
     */
    private Spot getCurrentSpot() {
        // Reads the cache on every call, unlike the currentSpot field, which is fixed in
        // onViewCreated.
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
    }


    /**
     * Returns the on-screen visible height of the layout manager's child at index pos. This is the
     * child index among attached views, not the adapter position. It returns 0 when there is no
     * manager or no such child, so a 300 px card with half its height scrolled off gives about
     * 150.
     */
    private int getViewSize(RecyclerView.LayoutManager linearLayoutManager, int pos) {
        View view;
        int size = 0;
        if (linearLayoutManager != null) {
            view = linearLayoutManager.getChildAt(pos);
            if (view != null) {
                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                size = bounds.height();

            } else {
                Logger.d("SizeCheck", "view is null");
            }

        }

        return size;
    }


    /**
     * Skips the scroll when the view is gone or the fragment is detached.
     */
    private void scrollRecyclerToTop() {
        if (getView() == null) {
            return;
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.post_list_recyler_view);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

    }


    /**
     * Keeps an existing presenter so its feed state survives a view recreation, and always
     * reattaches this fragment.
     */
    private void initializePresenter() {
        if (presenter == null) {
            presenter = new PostListPresenter();
        }
        presenter.attachView(this);
    }

    private void initializeRecyclerView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.post_list_recyler_view);
        ColoriseUtil.coloriseBackgroundView(mRecyclerView, ContextCompat.getColor(mRecyclerView.getContext(),
                R.color.background_color));
        // Keeps up to ten off-screen rows bound so short scroll-backs do not rebind them.
        mRecyclerView.setItemViewCacheSize(10);
        showRecyclerView();

        // Installs the layout manager, the spacing decoration, the adapter and the scroll
        // listener.
        setupRecyclerView(mRecyclerView);

    }


    private void initializeTabConfiguration() {
        if (getCurrentSpot() != null) {
            // With no cached spot, tabConfiguration stays null.
            tabConfiguration = new TabConfiguration(getCurrentSpot());
            tabConfiguration.setSpotHomeUtils(SpotHomeUtilsMemoryCache.getInstance());
        }
    }

    private void loadFeedOrCheckUpdates() {
        // A feed that already has posts only checks for newer ones. An empty or missing feed
        // reloads from page 0.
        if (!ObjectHelper.isEmpty(getPresenter().getFeedList())) {
            getPresenter().checkForNewUpdates(null);
        } else {
            getPresenter().fetchFeedListForPage(0);
        }
    }

    private void updateNewUpdateButton(boolean shouldShow) {
        if (getView() == null) {
            return;
        }
        // The button is also shown when the user has scrolled past the first few rows. Hiding only
        // clears the presenter's flag and leaves the view as it is, and onClick is what hides the
        // view.
        if (shouldShow || needToShowUpdateButton()) {
            getPresenter().setShowNewUpdateButton(true);
            getView().<SCTextView>findViewById(R.id.update_message).setVisibility(View.VISIBLE);
        } else {
            getPresenter().setShowNewUpdateButton(false);
        }
    }


    /**
     * Opens the thumb sign-in registration screen with fromLogin false, adding it to the back
     * stack.
     */
    private void loadThumbsigninRegisterFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromLogin", false);
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragment(getActivity(), ThumbSigininRegisterFragment.class, bundle, true);
        }
    }

    /**
     * Sends a partial-update payload string for one sticky post so the adapter can re-bind only
     * part of the row.
     */
    private void updateStickyPostAtIndex(int pos, String payLoadString) {
        if (getPostRecyclerViewAdapter() == null) {
            return;
        }
        if (getPresenter().getStickyFeedList() != null) {
            StickyPayLoad payLoad = new StickyPayLoad();
            payLoad.setName("PAYLOAD_STICKY_POSTS_UPDATE_AT_INDEX");
            payLoad.setStickyPostsList(getPresenter().getStickyFeedList());
            payLoad.setIndex(pos);
            payLoad.setPayLoad(payLoadString);
            notifyStickyPostsDataOnAdapterFromBgThread(payLoad);
        }
    }


    /*************** End Private Helper methods *********************/

    /*****************
     * Overriden Methods
     **********************************/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof HomeActivity) {
            // Only on a HomeActivity that is visible and has no groups is the shared app bar
            // forced open, without animation, when the fragment attaches.
            if (getUserVisibleHint() && !Utils.hasGroups()) {
                AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
                appBarLayout.setActivated(true);
                appBarLayout.setExpanded(true, false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter and tab configuration are set up here, before onViewCreated asks the
        // presenter to start loading.
        View view = inflater.inflate(R.layout.fragment_post_list2, container, false);
        initializePresenter();
        initializeTabConfiguration();
        spotAppearanceType = PreferenceManager.getAppearanceType();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The recycler and adapter are built before presenter.create. Presenter callbacks that
        // arrive earlier return early because the adapter is null.
        super.onViewCreated(view, savedInstanceState);

        initializeCommonViews(view);
        initializeRecyclerView(view);

        // The progress bar is shown before the presenter begins its first load.
        showHideProgressBar(true);

        presenter.create();

        getPresenter().onCreated();

        getSwipeRefreshLayoutTbringToFront();

        // Snapshot used by the scroll listener. It also sets the home banner when the host is a
        // HomeActivity.
        currentSpot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        if (getActivity() != null && currentSpot != null) {
            ((HomeActivity) getActivity()).loadBannerImage(currentSpot.getImage());
        }
    }


    @Override
    public void onDestroyView() {
        // Clears the update flag so a recreated view does not start with the button raised.
        if (getPresenter() != null) {
            getPresenter().setShowNewUpdateButton(false);
        }
        if (mRecyclerView != null) {
            // Detaches the anonymous listener, which holds a reference to this fragment, from the
            // list that is being torn down.
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        super.onDestroyView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The options menu is contributed only when the user has no groups.
        if (!Utils.hasGroups()) {
            setHasOptionsMenu(true);
        }
        // Posts FeedViewEvent on the bus when the fragment is created.
        BusProvider.getInstance().post(new FeedViewEvent());
        SCLogsManager.getSCLogger().logDebug("CONTENT_SHARING_LOG_TAG", "onCreate Event Fired");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The alert item uses a custom action view, whose clicks bypass onOptionsItemSelected, so
        // a listener is set on that view directly.
        inflater.inflate(R.menu.menu_activity, menu);
        MenuItem search = menu.findItem(R.id.item_alert);
        search.getActionView().setOnClickListener(view -> openAlertFragment(view));
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here. The alert item is handled by its action-view
        // listener.
        if (item.getItemId() == R.id.item_search) {
            FireBaseUtil.getInstance().triggerEvent("home_search_open");
            if (getActivity() != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchHomeFragment.class, null, true, false);
            }


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is paused and the bus subscription dropped, so no events reach a paused
        // fragment. The menu is then rebuilt.
        getPresenter().pause();
        unRegisterEventBus();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The action bar is only set up when this tab is the one the user sees.
        if(getUserVisibleHint()) {
            setupActionBar();
        }
        getPresenter().resume();
        registerEventBus();

    }

    /**
     * Registration can be reached from both resume and un-hide, so bus exceptions are logged as
     * warnings rather than crashing.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Otto's unregister throws when the object is not registered, which can happen after onPause
     * and a later hide. The exception is logged instead.
     */
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter's own bus subscription when the fragment is destroyed.
        presenter.unRegisterEventBus();
        super.onDestroy();
    }

    /**
     * Updates scrolling, event bus registration and the action bar when the fragment is shown or hidden
     *
     * @param hidden whether the fragment is now hidden
     */
    public void onFragmentHidden(boolean hidden) {
        // Being shown restores scrolling, the bus subscription and the action bar. Being hidden
        // reverses the first two and closes any spotlight dialog.
        if (!hidden) {
            setRecyclerViewScroll(true);
            registerEventBus();
            setupActionBar();
        } else {
            setRecyclerViewScroll(false);
            unRegisterEventBus();
            hideSpotlightDialog();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onFragmentHidden(hidden);
    }


    /**
     * Method overriden to decide offscreen view visibility
     *
     * @param visible whether the tab is visible to the user
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        // Also called before the fragment is added, and the isAdded check skips all the work in
        // that case.
        super.setUserVisibleHint(visible);
        Logger.d("---" + visible);

        if (isAdded() && visible) {
            setRecyclerViewScroll(true);
            isTabVisible = true;
            setupActionBar();
            // Rebinding every row refreshes any state that changed while the tab was off screen.
            // This assumes the view exists whenever the fragment is added.
            if (getView().findViewById(R.id.post_list_recyler_view) != null && postRecyclerViewAdapter != null) {
                postRecyclerViewAdapter.notifyDataSetChanged();
            }

            FireBaseUtil.getInstance().triggerScreenView(getActivity(), "home_tab_click");
            SCLogsManager.getSCLogger().logInfo( "On PostListFragment tab");
            if (getPresenter() != null) {
                // The presenter may have been detached while the tab was away, so it is reattached
                // before it is asked to load.
                if (!getPresenter().isAttached()) {
                    getPresenter().attachView(this);
                }
                // A fresh main-thread handler runs the load or update check one second after the
                // tab becomes visible.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    loadFeedOrCheckUpdates();
                }, 1000);
            }

        } else {
            // Marks the tab as not visible, which stops channel-join refetches.
            isTabVisible = false;
            setRecyclerViewScroll(false);
        }
    }

    /**
     * Set default title and background if none
     */
    @Override
    public void setupActionBar() {
        // The base setup, the title and the FAB wiring apply only to users with no groups.
        if (!Utils.hasGroups()) {
            super.setupActionBar();
            setTitle(getString(R.string.tab_name_activity));
            initFabListener();
        }
    }

    public void initFabListener() {
        Logger.d("initializePostFeedView Post List " + this);
        if (getActivity() == null) {
            return;
        }
        //Attach click listener to FAB button.
        FloatingActionButton fab = ((HomeActivity) getActivity()).findViewById(R.id.fab_create_post);
        // The fragment itself receives FAB clicks and routes them in onClick.
        fab.setOnClickListener(this);
        int stack_count = 0;
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            stack_count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        }
        // The FAB is offered only when posting is allowed and nothing is on the back stack.
        // Otherwise it is hidden and the spacing kept for it below the last post is removed.
        if ((isUcgEnabled() || isAdminUcgEnabled()) && stack_count == 0) {
            enableFab(true);
        } else {
            enableFab(false);
            removeBottomPadding();// remove extra padding added at bottom
        }
    }

    /**
     * Method to refresh the content while the fragment is visible
     *
     * @param pageNumber page number from which the data needs to be inserted
     */
    @Override
    public void insertContent(int pageNumber) {
        // Logs the call before the guard, so calls made before the adapter exists still appear in
        // the logs.
        SCLogsManager.getSCLogger().logInfo( "insertContent() called with: pageNumber = [" + pageNumber + "]");
        if (getPresenter().getFeedList() == null || getPostRecyclerViewAdapter() == null) {
            // Adapter is not yet initialized
            return;
        }
        // The page number is set on the adapter before it receives the presenter's whole list.
        getPostRecyclerViewAdapter().setPageNumber(pageNumber);
        notifyDataOnAdapterFromBgThread(getPresenter().getFeedList());
    }

    @Override
    public void updateContentAtIndex(int pos, int pageNumber, String pString) {
        SCLogsManager.getSCLogger().logInfo("updateContentAtIndex() called with: index = ["
                + pos + "], pageNumber = [" + pageNumber + "], pString = [" + pString + "]");
        if (getPresenter().getFeedList() == null || getPostRecyclerViewAdapter() == null) {
            // Adapter is not yet initialized
            return;
        }
        getPostRecyclerViewAdapter().setPageNumber(pageNumber);
        notifyItemChangedOnAdapterFromBgThread(pos, pString);
    }



    @Override
    public void setUserActivityCountOnMenu() {
        // The alert badge count is updated on the UI thread.
        runOnUIThread(this::setAlertBadgeCount);
    }


    @Override
    public List getFeedList() {
        // Delegates to the presenter, which holds the feed list. The adapter is built from this
        // same call in setupRecyclerView.
        return getPresenter().getFeedList();
    }

    /**
     * Get the recycler view adapter to perform operations on its content
     *
     * @return the feed adapter
     */
    @Override
    public FeedRecyclerAdapter getPostRecyclerViewAdapter() {
        // Unchecked cast. setupRecyclerView always stores a FeedRecyclerAdapter in this field.
        return (FeedRecyclerAdapter) postRecyclerViewAdapter;
    }

    @Override
    public void setupRecyclerView(RecyclerView view) {
        view.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // A blank view is handed to the adapter as the sticky container's placeholder.
        View stickyContainerView = new View(getActivity());

        boolean shouldShowAskBot = SpotHomeUtilsMemoryCache.getInstance().isFabWebAppBarEnable();
        // Added at index 0. Every later swap removes and re-adds index 0, so this spacing
        // decoration must stay first.
        mRecyclerView.addItemDecoration(new PostListSpaceItemDecoration(shouldShowAskBot, true), 0);

        // The adapter is given the presenter's feed list at creation and reports connectivity
        // changes back to this fragment.
        postRecyclerViewAdapter = new FeedRecyclerAdapter(getFeedList(), stickyContainerView, false);
        ((FeedRecyclerAdapter) postRecyclerViewAdapter).setInternetChangeEvents(this);
        setAnimationAdapter(view, getPostRecyclerViewAdapter());
        // Converts 2 dp to whole pixels. At a density of 3.0 this gives 6 px, the base spacing for
        // the update button's top margin.
        int paddingSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2,
                getResources().getDisplayMetrics()
        );

        // Tracks the first (fv) and last (lv) visible positions. scrolPos keeps the first position
        // from the previous scroll event.
        view.addOnScrollListener(mScrollListener = new RecyclerView.OnScrollListener() {
            /**
             * First visible position
             */
            int fv = scrolPos;
            /**
             * Last visible scroll position
             */
            int lv = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = null;
                if (recyclerView.getLayoutManager() != null) {
                    manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
                if (manager != null) {
                    // Stores the old first-visible position before refreshing it, so scrolPos
                    // always lags fv by one event.
                    scrolPos = fv;
                    fv = manager.findFirstVisibleItemPosition();
                    lv = manager.findLastVisibleItemPosition();
                }
                // Moves the new-updates button below whichever header cards are still on screen.
                if (!ObjectHelper.isSame(spotAppearanceType, "MICROAPPS") && getView() != null && currentSpot != null) {
                    // Position the new-updates button below the visible header cards
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getView().findViewById(R.id.update_message).getLayoutParams();
                    if (ObjectHelper.isEmpty(params))
                        return;
                    int margin = paddingSpace;

                    boolean showInUpdate = SpotHomeUtilsMemoryCache.getInstance().displayAskBotInPostList();


                    // The header cards depend on two settings: the ask-bot bar, and whether it is
                    // shown inside the post list.
                    if (shouldShowAskBot && showInUpdate) {

                        if (fv == 0) {
                            // With both header cards visible the button sits under them. For
                            // example, visible heights of 300 and 150 px with 6 px spacing give
                            // 300 + 150 + 12 = 462.
                            margin = getViewSize(manager, 0) + getViewSize(manager, 1) + paddingSpace * 2;
                        } else if (fv == 1) {
                            // With the first row scrolled off, child 0 is the second card, so its
                            // height plus three spacings is used.
                            margin = getViewSize(manager, 0) + paddingSpace * 3;
                        }

                    } else if (!shouldShowAskBot && showInUpdate) {

                        if (fv == 0) {
                            margin = getViewSize(manager, 0) + paddingSpace * 2;
                        }

                    } else if (shouldShowAskBot && !showInUpdate) {

                        if (fv == 0) {
                            // Only the bar card remains to clear. Once it scrolls away margin is
                            // set to 4, which the clamp below raises.
                            margin = getViewSize(manager, 0) + paddingSpace;
                        } else {
                            margin = 4;
                        }

                    }
                    // The top margin is never less than twice the base spacing, so 4 px or 6 px
                    // both become 12 px at a density of 3.0.
                    params.setMargins(0, Math.max(margin, paddingSpace * 2), 0, 0);
                    params.setMarginStart(0);
                    params.setMarginEnd(0);
                    getView().findViewById(R.id.update_message).setLayoutParams(params);
                }
                // Runs on every scroll event, passing the last visible position so the presenter
                // can decide whether to load the next page.
                triggerLoadMore();
            }

            private void triggerLoadMore() {
                getPresenter().checkForLoadMore(lv);
            }
        });

    }

    private void setAnimationAdapter(RecyclerView mRecyclerView, FeedRecyclerAdapter postRecyclerViewAdapter) {
        // Rows animate only on first appearance, for 1000 ms with a mild overshoot of tension 0.5.
        postRecyclerViewAdapter.setFirstOnly(true);
        postRecyclerViewAdapter.setDuration(1000);
        postRecyclerViewAdapter.setInterpolator(new OvershootInterpolator(.5f));

        // Set the recycleradapter
        mRecyclerView.setAdapter(postRecyclerViewAdapter);
    }

    /**
     * Whether user generated content is enabled, from the user's spot preferences or else the spot's
     *
     * @return true if enabled or not configured
     */
    public boolean isUcgEnabled() {

        // Uses the first UGC setting that is non-null, checking the user's spot preferences before
        // the spot's own. With neither set, posting is allowed.
        SpotPrefrences preferences = SpotHomeUtilsMemoryCache.getInstance().getUserSpotPreferences();
        if (preferences != null && preferences.getUgc_enabled() != null) {
            return preferences.getUgc_enabled();
        }
        Spot spot = getCurrentSpot();
        if (spot != null && spot.getPreferences() != null && spot.getPreferences().getUgc_enabled() != null) {
            return spot.getPreferences().getUgc_enabled();
        } else {
            return true;
        }
    }

    /**
     * Returns whether current user has permission to post content in the current spot.
     *
     * @return true if user can post
     */
    public boolean isAdminUcgEnabled() {
        // True when no spot is cached. Otherwise it follows the spot's content-posting permission.
        return getCurrentSpot() == null || getCurrentSpot().getSCPermissions().getCanPostContent();
    }

    @Override
    public void removeAndInsertContentAtIndex(int removeIndex, int insertIndex, boolean needToScrollToStart) {
        SCLogsManager.getSCLogger().logInfo( "removeAndInsertContentAtIndex() called with: removeIndex = [" + removeIndex + "] & insertIndex = [" +insertIndex+"]");
        // Both the list and the adapter must exist, otherwise the move is dropped.
        if (getPresenter().getFeedList() == null || getPostRecyclerViewAdapter() == null) {
            // Adapter is not yet initialized
            return;
        }
        notifyItemRemovedAndInsertedOnAdapterFromBgThread(removeIndex, insertIndex, needToScrollToStart);
    }

    @Override
    public void refreshContentAtIndex(int refreshIndex) {
        SCLogsManager.getSCLogger().logInfo( "refreshContentAtIndex() called with: refreshIndex = [" + refreshIndex + "]");
        if (getPresenter().getFeedList() == null || getPostRecyclerViewAdapter() == null) {
            // Adapter is not yet initialized
            return;
        }
        // Rebinds the row at refreshIndex through the base class's background-thread notifier.
        notifyItemRefreshedOnAdapterFromBgThread(refreshIndex);
    }
    /*************** End Overriden Methods ************************/



    /********************** View Listeners Click ********************/

    /**
     * On click.
     * @param view the view
     */
    @Override
    public void onClick(View view) {
        // Handles taps on the new-updates button and on the create-post FAB.
        switch (view.getId()) {
            case R.id.update_message: {
                if (getView() == null) {
                    return;
                }
                // Hides the button, jumps to the top, then lets the presenter merge or fetch the
                // new posts.
                getView().findViewById(R.id.update_message).setVisibility(View.INVISIBLE);
                RecyclerView mPostList = (RecyclerView) getView().findViewById(R.id.post_list_recyler_view);
                mPostList.scrollToPosition(0);
                getPresenter().onNewUpdateClick();
                break;
            }
            case R.id.fab_create_post:
                // This check decides whether the post editor opens directly with IS_EDIT false and
                // STATE 0, or whether the bottom-sheet choice is shown instead.
                if (!isAdminUcgEnabled() || isUcgEnabled()) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(BaseConstants.IS_EDIT, false);
                    bundle.putInt("STATE", 0);
                    loadFeedFragment(bundle);
                    FireBaseUtil.getInstance().triggerEvent("create_post");
                } else {
                    showPostBottomSheetDialogFragment();
                }
                // The clicked view is the FAB, and findViewById returns the view itself when the
                // id matches. The FAB is disabled for 500 ms so a double tap cannot open two
                // screens.
                view.findViewById(R.id.fab_create_post).setEnabled(false);
                notLeakyHandler.postDelayed(() -> view.findViewById(R.id.fab_create_post).setEnabled(true), 500L);

                break;
        }
    }

    private void showPostBottomSheetDialogFragment() {
        // A new sheet is created on each tap and shown through the activity's fragment manager.
        postBottomSheetFragment = new PostBottomSheetFragment();
        postBottomSheetFragment.setCallback(bottomSheetCustomCallbacks);
        postBottomSheetFragment.show(getActivity().getSupportFragmentManager(), postBottomSheetFragment.getTag());
    }

    /**
     * New spotlight posts go first. An open dialog gets just the new post; otherwise the whole
     * list is shown in a new dialog.
     */
    private void addPostToSpotlight(Post post) {
        spotlightPosts.add(0, post);
        if (mSpotlightFragment != null && mSpotlightFragment.getDialog() != null && mSpotlightFragment.getDialog().isShowing()) {
            mSpotlightFragment.addToList(post);
        } else {
            displaySpotlightPosts();
        }
    }

    /********************** View Listeners ********************/


    protected void setRecyclerViewScroll(boolean enable) {

    }

    @Override
    public void showUpdateBadge(boolean shouldShow) {
        // Updates the button 500 ms later on the main thread, by which time the list may have
        // settled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            updateNewUpdateButton(shouldShow);
        }, 500);
    }


    /**
     * Navigate to sign in page
     */
    @Override
    public void loadSignInPage() {
        if (getActivity() != null) {
            // Pending transactions are flushed first, then the sign-in screen is loaded without
            // being added to the back stack.
            getActivity().getSupportFragmentManager().executePendingTransactions();
            FragmentUtils.getInstance().loadFragment(getActivity(), NativeSignInFragment.class, null, false);
        }
    }

    @Override
    public void fetchLastModifiedDate() {
    }



    @Override
    public void loadRegisterUserFragment(Spot spot) {
        // The spot argument is not used. The host reloads the enterprise spot only while the
        // fragment is still attached.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                BaseConstants.getAppAuth();
                if(isAdded() && getActivity() != null) {
                    ((HomeActivity)getActivity()).loadEnterpriseSpotNormally(null);
                }
            }
        });

    }

    @Override
    public void loadGroupFragment(int subCode, String message) {
        // No toast or finish happens when the fragment has lost its activity.
        if (getActivity() != null) {
            runOnUIThread(() -> {
                showGroupRemovedMessage(subCode, message);
            });

        }
    }

    @Override
    public void loadCompleteProfile(Spot spot) {
        // The profile screen opens on the UI thread, and only while an activity is attached.
        if (getActivity() != null) {
            runOnUIThread(() -> {
                openCompleteProfile();
            });

        }
    }



    @Override
    public void onUnAuthorizedAccess(String message) {

        // The message and the spot reload run on the UI thread.
        runOnUIThread(() -> {
            handleUnauthorizedAccess(message);

        });

    }


    @Override
    public void showSpotlightPosts(List<Post> spotlightPosts) {
        // Keeps the presenter's list itself, which later adds and removes change in place.
        this.spotlightPosts = spotlightPosts;
        runOnUIThread(this::displaySpotlightPosts);
    }

    @Override
    public void addToSpotlightList(Post post) {
        // The list is created before the UI hop so that addPostToSpotlight's add never meets a
        // null list.
        if (ObjectHelper.isEmpty(spotlightPosts)) {
            spotlightPosts = new ArrayList<>();
        }
        runOnUIThread(() -> {
            addPostToSpotlight(post);
        });
    }

    @Override
    public void removeSpotlightPost(String postId) {
        // Removes the first post whose id matches. For [a, b, c] and id "b", position is 1 and the
        // list becomes [a, c]. An unknown id leaves the list as it is, but the dialog is still
        // told to remove it.
        int position = -1;
        int size = ObjectHelper.getSize(spotlightPosts);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (ObjectHelper.isSame(postId, spotlightPosts.get(i).get_id())) {
                    position = i;
                    break;
                }
            }
            if (position > -1) {
                spotlightPosts.remove(position);
            }
            runOnUIThread(() -> {
                removeSpotlightFragmentPost(postId);
            });
        }
    }

    @Override
    public void scrollToPosition(final int position) {
        // The position argument is ignored, so the list always scrolls to the top.
        runOnUIThread(() -> {
            scrollRecyclerToTop();

        });
    }

    public void fetchSpotlightPosts() {
        // Every call schedules the gate to reopen one second later. A call at 0 s loads, a call at
        // 0.5 s is ignored, and from 1 s calls load again.
        notLeakyHandler.postDelayed(this::enableSpotlightLoad, 1000L);
        if (shouldLoadSpotlight) {
            shouldLoadSpotlight = false;
            // Already-known posts are shown directly. Only an empty or missing list goes back to
            // the presenter.
            if (ObjectHelper.isEmpty(spotlightPosts)) {
                presenter.fetchSpotlightPosts();
            } else {
                displaySpotlightPosts();
            }
        }
    }



    public void displaySpotlightPosts() {
        // The dialog is shown only while the fragment is resumed. Any open dialog is closed before
        // a new one is built.
        if (!isResumed()) {
            return;
        }
        if (mSpotlightFragment != null) {
            mSpotlightFragment.dismiss();
        }

        if (getActivity() != null && ObjectHelper.isNotEmpty(spotlightPosts)) {
            Bundle bundle = new Bundle();
            // The cast requires spotlightPosts to be an ArrayList.
            bundle.putParcelableArrayList("extra_spotlight_posts", (ArrayList<Post>) spotlightPosts);
            mSpotlightFragment = SpotlightFragment.getInstance();
            mSpotlightFragment.setArguments(bundle);
            // The dialog cannot be dismissed with back or an outside tap, so closing it is left to
            // the dialog's own controls or to the dismiss calls here.
            mSpotlightFragment.setCancelable(false);
            if (getActivity() != null) {
                mSpotlightFragment.show(getActivity().getSupportFragmentManager(), mSpotlightFragment.getTag());
            }
        }

    }

    @Override
    public void hideSpotlightDialog() {
        // Runs on the UI thread because the presenter may call it from another thread.
        runOnUIThread(() -> {
            dismissSpotlight();
        });
    }

    @Override
    public void hideStickyFeedsContainer() {
        // Removes the container row on the UI thread.
        runOnUIThread(() -> {
            removeStickyPostsContainer();
        });
    }

    @Override
    public void insertStickyPostsContent(int pos) {
        // The pos argument is ignored, because insertStickyPosts works out the container position
        // itself.
        runOnUIThread(() -> {
            insertStickyPosts();
        });
    }

    @Override
    public void insertContentAtIndex(int pos, boolean needToScrollToStart) {
        SCLogsManager.getSCLogger().logInfo( "insertContentAtIndex() called with: index = [" + pos + "]");
        if (getPresenter().getFeedList() == null || getPostRecyclerViewAdapter() == null) {
            // Adapter is not yet initialized
            return;
        }
        // The adapter change goes through the base class's background-thread helper together with
        // the scroll-to-start flag.
        notifyItemInsertedOnAdapterFromBgThread(pos, needToScrollToStart);
        if (needToScrollToStart) {
            isVisible();
        }

    }

    @Override
    public void insertStickyPostsContentAtIndex(int pos, boolean needToScrollToStart) {
        // Inserts sticky posts at the given index on the UI thread.
        runOnUIThread(() -> {
            insertStickyPostsAtIndex(pos, needToScrollToStart);
        });
    }

    @Override
    public void updateStickyPostsContentAtIndex(int pos, int pageNumber, String payLoad) {
        // The page number is ignored; only the index and payload reach the adapter.
        runOnUIThread(() -> {
            updateStickyPostAtIndex(pos, payLoad);
        });
    }

    @Override
    public int getStickyPostsContainerPosition() {
        // -1 means there is no adapter or no sticky container. Every sticky path in this fragment
        // tests for it.
        if (getPostRecyclerViewAdapter() != null) {
            return getPostRecyclerViewAdapter().stickyContainerPosition;
        } else {
            return -1;
        }
    }

    @Override
    public void refreshStickyPostsContentAtIndex(int pos) {
        // Refreshes the sticky post at pos on the UI thread.
        runOnUIThread(() -> {
            refreshStickyPostAtIndex(pos);
        });
    }

    @Override
    public List<Post> getStickyFeedList() {
        // Returns the presenter's sticky list, which may be null. The sticky helpers skip their
        // work when it is.
        return presenter.getStickyFeedList();
    }

    @Override
    public PostListFragmentPresenterContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean isGroupSuccessfulScreenShowing() {
        // This screen never shows the group-success screen.
        return false;
    }

    @Override
    public void removeAndInsertStickyPostsContentAtIndex(int removeIndex, int insertIndex, boolean needToScrollToStart) {
        // Moves a sticky post on the UI thread.
        runOnUIThread(() -> {
            removeAndInsertStickyPostAtIndex(removeIndex, insertIndex, needToScrollToStart);
        });
    }

    @Override
    public boolean needToShowUpdateButton() {
        // Returns false unless the list uses the feed adapter with a linear layout.
        if (!(mRecyclerView.getAdapter() instanceof FeedRecyclerAdapter) ||
                !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return false;
        FeedRecyclerAdapter adapter = (FeedRecyclerAdapter) mRecyclerView.getAdapter();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        boolean headerPresent = adapter.isHeaderPresent();

        // A header row shifts the threshold by one. With a header, first visible position 4 shows
        // the button; without one, position 3 does and position 2 does not.
        if(headerPresent)
            return firstVisibleItemPosition > 3;

        return firstVisibleItemPosition > 2;
    }

    @Override
    public void onRetry() {

    }
}

/*
 * Shows, inside a tab, the groups the user has joined. The list is first filled from the local
 * database and then refreshed through the presenter when the network is up. The presenter calls
 * back through setJoinListData, updateJoinedList and updateJoinedListOnLatestActivity. Each of
 * these moves to the UI thread, refills the shared groupsJoined list and hands it to the adapter.
 * hideShowView switches between the list and an empty-state panel, whose links and message depend
 * on the current spot's group count and on whether group creation is enabled. Scroll position is
 * saved in onPause and restored shortly after onResume, and a socket event with action 1 triggers
 * a refetch only while the tab is visible.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.adapters.JoinedGroupRecyclerAdaptor;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.interfaces.JoinedGroupListFragmentPresenterContract;
import com.garrivik.milestone.home.groups.presenter.GroupJoinedListPresenter;
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.EndlessRecyclerViewScrollListener;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class JoinListFragment extends BaseFragment implements View.OnClickListener, JoinedGroupRecyclerAdaptor.OnItemClickListener, JoinedGroupListFragmentPresenterContract.FragmentView {
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView mRecyclerView;
    private JoinedGroupRecyclerAdaptor groupRecyclerViewAdapter;
    /**
     * The one list instance shown by the adapter, which receives this same object at construction.
     * It is never reassigned here; every update clears and refills it in place.
     */
    private List<Groups> groupsJoined = new ArrayList<>();
    private JoinedGroupListFragmentPresenterContract.Presenter mPresenter;
    private ProgressBar pbBottom;
    private Chip loaderChip;
    private SCTextView joinGroupMessage;
    private SCTextView allGroupsTxtView;
    private SCTextView createGroupsTxtView;
    private SCTextView orTxt;
    /**
     * Set from setUserVisibleHint, and read only by onSocketStatus to decide whether a reconnect
     * should refetch.
     */
    private boolean isTabVisible;
    /**
     * Adapter position of the first visible row and its pixel offset from the top padding,
     * captured in onPause and replayed by restoreScrollPosition. setJoinListData resets both to 0
     * when the fetched list changes size.
     */
    private int index, top;

    private SpotHomeUtilsMemoryCache spotHomeUtils = SpotHomeUtilsMemoryCache.getInstance();
    private GroupFeedUtil mGroupFeedUtil = GroupFeedUtil.getInstance();

    /**
     * Adds the group post screen through FragmentUtils only while attached to an activity, then
     * clears what is pending on notLeakyHandler.
     */
    private void openGroupPostList(Bundle bundle) {
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupPostListFragment.class,
                    bundle, true, true);
        }
        notLeakyHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Relies on initializeRecyclerView having installed a LinearLayoutManager. For example, index
     * 5 and top -40 puts row 5 at the top with 40 px of it scrolled off.
     */
    private void restoreScrollPosition() {
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index, top);
    }

    /**
     * Runs after a full fetch result. It hides both loaders, pushes the list to the adapter,
     * re-evaluates the empty state and refreshes the tab badge from the cached unread group count.
     */
    private void refreshJoinedListViews() {
        hideLoader();
        setupRecyclerView(mRecyclerView);
        hideShowView();
        if (loaderChip != null) {
            loaderChip.setVisibility(View.GONE);
        }
        setGroupTabCount(String.valueOf(SpotHomeUtilsMemoryCache.getInstance().getUnreadGroupTabCount()));
    }

    /**
     * Replaces the list contents and re-checks the empty state. Unlike setJoinListData, it keeps
     * the saved scroll position and leaves the loaders as they are.
     */
    private void applyJoinedGroups(List list) {
        groupsJoined.clear();
        groupsJoined.addAll(list);
        groupRecyclerViewAdapter.setmGroups(groupsJoined);
        hideShowView();
    }

    /**
     * Rereads the joined groups stored for the current channel id and rebinds them. It does not
     * call hideShowView, so the empty-state panel is not re-evaluated here.
     */
    private void reloadJoinedGroupsFromDb() {
        groupsJoined.clear();
        groupsJoined.addAll(mGroupFeedUtil.getJoinGroupLisFromDB(PreferenceManager
                .getChannelDBId(), true));
        groupRecyclerViewAdapter.setmGroups(groupsJoined);
        groupRecyclerViewAdapter.setmGroups(groupsJoined);
    }

    /**
     * Only starts the request for the current channel; no result is handled in this method.
     */
    private void getUnreadFeedGroupCount() {
        getFeedGroupService().fetchUnreadFeedGroupCount(PreferenceManager.getChannelDBId());
    }

    /**
     * Does nothing without a view, because every lookup goes through getView. The branches are: a
     * non-empty list shows the list; an empty list with an unknown spot or a spot that has groups
     * shows the panel with both links wired; otherwise only the create link is wired.
     */
    private void hideShowView() {
        if (getView() == null) {
            return;
        }
        if (groupsJoined != null && groupsJoined.size() > 0) {
            getView().findViewById(R.id.no_groups_layout).setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else if (spotHomeUtils.getCurrentSpotInfo() == null
                || spotHomeUtils.getCurrentSpotInfo().getGroups() > 0) {
            LinearLayout noGroupLayout = getView().findViewById(R.id.no_groups_layout);
            noGroupLayout.setVisibility(View.VISIBLE);
            allGroupsTxtView = noGroupLayout.findViewById(R.id.all_groups_txt);
            createGroupsTxtView = noGroupLayout.findViewById(R.id.create_group_txt);
            orTxt = noGroupLayout.findViewById(R.id.or_txt);

            allGroupsTxtView.setOnClickListener(this);
            createGroupsTxtView.setOnClickListener(this);

            ColoriseUtil.coloriseViewSelector(allGroupsTxtView, AppTheme.getInstance(getView().getContext()).getTertiaryLightColor(),
                    AppTheme.getInstance(getView().getContext()).getTertiaryLightColor(), 0);
            ColoriseUtil.coloriseText(allGroupsTxtView, AppTheme.getInstance(getView().getContext()).getPrimaryColor());
            ColoriseUtil.coloriseViewSelector(createGroupsTxtView, AppTheme.getInstance(getView().getContext()).getTertiaryLightColor(),
                    AppTheme.getInstance(getView().getContext()).getTertiaryLightColor(), 2);
            ColoriseUtil.coloriseText(createGroupsTxtView, AppTheme.getInstance(getView().getContext()).getPrimaryColor());

            mRecyclerView.setVisibility(View.GONE);

            // The create link and the "or" separator appear only when group CRUD is enabled.
            if (GarriVikUtils.isGroupCRUDEnabled()) {
                createGroupsTxtView.setVisibility(View.VISIBLE);
                orTxt.setVisibility(View.VISIBLE);
            } else {
                createGroupsTxtView.setVisibility(View.GONE);
                orTxt.setVisibility(View.GONE);
            }
            // setJoinMessage repeats the spot check to pick the message text. It reads the three
            // views looked up just above, so it must run after them.
            setJoinMessage();
        } else {
            LinearLayout noGroupLayout = getView().findViewById(R.id.no_groups_layout);
            noGroupLayout.setVisibility(View.VISIBLE);
            allGroupsTxtView = noGroupLayout.findViewById(R.id.all_groups_txt);
            createGroupsTxtView = noGroupLayout.findViewById(R.id.create_group_txt);
            orTxt = noGroupLayout.findViewById(R.id.or_txt);

            // In this branch the all-groups link gets no listener; setJoinMessage hides it.
            createGroupsTxtView.setOnClickListener(this);

            ColoriseUtil.coloriseViewSelector(createGroupsTxtView, AppTheme.getInstance(getView().getContext()).getTertiaryLightColor(),
                    AppTheme.getInstance(getView().getContext()).getTertiaryLightColor(), 2);
            ColoriseUtil.coloriseText(createGroupsTxtView, AppTheme.getInstance(getView().getContext()).getPrimaryColor());

            mRecyclerView.setVisibility(View.GONE);

            if (GarriVikUtils.isGroupCRUDEnabled()) {
                createGroupsTxtView.setVisibility(View.VISIBLE);
            } else {
                createGroupsTxtView.setVisibility(View.GONE);
                orTxt.setVisibility(View.GONE);
            }
            setJoinMessage();
        }
    }

    /**
     * Called from both onCreateView and onViewCreated. The presenter is created once, until
     * onDestroy clears it, and the view is re-attached on each call.
     */
    private void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new GroupJoinedListPresenter();
        }
        mPresenter.attachView(this);
    }

    private void initViews(View rootView) {
        loaderChip = rootView.findViewById(R.id.joined_group_chip);

        mRecyclerView = rootView.findViewById(R.id.join_list_recyler_view);
        joinGroupMessage = rootView.findViewById(R.id.all_group_message);
        pbBottom = rootView.findViewById(R.id.bottom_pb_loading);

        ColoriseUtil.coloriseBackgroundView(mRecyclerView, ContextCompat.getColor(mRecyclerView.getContext(), R.color.background_color));
    }

    /**
     * A new layout manager is set for each created view, while the adapter is built once and kept.
     * The adapter is attached only when the RecyclerView has none, which holds for a freshly
     * inflated view because onDestroyView detaches it.
     */
    private void initializeRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        if (groupRecyclerViewAdapter == null) {
            groupRecyclerViewAdapter = new JoinedGroupRecyclerAdaptor(this, groupsJoined);
        }

        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(groupRecyclerViewAdapter);
        }
    }

    /**
     * Adds GroupCreateFragment through FragmentUtils, with a "groupStyle" of 10 in its arguments.
     */
    private void openCreateGroup() {
        Bundle bundle = new Bundle();
        bundle.putInt("groupStyle", 10);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class,
                bundle, true, false);
    }

    private void openUnjoinedGroup() {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), ExploreListFragment.class,
                null, true, false);
    }

    /**
     * Its only caller is hideShowView, which looks up allGroupsTxtView, createGroupsTxtView and
     * orTxt first. If the spot is unknown or has groups, it shows the no-group-joined message.
     * Otherwise the message depends on CRUD: the admin text, or the non-admin text with the create
     * link hidden.
     */
    private void setJoinMessage() {
        if (spotHomeUtils.getCurrentSpotInfo() == null
                || spotHomeUtils.getCurrentSpotInfo().getGroups() > 0) {
            allGroupsTxtView.setVisibility(View.VISIBLE);
            joinGroupMessage.setText(R.string.msg_no_group_joined);
        } else {
            if (GarriVikUtils.isGroupCRUDEnabled()) {
                joinGroupMessage.setText(R.string.msg_no_group_admin);
            } else {
                createGroupsTxtView.setVisibility(View.GONE);
                joinGroupMessage.setText(R.string.msg_no_group_nonadmin);
            }
            orTxt.setVisibility(View.GONE);
            allGroupsTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter is unused; it only rebinds groupsJoined, and only while a view exists.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        if (getView() == null) {
            return;
        }
        groupRecyclerViewAdapter.setmGroups(groupsJoined);
    }

    //Show Group creation success page
    private void showNewlyCreatedGroup(final Groups group) {
        mRecyclerView.scrollToPosition(0);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("group", group);
        bundle.putBoolean(GroupPostListFragment.SHOW_GROUP_CREATION_LAYOUT, true);
        // After 500 ms the post list opens with the creation flag set. openGroupPostList then
        // clears notLeakyHandler's pending work.
        notLeakyHandler.postDelayed(() -> {
            openGroupPostList(bundle);
        }, 500);
    }

    private void showLoader() {
        if (loaderChip != null) {
            loaderChip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assumes initViews has run, since pbBottom is not null-checked.
     */
    private void hideLoader() {
        pbBottom.setVisibility(View.GONE);
        if (loaderChip != null) {
            loaderChip.setVisibility(View.GONE);
        }
    }

    @Override
    public void addNewCreatedGroup(Groups group) {
        // Presenter callbacks may arrive off the main thread, so view work is posted to the UI
        // thread.
        runOnUIThread(() -> showNewlyCreatedGroup(group));
    }

    /** A chat-style group just made opens its chat, with the creation panel, once the create screen has closed. */
    @Override
    public void openNewCreatedChatGroup(Groups group) {
        final Bundle bundle = new Bundle();
        bundle.putString("groupId", group.get_id());
        bundle.putString("groupName", group.getName());
        bundle.putBoolean(ChatFragment.SHOW_GROUP_CREATION_LAYOUT, true);
        // The activity is checked when the 500 ms delay fires, not when it is posted.
        runOnUIThread(() -> notLeakyHandler.postDelayed(() -> {
            if (getActivity() != null) {
                FragmentUtils.getInstance().loadFragment(getActivity(), ChatFragment.class, bundle, true);
            }
        }, 500));
    }

    /**
     * When offline it returns at once, so the database-seeded list stays as shown. Otherwise the
     * list is shown only if it has items, the chip loader appears, and the presenter reports back
     * through setJoinListData.
     */
    public void fetchGroupJoinedList() {
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        hideLoader();

        if (ObjectHelper.isEmpty(groupsJoined)) {
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        runOnUIThread(() -> showLoader());
        mPresenter.fetchJoinedListData();
    }

    /**
     * A public hook that forwards to onHiddenChanged and refetches whenever the fragment becomes
     * shown.
     */
    public void fragmentHiddenChange(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fetchGroupJoinedList();
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        // Assumes the host is a BaseActivity.
        return ((BaseActivity) getActivity()).getCurrentFragment();
    }

    @Override
    public FeedGroupService getFeedGroupService() {
        return FeedGroupService.getInstance();
    }

    @Override
    public void hideProgressLoader() {
        runOnUIThread(() -> hideLoader());
    }

    /**
     * Routes the host's create-post FAB to onClick's fab_create_post branch. This assumes the host
     * is a HomeActivity.
     */
    public void initFabListener() {
        Logger.d("initFabListener Join List "+this);
        if (getActivity() == null){
            return;
        }
        FloatingActionButton fab = ((HomeActivity) getActivity()).findViewById(R.id.fab_create_post);
        fab.setOnClickListener(this);
        fab.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The create link is disabled and re-enabled 500 ms later, so a second tap in that window
        // does nothing.
        if (id == R.id.create_group_txt) {
            createGroupsTxtView.setEnabled(false);
            openCreateGroup();
            notLeakyHandler.postDelayed(new Runnable() {
                public void run() {
                    createGroupsTxtView.setEnabled(true);
                    notLeakyHandler.removeCallbacksAndMessages(this);
                }
            }, 500);
        } else if (id == R.id.all_groups_txt) {
            openUnjoinedGroup();
        } else if (id == R.id.fab_create_post) {
            Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
            // Groups count as enabled when the spot and its preferences exist and groups_enabled
            // is null or true. With CRUD and groups enabled, a bottom sheet opens. With CRUD only,
            // creation opens directly. Without CRUD, the explore list opens only if groups are
            // enabled; otherwise the tap does nothing.
            if (GarriVikUtils.isGroupCRUDEnabled() && (spot != null && spot.getPreferences() != null&&(spot.getPreferences().getGroups_enabled()==null||spot.getPreferences().getGroups_enabled()))) {
                GroupOptionsBottomSheet groupOptionsBottomSheet = new GroupOptionsBottomSheet();
                if (getActivity() != null) {
                    groupOptionsBottomSheet.show(getActivity().getSupportFragmentManager(), groupOptionsBottomSheet.getTag());
                }
            } else if (GarriVikUtils.isGroupCRUDEnabled()) {
                openCreateGroup();
            } else {
                if (spot != null && spot.getPreferences() != null&&(spot.getPreferences().getGroups_enabled()==null||spot.getPreferences().getGroups_enabled())) {
                    openUnjoinedGroup();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldTintStatusBar = false;
    }

    /**
     * The order matters. The presenter must exist before fetchGroupJoinedList calls it, and
     * initViews must find mRecyclerView before initializeRecyclerView uses it. The database seed
     * shows content before the network answers. The empty state waits for onViewCreated, because
     * getView is still null here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.group_join_home_page, container, false);
        initPresenter();
        initViews(rootView);
        groupsJoined.clear();
        List<Groups> localGroups = mGroupFeedUtil.getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), true);
        // A null or empty database result leaves the list empty.
        if (localGroups != null && localGroups.size() > 0) {
            groupsJoined.addAll(localGroups);
        }
        initializeRecyclerView();
        fetchGroupJoinedList();
        getUnreadFeedGroupCount();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter = null;
    }

    /**
     * Detaches the adapter so the kept adapter does not hold the old RecyclerView.
     */
    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        mRecyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // For example, if row 3 is first and its top sits at 12 px with 16 px padding, then index
        // is 3 and top is -4. With no rows, the position is RecyclerView.NO_POSITION and top is 0.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        index = layoutManager.findFirstVisibleItemPosition();
        final View firstChild = layoutManager.getChildAt(0);
        top = (firstChild == null) ? 0 : firstChild.getTop() - layoutManager.getPaddingTop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the position saved in the last onPause. On the first resume both values are 0,
        // which scrolls to the top.
        notLeakyHandler.postDelayed(() -> restoreScrollPosition(), 20);
    }

    @Override
    public void onSearchClick() {
        Bundle bundle = new Bundle();
        // Scopes the search screen to joined groups.
        bundle.putString("extra_search_in", "search_in_group_joined");
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchInGroupChatListFragment.class,
                bundle, true, false);
    }

    @Subscribe
    public void onSocketStatus(SocketConnectionEvent socketConnectionEvent) {
        // Only action 1 is handled. Any other action, or a hidden tab, is ignored.
        if (socketConnectionEvent.getAction() == 1) {
            if (isTabVisible)
                fetchGroupJoinedList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is delegated to the presenter and undone in onStop.
        registerEventBus();
    }

    @Override
    public void onStop() {
        // The event bus is registered in onStart and unregistered here.
        unRegisterEventBus();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view now exists, so hideShowView can evaluate the empty state that onCreateView had
        // to skip.
        initPresenter();
        hideShowView();
    }

    /**
     * register event bus
     */
    public void registerEventBus() {
        // Skipped once onDestroy has cleared the presenter.
        if (mPresenter != null) {
            mPresenter.registerEventBus();
        }
    }

    @Override
    public void setJoinListData(List<Groups> groupList) {
        // The list update and the view refresh are both posted to the UI thread.
        runOnUIThread(() -> {
            // A size change resets the saved scroll, so the next restore goes to the top. For
            // example, 8 groups becoming 9 resets it, while 8 becoming 8 keeps it.
            if (groupsJoined.size() != groupList.size()) {
                index = 0;
                top = 0;
            }
            groupsJoined.clear();
            groupsJoined.addAll(groupList);
            refreshJoinedListViews();
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Make sure that we are currently visible
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("---" + isVisibleToUser);
        // Before the view exists, only the flag is set; isTabVisible gates socket refetches.
        if (this.getView() != null && isVisibleToUser) {
            isTabVisible = true;
            FireBaseUtil.getInstance().triggerScreenView(getActivity(), "my_feedgrp_screen");
            SCLogsManager.getSCLogger().logInfo("On JoinListFragment tab");

            // The stored groups are shown at once, and then a network refresh is requested.
            groupsJoined.clear();
            List<Groups> localGroups = mGroupFeedUtil.getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), true);
            groupsJoined.addAll(localGroups);
            groupRecyclerViewAdapter.setmGroups(groupsJoined);
            hideShowView();

            fetchGroupJoinedList();
        } else {
            isTabVisible = isVisibleToUser;
        }
    }

    public void unRegisterEventBus() {
        if (mPresenter != null) {
            mPresenter.unRegisterEventBus();
        }
    }

    @Override
    public void updateJoinedList(List<Groups> groupList) {
        // Replaces the contents without resetting scroll or hiding loaders.
        runOnUIThread(() -> applyJoinedGroups(groupList));
    }

    @Override
    public void updateJoinedListOnLatestActivity() {
        // Rereads the stored list instead of using data from the callback.
        runOnUIThread(() -> reloadJoinedGroupsFromDb());
    }
}

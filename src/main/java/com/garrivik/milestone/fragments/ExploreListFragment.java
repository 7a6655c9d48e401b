/*
 * Lists groups for the current channel and shows empty-state messages when there are none.
 * onViewCreated first fills the adapter from the local database, then attaches a presenter and
 * asks it for page 0 of unjoined groups. The presenter answers through onExploreListReceived and
 * onGroupJoin, which hop to the UI thread before touching views. The empty state depends on
 * whether the user has joined any group and whether group creation is enabled. onDestroyView
 * detaches the presenter and the adapter, so a recreated view starts with a new presenter.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.adapters.ExploreGroupRecyclerAdaptor;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.interfaces.ExploreGroupListPresenterContract;
import com.garrivik.milestone.home.groups.presenter.ExploreGroupListPresenter;
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.List;

public class ExploreListFragment extends BaseFragment implements BackAndTitleOnly,
        ExploreGroupListPresenterContract.View, ExploreGroupRecyclerAdaptor.OnItemClickListener {
    /**
     * Created in onViewCreated. Its whole list is replaced by setmGroups, and single entries are
     * changed by updateGroup after a join.
     */
    private ExploreGroupRecyclerAdaptor exploreRecyclerViewAdapter;
    private RecyclerView mRecyclerView;
    public SCTextView noGroupMsg;
    private ExploreGroupListPresenter presenter;
    /**
     * Reset to 0 in onViewCreated and post-incremented when passed to the presenter, so page 0 is
     * requested and the field then holds 1.
     */
    public int pageNumber = 0;

    /**
     * Reuses an existing presenter but always reattaches this view, so callbacks reach the current
     * fragment.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new ExploreGroupListPresenter(FeedGroupService.getInstance());
        }
        presenter.attachView(this);
    }

    /**
     * Returns early when there is no view, which can happen because it runs from runnables queued
     * by presenter callbacks.
     */
    private void removeEmptyView() {
        if (getView() == null) {
            return;
        }
        noGroupMsg.setVisibility(View.GONE);
        getView().findViewById(R.id.create_group_txt1).setVisibility(View.GONE);
        getView().findViewById(R.id.nothing_to_explore_title).setVisibility(View.GONE);
        getView().findViewById(R.id.nothing_to_explore_description).setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Three outcomes: a user in any group sees the "nothing to explore" title and description; a
     * user in no group sees noGroupMsg with the admin text and a create button when group CRUD is
     * enabled, or the non-admin text otherwise.
     */
    private void setEmptyView() {
        if (getView() == null) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        if (GroupFeedUtil.getInstance().hasJoinedAnyGroup(PreferenceManager.getChannelDBId())) {
            // User is a member of a group.
            getView().findViewById(R.id.nothing_to_explore_title).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.nothing_to_explore_description).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.create_group_txt1).setVisibility(View.GONE);
            noGroupMsg.setVisibility(View.GONE);
        } else {
            // User is not a member of a group and no groups found to explore.
            noGroupMsg.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.nothing_to_explore_title).setVisibility(View.GONE);
            getView().findViewById(R.id.nothing_to_explore_description).setVisibility(View.GONE);
            if (GarriVikUtils.isGroupCRUDEnabled()) {
                // User is allowed to create groups
                noGroupMsg.setVisibility(View.VISIBLE);
                noGroupMsg.setText(R.string.msg_no_group_admin);
                getView().findViewById(R.id.create_group_txt1).setVisibility(View.VISIBLE);
                // The create button opens the group creation screen through openCreateGroup.
                getView().findViewById(R.id.create_group_txt1).setOnClickListener(v -> openCreateGroup(v));

                // The create button gets the theme's primary color as its background and white
                // text, re-applied each time the empty state is shown.
                ColoriseUtil.coloriseViewSelector(getView().findViewById(R.id.create_group_txt1),
                        AppTheme.getInstance(getView().getContext()).getPrimaryColor(),
                        AppTheme.getInstance(getView().getContext()).getPrimaryColor(), 2);
                ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.create_group_txt1),
                        AppTheme.getInstance(getView().getContext()).getWhiteTextColor());
            } else {
                // User is not allowed to create groups
                noGroupMsg.setVisibility(View.VISIBLE);
                noGroupMsg.setText(R.string.msg_no_group_nonadmin);
            }
        }
    }

    //Opens the group creation screen
    private void openCreateGroup(View v) {
        Bundle bundle = new Bundle();
        // GroupCreateFragment receives this value under the "groupStyle" key.
        bundle.putInt("groupStyle", 10);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true, false);
    }


    //Shows Group list
    private void showGroupList(List<? extends Groups> groups) {
        // An empty result switches to the empty state and leaves the adapter's current list
        // unchanged.
        if (ObjectHelper.isEmpty(groups)) {
            setEmptyView();
        } else {
            removeEmptyView();
            // Replaces the adapter's whole list with the fetched groups.
            exploreRecyclerViewAdapter.setmGroups(groups);
        }
    }


    private void refreshGroup(Groups group) {
        // Updates the single changed group in the adapter rather than reloading the list.
        exploreRecyclerViewAdapter.updateGroup(group);
    }


    /**
     * The channel DB id, the same id used for the local group query and the joined-group check.
     */
    @Override
    public String getSpotId() {
        return PreferenceManager.getChannelDBId();
    }

    /**
     * Left empty, so no pagination loader is ever shown here.
     */
    @Override
    public void updatePaginationLoader(boolean show) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Logs an analytics screen view named "allgrp_screen" each time the view is created.
        FireBaseUtil.getInstance().triggerScreenView(getActivity(), "allgrp_screen");
        View v = inflater.inflate(R.layout.group_explore_home_page, container, false);
        mRecyclerView = v.findViewById(R.id.explore_list_recyler_view);
        noGroupMsg = v.findViewById(R.id.all_group_message1);
        ColoriseUtil.coloriseBackgroundView(mRecyclerView,
                ContextCompat.getColor(mRecyclerView.getContext(), R.color.background_color));
        return v;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and dropped, and the adapter and scroll listeners are cleared,
        // so nothing keeps a reference to this view after it is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView.clearOnScrollListeners();
        }
        mRecyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onExploreListReceived(int count, List<? extends Groups> groups) {
        // The count is ignored; only the list is shown, on the UI thread.
        runOnUIThread(() -> showGroupList(groups));

    }

    @Override
    public void onGroupJoin(Groups group) {
        runOnUIThread(() -> refreshGroup(group));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the title and bar whenever the fragment becomes visible again.
        if (!hidden) {
            setupActionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    public void onSearchClick() {
        Bundle bundle = new Bundle();
        // The "search_in_group_unjoined" value makes the search screen look only through groups
        // the user has not joined.
        bundle.putString("extra_search_in", "search_in_group_unjoined");
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchInGroupChatListFragment.class, bundle, true, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        exploreRecyclerViewAdapter = new ExploreGroupRecyclerAdaptor(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(exploreRecyclerViewAdapter);
        mRecyclerView.setHasFixedSize(false);
        // Groups stored locally are shown at once, before the presenter's network result replaces
        // them.
        List<Groups> groupList = GroupFeedUtil.getInstance().getJoinGroupLisFromDB(
                PreferenceManager.getChannelDBId(), false);
        if (ObjectHelper.isEmpty(groupList)) {
            setEmptyView();
        } else {
            exploreRecyclerViewAdapter.setmGroups(groupList);
        }
        initPresenter();
        pageNumber = 0;
        // Requests page 0, then leaves pageNumber at 1 for the next request.
        presenter.fetchFeedGroupUnjoinedData(pageNumber++);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setTitle(getString(R.string.text_all_groups));
    }
}

package com.garrivik.milestone.home.chats.tabs.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.DisplayFab;
import com.garrivik.milestone.base.marker.TitleSideBarOnly;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.fragments.ChatListFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.groups.fragments.ChatGroupListFragment;
import com.garrivik.milestone.home.chats.tabs.adapters.ChatTabViewPagerAdapter;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.userdirectory.UserDirectoryFragment;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.GarrivikViewPager;

import androidx.core.graphics.ColorUtils;

public class ChatTabFragment extends BaseFragment implements TitleSideBarOnly, DisplayFab {

    private int mSelectedTab = 0;
    private ChatTabViewPagerAdapter mChatTabViewPagerAdapter;
    private TabLayout mTabLayout;
    private GarrivikViewPager mViewPager;


    private void getSelectedTab() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSelectedTab = tab.getPosition();
                if (mSelectedTab == 1)
                    setBadgeCountForChat(PreferenceManager.getUnreadCount(PreferenceManager.getChannelDBId()));
                else setBadgeCountForChat("0");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTabLayout() {
        if (mChatTabViewPagerAdapter == null) {
            String[] chatLabels = {getString(R.string.my_chat), getString(R.string.join_chat_group).toUpperCase()};
            mChatTabViewPagerAdapter = new ChatTabViewPagerAdapter(getChildFragmentManager(), chatLabels);
        }
        mViewPager.setAdapter(mChatTabViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setBackgroundColor(AppTheme.getInstance(mTabLayout.getContext()).getPrimaryDarkColor());
        mTabLayout.setSelectedTabIndicatorColor(AppTheme.getInstance(mTabLayout.getContext()).getWhiteTextColor());


        mTabLayout.setTabTextColors(
                ColorUtils.setAlphaComponent(AppTheme.getInstance(mTabLayout.getContext()).getWhiteTextColor(), 148),
                AppTheme.getInstance(mTabLayout.getContext()).getWhiteTextColor());
    }

    private void loadUI() {
        ((HomeActivity) getActivity()).manageCollapsingToolbar(false);
        setupActionBar();
        if (getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ChatListFragment)
                    ((ChatListFragment) fragment).loadChatGroupsWithChip();
            }
        }
    }

    private void openAlertFragment(View view) {
        FireBaseUtil.getInstance().triggerEvent("alert_open");
        if (getActivity() != null)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AlertFragment.class, null, true, false);
    }

    private void onCreatePostClick(View v) {
        Spot currentSpotInfo = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        if (GarriVikUtils.isGroupCRUDEnabled() && currentSpotInfo != null && currentSpotInfo.getPreferences() != null && (currentSpotInfo.getPreferences().getChat_enabled() == null || currentSpotInfo.getPreferences().getChat_enabled())) {
            ChatOptionsBottomSheet chatOptionsBottomSheet = new ChatOptionsBottomSheet();
            if (getActivity() != null)
                chatOptionsBottomSheet.show(getActivity().getSupportFragmentManager(), chatOptionsBottomSheet.getTag());
        } else if (GarriVikUtils.isGroupCRUDEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putInt("groupStyle", 11);
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true, false);
        } else if ((currentSpotInfo != null && currentSpotInfo.getPreferences() != null && (currentSpotInfo.getPreferences().getChat_enabled() == null || currentSpotInfo.getPreferences().getChat_enabled()))) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), UserDirectoryFragment.class, null, true, false);
        }


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTabLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_chat_tab, menu);
        menu.findItem(R.id.item_alert).getActionView().setOnClickListener(this::openAlertFragment);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_tab, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setupActionBar();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (GarrivikViewPager) view.findViewById(R.id.view_pager);
        if (getUserVisibleHint()) {
            setupActionBar();
        }
        getSelectedTab();

    }


    @Override
    public void openGroupCreateFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("groupStyle", 11);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupCreateFragment.class, bundle, true, false);
    }

    public void registerEventBus() {
        if (getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ChatListFragment)
                    ((ChatListFragment) fragment).registerEventBus();
                else if (fragment instanceof ChatGroupListFragment)
                    ((ChatGroupListFragment) fragment).registerEventBus();
            }
        }
    }

    public void setBadgeCountForChat(String count) {
        if (mTabLayout == null) {
            SCLogsManager.getSCLogger().logDebug("Returning because either tab layout is null or first tab is selected");
            return;
        }
        BadgeDrawable badge = mTabLayout.getTabAt(0).getOrCreateBadge();
        if (mSelectedTab == 0) {
            badge.setNumber(0);
            mTabLayout.getTabAt(0).removeBadge();
        } else {
            int counter = 0;
            try {
                counter = Integer.parseInt(count);
            } catch (NumberFormatException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
            if (counter > 0) {
                badge.setNumber(counter);
                badge.setHorizontalOffset(GarriVikUtils.convertDpToPixel(-10.0F, getActivity()));
                badge.setVerticalOffset(GarriVikUtils.convertDpToPixel(10.0F, getActivity()));
                badge.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getAccentColor());
            } else {
                badge.setNumber(0);
                mTabLayout.getTabAt(0).removeBadge();
            }
        }
    }

    public void setSelectedTab(int position) {
        if (mViewPager != null)
            mViewPager.setCurrentItem(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Make sure that we are currently visible
        if (this.isAdded() && isVisibleToUser) {
            loadUI();
        }
    }

    @Override
    public void setupActionBar() {
        try {
            setTitle(getString(R.string.tab_name_chat));
            super.setupActionBar();

            FloatingActionButton fab = (FloatingActionButton) ((HomeActivity) getActivity()).findViewById(R.id.fab_create_post);
            fab.setOnClickListener(this::onCreatePostClick);

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    public void unregisterEventBus() {
        if (getChildFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof ChatListFragment)
                    ((ChatListFragment) fragment).unRegisterEventBus();
                else if (fragment instanceof ChatGroupListFragment)
                    ((ChatGroupListFragment) fragment).unRegisterEventBus();
            }
        }
    }

}

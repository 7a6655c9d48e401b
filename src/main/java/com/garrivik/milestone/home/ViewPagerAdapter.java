/*
 * Supplies the spot home pager with one fragment per tab, asking the presenter for the number of
 * tabs and for the tab type at each position. Each time the pager asks, getCount also records the
 * tab count in the shared SpotHomeUtilsMemoryCache. getItem maps the tab type to a new fragment of
 * the matching kind and falls back to an empty Fragment for a type with no case. Without a
 * presenter, the adapter reports no tabs and returns no fragment.
 */
package com.garrivik.milestone.home;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.GroupFragment;
import com.garrivik.milestone.fragments.HomeNavigateFragment;
import com.garrivik.milestone.fragments.WebAppScrollFragment;
import com.garrivik.milestone.fragments.WebappListFragment;
import com.garrivik.milestone.home.actions.TasksFeedFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feedslist.PostListFragment;
import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    SpotHomeFragmentPresenterContract.Presenter presenter;

    /**
     * Leaves presenter null, so getCount returns 0 and getItem returns null.
     */
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerAdapter(FragmentManager fm, SpotHomeFragmentPresenterContract.Presenter presenter) {
        super(fm);
        this.presenter = presenter;
    }

    private SpotHomeFragmentPresenterContract.Presenter getPresenter() {

        return presenter;
    }

    @Override
    public int getCount() {

        int count = 0;

        // Each call refreshes the cached tab icon count with the current number of tabs.
        if (getPresenter() != null) {

            count = getPresenter().getListOfTabs().size();
            getPresenter().getSpotHomeUtils().saveTabIconsCount(count);
        }

        return count;
    }

    @Override
    public Fragment getItem(int position) {

        int tabType = 0;
        Fragment fragment = null;

        if (getPresenter() != null) {

            // The type comes from the presenter's tab configuration; when no configuration exists
            // it is 0.
            tabType = getPresenter().getTabTypeByIndex(position);
            switch (tabType) {
                case SpotHomeConstants.POST_LIST_FRAGMENT:
                    fragment = PostListFragment.newInstance();
                    break;
                case SpotHomeConstants.GROUP_FRAGMENT:
                    fragment = new GroupFragment();
                    break;
                case SpotHomeConstants.CHAT_FRAGMENT:
                    fragment = new ChatTabFragment();
                    break;
                case SpotHomeConstants.WEB_APS_LIST_FRAGMENT:
                    fragment = new WebappListFragment();
                    break;
                case SpotHomeConstants.SPOT_BOT_LIST_FRAGMENT:
                    fragment = new SpotBotListFragment();
                    break;
                case SpotHomeConstants.WEB_APS_SCROLL_FRAGMENT:
                    fragment = new WebAppScrollFragment();
                    break;
                case SpotHomeConstants.HOME_NAVIGATE_FRAGMENT:
                    fragment = new HomeNavigateFragment();
                    break;
                case SpotHomeConstants.FEED_TAB_FRAGMENT:
                    fragment = new FeedTabFragment();
                    break;

                case SpotHomeConstants.ACTIONS_FEED_FRAGMENT:
                    fragment = TasksFeedFragment.newInstance();
                    break;
            }
            // A type with no case gets a blank Fragment, so the pager never receives null while a
            // presenter is set.
            if (fragment == null) {
                fragment = new Fragment();
            }
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // No titles are supplied for the tabs.
        return null;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved.
        return null;
    }
}

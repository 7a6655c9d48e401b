/*
 * Hosts the feed screen as a two-tab ViewPager, with activity at position 0 and groups at position
 * 1, filled by FeedTabAdapter and linked to a themed TabLayout. selectedTab, updated in
 * onTabSelected, is the shared index used to reach the matching child in childFragmentManager.
 * That child gets its FAB listener wired and its spotlight posts fetched whenever the tab or this
 * fragment becomes visible, mostly through setupActionBar. A badge on the groups tab shows the
 * cached unread group count while the activity tab is selected. isExpanded carries the app bar's
 * expanded state across hiding and showing.
 */
package com.garrivik.milestone.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.tabs.TabLayout
import com.garrivik.R
import com.garrivik.milestone.AppHolder
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.adapters.FeedTabAdapter
import com.garrivik.milestone.alert.AlertFragment
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.base.marker.DisplayFab
import com.garrivik.milestone.base.marker.TitleSideBarOnly
import com.garrivik.milestone.core.feedGroup.FeedGroupService
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.PostListFragment
import com.garrivik.milestone.listener.TabSelectionListener
import com.garrivik.milestone.search.SearchHomeFragment
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.FireBaseUtil
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils

class FeedTabFragment : BaseFragment(), TitleSideBarOnly, DisplayFab, TabSelectionListener {
    private var mViewPager: ViewPager? = null
    private var mFeedTabAdapter: FeedTabAdapter? = null
    /**
     * Position of the current tab, 0 until the first selection. It is assumed to equal the index
     * of the matching child in childFragmentManager.fragments.
     */
    private var selectedTab: Int = 0
    private var tabLayout: TabLayout? = null
    /**
     * Badge on the groups tab, created by setBadgeCountforChannel; removeBadgefromChannelTab can
     * clear it only after that.
     */
    private var badgeChannel: BadgeDrawable? = null
    /**
     * True while this fragment is shown to the user; callGroupApi fetches only while it is set.
     */
    private var isTabVisible: Boolean = false
    /**
     * Whether the app bar was fully expanded when this fragment was last hidden; it starts true,
     * so the first restore expands the bar.
     */
    private var isExpanded: Boolean = true
    /**
     * Fetches spotlight posts for the post list shown in the given tab
     * @param index current selected tab
     */
    private fun displaySpotlightPosts(index: Int) {
        // Children are looked up by position, so index must be below the child count. The empty
        // check covers the time before the adapter has added any child.
        if (ObjectHelper.isEmpty(childFragmentManager.fragments)) return
        val fragment: Fragment = childFragmentManager.fragments.get(index)
        if (fragment is PostListFragment) {
            (fragment as PostListFragment).fetchSpotlightPosts()
        }
    }

    private fun initFabListener(index: Int) {
        if (ObjectHelper.isEmpty(childFragmentManager.fragments)) return
        // Only the two known child types wire a FAB; any other child is left alone.
        val fragment: Fragment = childFragmentManager.fragments.get(index)
        if (fragment is PostListFragment) {
            (fragment as PostListFragment).initFabListener()
        } else if (fragment is JoinListFragment) {
            (fragment as JoinListFragment).initFabListener()
        }
    }

    /**
     * Uses selectedTab rather than a parameter and passes visible straight to the
     * JoinListFragment's fragmentHiddenChange.
     */
    private fun joiListApiCall(visible: Boolean) {
        if (ObjectHelper.isEmpty(childFragmentManager.fragments)) return
        val fragment: Fragment = childFragmentManager.fragments.get(selectedTab)
        if (fragment is JoinListFragment) {
            fragment.fragmentHiddenChange(visible)
        }

    }

    private fun setupTabTheme() {
        if (tabLayout != null) tabLayout!!.setBackgroundColor(AppTheme.getInstance(tabLayout!!.getContext()).getPrimaryDarkColor())
        if (tabLayout != null) tabLayout!!.setSelectedTabIndicatorColor(AppTheme.getInstance(tabLayout!!.getContext()).getWhiteTextColor())
        // Unselected tab labels use the white text colour at alpha 148 of 255, roughly 58% opaque,
        // and the selected label uses full white.
        if (tabLayout != null) tabLayout!!.setTabTextColors(ColorUtils.setAlphaComponent(AppTheme.getInstance(tabLayout!!.getContext()).getWhiteTextColor(), 148), AppTheme.getInstance(tabLayout!!.getContext()).getWhiteTextColor())
        if (tabLayout != null) {
            val oneg: TabLayout.Tab? = tabLayout!!.getTabAt(0)
            if (oneg != null) oneg.setText(getString(R.string.tab_name_activity).toUpperCase())
        }
        if (tabLayout != null) {
            val twog: TabLayout.Tab? = tabLayout!!.getTabAt(1)
            if (twog != null) twog.setText(getString(R.string.tab_name_groups).toUpperCase())
        }
    }

    /**
     * setup view pager
     */
    private fun setupViewPager(viewPager: ViewPager?) {
        // The adapter is kept until onDestroyView clears it, so a recreated view gets a new
        // adapter bound to its new pager.
        if (mFeedTabAdapter == null) mFeedTabAdapter = FeedTabAdapter(childFragmentManager)
        if (viewPager != null) viewPager.setAdapter(mFeedTabAdapter)
    }

    /**
     * Fetches the group's data when the groups tab is selected and visible
     * @param groupId Id of updated group
     */
    fun callGroupApi(groupId: String) {
        // Fetches only when the groups tab is both selected and visible; every other case skips
        // the fetch.
        if (selectedTab == 1) {
            if (isTabVisible) {
                FeedGroupService.getInstance().getGroupData(groupId)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Expands the host's app bar without animation as soon as this fragment attaches to a
        // HomeActivity.
        if (activity is HomeActivity) {
            val appBar: AppBarLayout = requireActivity().findViewById<View>(R.id.app_bar) as AppBarLayout
            appBar.setActivated(true)
            appBar.setExpanded(true, false)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_activity, menu)
        val itemNotification: MenuItem = menu.findItem(R.id.item_alert)
        // The alert item uses an action view, so its click is handled here rather than in
        // onOptionsItemSelected; it logs the alert_open event and adds AlertFragment.
        itemNotification.getActionView().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                FireBaseUtil.getInstance().triggerEvent("alert_open")
                if (activity != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, AlertFragment::class.java, null, true, false)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.feed_tab_layout, container, false)
        mViewPager = view.findViewById<View>(R.id.pager) as ViewPager?
        setupViewPager(mViewPager)
        tabLayout = view.findViewById<View>(R.id.tabs_layout) as TabLayout?
        if (tabLayout != null) tabLayout!!.setupWithViewPager(mViewPager)
        if (tabLayout != null) tabLayout!!.addOnTabSelectedListener(this)
        setupTabTheme()
        // Deferred by 10 ms so the pager can add its child fragments before they are looked up;
        // with no children both calls return early. It runs only if the fragment is visible at
        // that point.
        notLeakyHandler.postDelayed({
            if (this@FeedTabFragment.userVisibleHint) {
                initFabListener(selectedTab)
                displaySpotlightPosts(selectedTab)
            }
        }, 10)
        setHasOptionsMenu(true)
        isTabVisible = true
        return view
    }

    override fun onDestroyView() {
        // Dropping the adapter makes the next onCreateView build a fresh one instead of reusing
        // the one tied to the old view.
        mFeedTabAdapter = null
        super.onDestroyView()
    }

    /**
     * On show, this restores the saved app bar state and refreshes the action bar and the current
     * child. On hide, it records whether the app bar is expanded. joiListApiCall receives
     * isHidden, which is false in the show branch.
     */
    fun onFragmentHidden(isHidden: Boolean) {
        if (!isHidden) {
            restoreAppBarExpadedState(true)
            setupActionBar()
            initFabListener(selectedTab)
            displaySpotlightPosts(selectedTab)
            joiListApiCall(isHidden)
        } else {
            restoreAppBarExpadedState(false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupActionBar()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() === R.id.item_search) {
            FireBaseUtil.getInstance().triggerEvent("home_search_open")
            if (activity != null) FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, SearchHomeFragment::class.java, null, true, false)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            setupActionBar()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab falls back to position 0.
        selectedTab = if (tab != null) tab.position else 0
        initFabListener(selectedTab)
        displaySpotlightPosts(selectedTab)
        // On the activity tab, the groups badge shows the cached unread group count, so 4 unread
        // shows 4. Selecting the groups tab clears the badge.
        if (selectedTab == 0) {
            setBadgeCountforChannel(SpotHomeUtilsMemoryCache.getInstance().getUnreadGroupTabCount().toString())
        } else {
            removeBadgefromChannelTab()
        }
    }

    fun removeBadgefromChannelTab() {
        // Does nothing until a badge has been created. The number is reset before the badge is
        // detached from tab 1.
        if (badgeChannel != null) {
            badgeChannel!!.setNumber(0)
            if (tabLayout != null) {
                val twog: TabLayout.Tab? = tabLayout!!.getTabAt(1)
                if (twog != null) twog.removeBadge()
            }
        }
    }

    /**
     * Restore AppBar Expanded state of Fragment
     */
    protected fun restoreAppBarExpadedState(show: Boolean) {
        if (activity != null) {
            // Casts the host to HomeActivity, so this path requires that host.
            val appBar: AppBarLayout = (activity as HomeActivity).findViewById<View>(R.id.app_bar) as AppBarLayout
            if (!show) {
                // Bottom equals height only when the bar sits at its top position. For example,
                // height 168 and bottom 168 give true, while a bar scrolled up by 100 has bottom
                // 68 and gives false.
                isExpanded = appBar.getHeight() - appBar.getBottom() == 0
            } else {
                // Reapplies the saved state without animation.
                if (show) appBar.setExpanded(isExpanded, false)
            }

        }
    }

    /**
     * Show unread messages indicator on channel tab layout
     * @param count if greater than zero shows indicator else hides it
     */
    fun setBadgeCountforChannel(count: String) {
        // Creates the badge on tab 1 before the checks below, so it exists even when the method
        // returns early.
        badgeChannel = tabLayout?.getTabAt(1)?.orCreateBadge
        if (tabLayout == null) {
            SCLogsManager.getSCLogger().logDebug("Returning because either tab layout is null or first tab is selected")
            return
        }
        // While the groups tab is selected, its badge is cleared rather than shown.
        if (selectedTab == 1) {
            removeBadgefromChannelTab()
            return
        }
        var countInt = 0
        // A count that is not an integer, such as "abc", is logged and treated as 0, which removes
        // the badge.
        try {
            countInt = count.toInt()
        } catch (nfe: NumberFormatException) {
            SCLogsManager.getSCLogger().logWarn(nfe)
        }
        if (countInt > 0) {
            if (badgeChannel != null) badgeChannel!!.setNumber(countInt)
            if (badgeChannel != null) {
                // Shifts the badge 10 dp left and 10 dp down from its default spot, converted to
                // pixels for the current activity.
                badgeChannel!!.setHorizontalOffset(GarriVikUtils.convertDpToPixel(-10f, activity))
            }
            if (badgeChannel != null) {
                badgeChannel!!.setVerticalOffset(GarriVikUtils.convertDpToPixel(10f, activity))
            }
            if (badgeChannel != null) badgeChannel!!.setBackgroundColor((AppTheme.getInstance(AppHolder.Companion.getContext()).getAccentColor()))
        } else {
            if (badgeChannel != null) badgeChannel!!.setNumber(0)
            if (tabLayout != null) {
                val twog: TabLayout.Tab? = tabLayout!!.getTabAt(1)
                if (twog != null) twog.removeBadge()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When visible with a view, this marks the tab visible and refreshes the title, tab
        // colours and app bar. Otherwise, including before the view exists, it marks the tab
        // invisible and saves the app bar state.
        if (view != null && isVisibleToUser) {
            isTabVisible = true
            setupActionBar()
            if (view != null) setupTabTheme()
            restoreAppBarExpadedState(true)
        } else {
            isTabVisible = false
            restoreAppBarExpadedState(false)
        }
    }

    /**
     * Shared refresh used on resume, on unhide and on visibility changes: it sets the feed title
     * and rewires the FAB and spotlight posts of the current child.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        setTitle(getString(R.string.tab_name_feed))
        initFabListener(selectedTab)
        displaySpotlightPosts(selectedTab)
    }

}

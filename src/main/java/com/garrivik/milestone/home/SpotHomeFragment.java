/*
 * Hosts the home screen: a view pager of child pages supplied by ViewPagerAdapter, plus a bottom
 * navigation menu that HomeActivity builds from the presenter's tab order. Tab types serve as menu
 * item ids, and the presenter maps tab types to pager indexes and back. In onCreateView the
 * presenter is created and attached, the spot from the arguments is saved and a channel join
 * request is sent; onViewCreated then builds the tabs. Otto bus events and public methods switch
 * tabs through runOnUIThread or push detail screens through FragmentUtils. mSelectedTab holds the
 * current tab type, and onHiddenChanged uses it to tell the matching child fragment that it was
 * shown or hidden.
 */
package com.garrivik.milestone.home;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.app_usage.AppUsageManager;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.TitleOnly;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.SelectBotTabEvent;
import com.garrivik.milestone.events.SelectChatTabEvent;
import com.garrivik.milestone.events.SelectFeedTabEvent;
import com.garrivik.milestone.events.SelectFirstTabEvent;
import com.garrivik.milestone.events.SendUserList;
import com.garrivik.milestone.events.socketio.ContentSharedEvent;
import com.garrivik.milestone.events.socketio.SelectAppTabEvent;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.GroupFragment;
import com.garrivik.milestone.fragments.HomeNavigateFragment;
import com.garrivik.milestone.fragments.WebAppScrollFragment;
import com.garrivik.milestone.fragments.WebappListFragment;
import com.garrivik.milestone.home.actions.CordovaWebFragment;
import com.garrivik.milestone.home.actions.TasksFeedFragment;
import com.garrivik.milestone.home.actions.utils.TaskFeedHelper;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feed.create.FeedCreateFragment;
import com.garrivik.milestone.home.feedslist.PostListFragment;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.scanner.WebScanningFragment;
import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.userdirectory.UserDirectoryFragment;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NotificationUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * This Fragment works as parent container for the fragments
 * used in the home screen.
 * For ex: WebAppScrollFragment, HomeNavigateFragment etc.
 * It holds the bottom navigation and the view pager whose pages
 * are provided by the {@link ViewPagerAdapter}
 */
public class SpotHomeFragment extends BaseFragment implements
        SpotHomeFragmentPresenterContract.FragmentView, BottomNavigationView.OnNavigationItemSelectedListener,
        TitleOnly
{

    /**
     * Holds a tab type, not a pager index. It is written by initializeViews,
     * initializeBottomNavView, selectTabByType, selectTabByIndex and onNavigationItemSelected, and
     * read by onHiddenChanged to pick which child fragment to notify.
     */
    public int mSelectedTab;
    /**
     * Menu returned by HomeActivity. Its item ids are tab types, which is why findItem(tabType)
     * and getOrCreateBadge(type) work. It is null before initializeViews and again after
     * onDestroyView.
     */
    private BottomNavigationView mBottomNavigationView;
    /**
     * Created lazily and kept across view recreation. Only attachView and detachView follow the
     * view's lifecycle.
     */
    private SpotHomeFragmentPresenterContract.Presenter mPresenter;
    /**
     * Set in onAttach only when the host implements OnSpotChanged. While it is null,
     * setBundledData skips the notification.
     */
    private OnSpotChanged onSpotChanged;
    /**
     * True between onResume and onPause. It gates loadWebScanningFragment so that a scan result
     * pushes no screen while this fragment is not resumed.
     */
    public boolean isScreenVisible;
    public SpotHomeFragment()
    {
        // Required empty public constructor
    }

    /**
     * Reached from onUserList on the UI thread. It logs the analytics event before pushing the
     * directory screen.
     */
    private void openUserDirectory()
    {
        // Opens user directory List
        FireBaseUtil.getInstance().triggerEvent("menu_user_directory_click");
        FragmentUtils.getInstance().loadFragment(getActivity(), UserDirectoryFragment.class,
                null, true);
    }

    /**
     * ADJUST_PAN pans the window so the focused field stays visible, instead of resizing the
     * layout. It is called from onCreate, after onAttach, so the activity is already set.
     */
    private void adjustSoftInputKeyBoard()
    {
        // Adjust the keyboard when it appears
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public SpotHomeFragmentPresenterContract.Presenter getPresenter()
    {
        return this.mPresenter;
    }

    /**
     * Reads the process-wide memory cache and can return null, which isUcgEnabled checks before
     * use.
     */
    private Spot getCurrentSpot(){
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
    }
    /**
     * @param tabs lists of tabs.
     * Calls the {@link HomeActivity#setupBottomNavigationMenu(List)}
     * Generate the bottom navigation tabs.
     */
    private void initializeBottomNavView(List<Tab> tabs)
    {
        // The cast requires the host activity to be a HomeActivity.
        this.mBottomNavigationView =
                ((HomeActivity) getActivity()).setupBottomNavigationMenu(tabs);
        // With exactly one tab no item listener is registered, so taps never reach
        // onNavigationItemSelected. With more than one tab, taps are routed there.
        if (tabs.size() == 1)
        {
            if (tabs.get(0).getTabType() == 23)
            {
                mSelectedTab = 23;
            }
        } else
        {
            mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        }

    }

    /**
     * The presenter and its create() call happen once per fragment instance. attachView runs on
     * every call, so a recreated view is bound again; it is paired with detachView in
     * onDestroyView.
     */
    private void initializePresenter()
    {
        if (this.mPresenter == null)
        {
            this.mPresenter = new SpotHomePresenter();
            /**
             * Create Life cycle created for Presenter
             */
            this.mPresenter.create();
        }
        getPresenter().attachView(this);
    }

    /**
     * @param view :
     *             bind the viewpager instance and keep up to four off-screen pages,
     *             then set the adapter to the view pager
     */
    private void initializeViewPager(View view)
    {
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // Keeps up to four pages on each side of the current one alive. Their fragments therefore
        // stay in the child fragment manager that onHiddenChanged iterates.
        viewPager.setOffscreenPageLimit(4);
        initializeViewPagerAdapter();
    }


    private void initializeViewPagerAdapter()
    {
        // Uses the child fragment manager, so pages are nested fragments of this one. The adapter
        // is also given the presenter.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),
                getPresenter());
        // If there is no view, it returns without setting any adapter. In onViewCreated getView()
        // already returns the inflated view.
        if (getView() == null)
        {
            return;
        }
        ViewPager viewPager = getView().findViewById(R.id.viewpager);
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * @param :view
     *                Sets up the tab order, the view pager and the bottom navigation,
     *                and selects the first tab
     */
    private void initializeViews(View view)
    {
        // Expects at least one tab, because tab.get(0) below would throw on an empty list. The
        // pager is set up before the bottom menu.
        List<Tab> tab = getPresenter().setUpTabOrder();
        initializeViewPager(view);
        initializeBottomNavView(tab);
        int type = tab.get(0).getTabType();
        // The first tab's type becomes the selected tab, matching pager index 0.
        mSelectedTab = type;
    }

    /**
     * Precedence runs from the user's spot preferences flag, to the current spot's preferences
     * flag, to true. For example, if the user flag is null and the spot flag is false, the result
     * is false. If both are missing, the result is true.
     */
    private boolean isUcgEnabled()
    {

        SpotPrefrences spotPrefrences = SpotHomeUtilsMemoryCache.getInstance().getUserSpotPreferences();
        if(spotPrefrences != null && spotPrefrences.getUgc_enabled() != null){
            return spotPrefrences.getUgc_enabled();
        }
        Spot spot = getCurrentSpot();
        if(spot != null && spot.getPreferences()!= null && spot.getPreferences().getUgc_enabled() != null)
            return spot.getPreferences().getUgc_enabled();

        return true;
    }



    private void logSpotHomeObject(String key)
    {
        // toString() includes the instance identity, so log lines from different instances of this
        // fragment can be told apart.
        Logger.d("SPOTHOMEINSTANCE", toString() + "  " + key);
    }

    private void onTabEventByIndex(int tabIndex)
    {
        // Defers index-based selection through runOnUIThread, as the bus handlers need.
        this.runOnUIThread(() -> selectTabByIndex(tabIndex));
    }

    /**
     * Runs on every onCreateView. When arguments exist, "current_channel" must be present, because
     * get_id() is called on it. The listener is notified before the presenter saves the spot.
     */
    private void setBundledData()
    {
        if (getArguments() != null)
        {
            Spot currentChannel = getArguments().getParcelable("current_channel");
            if (this.onSpotChanged != null)
            {
                this.onSpotChanged.spotInfo(currentChannel);
            }
            Logger.d("CurrentSpotId", currentChannel.get_id());
            logSpotHomeObject("Save currentSpot id");
            /**
             * Save the info about current spot
             */
            getPresenter().saveCurrentSpot(getActivity(), currentChannel);
        }
    }

    /**
     * Null-tolerant helper that sets visibility only when a view is given.
     */
    private void setVisibility(View view, int visibility)
    {
        if (view != null)
        {
            view.setVisibility(visibility);
        }

    }

    /**
     * @see WebScanningFragment
     * Opens the scanning screen with the scanned barcodes while this screen is visible.
     */
    private void loadWebScanningFragment(String url)
    {
        if (this.isScreenVisible)
        {
            // The bottom navigation view supplies the window for hiding the keyboard. The scanned
            // value travels under "BUNDLE_KEY_SCANNED_BARCODES".
            GarriVikUtils.hideKeyboard(mBottomNavigationView);
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_SCANNED_BARCODES", url);
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), WebScanningFragment.class, bundle, true, false);
        }
    }

    /**
     * Converts a tab type to its pager index and jumps there without animation. For example,
     * onTabEvent(17) with type 17 at index 2 clears the back stack, shows page 2 and checks menu
     * item 17. mSelectedTab is updated even when the view is gone. Any exception, such as findItem
     * returning null for an absent type, is logged.
     */
    private void selectTabByType(int tabType)
    {
        try
        {
            int index = getPresenter().getTabIndexByType(tabType);
            mSelectedTab = tabType;
            if (getView() == null)
            {
                return;
            }
            ViewPager viewPager = getView().findViewById(R.id.viewpager);
            if (viewPager != null)
            {
                clearBackStack();
                viewPager.setCurrentItem(index, false);
                mBottomNavigationView.getMenu().findItem(tabType).setChecked(true);
            }
        } catch (Exception e)
        {
            Logger.e(e);
        }

    }

    /**
     * The reverse of selectTabByType: it maps an index to a type. Unlike selectTabByType, it does
     * not clear the back stack, and it updates mSelectedTab only when a view exists.
     */
    private void selectTabByIndex(int tabIndex)
    {
        try
        {
            if (getView() == null)
            {
                return;
            }
            mSelectedTab = getPresenter().getTabTypeByIndex(tabIndex);
            ViewPager viewPager = getView().findViewById(R.id.viewpager);
            if (viewPager != null)
            {
                viewPager.setCurrentItem(tabIndex, false);
                mBottomNavigationView.getMenu().findItem(mSelectedTab).setChecked(true);
            }


        } catch (Exception e)
        {
            Logger.e(e);
        }
    }


    /**
     * Contract callback invoked by the presenter. The push is moved onto the UI thread through
     * runOnUIThread.
     */
    @Override
    public void launchWebScanningFragment(String url)
    {
        this.runOnUIThread(() -> loadWebScanningFragment(url));
    }

    public void loadActionsDetailView(String url)
    {
        if (getActivity() == null)
        {
            return;
        }

        // The action feed base URL gets "#/" plus the URI fragment of the given url. For example,
        // ".../x#abc" yields base + "#/abc".
        StringBuilder url_builder = TaskFeedHelper.Companion.getActionFeedUrl(getActivity());
        url_builder.append("#/").append(Uri.parse(url).getFragment());
        Fragment fragment = new CordovaWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAUNCH_URL", url_builder.toString());
        bundle.putBoolean("LAUNCHING_DETAIL", true);
        fragment.setArguments(bundle);
        // FragmentUtils receives the class and the bundle holding LAUNCH_URL and LAUNCHING_DETAIL.
        FragmentUtils.getInstance().loadFragment(getActivity(), CordovaWebFragment.class, bundle, true);

    }

    /**
     * Pushes the bot list only when the fragment is attached to an activity.
     */
    public void loadBotFragment()
    {
        if (getActivity() != null)
        {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SpotBotListFragment.class, null, true, true);
        }
    }

    /**
     * Pushes the chat tab screen, again only while an activity is attached.
     */
    public void loadChatFragment()
    {
        if (getActivity() != null)
        {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment.class, null, true, true);
        }
    }

    /**
     * Opens a chat screen with the given ids. The help-screen counter is bumped even when no
     * activity is attached. It is a read-modify-write: a stored count of 3 becomes 4.
     */
    public void loadChatListFragment(String targetId, String groupId, String chatListId, boolean isNotification, String groupName)
    {
        Bundle bundle = new Bundle();
        bundle.putString("_chat", chatListId);
        bundle.putString("targetUsersId", targetId);
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", groupName);
        bundle.putBoolean("from_notification", isNotification);

        if (getActivity() != null)
        {
            FragmentUtils.getInstance().loadFragment(getActivity(), ChatFragment.class, bundle, true);
        }

        int selectedCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
        HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", selectedCount + 1);
    }

    /**
     * This overload pushes no screen. It bumps the same counter and switches to tab type 17.
     */
    public void loadChatListFragment()
    {
        int selectedCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
        HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", selectedCount + 1);
        onTabEvent(17);
    }

    public void loadFeedDetailView(String postId, boolean notification)
    {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", postId);
        bundle.putBoolean("from_notification", notification);
        // Opens a post detail screen with STATE 0, and bumps the same counter.
        bundle.putInt("STATE", 0);

        if (getActivity() != null)
        {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedDetailFragment.class, bundle, true, true);
        }
        int selectedCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
        HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", selectedCount + 1);
    }

    /**
     * With no groups it pushes the post list; otherwise it pushes the feed tabs. This mirrors the
     * 15-versus-24 choice in onSelectFeedTabEvent.
     */
    public void loadFeedTabFragment()
    {
        if (getActivity() != null)
        {
            if (!Utils.hasGroups())
            {
                loadPostListFragment();
            } else
            {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedTabFragment.class, null, true, true);
            }
        }
    }

    public void loadGroupFragment()
    {
        if (getActivity() != null)
        {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupFragment.class, null, true, true);
        }
    }

    public void loadPostListFragment()
    {
        if (getActivity() != null)
        {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), PostListFragment.class, null, true, true);

        }
    }

    /**
     * Select the feed tab after a short delay
     */
    public void loadPostListTab()
    {
        // After 300 ms it posts SelectFeedTabEvent on the bus. If this fragment is registered, its
        // own onSelectFeedTabEvent receives the event and switches the tab.
        this.notLeakyHandler.postDelayed(() ->
        {

           final var instance = BusProvider.getInstance();
           final SelectFeedTabEvent event = new SelectFeedTabEvent();
           instance.post(event);
           int selectedCount = HelpScreenJSonCacheManager.getInstance().getActionCount("VIEW_CUE_DETAILS");
           HelpScreenManager.getInsatance().saveActions("VIEW_CUE_DETAILS", selectedCount + 1);
        }, 300);
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The listener is kept only when the host implements OnSpotChanged.
        if (context instanceof OnSpotChanged)
        {
            this.onSpotChanged = (HomeActivity)context;
        }
    }

    @Subscribe
    public void onContentShared(ContentSharedEvent event)
    {
        // When UGC posting is disabled, a toast is shown and nothing opens. Otherwise the shared
        // content's bundle opens FeedCreateFragment.
        if(!isUcgEnabled()){
            Toast.makeText(getContext(), getString(R.string.no_permission_to_post), Toast.LENGTH_SHORT).show();
            SCLogsManager.getSCLogger().logDebug("CONTENT_SHARING_LOG_TAG", "UGC Permission are not there for the user");
        }else {
            if (getActivity() != null) {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), FeedCreateFragment.class, event.getBundle(), true, true);
            }
            SCLogsManager.getSCLogger().logDebug("CONTENT_SHARING_LOG_TAG", "Feed Fragment is Loaded");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        logSpotHomeObject("onCreate");
        Logger.d("Notification: ", "spothome onCreate");
        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true);
        adjustSoftInputKeyBoard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The presenter must exist before setBundledData saves the spot and before the join
        // request. The spot is saved first, so the request follows it.
        this.initializePresenter();
        setBundledData();

        /**
         * Send Spot Channel join request to subscribe spot events.
         * **/
        this.getPresenter().sendChannelJoinRequest();

        View rootView = inflater.inflate(R.layout.fragment_spot_home, container, false);
        logSpotHomeObject("onCreateView");
        // Marks the usage session start on the first home visit, then clears the flag. Later views
        // skip this until the flag is set again.
        if (PreferenceManager.isFirstVisitedHome())
        {
            AppUsageManager.getInstance().markSessionStart();
            PreferenceManager.setFirstVisitHome(false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Releases view-bound state before super: the presenter's view, the menu reference, the
        // pager adapter and the bus registration made in onResume.
        if (mPresenter != null)
        {

            mPresenter.detachView();
        }

        if (mBottomNavigationView != null)
        {
            mBottomNavigationView = null;
        }

        if (this.getView() != null && this.getView().findViewById(R.id.viewpager) != null)
        {
            ((ViewPager) this.getView().findViewById(R.id.viewpager)).setAdapter(null);
        }
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        // Counterpart of registerEventBus in onStart. The presenter object itself is kept.
        if (getPresenter() != null)
        {
            getPresenter().unRegisterEventBus();
        }
        logSpotHomeObject("onDetach");
        super.onDetach();

    }

    /**
     * On show, the currently selected tab type decides which child fragment restores its action
     * bar or hears onFragmentHidden(false). For example, type 16 makes GroupFragment set up its
     * action bar, reload group data and receive onFragmentHidden(false). Any exception is logged
     * as a warning.
     */
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        try
        {
            if (!hidden)
            {
                // Nothing is done while the child manager holds no fragments, for example before
                // the adapter has created pages.
                if (!getChildFragmentManager().getFragments().isEmpty())
                {
                    switch (mSelectedTab)
                    {
                        case 23:


                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof HomeNavigateFragment)
                                {
                                    ((HomeNavigateFragment) fragment).onFragmentHidden(hidden);
                                }

                            }

                            break;

                        // Type 17 restores ChatTabFragment's action bar and also re-registers any
                        // PostListFragment's event bus.
                        case 17:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof ChatTabFragment)
                                {
                                    // Restore the Tool bar resources.
                                    ((ChatTabFragment) fragment).setupActionBar();
                                }
                                if (fragment instanceof PostListFragment)
                                {
                                    ((PostListFragment) fragment).registerEventBus();
                                }

                            }
                            break;
                        case 15:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof PostListFragment)
                                {
                                    ((PostListFragment) fragment).onFragmentHidden(hidden);
                                }
                            }

                            break;
                        case 19:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof SpotBotListFragment)
                                {
                                    // Restore the Tool bar resources.
                                    ((SpotBotListFragment) fragment).setupActionBar();

                                }
                            }
                            break;

                        case 18:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof WebappListFragment)
                                {
                                    ((WebappListFragment) fragment).setupActionBar();
                                }

                            }
                            break;
                        case 24:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof FeedTabFragment)
                                {
                                    ((FeedTabFragment) fragment).onFragmentHidden(hidden);
                                }

                            }
                            break;
                        case 16:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof GroupFragment)
                                {
                                    ((GroupFragment) fragment).setupActionBar();
                                    ((GroupFragment) fragment).getGroupData();
                                    ((GroupFragment) fragment).onFragmentHidden(hidden);
                                }

                            }
                            break;
                        case 21:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof WebAppScrollFragment)
                                {
                                    ((WebAppScrollFragment) fragment).setupActionBar();
                                }

                            }
                            break;
                        // Type 25 is handled only on show; the hide branch has no case for it.
                        case 25:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof TasksFeedFragment)
                                {
                                    ((TasksFeedFragment) fragment).onFragmentHidden(hidden);
                                }

                            }
                            break;
                    }
                }

            } else
            {
                // On hide, only types 23, 15, 24 and 16 forward onFragmentHidden(true); the other
                // types do nothing.
                if (!getChildFragmentManager().getFragments().isEmpty())
                {
                    switch (mSelectedTab)
                    {
                        case 23:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof HomeNavigateFragment)

                                {
                                    ((HomeNavigateFragment) fragment).onFragmentHidden(hidden);
                                }

                            }
                            break;
                        case 17:
                            break;
                        case 15:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof PostListFragment)
                                {
                                    ((PostListFragment) fragment).onFragmentHidden(hidden);
                                }
                            }

                            break;
                        case 19:
                            break;
                        case 18:
                            break;
                        case 24:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof FeedTabFragment)
                                {
                                    ((FeedTabFragment) fragment).onFragmentHidden(hidden);
                                }

                            }
                            break;
                        case 16:
                            for (Fragment fragment : getChildFragmentManager().getFragments())
                            {
                                if (fragment instanceof GroupFragment)
                                {
                                    ((GroupFragment) fragment).onFragmentHidden(hidden);
                                }

                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e)
        {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    /**
     * Nothing happens until both the view and the menu exist.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        if (getView() != null && mBottomNavigationView != null)
        {
            /**
             * Update selected tab, and show
             * the page at the matching index in the view pager.
             */
            this.mSelectedTab = item.getItemId();

            ViewPager viewPager = getView().findViewById(R.id.viewpager);
            viewPager.setCurrentItem(getPresenter().getTabIndexByType(item.getItemId()));
            mBottomNavigationView.getMenu().findItem(item.getItemId()).setChecked(true);
        }

        // Returning false tells BottomNavigationView not to select the item itself; the explicit
        // setChecked call above marks it instead.
        return false;
    }

    @Override
    public void onPause()
    {
        logSpotHomeObject("onPuase");
        // Cleared before super, so a scan result that arrives while paused is ignored.
        this.isScreenVisible = false;
        super.onPause();
    }

    @Override
    public void onResume()
    {

        logSpotHomeObject("onResume");
        /**
         * Set the badge counts on the bottom sheet menus
         */
        setAlertBadgeCount();
        this.isScreenVisible = true;
        // Registers for the @Subscribe handlers here; the registration is undone in onDestroyView.
        BusProvider.getInstance().register(this);
        super.onResume();
    }

    @Subscribe
    public void onSelectAppTabEvent(SelectAppTabEvent event)
    {
        // App tab events select tab type 18.
        onTabEvent(18);
    }

    @Subscribe
    public void onSelectBotTabEvent(SelectBotTabEvent event)
    {
        // Bot tab events select tab type 19.
        onTabEvent(19);
    }

    @Subscribe
    public void onSelectFeedTabEvent(SelectFeedTabEvent event)
    {
        // The feed tab is type 15 without groups and type 24 with groups.
        if (!Utils.hasGroups())
        {
            onTabEvent(15);
        } else
        {
            onTabEvent(24);
        }

    }

    @Subscribe
    public void onSelectFirstTabEvent(SelectFirstTabEvent event)
    {
        // Selects by position rather than by type, so the first tab is chosen whatever its type
        // is.
        onTabEventByIndex(0);
    }

    @Subscribe
    public void onSelectGroupTabEvent(SelectChatTabEvent event)
    {
        // SelectChatTabEvent selects tab type 17.
        onTabEvent(17);
    }

    @Override
    public void onStart()
    {
        // Pairs with unRegisterEventBus in onDetach.
        getPresenter().registerEventBus();
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Public entry point for selecting a tab by type; the switch runs through runOnUIThread.
     */
    public void onTabEvent(int tabType)
    {
        this.runOnUIThread(() -> selectTabByType(tabType));
    }

    public void onUserList(SendUserList sendUserList)
    {
        // Moves opening the user directory onto the UI thread.
        this.runOnUIThread(() -> openUserDirectory());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        /**
         * Init and setup tab layout after the view was created.
         */
        initializeViews(getView());

        /**
         * Cancel the notification of the current spot on older platform versions.
         */
        if (getActivity() != null)
        {

            // Below API 24 it cancels the notification whose id is the hash code of the current
            // spot id. That id must be non-null, or hashCode() throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            {
                new NotificationUtils().cancelNotification(getActivity(), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId().hashCode());
            }
        }

    }

    /**
     * @param count : Unread badge count to be shown on the respective tabs
     * @param type  : tab type
     *              set badge count to the bottom sheet by tab type.
     */
    public void setBadgeCountByType(String count, int type)
    {
        int intCount = 0;
        Logger.d("basehomeactivity tab type: " + type);
        if (mBottomNavigationView == null)
        {
            SCLogsManager.getSCLogger().logDebug("Returning because bottom sheet is null");
            return;
        }
        BadgeDrawable badgeDrawable = mBottomNavigationView.getOrCreateBadge(type);
        try
        {
            intCount = Integer.parseInt(count);
        } catch (NumberFormatException ne)
        {
            SCLogsManager.getSCLogger().logWarn(ne);
        }
        if (intCount > 0)
        {
            badgeDrawable.setBackgroundColor(AppTheme.getInstance(AppHolder.getContext()).getAccentColor());
            badgeDrawable.setNumber(intCount);
        } else
        {
            badgeDrawable.setNumber(0);
            mBottomNavigationView.removeBadge(type);
        }

    }

    /**
     * Implemented by the host to receive the spot from the arguments on each onCreateView.
     */
    public interface OnSpotChanged
    {
        void spotInfo(Spot channelModel);
    }


}

/*
 * Shows the channel's web apps in a RecyclerView that can be a three-column grid or a one-column
 * list, with pull-to-refresh, a floating quick-action button and a search entry point.
 * onCreateView builds the list from the database through initView and starts a channel fetch in
 * the background. onViewCreated then wires the SwipeRefreshLayout. A pull calls onRefresh, which
 * shows the spinner and asks AppService for a fresh list on a background thread. The Otto
 * subscriber onWebAppListEvent hides the spinner again. Bus registration is attempted in both
 * onAttach and onCreate, and unregistration happens in onDetach, so the bus handlers stay live for
 * the whole time the fragment is attached.
 */
package com.garrivik.milestone.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.R;
import com.garrivik.milestone.action_search.SearchActionFragment;
import com.garrivik.milestone.adapters.WebAppListAdapter;
import com.garrivik.milestone.callbacks.TransitionAttachedListener;
import com.garrivik.milestone.core.apps.AppService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelJoinOnBootUpEvent;
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent;
import com.garrivik.milestone.events.httpevent.GetWebAppListEvent;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.quick_action.QuickActionFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DeviceDimensionsHelper;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.SpacesItemDecoration;
import com.garrivik.milestone.views.stickyheader.StickyHeadersGridLayoutManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class WebAppScrollFragment extends WebappListFragment implements View.OnClickListener, TransitionAttachedListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tinted with the theme's secondary and dark colours in initView; a tap opens the quick action
     * dialog through onClick.
     */
    FloatingActionButton actionButton;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Written only by setTransition and read by onCreateOptionsMenu, so a rebuilt menu keeps the
     * search item's visibility in step with the toolbar state.
     */
    public boolean isCollapsed = false;

    /**
     * Acts only while the spinner is showing, and re-enables the pull gesture that startRefreshing
     * turned off, so calling it twice is harmless.
     */
    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Turns off the pull gesture while the spinner shows, so a second pull cannot start a new
     * refresh; the guard makes repeated calls no-ops.
     */
    private void startRefreshing() {
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void initView(View parentView) {
        actionButton = parentView.findViewById(R.id.action_button);
        actionButton.setColorFilter(AppTheme.getInstance(actionButton.getContext()).getSecondaryColor());
        ColoriseUtil.coloriseViewBackground(actionButton, AppTheme.getInstance(actionButton.getContext())
                .getDarkColor());
        actionButton.show();
        actionButton.setOnClickListener(this);
        // Reads the list for the stored channel id; a null result becomes an empty list so the
        // adapter and the later size and loop checks always have a list.
        webAppInfoList = WebAppUtils.getInstance().getHiddenWebAppLisFromDB(PreferenceManager.getChannelDBId(), false);
        Logger.d("" + webAppInfoList);
        if (webAppInfoList == null)
            webAppInfoList = new ArrayList<>();

        // The adapter holds this same list instance, and item taps go to loadChromeCustomTabs.
        webAppListAdapter = new WebAppListAdapter(getActivity(), webAppInfoList, true, this);
        webAppListAdapter.setOnWebAppItemClickListener(this::loadChromeCustomTabs);
        webAppsGridList = parentView.findViewById(R.id.web_app_grid_view);
        // The cast expects the default animator; turning off change animations means items updated
        // in place are rebound without a crossfade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator)webAppsGridList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        setGridListBottomMargin(webAppsGridList);

        progressBar = (ImageView) parentView.findViewById(R.id.post_image_loading);
        // Three columns, and any header or sticky-header position takes all three spans. For
        // example, a header followed by five apps lays out as a full-width header row, a row of
        // three and a row of two.
        GridLayoutManager layoutManager = new StickyHeadersGridLayoutManager<>(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (webAppListAdapter.isStickyHeader(position) || webAppListAdapter.isHeader(position)) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        webAppsGridList.setLayoutManager(layoutManager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(getActivity(),R.dimen.spacing,false,false,2);
        webAppsGridList.addItemDecoration(decoration);
        webAppsGridList.setAdapter(webAppListAdapter);
        // When the stored preference is list mode, this swaps in the one-column manager at once;
        // that path also calls setTransition(false).
        if (!PreferenceManager.isGridType()) {
            switchToLayoutList(true);
        }
        noInternetRelativeLayout = parentView.findViewById(R.id.no_internet_relative_layout);
        hideAndShowViews();

        // The channel fetch runs on a background thread so view creation is not blocked.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            fetchChannelList();
        });
    }

    /**
     * Replaces the list's layout params with match-parent in both directions. The MICROAPPS and
     * MICROAPPS_ONLY appearances get no margin; every other value, including null, gets a 56dp
     * bottom margin converted to pixels for this device.
     */
    private void setGridListBottomMargin(RecyclerView lv) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        String appearancePref = PreferenceManager.getAppearanceType();
        if (ObjectHelper.isSame(appearancePref, "MICROAPPS") ||
                ObjectHelper.isSame(appearancePref, "MICROAPPS_ONLY")) {
            params.setMargins(0, 0, 0, 0);
        } else {
            int dpSize = (int) DeviceDimensionsHelper.convertDpToPixel(56, getActivity());
            params.setMargins(0, 0, 0, dpSize);
        }
        lv.setLayoutParams(params);
    }

    private void showQuickActionFragment() {
        QuickActionFragment quickActionFragment = new QuickActionFragment();
        quickActionFragment.show(getActivity().getSupportFragmentManager(), quickActionFragment.getTag());
    }

    private void showSearchActionFragment(Bundle bundle) {
        if (getActivity() != null)
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), SearchActionFragment.class, bundle, true, true);
    }

    /**
     * The clicked view is ignored, and search opens only while the fragment is attached to an
     * activity.
     */
    private void onAlertClick(View v) {
        if (getActivity() != null) {
            openSearchFragment();
        }

    }

    /**
     * Fetches on every boot-up join event, whether or not the tab is visible.
     */
    @Override
    @Subscribe
    public void channelJoinOnBootUp(ChannelJoinOnBootUpEvent channelJoinOnBootUpEvent) {
        fetchChannelList();
    }

    /**
     * Unlike the boot-up handler, this one fetches only while the tab is visible, so hidden tabs
     * skip resume and connectivity changes.
     */
    @Override
    @Subscribe
    public void channelJoinOnResumeOrInternetChange(ChannelJoinOnResumeOrInternetChangeEvent channelJoinOnResumeOrInternetChangeEvent) {
        if (isTabVisible)
            fetchChannelList();
    }

    /**
     * Posted through runOnUIThread so it can be called from any thread, such as from the bus
     * handler or from onRefresh.
     */
    public void hideRefreshProgressBar() {
        runOnUIThread(() -> {
            stopRefreshing();
        });

    }

    /**
     * Called from onViewCreated, which runs after initView, so the refresh layout is wired once
     * the list already exists.
     */
    public void initializeSwipeRefreshLayout(View parentView) {
        mSwipeRefreshLayout = parentView.findViewById(R.id.swipe_root);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The spinner is not scaled; it starts at the top and comes to rest 200dp down, converted
        // to pixels with the display metrics.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerEventBus();
    }

    /**
     * The parent handles the click first; then the action button opens quick actions and the
     * search button opens search.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.action_button) {
            showQuickActionFragment();
        } else if (v.getId() == R.id.search_button) {
            openSearchFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    /**
     * The search item shows only when the toolbar is collapsed, and its action view's search
     * button goes through onAlertClick, which checks that an activity is attached.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isCollapsed)
            menuItemSearch.setVisible(true);
        else
            menuItemSearch.setVisible(false);
        menuItemSearch.getActionView().findViewById(R.id.search_button).setOnClickListener(view -> {
            onAlertClick(view);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_web_app_scroll, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Detaching the adapter releases it from the RecyclerView. Clearing the refresh listener and
     * the field makes later start and stop calls do nothing once the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (webAppsGridList != null)
            webAppsGridList.setAdapter(null);
        mSwipeRefreshLayout.setOnRefreshListener(null);
        mSwipeRefreshLayout = null;
        super.onDestroyView();
    }

    /**
     * Unregisters after super so the bus stops delivering events to a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterEventBus();
    }

    /**
     * When shown again, the action bar is rebuilt; when hidden, the keyboard is closed using
     * whichever view has focus.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
        } else {
            GarriVikUtils.hideKeyboard(getActivity().getCurrentFocus());
        }
    }

    /**
     * Shows the spinner and requests a reload. When offline, the spinner is hidden right away;
     * otherwise it stays up until onWebAppListEvent hides it.
     */
    @Override
    public void onRefresh() {
        showRefreshProgressBar();
        reloadWebAppList();
        if (!NetworkUtils.isNetworkConnected()) {
            hideRefreshProgressBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initializeSwipeRefreshLayout(view);
    }

    /**
     * The parent handles the new list first, and only then is the spinner hidden.
     */
    @Override
    @Subscribe
    public void onWebAppListEvent(GetWebAppListEvent getWebAppListEvent) {
        super.onWebAppListEvent(getWebAppListEvent);
        hideRefreshProgressBar();
    }

    /**
     * The list passed to search depends on the appearance setting. MICROAPPS keeps only items
     * whose type is not MICROAPPS (ignoring case); for example, apps A of type MICROAPPS and B of
     * type web yield just B. MICROAPPS_ONLY and ACTIVITY pass the whole list. Any other value
     * passes an empty list.
     */
    @Override
    public void openSearchFragment() {
        Bundle bundle = new Bundle();
        List<WebAppInfo> tempWebAppList = new ArrayList<>();
        String appearancePref = PreferenceManager.getAppearanceType();
        if (ObjectHelper.isSame(appearancePref, "MICROAPPS")) {
            for (WebAppInfo webAppInfo : webAppInfoList) {
                if (!webAppInfo.getType().equalsIgnoreCase("MICROAPPS"))
                    tempWebAppList.add(webAppInfo);
            }
        } else if (ObjectHelper.isSame(appearancePref, "MICROAPPS_ONLY") ||
                ObjectHelper.isSame(appearancePref, "ACTIVITY")) {
            tempWebAppList = webAppInfoList;
        }
        // The list goes into the bundle under webAppList, with a fromSearch marker string, and
        // search is then added as a new fragment.
        bundle.putParcelableArrayList("webAppList", (ArrayList<? extends Parcelable>) tempWebAppList);
        bundle.putString("fromSearch", "fromSearch");
        showSearchActionFragment(bundle);
    }

    /**
     * Exceptions from the bus are logged as warnings rather than thrown; this is called from both
     * onAttach and onCreate.
     */
    @Override
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Fire-and-forget: nothing is returned here, and the spinner started by onRefresh is hidden in
     * onWebAppListEvent.
     */
    void reloadWebAppList() {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            AppService.getInstance().fetchWebAppList();
        });

    }

    /**
     * True collapses the toolbar, gives it the app bar colour and shows search only when the list
     * is non-empty. False hides search and restores the full action bar. Both branches blank the
     * title and set up the drawer.
     */
    @Override
    public void setTransition(boolean transition) {
        if (transition) {
            isCollapsed = true;
            setUpCollapsedAppToolbar();
            if (menuItemSearch != null && webAppInfoList != null && webAppInfoList.size() > 0) {
                menuItemSearch.setVisible(true);
            }
            setToolbarBgColor(ContextCompat.getColor(getContext(), R.color
                    .app_bar));
            setTitle(" ");
            setupDrawer(true);
        } else {
            isCollapsed = false;
            if (menuItemSearch != null)
                menuItemSearch.setVisible(false);
            setupActionBar();
            setTitle(" ");
            setupDrawer(true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Any failure, such as getContext() being null when the fragment is not attached, is logged as
     * an error instead of being thrown.
     */
    @Override
    public void setupActionBar() {
        try {
            super.setupActionBar();
            setTitle(" ");
            setToolbarBgColor(ContextCompat.getColor(getContext(), R.color
                    .app_bar));
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    public void showRefreshProgressBar() {
        runOnUIThread(() -> {
            startRefreshing();
        });
    }

    /**
     * Does nothing when the current span count already matches the requested mode; the cast relies
     * on initView having installed a StickyHeadersGridLayoutManager. List mode gives every
     * position one span out of one, while grid mode restores three columns with full-width
     * headers. The adapter is set again so items are rebound under the new manager, and the
     * toolbar is then expanded through setTransition(false).
     */
    @Override
    public void switchToLayoutList(boolean isList) {
        if (isList) {
            if (((StickyHeadersGridLayoutManager)webAppsGridList.getLayoutManager()).getSpanCount() == 1)
                return;
            GridLayoutManager layoutManager = new StickyHeadersGridLayoutManager<>(getActivity(), 1);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (webAppListAdapter.isStickyHeader(position) || webAppListAdapter.isHeader(position)) {
                        return 1;
                    } else {
                        return 1;
                    }
                }
            });
            webAppsGridList.setLayoutManager(layoutManager);
            webAppsGridList.setAdapter(webAppListAdapter);
            setTransition(false);
        } else {
            if (((StickyHeadersGridLayoutManager)webAppsGridList.getLayoutManager()).getSpanCount() == 3)
                return;
            GridLayoutManager layoutManager = new StickyHeadersGridLayoutManager<>(getActivity(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (webAppListAdapter.isStickyHeader(position) || webAppListAdapter.isHeader(position)) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            webAppsGridList.setLayoutManager(layoutManager);
            webAppsGridList.setAdapter(webAppListAdapter);
            setTransition(false);
        }
    }

    /**
     * A failed unregistration is logged as a warning so onDetach always completes.
     */
    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }
}

/*
 * Shows the channel's non-hidden web apps in a two-column grid, first from the local database and
 * then from a fetched list that arrives as a GetWebAppListEvent on the event bus. Fetches run on a
 * background thread, and results are handled on the UI thread. There the displayed list is
 * rebuilt, the database is replaced and the adapter is updated. A loader, a 60-second timeout, a
 * try-again countdown and a no-internet layout are switched depending on connectivity and on
 * whether the list is empty. Bus registration spans attach to detach, and isTabVisible, set
 * between resume and pause, gates refreshes on reconnect.
 */
package com.garrivik.milestone.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.adapters.WebAppListAdapter;
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.TitleSideBarOnly;
import com.garrivik.milestone.core.apps.AppService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.webapps.BundleServiceManager;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelJoinOnBootUpEvent;
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent;
import com.garrivik.milestone.events.httpevent.GetWebAppListEvent;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.HelpScreenJSonCacheManager;
import com.garrivik.milestone.utils.HelpScreenManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.RequestCountDownTimer;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class WebappListFragment extends BaseFragment implements View.OnClickListener, TitleSideBarOnly {


    protected ImageView progressBar;
    protected RecyclerView webAppsGridList;
    protected WebAppListAdapter webAppListAdapter;
    protected RelativeLayout noInternetRelativeLayout;
    protected LinearLayout tryAgainLayout;
    protected LinearLayout timerLayout;
    protected SCTextView timerText;
    /**
     * True only between onResume and onPause. It is used only to decide whether
     * channelJoinOnResumeOrInternetChange refetches.
     */
    protected boolean isTabVisible;
    protected MenuItem menuItemAlert;
    protected MenuItem menuItemSearch;
    /**
     * A new timer is created on each try-again click, and it is cancelled as soon as a web app
     * list event is handled.
     */
    private CountDownTimer countDownTimer;
    /**
     * Null until the first fetch made while connected. It is never cleared afterwards, so at most
     * one timeout is posted for this fragment instance.
     */
    private Runnable timeoutRunnable = null;
    /**
     * WebApp List data structure
     */

    protected List<WebAppInfo> webAppInfoList = new ArrayList<>();


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting Menu as true for adding menu in fragment and adding fragment callback in fragment manager
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_webapp_list, container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Initialise View
        initialiseView(view);
        // Set Ui theme on view
        setUiThemeColor(view);
        // Attachment of listeners
        registerListeners();
        // Fetch the web app list
        runOnBackgroundThread(this::fetchChannelList);
    }

    @Override
    public void onDestroyView() {
        if (webAppsGridList != null) {
            // The fragment can outlive its view, so the adapter is detached from the RecyclerView
            // when the view is torn down.
            webAppsGridList.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Events are received for as long as the fragment is attached, which is longer than its
        // view exists.
        registerEventBus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterEventBus();
    }

    /**
     * Initialisation of views
     *
     * @param viewGroup root view of the fragment
     */
    private void initialiseView(final View viewGroup) {
        progressBar = viewGroup.findViewById(R.id.post_image_loading);
        // Initialisation of gridview
        webAppsGridList = viewGroup.findViewById(R.id.web_app_grid_view);
        // Declare layoutmanager
        webAppsGridList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Set item click listener
        webAppListAdapter = new WebAppListAdapter(getActivity(), getNonHiddenApps(), false, false,
                null);
        webAppListAdapter.setOnWebAppItemClickListener(this::loadChromeCustomTabs);
        webAppsGridList.setAdapter(webAppListAdapter);
        noInternetRelativeLayout = (RelativeLayout) viewGroup.findViewById(R.id.no_internet_relative_layout);
        tryAgainLayout = viewGroup.findViewById(R.id.try_again_layout);
        timerLayout = viewGroup.findViewById(R.id.timer_interval_layout);
        timerText = viewGroup.findViewById(R.id.timer_interval);
        hideAndShowViews();

    }

    /**
     * Register the click listener for custom view
     */
    private void registerListeners() {
        tryAgainLayout.setOnClickListener(this);
        tryAgainLayout.setOnTouchListener((view, event) -> onTryAgainTouch(view, event));
    }


    /**
     * Set the ColorFilter to all views in Fragment
     *
     * @param view root view of the fragment
     */
    private void setUiThemeColor(final View view) {
        // Top Layer
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.top_frame),
                ContextCompat.getColor(view.getContext(), R.color.background_color));
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.rr_top_frame),
                ContextCompat.getColor(view.getContext(), R.color.background_color));
    }

    @Override
    public void onClick(final View v) {
        // On a tap, the try-again button is replaced by a running countdown. A refetch starts only
        // when needed, and then the layout visibility is refreshed.
        if (v.equals(tryAgainLayout)) {
            tryAgainLayout.setVisibility(View.GONE);
            timerLayout.setVisibility(View.VISIBLE);
            // The countdown runs for 31000 ms in 1000 ms ticks, which gives 31 ticks unless
            // updateWebAppList cancels it first.
            countDownTimer = new RequestCountDownTimer(31000, 1000, timerLayout, tryAgainLayout
                    , timerText);
            countDownTimer.start();
            // When apps are already shown, the tap only restarts the countdown and refreshes the
            // layout, without a new request.
            if (NetworkUtils.isNetworkConnected() && (webAppInfoList == null || webAppInfoList
                    .isEmpty())) {
                runOnBackgroundThread(this::fetchChannelList);
            }
            hideAndShowViews();
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && isVisibleToUser && getActivity() != null) {
            // manage Collapsing tool bar
            ((HomeActivity) getActivity()).manageCollapsingToolbar(false);
            // setup Action bar
            setupActionBar();
            FireBaseUtil.getInstance().triggerScreenView(getActivity(), "on_webApp_screen");
            // Before the view exists, nothing is fetched here; onViewCreated starts the first
            // fetch instead.
            if (getView() != null) {
                runOnBackgroundThread(this::fetchChannelList);
                checkBundleManifest();
            }
            // The stored count for this action goes up by one each time the tab becomes visible,
            // for example from 3 to 4.
            int webappHitCount = HelpScreenJSonCacheManager.getInstance().getActionCount("APP_HAT_CLICK");
            HelpScreenManager.getInsatance().saveActions("APP_HAT_CLICK", webappHitCount + 1);
            if (webAppsGridList != null) {
                hideAndShowViews();
            }
        }
    }

    @Override
    public void setupActionBar() {
        setTitle(getString(R.string.tab_name_apps));
        super.setupActionBar();
    }

    /**
     * Method to check bundle manifest api call
     */
    private void checkBundleManifest() {
        if (getActivity() != null) {
            BundleServiceManager.callBundleManifest(getActivity());
        }
    }

    /**
     * Get Apps list
     *
     * @return Applist
     */
    private List<WebAppInfo> getNonHiddenApps() {
        // This local list shadows the field and holds every stored app for the current channel,
        // hidden ones included.
        List<WebAppInfo> webAppInfoList = WebAppUtils.getInstance().getAllWebAppLisFromDB(PreferenceManager.getChannelDBId());
        // The field is cleared and refilled, and the field itself is returned. For example, 6
        // stored apps with 2 hidden leave 4 entries.
        this.webAppInfoList.clear();
        for (WebAppInfo apps : webAppInfoList) {
            if (!apps.getHidden())
                this.webAppInfoList.add(apps);
        }
        return this.webAppInfoList;
    }

    /**
     * Register for event bus
     */
    public void registerEventBus() {
        BusProvider.getInstance().register(this);
    }

    /**
     * Unregister for event bus
     */
    public void unRegisterEventBus() {
        BusProvider.getInstance().unregister(this);
    }

    /**
     * To receive web app list
     */
    @Subscribe
    public void onWebAppListEvent(GetWebAppListEvent getWebAppListEvent) {
        // Bus posts can come from any thread, but updateWebAppList touches views, so it is moved
        // to the UI thread.
        runOnUIThread(() -> updateWebAppList(getWebAppListEvent));
    }

    private void updateWebAppList(GetWebAppListEvent getWebAppListEvent) {
        hideLoader();

        if (countDownTimer != null) // if true then stop timer
            countDownTimer.cancel();
        // A null result leaves the displayed list, the database and the adapter untouched; only
        // the loader, the timer and the visibility are updated.
        List<WebAppInfo> webAppInfoList = WebAppUtils.getApps(getWebAppListEvent);
        if (webAppInfoList != null) {
            List<WebAppInfo> briefcasesList = WebAppUtils.getInstance().getAllWebAppLisFromDB(PreferenceManager.getChannelDBId());
            // If the received list and the stored list are not equal,
            // replace the old data with the new one.
            if (!(webAppInfoList.size() == briefcasesList.size() && webAppInfoList.equals(this.webAppInfoList))) {
                // if true clear the old list
                this.webAppInfoList.clear();
                // The stored apps for the channel are deleted before the received list is saved.
                WebAppUtils.getInstance().deleteAppsfromdb(PreferenceManager.getChannelDBId());
                for (WebAppInfo apps : webAppInfoList) {
                    // If the micro cards are hidden skip showing them
                    if (!apps.getHidden())
                        this.webAppInfoList.add(apps);
                }

                // Show bots, chats and feed tabs as cards
                if (ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS")) {
                    Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
                    // if chatbot present
                    if (spot.getNumber_of_bots() > 0) {
                        setTabAsCard("Bots");
                    }

                    // if chat is enabled
                    if (spot.getPreferences().getChat_enabled()) {
                        setTabAsCard("Chats");
                    }

                    // Each card is inserted at index 0, so with bots and chat present the list
                    // starts Feed, Chats, Bots.
                    setTabAsCard("Feed");
                }
                // The full received list is saved, hidden apps included, not the filtered list
                // with the added cards.
                WebAppUtils.getInstance().saveWebListIntoDB(webAppInfoList);
                if (webAppListAdapter != null) {
                    // The flag is true for the appearance types MICROAPPS, ACTIVITY and
                    // MICROAPPS_ONLY, and false for any other.
                    boolean isIntegrated = ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS") || ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "ACTIVITY") || ObjectHelper.isSame(PreferenceManager.getAppearanceType(), "MICROAPPS_ONLY") ? true : false;
                    webAppListAdapter.setWebAppListAdapter(this.webAppInfoList, isIntegrated, false, null);

                }
            }
        }
        // To show lay out on top
        hideAndShowViews();
    }

    /**
     * Launch alert screen
     */
    private void onAlertClick(View view) {
        FireBaseUtil.getInstance().triggerEvent("alert_open");
        if (getActivity() != null) {
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AlertFragment.class, null, true, false);
        }
    }

    /**
     * Writing Event bus to get trigger when client resume or when
     * there is Connectivity change
     */

    @Subscribe
    public void channelJoinOnBootUp(ChannelJoinOnBootUpEvent channelJoinEventReceiver) {
        // This refetches unconditionally, unlike the resume or connectivity event, which needs
        // isTabVisible.
        fetchChannelList();
    }

    @Subscribe
    public void channelJoinOnResumeOrInternetChange(ChannelJoinOnResumeOrInternetChangeEvent event) {
        if (isTabVisible) {
            fetchChannelList();
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        isTabVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isTabVisible = true;
        hideAndShowViews();
        if (getUserVisibleHint())
            setupActionBar();
    }

    /**
     * Set up the alert and search menu
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_apps, menu);
        menuItemAlert = menu.findItem(R.id.item_alert);
        menuItemSearch = menu.findItem(R.id.item_search_button);
        // Hide the Search button
        menuItemSearch.setVisible(false);
        // The alert item uses a custom action view, so taps are caught on that view rather than
        // through the menu item.
        menuItemAlert.getActionView().setOnClickListener(this::onAlertClick);
    }

    protected void fetchChannelList() {
        // The request is issued even when offline; the loader and the timeout are set up only when
        // connected.
        AppService.getInstance().fetchWebAppList();
        if (NetworkUtils.isNetworkConnected()) {
            if ((webAppInfoList == null || webAppInfoList
                    .isEmpty())) {
                // This method can run on a background thread, so the loader is shown through the
                // UI thread.
                runOnUIThread(() -> showLoader());
            }
            if (timeoutRunnable == null) {
                timeoutRunnable = () -> onFetchTimeout();
                // If no list event dismisses the loader within 60 seconds, onFetchTimeout hides
                // it.
                notLeakyHandler.postDelayed(timeoutRunnable, 60000L);
            }
        }
    }

    /**
     * This expects initialiseView to have run, because webAppsGridList is used without a null
     * check.
     */
    protected void hideAndShowViews() {
        if (NetworkUtils.isNetworkConnected()) {
            if (noInternetRelativeLayout != null) {
                noInternetRelativeLayout.setVisibility(View.GONE);
            }
            webAppsGridList.setVisibility(View.VISIBLE);
        } else {
            // When offline with apps already listed, nothing changes, so the cached grid stays
            // visible.
            if (webAppInfoList == null || webAppInfoList.isEmpty()) {
                if (noInternetRelativeLayout != null) {
                    noInternetRelativeLayout.setVisibility(View.VISIBLE);
                }
                webAppsGridList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hiding of loader.
     */
    private void hideLoader() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            // Clearing the drawable and the background drops the GIF that showLoader loaded.
            progressBar.setImageDrawable(null);
            progressBar.setBackground(null);
        }
    }

    private void showLoader() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                // The animated loader is decoded as ARGB_8888, cached on disk and skipped in
                // memory cache.
                GlideApp.with(getActivity()).asGif().format(
                        DecodeFormat.PREFER_ARGB_8888).load(R.drawable
                        .web_loader).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true).into(progressBar);
            }
        }
    }

    private void onFetchTimeout() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            progressBar.setImageDrawable(null);
            progressBar.setBackground(null);
            // The no-internet layout replaces the grid only if nothing has been listed by the time
            // the timeout fires.
            if (webAppInfoList == null || webAppInfoList.isEmpty()) {
                noInternetRelativeLayout.setVisibility(View.VISIBLE);
                webAppsGridList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Add a card to WebAppInfoList.
     *
     * @param name name of the card.
     */
    private void setTabAsCard(String name) {
        WebAppInfo webAppInfo = new WebAppInfo();
        webAppInfo.setName(name);
        webAppInfo.setType("MICROAPPS");
        // Inserting at 0 puts the most recently added card first.
        webAppInfoList.add(0, webAppInfo);
    }

    /**
     * To change the color of try again Layout on touch
     */
    private boolean onTryAgainTouch(View view, MotionEvent event) {
        if (event
                .getAction() == MotionEvent.ACTION_DOWN) {
            // Dimmed to 30% while pressed and restored to full opacity on release or
            // cancel.
            tryAgainLayout.setAlpha(0.3F);
        } else if (event.getAction() == MotionEvent
                .ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            tryAgainLayout.setAlpha(1.0F);
        }
        // Returning false lets onClick handle the event.
        return false;
    }

    /**
     * Run the given task on back ground thread
     */
    private void runOnBackgroundThread(final Runnable runnable) {
        // All background work in this fragment, such as fetchChannelList, goes through this
        // heavy-weight task runner.
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

}

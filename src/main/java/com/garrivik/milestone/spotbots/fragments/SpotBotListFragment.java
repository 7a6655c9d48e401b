/*
 * Shows the list of spot bots in a tab and opens a bot's chat when one is picked. Loading starts
 * in onViewCreated, when the tab becomes visible with no bots yet, or on channel-join bus events
 * while the tab is visible. fetchBotList shows the progress view and asks BotService on a
 * background thread; the answer comes back as a GetBotListEvent on the Otto bus, is moved to the
 * UI thread, and is copied into spotBotInfoList and the adapter. Tapping a bot, or having exactly
 * one bot, posts StartChatBotActivity, whose handler opens the chat with request code 7; when that
 * chat returns and there is only one bot, the feed tab is selected instead. Bus events arrive only
 * between registration in onCreate or onResume and unregistration in onPause.
 */
package com.garrivik.milestone.spotbots.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.base.marker.HandleBackPress;
import com.garrivik.milestone.core.bot.BotService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelJoinOnBootUpEvent;
import com.garrivik.milestone.events.ChannelJoinOnResumeOrInternetChangeEvent;
import com.garrivik.milestone.events.SelectFeedTabEvent;
import com.garrivik.milestone.events.StartChatBotActivity;
import com.garrivik.milestone.events.httpevent.GetBotListEvent;
import com.garrivik.milestone.spotbots.adapters.SpotBotListAdapter;
import com.garrivik.milestone.spotbots.models.SpotBotInfo;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.RecycleEmptyErrorView;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * SpotBots feature List Screen Of SpotBots.
 */
public class SpotBotListFragment extends BaseFragment implements HandleBackPress,
        BackAndTitleOnly {

    private View         progressView;
    private SCTextView   noResultTv;
    /**
     * Set only in setUserVisibleHint; true only while the fragment is added and its tab is
     * visible. The channel-join handlers check it so that they refetch only for the visible tab.
     */
    private boolean      isTabVisible;
    /**
     * Stays null until onCreateOptionsMenu runs.
     */
    private SearchView   mSearchView;
    private RecycleEmptyErrorView mRecyclerView;
    private SpotBotListAdapter    spotBotListAdapter;
    /**
     * The fragment's own copy of the last received list. The adapter copies it into its own lists,
     * so later changes here reach the screen only through setSpotBotInfoList.
     */
    private List<SpotBotInfo> spotBotInfoList = new ArrayList<>();

    private boolean restoreTitle() {
        setTitle(getString(R.string.tab_name_spot_bot));
        // Returning false from a SearchView close listener lets the default close behaviour run,
        // so the query is cleared and the view collapses.
        return false;
    }

    /**
     * Get Bot List From the Server.
     */
    private void fetchBotList() {
        progressView.setVisibility(View.VISIBLE);
        // The result is not returned here; it arrives later as a GetBotListEvent handled by
        // onBotListEvent.
        runOnBackgroundThread(() -> BotService.getInstance().getSpotBotList());
    }

    @SuppressWarnings("SameParameterValue")
    private void runOnBackgroundThread(final Runnable onBackgroundTask) {
        GarriVikBackgroundThread.runHeavyWeightTask(onBackgroundTask);
    }

    /**
     * Handle the bot list received from the server.
     *
     * @param botListEvent GetBotListEvent.
     */
    private void handleBotListEvent(final GetBotListEvent botListEvent) {
        try {
            // Must run on the UI thread; onBotListEvent routes this method through runOnUIThread.
            progressView.setVisibility(View.GONE);
            final List<SpotBotInfo> botInfoList = botListEvent.getSpotBotInfoList();
            // A null list leaves the current list and adapter unchanged and only hides the search
            // menu.
            if (botInfoList == null) {
                SCLogsManager.getSCLogger().
                        logInfo("No bot list found");
                setMenuVisibility(false);
            } else {
                // The search menu is shown for any size other than one: 0 bots shows it, 1 hides
                // it, 3 shows it.
                if (ObjectHelper.getSize(botInfoList) == 1) {
                    setMenuVisibility(false);
                } else {
                    setMenuVisibility(true);
                }
                // A single bot is opened right away, but only when the tab is visible. Otherwise
                // setUserVisibleHint opens it later, when the tab is shown.
                if (ObjectHelper.getSize(botInfoList) == 1 && getUserVisibleHint()) {
                    BusProvider.getInstance().post(new StartChatBotActivity(botInfoList.get(0), 1));
                }
                spotBotInfoList.clear();
                spotBotInfoList.addAll(botInfoList);
                spotBotListAdapter.setSpotBotInfoList(spotBotInfoList);
                // The empty view is attached only once a list has arrived, not while the first
                // load is pending.
                mRecyclerView.setEmptyView(noResultTv);
            }
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Clear Title When User Click On Search Icon.
     *
     * @param view Clicked search view.
     */
    private void clearTitle(@SuppressWarnings("unused") final View view) {
        // A single space rather than an empty string is used so that the search view has the title
        // area to itself.
        setTitle(" ");
    }

    /**
     * Handles Event {@link ChannelJoinOnBootUpEvent}.
     */
    @Subscribe
    public void channelJoinOnBootUp(
            @SuppressWarnings("unused") final ChannelJoinOnBootUpEvent channelJoinOnBootUpEvent) {
        if (isTabVisible) {
            fetchBotList();
        }
    }

    /**
     * Handles Event {@link ChannelJoinOnResumeOrInternetChangeEvent}.
     */
    @Subscribe
    public void channelJoinOnResumeOrInternetChange(
            @SuppressWarnings("unused") final ChannelJoinOnResumeOrInternetChangeEvent channelJoinOnResumeOrInternetChangeEvent) {
        if (isTabVisible) {
            fetchBotList();
        }
    }

    /**
     * Ask For Back Operation.
     */
    @Override
    public void handleBack() {
        GarriVikUtils.hideKeyboard(mSearchView);
        // The activity is cast to HomeActivity, so this fragment expects to be hosted there.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).finishCurrentFragment();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent result) {
        // Request code 7 matches the one passed to loadBotChat in startChatBotActivity. Whether
        // the chat ends with OK or CANCELED, a single-bot list means the chat was opened
        // automatically, so the tab switches to the feed instead of showing a one-item list.
        if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) &&
                requestCode == 7 && spotBotInfoList.size() == 1) {
            // The 1 ms delay posts the event after the current result callback has finished.
            notLeakyHandler.postDelayed(() -> BusProvider.getInstance().post(new SelectFeedTabEvent()), 1);
        }
    }

    /**
     * Handles GetBotListEvent.
     *
     * @param botListEvent GetBotListEvent.
     */
    @Subscribe
    public void onBotListEvent(final GetBotListEvent botListEvent) {
        // Bus events may not arrive on the UI thread, so only the dialog dismissal happens here,
        // and the list work is moved to the UI thread.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
        runOnUIThread(() -> handleBotListEvent(botListEvent));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        setHasOptionsMenu(true);
        // The search menu stays hidden until handleBotListEvent receives a list whose size is not
        // one.
        setMenuVisibility(false);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_bot, menu);
        final MenuItem menuItem = menu.findItem(R.id.item_search);
        mSearchView = (SearchView) menuItem.getActionView();
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(final String newText) {
                    // Each change starts a background filter in the adapter; the filtered list is
                    // applied on the UI thread.
                    spotBotListAdapter.filter(newText);
                    // Returning false leaves the event unconsumed, so SearchView's default
                    // handling also runs.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(final String query) {
                    spotBotListAdapter.filter(query);
                    return false;
                }
            });

            mSearchView.setOnSearchClickListener(SpotBotListFragment.this::clearTitle);

            mSearchView.setOnCloseListener(SpotBotListFragment.this::restoreTitle);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_spot_bot_list, container, false);
        ColoriseUtil.coloriseBackgroundView(rootView, AppTheme.getInstance(rootView.getContext()).getTertiaryLightColor());
        mRecyclerView = rootView.findViewById(R.id.recyclerview_spotbotlist);
        progressView = rootView.findViewById(R.id.progress_view);
        noResultTv = rootView.findViewById(R.id.tv_no_result);
        ColoriseUtil.coloriseText(noResultTv, AppTheme.getInstance(noResultTv.getContext()).getDarkTextColor());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter copies spotBotInfoList, so a list fetched before the view was recreated
        // shows at once.
        spotBotListAdapter = new SpotBotListAdapter(getActivity(), spotBotInfoList);
        mRecyclerView.setAdapter(spotBotListAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            // Detaches the adapter before the view is torn down. The field is replaced with a new
            // adapter in the next onCreateView.
            mRecyclerView.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
        }
    }

    @Override
    public void onPause() {
        unRegisterEventBus();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration also happens in onCreate; any exception the bus throws is caught and logged
        // in registerEventBus.
        registerEventBus();
        if (getUserVisibleHint()) {
            setupActionBar();
        }
    }

    /**
     * view Created, request for the SpotBot List From the SpotServer.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches on every view creation, whether or not the tab is visible.
        fetchBotList();
    }

    /**
     * Register For EventBus To Receive Events.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            // Failures are only logged as warnings, so the caller goes on unregistered.
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Focus moves in and out of the screen.
     *
     * @param isVisibleToUser If tab is visible to user.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("---");
        // If the hint arrives before the fragment is added, the tab counts as not visible, and
        // nothing is fetched or opened.
        if (isAdded() && isVisibleToUser) {
            isTabVisible = true;
            setupActionBar();
            // An empty list triggers a fetch; a one-bot list reopens that bot's chat. Two or more
            // bots just show the list.
            if (ObjectHelper.isEmpty(spotBotInfoList)) {
                fetchBotList();
            } else if (ObjectHelper.getSize(spotBotInfoList) == 1) {
                BusProvider.getInstance().post(new StartChatBotActivity(spotBotInfoList.get(0), 1));
            }
        } else {
            isTabVisible = false;
        }
    }

    @Override
    public void setupActionBar() {
        setTitle(getString(R.string.tab_name_spot_bot));
        super.setupActionBar();
        showTitleAndBackIconOnly();
        setupDrawer(false);
    }

    /**
     * Handles StartChatBotActivity Event.
     *
     */
    @Subscribe
    public void startChatBotActivity(final StartChatBotActivity chatBotActivityEvent) {
        try {
            Bundle bundle = new Bundle();
            // The receiving chat reads the bot under "spotInfo" and the list size under "size";
            // these keys must match.
            bundle.putParcelable("spotInfo", chatBotActivityEvent.getSpotBotInfo());
            bundle.putInt("size", chatBotActivityEvent.getSize());
            // Passing this fragment with code 7 sends the chat's result back to onActivityResult
            // above.
            FragmentUtils.getInstance().loadBotChat(getActivity(), bundle, true,
                    this, 7);
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Un-register To EventBus To Stop Receiving Events.
     */
    public void unRegisterEventBus() {
        try {
            // Paired with onPause; events posted while paused, such as a bot list arriving, are
            // not delivered to this fragment.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }
}

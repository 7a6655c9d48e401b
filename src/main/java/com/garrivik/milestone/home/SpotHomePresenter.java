/*
 * Presenter for the spot home screen: it caches the current spot, builds a TabConfiguration from
 * it to answer tab order and index/type lookups, sends the join request for the spot and requests
 * pages of the feed. saveCurrentSpot has to come first, because the tab lookups and fetchFeedList
 * depend on the spot it stores. It also writes that spot into the shared SpotHomeUtilsMemoryCache
 * singleton, which joinCurrentSpot and the event handlers read. create registers the presenter on
 * the Otto bus so its @Subscribe methods receive web-scan, channel-join and refresh events, while
 * attachView and detachView decide whether anything reaches the fragment view.
 */
package com.garrivik.milestone.home;

import android.content.Context;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.event.LaunchWebScanningEvent;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChannelJoinOnBootUpEvent;
import com.garrivik.milestone.events.RefreshSpotInfoEvent;
import com.garrivik.milestone.events.socketio.ChannelJoinEvent;
import com.garrivik.milestone.models.Tab;
import com.garrivik.milestone.models.request.CommentOptionRequest;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.refactor.UserUtils;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * This class will handle user interactions
 * and it will manage application logic.
 * <p>
 */

public class SpotHomePresenter extends AbsBasePresenter implements SpotHomeFragmentPresenterContract.Presenter<Spot> {

    /**
     * Spot last passed to saveCurrentSpot; getTabConfig compares its id with the id of the spot
     * the tab configuration was built for.
     */
    Spot currentSpot;

    ISpotService spotSerive = SpotApiService.getInstance();
    IFeedService feedService = FeedApiService.getInstance();

    UserUtils userUtils;
    SpotHomeUtilsMemoryCache spotHomeUtils;
    SpotHomeFragmentPresenterContract.FragmentView fragmentView;
    TabConfiguration tabConfigaration;

    /**
     * Joins using the spot id held in the shared cache, not the currentSpot field; saveCurrentSpot
     * sets both together. This runs on a background thread through sendChannelJoinRequest.
     */
    private void joinCurrentSpot() {

        Spot spot = getSpotHomeUtils().getCurrentSpotInfo();
        String spotId = getSpotHomeUtils().getCurrentSpotId();
        getSpotSerive().joinSpot(spotId);

        if (spot != null && getSpotHomeUtils().getCurrentSpotInfo().isConcrete() != null) {
            getSpotHomeUtils().getCurrentSpotInfo().isConcrete().booleanValue();
        }
    }

    private void createSpotHomeUtilInstance() {

        spotHomeUtils = SpotHomeUtilsMemoryCache.createInstance();
    }

    /**
     * Returns the cached spot; only when none is cached does it fall back to getSpotFromList.
     */
    private Spot getCurrentSpot() {

        if (!isCurrentSpotCached()) {
            currentSpot = getSpotFromList("");
        }
        return currentSpot;
    }

    private Spot getSpotFromList(String s) {
        return null;
    }

    private TabConfiguration getTabConfig() {

        // Rebuilds the configuration when none exists or when the current spot's id no longer
        // matches, ignoring case, the spot it was built for. For example, a config built for spot
        // "a1" is replaced on the first call after saveCurrentSpot stores spot "b2".
        if (tabConfigaration == null || (getCurrentSpot() != null && !tabConfigaration.currentSpot._id.equalsIgnoreCase(getCurrentSpot()._id))) {
            initializeTabConfiguration();
        }

        return tabConfigaration;
    }

    private String getUserId() {

        return getUserUtils().getUserId();
    }

    private UserUtils getUserUtils() {

        return UserUtils.getInstance();
    }

    private void initializePresenter() {

        registerEventBus();
    }

    /**
     * With no current spot the field keeps its old value, which may be null, so callers such as
     * getListOfTabs check for null.
     */
    private void initializeTabConfiguration() {

        if (getCurrentSpot() != null) {
            tabConfigaration = new TabConfiguration(getCurrentSpot());
            tabConfigaration.setSpotHomeUtils(getSpotHomeUtils());
        }
    }

    private boolean isCurrentSpotCached() {

        return currentSpot != null;
    }

    @Override
    public void attachView(BaseView view) {

        // The cast throws ClassCastException if the view does not implement FragmentView.
        this.fragmentView = (SpotHomeFragmentPresenterContract.FragmentView) view;
    }

    @Override
    public void create() {

        super.create();
        initializePresenter();
    }

    @Override
    public void detachView() {

        this.fragmentView = null;
    }

    /**
     * Does nothing until a current spot has been saved. Requests one page of 20 posts, each
     * carrying only its first comment (comment page 0, size 1); the channel id from
     * PreferenceManager fills both the request id and the channel.
     */
    public void fetchFeedList(int pageNumber) {
        if (currentSpot != null) {

            FeedRequest feedRequest = new FeedRequest();


            feedRequest.set_id(PreferenceManager.getChannelDBId());
            feedRequest.set_user(PreferenceManager.getUserId());
            FeedOptionRequest options = new FeedOptionRequest();
            options.setPageNumber(pageNumber);
            options.setPageSize(20);

            CommentOptionRequest commentsOptions = new CommentOptionRequest();
            commentsOptions.setPageSize(1);
            commentsOptions.setPageNumber(0);
            options.setCommentsOptions(commentsOptions);

            feedRequest.setOptions(options);
            feedRequest.set_channel(PreferenceManager.getChannelDBId());
            FeedApiService.getInstance().getFeedList(feedRequest);


        }
    }



    @Override
    public List<Tab> getListOfTabs() {
        // Stays null when no tab configuration can be built, that is, when no current spot is
        // known.
        List<Tab> listOfTabs = null;
        if (getTabConfig() != null) {
            listOfTabs = getTabConfig().getTabOrdering();
        }


        return listOfTabs;
    }

    @Override
    public SpotHomeUtilsMemoryCache getSpotHomeUtils() {

        if (null == spotHomeUtils) {

            // Falls back to the shared singleton, creating it if needed, so every presenter sees
            // the same cache.
            spotHomeUtils = SpotHomeUtilsMemoryCache.getInstance();
        }

        return spotHomeUtils;
    }

    public ISpotService getSpotSerive() {
        if (null == spotSerive) {
            spotSerive = SpotApiService.getInstance();
        }
        return spotSerive;
    }

    @Override
    public int getTabIndexByType(int tabType) {

        // There is no null guard here, so this must only be called once a current spot has been
        // saved and a tab configuration exists.
        return getTabConfig().getTabIndexByType(tabType);
    }

    @Override
    public int getTabTypeByIndex(int position) {
        // 0 is returned when no tab configuration exists; ViewPagerAdapter then resolves it like
        // any other type.
        int tabType = 0;

        if (getTabConfig() != null) {
            tabType = getTabConfig().getTabTypeByIndex(position);
        }

        return tabType;
    }

    @Override
    public boolean isAttached() {

        return fragmentView != null;
    }
    @Subscribe
    public void launchWebScan(LaunchWebScanningEvent event) {
        // Events posted while no view is attached are dropped, not queued.
        if (isAttached()) {
            fragmentView.launchWebScanningFragment(event.getScannedBarcodes());
        }
    }
    /**
     * The answer to the join sent when the spot home opens: when it is for the current spot and
     * user, the spot's tabs reload their content as on boot-up.
     */
    @Subscribe
    public void onChannelJoin(ChannelJoinEvent channelJoinEvent) {
        if (getSpotHomeUtils().shouldHandleSpotJoinResponse(channelJoinEvent)) {
            BusProvider.getInstance().post(new ChannelJoinOnBootUpEvent());
        }
    }

    @Subscribe
    public void onRefreshSpotInfo(RefreshSpotInfoEvent refreshSpotInfoEvent) {
        // Asks for enterprise spot info only when a current spot id is known and device user data
        // is available.
        if (!ObjectHelper.isEmpty(getSpotHomeUtils().getCurrentSpotId())) {
            UserAgent userAgent = SCDeviceUtil.getUserData();
            if (!ObjectHelper.isEmpty(userAgent))
                spotSerive.getEnterpriseSpotInfo(userAgent);
        }
    }

    @Override
    public void registerEventBus() {

        super.registerEventBus();
        // A registration failure, such as registering the same object twice on the Otto bus, is
        // logged as a warning instead of propagating out of create.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void sendChannelJoinRequest() {

        // The join goes through the base class's runOnBackgroundThread instead of running on the
        // calling thread.
        Runnable runnable = () -> joinCurrentSpot();
        runOnBackgroundThread(runnable);
    }

    public void setSpotSerive(ISpotService spotSerive) {
        this.spotSerive = spotSerive;
    }

    @Override
    public List<Tab> setUpTabOrder() {

        // Like getTabIndexByType, this needs a tab configuration to exist.
        return getTabConfig().dynamicTabSequence();
    }

    @Override
    public void unRegisterEventBus() {

        super.unRegisterEventBus();
        // Otto throws when unregistering an object that is not registered; that is logged and
        // ignored.
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void saveCurrentSpot(Context context, Spot spot) {
        // Order matters here. The field is set first so the next getTabConfig sees the new spot
        // id. The singleton is then ensured (createInstance returns the existing one if present),
        // and only after that are the spot, its preferences, the last spot id and the theme saved
        // into it.
        this.currentSpot = spot;
        createSpotHomeUtilInstance();
        getSpotHomeUtils().saveCurrentSpotInfo(spot, context);
    }
}

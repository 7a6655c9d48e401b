/*
 * Backs an admin settings screen. The constructor copies the current spot id, user id and spot
 * info out of the shared SpotHomeUtilsMemoryCache. attachView stores the view and subscribes to
 * the Otto bus, and detachView reverses both. The two send methods only start requests on the spot
 * service. getAdminDetail turns a SpotAdminDetail into four visibility flags for the view, while
 * FetchChannelById bus events write the fetched spot's preferences, logo and image into the held
 * Spot object.
 */
package com.garrivik.milestone.fragments;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.FetchChannelById;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.SpotGroupPreference;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

public final class AdminSettingPresenter extends AbsBasePresenter implements AdminSettingPresenterContract.Presenter {
    private final SpotApiService spotService;
    /**
     * Read once in the constructor, so a spot or user switched in the cache later is not seen by
     * this presenter.
     */
    private final String spotId;
    private final String userId;
    /**
     * Never reassigned, and fetchChannelById updates this object in place, so it must be non-null
     * before any FetchChannelById event arrives.
     */
    private final Spot spotInfo;
    /**
     * Null whenever the presenter is detached; isAttached and getAdminDetail rely on this.
     */
    private AdminSettingPresenterContract.View view;

    /**
     * The memory cache must already hold the current spot id, user id and spot info, because the
     * constructor reads all three here.
     */
    public AdminSettingPresenter(SpotApiService spotService) {
        this.spotService = spotService;

        // get spot id from memory cache
        final SpotHomeUtilsMemoryCache spotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance();
        spotId = spotHomeUtilsMemoryCache.getCurrentSpotId();

        // get user id from memory cache
        final SpotHomeUtilsMemoryCache spotInfoMemoryCache = SpotHomeUtilsMemoryCache.getInstance();
        userId = spotInfoMemoryCache.getUserId();

        // get spot info from memory cache
        final SpotHomeUtilsMemoryCache spotHomeUtilsMemoryCache1 = SpotHomeUtilsMemoryCache.getInstance();
        spotInfo = spotHomeUtilsMemoryCache1.getCurrentSpotInfo();
    }

    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException if the given view does not implement the contract's View.
        view = (AdminSettingPresenterContract.View) baseView;
        // Because the bus is subscribed here, fetchChannelById only receives events between
        // attachView and detachView.
        registerEventBus();
    }

    @Override
    public void detachView() {
        view = null;
        unRegisterEventBus();
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    /**
     * Otto calls this for each FetchChannelById posted while the presenter is registered. The
     * event's spot info, its preferences and their group must all be non-null, or the chained
     * getters throw NullPointerException.
     */
    @Subscribe
    public final void fetchChannelById(FetchChannelById fetchChannelById) {
        // copy the fetched spot's preferences, logo and image into the cached spot info
        spotInfo.setPreferences(fetchChannelById.getSpotInfo().getPreferences());

        // The group object is assigned first, so the group-level flag copies below have a target.
        spotInfo.getPreferences().setGroup(fetchChannelById.getSpotInfo().getPreferences().getGroup());

        spotInfo.setLogo(fetchChannelById.getSpotInfo().getLogo());
        spotInfo.setImage(fetchChannelById.getSpotInfo().getImage());
        spotInfo.getPreferences().setUgc_enabled(fetchChannelById.getSpotInfo().getPreferences().getUgc_enabled());
        spotInfo.getPreferences().setLike_enabled(fetchChannelById.getSpotInfo().getPreferences().getLike_enabled());
        spotInfo.getPreferences().setComment_enabled(fetchChannelById.getSpotInfo().getPreferences().getComment_enabled());
        spotInfo.getPreferences().setSponsored_like_enabled(fetchChannelById.getSpotInfo().getPreferences().getSponsored_like_enabled());
        spotInfo.getPreferences().setSponsored_comment_enabled(fetchChannelById.getSpotInfo().getPreferences().getSponsored_comment_enabled());
        spotInfo.getPreferences().setPost_sorting_order(fetchChannelById.getSpotInfo().getPreferences().getPost_sorting_order());
        spotInfo.getPreferences().setChat_enabled(fetchChannelById.getSpotInfo().getPreferences().getChat_enabled());
        spotInfo.getPreferences().setAttachment_download_disabled(fetchChannelById.getSpotInfo().getPreferences().getAttachment_download_disabled());
        // Copies the group-level counterparts of the spot-level flags above.
        spotInfo.getPreferences().getGroup().setUgc_enabled(fetchChannelById.getSpotInfo().getPreferences().getGroup().getUgc_enabled());
        spotInfo.getPreferences().getGroup().setLike_enabled(fetchChannelById.getSpotInfo().getPreferences().getGroup().getLike_enabled());
        spotInfo.getPreferences().getGroup().setComment_enabled(fetchChannelById.getSpotInfo().getPreferences().getGroup().getComment_enabled());
        spotInfo.getPreferences().getGroup().setSponsored_like_enabled(fetchChannelById.getSpotInfo().getPreferences().getGroup().getSponsored_like_enabled());
        spotInfo.getPreferences().getGroup().setSponsored_comment_enabled(fetchChannelById.getSpotInfo().getPreferences().getGroup().getSponsored_comment_enabled());
    }

    @Override
    public void registerEventBus() {
        Logger.d("registering event bus");
        // Bus failures are logged and swallowed, so attachView still completes and the view stays
        // set.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void sendAdminDetailRequest() {
        // Spot id is checked first. If both ids are empty, only the spot id warning is logged and
        // no request is sent.
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id is \"" + spotId + "\" empty/null");
        } else if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logWarn("User id is \"" + userId + "\" empty/null");
        } else {
            SCLogsManager.getSCLogger().logDebug("getting spot admin details");

            // send request to get spot admin details
            spotService.getAdminDetails(spotId, userId);
        }
    }

    @Override
    public void sendSpotDetailRequest() {
        // Unlike sendAdminDetailRequest, this sends the request without checking whether spotId is
        // empty.
        spotService.getSpotInfoById(spotId);
    }

    @Override
    public void getAdminDetail(SpotAdminDetail spotAdminDetail) {
        // Each flag is false unless every link of its chain is non-null and the final getter is
        // true. For example, with null users, sendInvite and showManageUser are false, while
        // showCollaboration and showLogoCover can still be true from the spot permissions.
        final boolean sendInvite = spotAdminDetail != null && spotAdminDetail.getConsolidatedPermissions() != null
                && spotAdminDetail.getConsolidatedPermissions().getUsers() != null
                && spotAdminDetail.getConsolidatedPermissions().getUsers().getInvitation() != null
                && spotAdminDetail.getConsolidatedPermissions().getUsers().getInvitation().getSend();
        final boolean showCollaboration = spotAdminDetail != null && spotAdminDetail.getConsolidatedPermissions() != null
                && spotAdminDetail.getConsolidatedPermissions().getSpot() != null
                && spotAdminDetail.getConsolidatedPermissions().getSpot().getSocial() != null
                && spotAdminDetail.getConsolidatedPermissions().getSpot().getSocial().getView();
        final boolean showLogoCover = spotAdminDetail != null && spotAdminDetail.getConsolidatedPermissions() != null
                && spotAdminDetail.getConsolidatedPermissions().getSpot() != null
                && spotAdminDetail.getConsolidatedPermissions().getSpot().getBranding() != null
                && spotAdminDetail.getConsolidatedPermissions().getSpot().getBranding().getView();
        final boolean showManageUser = spotAdminDetail != null && spotAdminDetail.getConsolidatedPermissions() != null &&
                spotAdminDetail.getConsolidatedPermissions().getUsers() != null &&
                spotAdminDetail.getConsolidatedPermissions().getUsers().getShow();

        // While detached, the flags are computed but dropped and the view is not updated.
        if (isAttached()) {
            if (view != null) {
                view.displayInviteUser(sendInvite);
            }
            if (view != null) {
                view.displayContentCollaboration(showCollaboration);
            }
            if (view != null) {
                view.displayManageUser(showManageUser);
            }
            if (view != null) {
                view.displaySpotLogoCover(showLogoCover);
            }

        }
    }

    @Override
    public void unRegisterEventBus() {
        Logger.d("unregistering event bus");
        try {
            // A failed unregister is logged instead of thrown, so detachView always leaves view
            // null.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Exposes the same service instance that was passed to the constructor.
     */
    public final SpotApiService getSpotService() {
        return spotService;
    }
}

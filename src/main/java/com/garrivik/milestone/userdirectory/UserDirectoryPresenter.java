/*
 * Runs the user directory screen's server actions and passes their results back to the attached
 * view. The methods that start work (getAdminDetails, fetchPendingApprovalCount, makeAdmin,
 * removeAdmin, blockUser, deleteUser) only send requests through the spot and user services.
 * Results come back as bus events to the @Subscribe handlers, which forward them to the view while
 * one is attached. attachView must run first, since it sets the view and registers the presenter
 * on the bus that delivers those events. The adminDetailApiCalled flag links getAdminDetails to
 * the two admin-detail handlers, and a successful admin-detail response then triggers the
 * pending-approval count request.
 */
package com.garrivik.milestone.userdirectory;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.ISpotService;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.core.user.IUserService;
import com.garrivik.milestone.core.user.event.OnBlockUserFailure;
import com.garrivik.milestone.core.user.event.OnBlockUserSuccess;
import com.garrivik.milestone.core.user.event.OnDeleteUserFailure;
import com.garrivik.milestone.core.user.event.OnDeleteUserSuccess;
import com.garrivik.milestone.core.user.event.OnMakeAdminUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnMakeAdminUserSuccessEvent;
import com.garrivik.milestone.core.user.event.OnPendingApprovalCountReceivedEvent;
import com.garrivik.milestone.core.user.event.OnRemoveAdminUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnRemoveAdminUserSuccessEvent;
import com.garrivik.milestone.core.user.event.OnSpotAdminDetailFailureEvent;
import com.garrivik.milestone.core.user.event.OnSpotAdminDetailSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.util.SpotLoadingUtil;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class UserDirectoryPresenter extends AbsBasePresenter implements UserDirectoryPresenterContract.Presenter {
    /**
     * Null whenever no screen is attached; isAttached and every handler test this field before
     * touching the view.
     */
    private UserDirectoryPresenterContract.View view;

    private final ISpotService spotService;
    private final IUserService userService;
    /**
     * Set to true only when getAdminDetails actually sends a request, and reset by whichever
     * admin-detail handler runs first. An admin-detail event that arrives with no request
     * outstanding is therefore ignored.
     */
    private boolean adminDetailApiCalled;

    public UserDirectoryPresenter(final ISpotService spotService, final IUserService userService) {
        this.spotService = spotService;
        this.userService = userService;
    }

    @Override
    public void attachView(BaseView baseView) {
        // The cast throws ClassCastException if the given view does not implement the contract's
        // View.
        view = (UserDirectoryPresenterContract.View) baseView;
        // Registration comes after the view is set, so an event delivered straight away already
        // finds a view to update.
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

    @Override
    public void registerEventBus() {
        try {
            // Any exception from the bus is logged as a warning and swallowed, so attaching never
            // throws from here.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            // Same as registration: a failure to unregister is only logged, so detaching always
            // completes.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void fetchPendingApprovalCount() {
        SpotHomeUtilsMemoryCache spotHomeUtilsMemoryCache = SpotHomeUtilsMemoryCache.getInstance();
        Spot currentSpotInfo = spotHomeUtilsMemoryCache.getCurrentSpotInfo();

        // Only spots with manual approval have pending requests, so only they ask the service. The
        // count then arrives through onPendingApprovalUsersCount. Every other spot shows 0 at
        // once, with no request.
        if (SpotLoadingUtil.getInstance().isApprovalManualSpot(currentSpotInfo.getApproval())) {
            userService.getPendingApprovalUsersCount();
        } else {
            if (isAttached()) {
                if (view != null) {
                    view.showPendingApprovalCount(0);
                }
            }
        }
    }

    @Subscribe
    public final void onPendingApprovalUsersCount(final OnPendingApprovalCountReceivedEvent onPendingApprovalCountReceivedEvent) {
        if (isAttached()) {
            if (view != null) {
                view.showPendingApprovalCount(onPendingApprovalCountReceivedEvent.getCount());
            }
        }
    }

    @Subscribe
    public final void OnDeleteUserFailure(final OnDeleteUserFailure onDeleteUserFailure) {
        // All failure handlers work the same way: they log the event's message and show it to the
        // user as a toast.
        SCLogsManager.getSCLogger().logDebug("OnDeleteUserFailure " + onDeleteUserFailure.getMessage());
        if (isAttached()) {
            if (view != null) {
                view.displayToastMsg(onDeleteUserFailure.getMessage());
            }
        }
    }

    @Subscribe
    public final void OnBlockUserSuccess(final OnBlockUserSuccess onBlockUserSuccess) {
        if (isAttached()) {
            if (view != null) {
                // A completed block also removes the user from the list. The argument is false
                // here and true in OnDeleteUserSuccess, so the view can tell which action removed
                // the user.
                view.deleteUserFromList(false);
            }
        }
    }

    @Subscribe
    public final void OnBlockUserFailure(OnBlockUserFailure onBlockUserFailure) {
        SCLogsManager.getSCLogger().logDebug("OnBlockUserFailure " + onBlockUserFailure.getMessage());
        if (isAttached()) {
            if (view != null) {
                view.displayToastMsg(onBlockUserFailure.getMessage());
            }
        }

    }

    @Subscribe
    public final void OnDeleteUserSuccess(final OnDeleteUserSuccess onDeleteUserSuccess) {
        if (isAttached()) {
            if (view != null) {
                view.deleteUserFromList(true);
            }
        }
    }

    //handled make admin event
    @Subscribe
    public final void OnMakeAdminUserFailureEvent(final OnMakeAdminUserFailureEvent onMakeAdminUserFailureEvent) {
        SCLogsManager.getSCLogger().logDebug("OnMakeAdminUserFailureEvent " + onMakeAdminUserFailureEvent.getMessage());
        if (isAttached()) {
            if (view != null) {
                view.displayToastMsg(onMakeAdminUserFailureEvent.getMessage());
            }
        }
    }
    //handled make admin event
    @Subscribe
    public final void OnMakeAdminUserSuccessEvent(final OnMakeAdminUserSuccessEvent onMakeAdminUserSuccessEvent) {
        if (isAttached()) {
            if (view != null) {
                view.makeUserAdmin();
            }
        }
        // The debug log is written even when no view is attached, whereas the view update is
        // skipped.
        SCLogsManager.getSCLogger().logDebug("OnMakeAdminUserSuccessEvent is being called ");
    }

    @Subscribe
    public final void OnRemoveAdminUserFailureEvent(final OnRemoveAdminUserFailureEvent onRemoveAdminUserFailureEvent) {
        SCLogsManager.getSCLogger().logDebug("OnRemoveAdminUserFailureEvent " + onRemoveAdminUserFailureEvent.getMessage());
        if (isAttached()) {
            if (view != null) {
                view.displayToastMsg(onRemoveAdminUserFailureEvent.getMessage());
            }
        }
    }

    @Subscribe
    public final void OnRemoveAdminUserSuccessEvent(final OnRemoveAdminUserSuccessEvent onRemoveAdminUserSuccessEvent) {
        if (isAttached()) {
            if (view != null) {
                view.removeUserAdmin();
            }
        }
        SCLogsManager.getSCLogger().logDebug("OnRemoveAdminUserSuccessEvent is being called ");
    }

    @Subscribe
    public final void onAdminDetailFailure(final OnSpotAdminDetailFailureEvent onAdminFailure) {
        // Both permission flags are turned off on failure, so invite and manage options stay
        // hidden when the details cannot be loaded.
        if (adminDetailApiCalled) {
            adminDetailApiCalled = false;
            if (isAttached()) {
                if (view != null) {
                    view.displayInviteUser(false);
                }
                if (view != null) {
                    view.displayManageUser(false);
                }
            }
        }
    }

    @Subscribe
    public final void onAdminDetailSuccess(final OnSpotAdminDetailSuccessEvent onAdminSuccess) {
        if (adminDetailApiCalled) {
            adminDetailApiCalled = false;
            // Hybrid authentication only affects the invite option below.
            final boolean isHybrid = BaseConstants.getAppAuth() == BaseConstants.appAuth.HYBRID;

            // any missing part of the permission tree counts as "not permitted"
            SpotAdminDetail.ConsolidatedPermissions invitePermissions = onAdminSuccess.getSpotAdminDetail().getConsolidatedPermissions();
            SpotAdminDetail.ConsolidatedPermissions.Users inviteUsers;
            SpotAdminDetail.ConsolidatedPermissions.Users.Invitation invitation;
            // Each permission walks the nested permission objects with short-circuit &&, so a
            // child getter is only called once its parent is known to be non-null. For example, if
            // getUsers() returns null, canSendInvite is false and getInvitation() is never called.
            boolean canSendInvite = invitePermissions != null && (inviteUsers = invitePermissions.getUsers()) != null
                    && (invitation = inviteUsers.getInvitation()) != null && invitation.getSend();
            // inviting is never offered for hybrid auth
            boolean canInvite = canSendInvite && !isHybrid;

            SpotAdminDetail.ConsolidatedPermissions managePermissions = onAdminSuccess.getSpotAdminDetail().getConsolidatedPermissions();
            SpotAdminDetail.ConsolidatedPermissions.Users manageUsers;
            boolean canManageUsers = managePermissions != null && (manageUsers = managePermissions.getUsers()) != null
                    && manageUsers.getShow();

            // Block and delete both read the users' active node, each taking a different flag:
            // getBlock here, getDelete below.
            SpotAdminDetail.ConsolidatedPermissions blockPermissions = onAdminSuccess.getSpotAdminDetail().getConsolidatedPermissions();
            SpotAdminDetail.ConsolidatedPermissions.Users blockUsers;
            SpotAdminDetail.ConsolidatedPermissions.Users.Active blockActive;
            boolean hasBlockUserPermission = blockPermissions != null && (blockUsers = blockPermissions.getUsers()) != null
                    && (blockActive = blockUsers.getActive()) != null && blockActive.getBlock();

            SpotAdminDetail.ConsolidatedPermissions deletePermissions = onAdminSuccess.getSpotAdminDetail().getConsolidatedPermissions();
            SpotAdminDetail.ConsolidatedPermissions.Users deleteUsers;
            SpotAdminDetail.ConsolidatedPermissions.Users.Active deleteActive;
            boolean hasDeleteUserPermission = deletePermissions != null && (deleteUsers = deletePermissions.getUsers()) != null
                    && (deleteActive = deleteUsers.getActive()) != null && deleteActive.getDelete();

            SpotAdminDetail.ConsolidatedPermissions spotPermissions = onAdminSuccess.getSpotAdminDetail().getConsolidatedPermissions();
            SpotAdminDetail.ConsolidatedPermissions.Spot spot;
            SpotAdminDetail.ConsolidatedPermissions.Spot.Permissions spotUpdatePermissions;
            // The role-change permission comes from the spot's update permission, not from the
            // users node the other flags use.
            boolean hasRoleChangePermission = spotPermissions != null && (spot = spotPermissions.getSpot()) != null
                    && (spotUpdatePermissions = spot.getPermissions()) != null && spotUpdatePermissions.getUpdate();

            // All five flags are pushed to the view in one pass, and only while a view is
            // attached. On a detached presenter the flags are computed but dropped.
            if (isAttached()) {
                if (view != null) {
                    view.displayInviteUser(canInvite);
                }
                if (view != null) {
                    view.displayManageUser(canManageUsers);
                }
                if (view != null) {
                    view.hasDeletePermission(hasDeleteUserPermission);
                }
                if (view != null) {
                    view.hasBlockPermission(hasBlockUserPermission);
                }
                  if (view != null) {
                      view.hasRoleChangePermission(hasRoleChangePermission);
                  }
            }

            // Updating the pending request icon
            fetchPendingApprovalCount();
        }
    }

    /**
     * Make an admin call.
     *
     * @param user - Selected user.
     */
    @Override
    public void makeAdmin(NewUser user) {
        // The acting user and channel ids come from stored preferences, not from the view, so this
        // works even if the view has been detached. The selected user is sent as a one-element
        // list. The result arrives as OnMakeAdminUserSuccessEvent or OnMakeAdminUserFailureEvent.
        String currentLoggedInUserId = PreferenceManager.getUserId();
        String channelId = PreferenceManager.getChannelDBId();
        List<String> adminUserIds = CollectionsKt.listOf(user.get_id());
        userService.makeAdmin(currentLoggedInUserId, channelId, adminUserIds);
    }

    /**
     * Remove admin call.
     *
     * @param user - Selected user.
     */
    @Override
    public void removeAdmin(NewUser user) {
        String loggedInUserId = PreferenceManager.getUserId();
        String channelId = PreferenceManager.getChannelDBId();
        String userId = user.get_id();
        // Unlike makeAdmin, removal passes the single user id directly rather than a list. The
        // result comes back through the RemoveAdmin success and failure events.
        userService.removeAdmin(loggedInUserId, channelId, userId);
    }

    /**
     * getting admin details.
     */
    @Override
    public void getAdminDetails() {
        final String spotId;
        // With no view attached, both ids are null. The empty checks below then log a warning, and
        // no request is sent.
        spotId = view != null ? view.getChannelId() : null;
        final String loggedInUserId = view != null ? view.getUserId() : null;
        if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logWarn("Spot id is \"" + spotId + "\" empty/null");
        } else if (ObjectHelper.isEmpty(loggedInUserId)) {
            SCLogsManager.getSCLogger().logWarn("User id is \"" + loggedInUserId + "\" empty/null");
        } else {
            SCLogsManager.getSCLogger().logDebug("getting spot admin details");
            // The flag is set before the request starts, so even a response posted during the call
            // is accepted by the admin-detail handlers.
            adminDetailApiCalled = true;
            spotService.getAdminDetails(spotId, loggedInUserId);
        }
    }

    @Override
    public void blockUser(NewUser userToBeBlocked) {
        String loggedInUserId = PreferenceManager.getUserId();
        String channelId= PreferenceManager.getChannelDBId();
        String blockedUserGUID = userToBeBlocked.get_id();
        // Blocking wraps the one selected user id in a list for the service. The outcome arrives
        // as OnBlockUserSuccess or OnBlockUserFailure.
        List<String> userIdList = CollectionsKt.listOf(blockedUserGUID);
        userService.blockUsers(loggedInUserId,channelId, userIdList);
    }

    @Override
    public void deleteUser(NewUser userToBeDeleted) {
        String loggedInUserId = PreferenceManager.getUserId();
        String channelId= PreferenceManager.getChannelDBId();
        String deletedUserGUID = userToBeDeleted.get_id();
        // Deletion works the same way as blocking and reports through OnDeleteUserSuccess or
        // OnDeleteUserFailure.
        List<String> userIdList = CollectionsKt.listOf(deletedUserGUID);
        userService.deleteUsers(loggedInUserId,channelId, userIdList);
    }

}

/*
 * Lists blocked users and unblocks the selected ones for the user and spot ids read from the
 * attached view. Requests go through UserService, and their outcomes come back later as events on
 * the shared Otto bus. attachView must run before any request, since it stores the view and
 * registers the subscriber; detachView reverses both. Each request starts a progress indicator or
 * loading button, and the matching success or failure handler stops it and passes data or an error
 * to the view, but only while a view is attached.
 */
package com.garrivik.milestone.manageuser.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnBlockedUserListFailureEvent;
import com.garrivik.milestone.core.user.event.OnBlockedUserListSuccessEvent;
import com.garrivik.milestone.core.user.event.OnUnblockUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnUnblockUserSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.manageuser.interfaces.BaseMangeUserOptionPresenterContract;
import com.garrivik.milestone.manageuser.interfaces.BlockedUserPresenterContract;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class BlockedUserPresenter extends AbsBasePresenter implements BlockedUserPresenterContract.Presenter {
    private final UserService userService;
    /**
     * Null whenever no view is attached, which is what isAttached tests. The same reference is
     * also used as a BaseView and a BaseMangeUserOptionPresenterContract.View, so it serves
     * progress, list and unblock callbacks.
     */
    private BlockedUserPresenterContract.View view;

    public BlockedUserPresenter(UserService userService) {
        super();
        this.userService = userService;
    }

    /**
     * The cast throws ClassCastException for any BaseView that does not implement
     * BlockedUserPresenterContract.View. The view is stored before registering so that a handler
     * invoked right after registration already finds it.
     */
    public void attachView(BaseView view) {
        this.view = (BlockedUserPresenterContract.View) view;
        this.registerEventBus();
    }

    /**
     * Clearing the view first means any handler that still runs sees isAttached as false and
     * leaves the UI alone.
     */
    public void detachView() {
        this.view = null;
        this.unRegisterEventBus();
    }

    /**
     * Nothing is sent unless both ids are non-empty. The user id is checked first, so when both
     * are missing only the user-id message is logged. page and searchText are echoed back in the
     * success event's request object.
     */
    public void getUsers(int page, String searchText) {
        BaseMangeUserOptionPresenterContract.View view = this.view;
        String spotId = null;
        String userId = view != null ? view.getUserId() : null;
        view = this.view;
        if (view != null) {
            spotId = view.getSpotId();
        }

        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        } else {
            SCLogsManager.getSCLogger().logDebug("Sending request to get blocked users for page " + page + " | searchText " + searchText);
            BaseView baseView = this.view;
            if (baseView != null) {
                baseView.showProgress();
            }

            this.userService.getBlockedUsers(userId, spotId, page, searchText);
        }

    }

    public boolean isAttached() {
        return this.view != null;
    }

    @Subscribe


    public final void onBlockedUserListFailure(OnBlockedUserListFailureEvent failureEvent) {
        if (this.isAttached()) {
            BaseView baseView = this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }

            baseView = this.view;
            if (baseView != null) {
                baseView.showErrorMessage(failureEvent.getMessage());
            }
        }

    }

    @Subscribe


    public final void onBlockedUserListSuccess(OnBlockedUserListSuccessEvent successEvent) throws JSONException {
        // Clears the selection flag on every returned user, so any list handed to the view starts
        // with nothing selected. This runs before the attach check.
        Iterator iterator = successEvent.getUserList().iterator();

        while (iterator.hasNext()) {
            NewUser user = (NewUser) iterator.next();
            user.setSelected(false);
        }

        // getInt throws JSONException when pageNumber is absent or not numeric, and the exception
        // leaves this handler before progress is hidden. optString yields an empty string when
        // searchText is absent.
        int pageNumber = successEvent.getRequestObject().getInt("pageNumber");
        String searchText = successEvent.getRequestObject().optString("searchText");
        if (this.isAttached()) {
            BaseView baseView = this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }

            BaseMangeUserOptionPresenterContract.View manageUserView;
            // Only an empty first page counts as no results. Page 0, empty, no search text:
            // noUserFound and search disabled. Page 0, empty, search text "bob": noUserFound with
            // search enabled so the query can be changed. Page 3, empty: onUserList gets the empty
            // list and search stays enabled.
            if (ObjectHelper.isEmpty(successEvent.getUserList()) && pageNumber == 0) {
                manageUserView = this.view;
                if (manageUserView != null) {
                    manageUserView.noUserFound();
                }

                if (ObjectHelper.isEmpty(searchText)) {
                    manageUserView = this.view;
                    if (manageUserView != null) {
                        manageUserView.enableSearch(false);
                    }
                } else {
                    manageUserView = this.view;
                    if (manageUserView != null) {
                        manageUserView.enableSearch(true);
                    }
                }
            } else {
                manageUserView = this.view;
                if (manageUserView != null) {
                    manageUserView.onUserList(successEvent.getUserList(), searchText);
                }

                manageUserView = this.view;
                if (manageUserView != null) {
                    manageUserView.enableSearch(true);
                }
            }
        }

    }

    @Subscribe


    public final void onUnblockUserFailureEvent(OnUnblockUserFailureEvent event) {
        // Both unblock handlers stop the loading button started in unblockUser before reporting
        // the outcome.
        if (this.isAttached()) {
            BaseMangeUserOptionPresenterContract.View manageUserView = this.view;
            if (manageUserView != null) {
                manageUserView.stopLoadingButton();
            }

            BlockedUserPresenterContract.View blockedUserView = this.view;
            if (blockedUserView != null) {
                blockedUserView.onUnblockFailure(event.getMessage());
            }
        }

    }

    @Subscribe


    public final void onUnblockUserSuccessEvent(OnUnblockUserSuccessEvent event) {
        if (this.isAttached()) {
            BaseMangeUserOptionPresenterContract.View manageUserView = this.view;
            if (manageUserView != null) {
                manageUserView.stopLoadingButton();
            }

            BlockedUserPresenterContract.View blockedUserView = this.view;
            if (blockedUserView != null) {
                blockedUserView.onUnblockSuccess();
            }
        }

    }

    /**
     * Exceptions from the bus are logged as warnings and swallowed, so attachView and detachView
     * never fail here.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    /**
     * Checks the user id, then the spot id, then the selection, and logs only the first that is
     * empty. For example, valid ids with no selected users log a debug line and send nothing.
     */
    public void unblockUser() {
        BaseMangeUserOptionPresenterContract.View manageUserView = this.view;
        String userId = manageUserView != null ? manageUserView.getUserId() : null;
        manageUserView = this.view;
        String spotId = manageUserView != null ? manageUserView.getSpotId() : null;
        manageUserView = this.view;
        List selectedUserIds = manageUserView != null ? manageUserView.getSelectedUserIds() : null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        } else if (ObjectHelper.isEmpty(selectedUserIds)) {
            SCLogsManager.getSCLogger().logDebug("No users are selected");
        } else {
            StringBuilder logMessage = new StringBuilder();
            String prefix = "Sending request to unblock user | count: ";
            if (selectedUserIds != null) {
                logMessage.append(prefix).append(selectedUserIds.size());
            } else {
                logMessage.append("Sending request to unblock user | count: ").append((Object) null);
            }

            SCLogsManager.getSCLogger().logDebug(logMessage.toString());
            manageUserView = this.view;
            if (manageUserView != null) {
                manageUserView.startLoadingPositiveButton();
            }

            this.userService.unblockUsers(userId, spotId, selectedUserIds);
        }

    }
}

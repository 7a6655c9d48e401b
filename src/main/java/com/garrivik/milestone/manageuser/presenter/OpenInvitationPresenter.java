/*
 * Lists open invitations page by page and revokes the ones selected, for the user and spot ids
 * read from the attached view. Requests go through UserService, and their outcomes return as
 * events on the shared Otto bus to the @Subscribe handlers here. attachView must come first,
 * because it stores the view and registers the subscriber; detachView clears it and unregisters.
 * Each request starts a progress indicator or loading button, which the matching handler stops
 * before passing data or an error to the view, and only while a view is attached.
 */
package com.garrivik.milestone.manageuser.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnDeleteInvitationFailureEvent;
import com.garrivik.milestone.core.user.event.OnDeleteInvitationSuccessEvent;
import com.garrivik.milestone.core.user.event.OnInvitedUserListFailureEvent;
import com.garrivik.milestone.core.user.event.OnInvitedUserListSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.manageuser.interfaces.BaseMangeUserOptionPresenterContract;
import com.garrivik.milestone.manageuser.interfaces.OpenInvitationPresenterContract;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class OpenInvitationPresenter extends AbsBasePresenter implements OpenInvitationPresenterContract.Presenter {
    private final UserService userService;
    /**
     * Null when detached, which is what isAttached tests. The same reference is also used as a
     * BaseView and a BaseMangeUserOptionPresenterContract.View for progress, list and revoke
     * callbacks.
     */
    private OpenInvitationPresenterContract.View view;

    public OpenInvitationPresenter(UserService userService) {
        super();
        this.userService = userService;
    }

    /**
     * The cast throws ClassCastException for a view that does not implement
     * OpenInvitationPresenterContract.View. The view is set before registering so early events
     * find it.
     */
    public void attachView(BaseView view) {
        this.view = (OpenInvitationPresenterContract.View) view;
        this.registerEventBus();
    }

    /**
     * Nulling the view before unregistering makes any late handler see isAttached as false.
     */
    public void detachView() {
        this.view = null;
        this.unRegisterEventBus();
    }

    /**
     * Sends nothing unless both ids are non-empty, checking the user id first. page and searchText
     * come back inside the success event's request object and drive how the result is shown.
     */
    public void getUsers(int page, String searchText) {
        BaseMangeUserOptionPresenterContract.View manageUserView = this.view;
        String userId = manageUserView != null ? manageUserView.getUserId() : null;
        manageUserView = this.view;
        String spotId = manageUserView != null ? manageUserView.getSpotId() : null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        } else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        } else {
            SCLogsManager.getSCLogger().logDebug("Sending request to get invited users for page " + page + " | searchText " + searchText);
            BaseView baseView = this.view;
            if (baseView != null) {
                baseView.showProgress();
            }

            // No result is returned here. Progress is hidden by onOpenInvitationListSuccess or
            // onOpenInvitationListFailure.
            this.userService.getInvitedUsers(userId, spotId, page, searchText);
        }

    }

    public boolean isAttached() {
        return this.view != null;
    }

    @Subscribe


    public final void onOpenInvitationListFailure(OnInvitedUserListFailureEvent failureEvent) {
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


    public final void onOpenInvitationListSuccess(OnInvitedUserListSuccessEvent successEvent) throws JSONException {
        // Resets the selection flag on every invited user so a delivered page starts with nothing
        // selected. This runs even before the attach check.
        Iterator iterator = successEvent.getUserList().iterator();

        while (iterator.hasNext()) {
            NewUser user = (NewUser) iterator.next();
            user.setSelected(false);
        }

        // getInt throws JSONException if pageNumber is missing or not numeric, so the handler
        // exits before hiding progress. optString returns an empty string when searchText is
        // missing.
        int pageNumber = successEvent.getRequestObject().getInt("pageNumber");
        String searchText = successEvent.getRequestObject().optString("searchText");
        if (this.isAttached()) {
            BaseView baseView = this.view;
            if (baseView != null) {
                baseView.hideProgress();
            }

            BaseMangeUserOptionPresenterContract.View manageUserView;
            // An empty list means no invitations only on page 0. Page 0, empty, no search text:
            // noUserFound and search disabled. Page 0, empty, search "ann": noUserFound with
            // search enabled. Page 2, empty: onUserList receives the empty list and search stays
            // enabled.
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

    /**
     * Both revoke handlers stop the loading button started in revokeInvitation before passing the
     * result on.
     */
    @Subscribe


    public final void onRevokeInvitationFailureEvent(OnDeleteInvitationFailureEvent event) {
        if (this.isAttached()) {
            BaseMangeUserOptionPresenterContract.View manageUserView = this.view;
            if (manageUserView != null) {
                manageUserView.stopLoadingButton();
            }

            OpenInvitationPresenterContract.View invitationView = this.view;
            if (invitationView != null) {
                invitationView.onRevokeFailure(event.getMessage());
            }
        }

    }

    @Subscribe


    public final void onRevokeInvitationSuccessEvent(OnDeleteInvitationSuccessEvent event) {
        if (this.isAttached()) {
            BaseMangeUserOptionPresenterContract.View manageUserView = this.view;
            if (manageUserView != null) {
                manageUserView.stopLoadingButton();
            }

            OpenInvitationPresenterContract.View invitationView = this.view;
            if (invitationView != null) {
                invitationView.onRevokeSuccess();
            }
        }

    }

    /**
     * Exceptions from the bus are logged as warnings and swallowed, so attachView never fails
     * here.
     */
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }

    /**
     * Validates the user id, then the spot id, then the selected ids, and logs only the first that
     * is empty. For example, valid ids with nothing selected log a debug line and send no request.
     */
    public void revokeInvitation() {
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
            String prefix = "Sending request to revoke invitation | count: ";
            if (selectedUserIds != null) {
                logMessage.append(prefix).append(selectedUserIds.size());
            } else {
                logMessage.append("Sending request to revoke invitation | count: ").append((Object) null);
            }

            SCLogsManager.getSCLogger().logDebug(logMessage.toString());
            manageUserView = this.view;
            if (manageUserView != null) {
                manageUserView.startLoadingPositiveButton();
            }

            // The loading button started above is stopped by onRevokeInvitationSuccessEvent or
            // onRevokeInvitationFailureEvent.
            this.userService.deleteInvitation(userId, spotId, selectedUserIds);
        }

    }

    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }
}

/*
 * Loads one page of users awaiting approval and sends approve or reject requests for the users
 * selected in the view, using the user and spot ids the view supplies. Requests go out through
 * UserService and results come back as bus events to the @Subscribe handlers, which update the
 * view. attachView must run first: it stores the view and registers with the bus, and detachView
 * undoes both. Each handler checks isAttached, so a result that arrives after detachView does not
 * touch the view.
 */
package com.garrivik.milestone.manageuser.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnApproveUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnApproveUserSuccessEvent;
import com.garrivik.milestone.core.user.event.OnPendingApprovalFailureEvent;
import com.garrivik.milestone.core.user.event.OnPendingApprovalSuccessEvent;
import com.garrivik.milestone.core.user.event.OnRejectUserFailureEvent;
import com.garrivik.milestone.core.user.event.OnRejectUserSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.manageuser.interfaces.PendingApprovalPresenterContract;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PendingApprovalPresenter extends AbsBasePresenter
        implements PendingApprovalPresenterContract.Presenter {

    private final UserService userService;
    /**
     * Set by attachView and cleared by detachView. Null means detached, which isAttached reports,
     * and every view call in this class checks for it.
     */
    private PendingApprovalPresenterContract.View view;

    public PendingApprovalPresenter(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void attachView(BaseView view) {
        // The cast requires a PendingApprovalPresenterContract.View. Any other BaseView throws
        // ClassCastException here, before bus registration happens.
        this.view = (PendingApprovalPresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        // The view is cleared before unregistering. An event handled in between sees isAttached()
        // as false and leaves the view alone.
        view = null;
        unRegisterEventBus();
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void getUsers(int pageNumber, String searchText) {
        // Both ids are read from the view at call time. If either is empty, the method only logs
        // and sends nothing, so no progress indicator appears.
        final String userId = view != null ? view.getUserId() : null;
        final String spotId = view != null ? view.getSpotId() : null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        }
        else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        }
        else {
            SCLogsManager.getSCLogger().logDebug("Sending request to get pending approval users for page " + pageNumber + " | searchText " + searchText);
            // Progress stays visible until onPendingApprovalListSuccess or
            // onPendingApprovalListFailure hides it.
            if (view != null) view.showProgress();
            userService.getPendingApprovalUsers(userId, spotId, pageNumber, searchText);
        }
    }

    @Override
    public void approveRequest() {
        final String userId = view != null ? view.getUserId() : null;
        final String spotId = view != null ? view.getSpotId() : null;
        // The checks run in order: user id, then spot id, then the selection. Only the first empty
        // one is logged, and in that case no request is sent and no button starts loading.
        final List<String> ids = view != null ? view.getSelectedUserIds() : null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        }
        else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        }
        else if (ObjectHelper.isEmpty(ids)) {
            SCLogsManager.getSCLogger().logDebug("No users are selected");
        }
        else {
            SCLogsManager.getSCLogger().logDebug("Sending request to approve user | count: " + (ids != null ? ids.size() : null));
            // The positive button keeps loading until onApproveUserSuccessEvent or
            // onApproveUserFailureEvent calls stopLoadingButton.
            if (view != null) view.startLoadingPositiveButton();
            userService.approveUsers(userId, spotId, ids);
        }
    }

    @Override
    public void rejectRequest() {
        final String userId = view != null ? view.getUserId() : null;
        final String spotId = view != null ? view.getSpotId() : null;
        final List<String> ids = view != null ? view.getSelectedUserIds() : null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        }
        else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        }
        else if (ObjectHelper.isEmpty(ids)) {
            SCLogsManager.getSCLogger().logDebug("No users are selected");
        }
        else {
            SCLogsManager.getSCLogger().logDebug("Sending request to reject user | count: " + (ids != null ? ids.size() : null));
            // Rejection loads the negative button instead. Its result handlers stop it with the
            // same stopLoadingButton call.
            if (view != null) view.startLoadingNegativeButton();
            userService.rejectUsers(userId, spotId, ids);
        }
    }

    @Override
    public void registerEventBus() {
        try {
            // Registering lets the bus deliver events to the @Subscribe methods below. Any
            // exception is logged as a warning instead of thrown, so attachView still returns
            // normally.
            BusProvider.getInstance().register(this);
        }
        catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        }
        catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * The request JSON carried by the event decides the view's response. A missing or non-int
     * pageNumber throws JSONException, while a missing searchText becomes an empty string through
     * optString.
     */
    @Subscribe
    public final void onPendingApprovalListSuccess(OnPendingApprovalSuccessEvent successEvent)
            throws JSONException {
        // Dismiss the previous selections
        final Iterator<NewUser> iterator = successEvent.getUserList().iterator();
        // Selection flags are cleared on all returned users before the attached check. The list is
        // reset even when no view will display it.
        while (iterator.hasNext()) {
            final NewUser user = iterator.next();
            user.setSelected(false);
        }
        final JSONObject requestObject = successEvent.getRequestObject();
        final int pageNumber = requestObject.getInt("pageNumber");
        final String searchText = requestObject.optString("searchText");
        if (isAttached()) {
            if (view != null) view.hideProgress();
            // Only an empty first page counts as no results. Page 0 with an empty list and an
            // empty searchText gives noUserFound and disables search. The same page with
            // searchText "bob" keeps search enabled so the query can be changed. An empty page 3
            // still goes to onUserList.
            if (ObjectHelper.isEmpty(successEvent.getUserList()) && pageNumber == 0) {
                if (view != null) view.noUserFound();
                if (ObjectHelper.isEmpty(searchText)) {
                    if (view != null) view.enableSearch(false);
                }
                else {
                    if (view != null) view.enableSearch(true);
                }
            }
            else {
                if (view != null) view.onUserList(successEvent.getUserList(), searchText);
                if (view != null) view.enableSearch(true);
            }
        }
    }

    @Subscribe
    public final void onPendingApprovalListFailure(OnPendingApprovalFailureEvent failureEvent) {
        if (isAttached()) {
            if (view != null) view.hideProgress();
            if (view != null) view.showErrorMessage(failureEvent.getMessage());
        }
    }

    /**
     * Approve and reject results, success or failure, first stop the loading button and then
     * report the outcome to the view.
     */
    @Subscribe
    public final void onApproveUserSuccessEvent(OnApproveUserSuccessEvent event) {
        if (isAttached()) {
            if (view != null) view.stopLoadingButton();
            if (view != null) view.onApproveSuccess();
        }
    }

    @Subscribe
    public final void onApproveUserFailureEvent(OnApproveUserFailureEvent event) {
        if (isAttached()) {
            if (view != null) view.stopLoadingButton();
            if (view != null) view.onApproveFailure(event.getMessage());
        }
    }

    @Subscribe
    public final void onRejectUserSuccessEvent(OnRejectUserSuccessEvent event) {
        if (isAttached()) {
            if (view != null) view.stopLoadingButton();
            if (view != null) view.onRejectSuccess();
        }
    }

    @Subscribe
    public final void onRejectUserFailureEvent(OnRejectUserFailureEvent event) {
        if (isAttached()) {
            if (view != null) view.stopLoadingButton();
            if (view != null) view.onRejectFailure(event.getMessage());
        }
    }
}

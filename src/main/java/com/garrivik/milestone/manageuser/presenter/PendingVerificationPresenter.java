/*
 * Fetches one page of users awaiting verification for the view's user and spot ids through
 * UserService. It then shows the result that arrives as a bus event. attachView stores the view
 * and registers with the bus, and detachView clears and unregisters. The two @Subscribe handlers
 * act only while a view is attached.
 */
package com.garrivik.milestone.manageuser.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnPendingVerificationUserListFailureEvent;
import com.garrivik.milestone.core.user.event.OnPendingVerificationUserListSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.manageuser.interfaces.PendingVerificationPresenterContract;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PendingVerificationPresenter extends AbsBasePresenter
        implements PendingVerificationPresenterContract.Presenter {

    private final UserService userService;
    private PendingVerificationPresenterContract.View view;

    public PendingVerificationPresenter(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void attachView(BaseView view) {
        // The cast requires a PendingVerificationPresenterContract.View, otherwise
        // ClassCastException is thrown before registration.
        this.view = (PendingVerificationPresenterContract.View) view;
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
    public void getUsers(int pageNumber, String searchText) {
        // If either id is empty, only a debug log is written. No request is sent and no progress
        // is shown.
        final String userId = view != null ? view.getUserId() : null;
        final String spotId = view != null ? view.getSpotId() : null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        }
        else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        }
        else {
            SCLogsManager.getSCLogger().logDebug("Sending request to get pending verification users for page " + pageNumber + " | searchText " + searchText);
            // Progress is hidden again by whichever list handler receives the result.
            if (view != null) view.showProgress();
            userService.getPendingVerificationUsers(userId, spotId, pageNumber, searchText);
        }
    }

    @Override
    public void registerEventBus() {
        try {
            // Registration failures are logged as warnings, so attachView still completes. In that
            // case no result events reach this presenter.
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
     * Despite its name, this handles pending verification results. It throws JSONException when
     * the echoed request has no int pageNumber, and treats a missing searchText as empty.
     */
    @Subscribe
    public final void onBlockedUserListSuccess(OnPendingVerificationUserListSuccessEvent successEvent)
            throws JSONException {
        // Dismiss the previous selections
        final Iterator<NewUser> iterator = successEvent.getUserList().iterator();
        // Selections are reset on every returned user even if the view has already detached.
        while (iterator.hasNext()) {
            final NewUser user = iterator.next();
            user.setSelected(false);
        }
        final JSONObject requestObject = successEvent.getRequestObject();
        final int pageNumber = requestObject.getInt("pageNumber");
        final String searchText = requestObject.optString("searchText");
        if (isAttached()) {
            if (view != null) view.hideProgress();
            // An empty page 0 shows noUserFound and keeps search enabled only when a search text
            // was used, so an empty unfiltered list disables search. Any other result, including
            // an empty later page, is passed to onUserList with search enabled.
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
    public final void onBlockedUserListFailure(OnPendingVerificationUserListFailureEvent failureEvent) {
        if (isAttached()) {
            if (view != null) view.hideProgress();
            if (view != null) view.showErrorMessage(failureEvent.getMessage());
        }
    }
}

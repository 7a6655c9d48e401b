/*
 * Requests the verification code for one pending user, identified by the view, through
 * UserService. It hands the code or the failure message back to the view when the bus delivers the
 * result event. The view must be attached first so the presenter is registered to receive those
 * events. Both handlers ignore results after detachView.
 */
package com.garrivik.milestone.manageuser.presenter;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnGetVerificationCodeFailureEvent;
import com.garrivik.milestone.core.user.event.OnGetVerificationCodeSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.manageuser.interfaces.VerificationCodePresenterContract;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

public final class VerificationCodePresenter extends AbsBasePresenter
        implements VerificationCodePresenterContract.Presenter {

    private final UserService userService;
    private VerificationCodePresenterContract.View view;

    public VerificationCodePresenter(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void attachView(BaseView view) {
        // Only a VerificationCodePresenterContract.View is accepted here. Bus registration follows
        // the cast.
        this.view = (VerificationCodePresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        // The view is cleared before unregistering, so any late event in between sees isAttached()
        // as false.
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
            // A registration exception is only logged. The presenter then receives no code events.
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

    @Override
    public void getVerificationCode() {
        // All three ids come from the view. The first empty one, checked in this order, is logged,
        // and the request is skipped without showing progress.
        final String userId = view != null ? view.getUserId() : null;
        final String spotId = view != null ? view.getSpotId() : null;
        final String pendingVerificationUserId = view != null ? view.getPendingUserId() : null;
        if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logDebug("User id is empty");
        }
        else if (ObjectHelper.isEmpty(spotId)) {
            SCLogsManager.getSCLogger().logDebug("Spot id is empty");
        }
        else if (ObjectHelper.isEmpty(pendingVerificationUserId)) {
            SCLogsManager.getSCLogger().logDebug("Verification User id missing");
        }
        else {
            SCLogsManager.getSCLogger().logDebug("Sending request to get verification code");
            // Progress stays up until onVerificationCodeSuccess or onVerificationCodeFailure hides
            // it.
            if (view != null) view.showProgress();
            userService.getVerificationCode(userId, spotId, pendingVerificationUserId);
        }
    }

    @Subscribe
    public final void onVerificationCodeSuccess(OnGetVerificationCodeSuccessEvent event) {
        // The received code is passed to the view unchanged, after progress is hidden.
        if (isAttached()) {
            if (view != null) view.hideProgress();
            if (view != null) view.onVerificationCodeSuccess(event.getVerificationCode());
        }
    }

    @Subscribe
    public final void onVerificationCodeFailure(OnGetVerificationCodeFailureEvent event) {
        if (isAttached()) {
            if (view != null) view.hideProgress();
            if (view != null) view.onVerificationCodeFailure(event.getMessage());
        }
    }
}

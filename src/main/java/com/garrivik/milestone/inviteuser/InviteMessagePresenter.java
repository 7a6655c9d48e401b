/*
 * Loads an administrator's invite message and sends invitations carrying a default and a custom
 * message through UserService, passing results from the Otto bus to an attached view.
 * getInviteMessage asks the service for the message; its success or failure event hides progress
 * and hands the message or error to the view. sendInvitation works on the calling thread. It
 * builds the request with createInvitationRequest, checks its ids and users, turns on the view's
 * loading button and sends, and the invite result handlers turn the button off again. Handlers run
 * only between attachView and detachView, which register and unregister the presenter, and they
 * forward every matching event without checking which send caused it.
 */
package com.garrivik.milestone.inviteuser;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.AdminInviteMessageFailureEvent;
import com.garrivik.milestone.core.user.event.AdminInviteMessageSuccessEvent;
import com.garrivik.milestone.core.user.event.OnUserInviteFailureEvent;
import com.garrivik.milestone.core.user.event.OnUserInviteSuccessEvent;
import com.garrivik.milestone.core.user.models.UserInviteModel;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class InviteMessagePresenter extends AbsBasePresenter implements InviteMessagePresenterContract.Presenter {
    private InviteMessagePresenterContract.View view;
    private final UserService userService;

    public InviteMessagePresenter(UserService userService) {
        super();
        this.userService = userService;
    }

    @Override
    public void attachView(BaseView baseView) {
        // Stored before registering so that events delivered right after registration find the
        // view; a view of another type throws ClassCastException at the cast.
        this.view = (InviteMessagePresenterContract.View) baseView;
        registerEventBus();
    }

    @Override
    public void detachView() {
        // isAttached turns false before unregistering, so an event arriving in between is ignored.
        this.view = null;
        unRegisterEventBus();
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    /**
     * Needs a non-empty channel and user from the view; if either is missing, only a log line is
     * written, no request is made and no message event follows.
     */
    @Override
    public void getInviteMessage() {
        String channelId = (view != null) ? view.getChannelId() : null;
        String userId = (view != null) ? view.getUserId() : null;
        //validation of fields before further process
        if (ObjectHelper.isEmpty(channelId)) {
            SCLogsManager.getSCLogger().logDebug("Channel is " + "\"" + channelId + "\" empty/null");
        } else if (ObjectHelper.isEmpty(userId)) {
            SCLogsManager.getSCLogger().logWarn("user is " + "\"" + userId + "\" empty/null");
        } else {
            userService.getInviteUserMessage(channelId, userId);
        }
    }

    @Override
    public void sendInvitation() {
        // All three values are read up front; a detached view gives a null list, and the view is
        // then null too, so nothing is reported.
        final ArrayList<ManageUserModel> arrayList = (view != null) ? view.getInvitationList() : null;
        final String defaultMsg = (view != null) ? view.getDefaultInviteMessage() : null;
        final String customMsg = (view != null) ? view.getCustomInviteMessage() : null;
        // A null list, or a send that the checks below stop (an empty list among them), is
        // reported to the view.
        if (arrayList != null) {
            UserInviteModel userInviteModel = createInvitationRequest(arrayList);

            //validation of fields before further process
            if (ObjectHelper.isEmpty(userInviteModel.getChannel())) {
                SCLogsManager.getSCLogger().logWarn("Channel is " + "\"" + userInviteModel.getChannel() + "\" empty/null");
            } else if (ObjectHelper.isEmpty(userInviteModel.getOwner())) {
                SCLogsManager.getSCLogger().logWarn("owner is " + "\"" + userInviteModel.getOwner() + "\" empty/null");
            } else if (ObjectHelper.isEmpty(userInviteModel.getUser())) {
                SCLogsManager.getSCLogger().logWarn("user is " + "\"" + userInviteModel.getUser() + "\" empty/null");
            } else if (ObjectHelper.isEmpty(userInviteModel.getUsers())) {
                SCLogsManager.getSCLogger().logWarn("users is " + "\"" + userInviteModel.getUsers() + "\" empty/null");
            } else {
                // The button is set to loading only for a request that is actually sent;
                // onInviteSuccess and onInviteFailure reset it.
                if (isAttached()) {
                    if (view != null) {
                        view.loadingButtonState(true);
                    }
                }
                SCLogsManager.getSCLogger().logDebug("sending invitation request");
                // Objects.toString turns a null message into an empty string, so neither text is
                // ever null in the request; a view with no custom message sends an empty one.
                userInviteModel.setDefaultMessage(Objects.toString(defaultMsg, ""));
                userInviteModel.setCustomMessage(Objects.toString(customMsg, ""));
                userService.sendUserInvitation(userInviteModel);
                // Returns so that a sent request is not followed by the emptyUserList report
                // below.
                return;
            }
        }
        if (view != null) {
            view.emptyUserList();
        }
    }

    /**
     * Failures from the bus are logged as warnings and not thrown, so attachView and detachView
     * still finish.
     */
    @Override
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Both admin-message handlers hide progress before handing over the result of the request made
     * in getInviteMessage.
     */
    @Subscribe
    public final void onAdminMessageFailure(AdminInviteMessageFailureEvent failureEvent) {
        if (isAttached()) {
            if (view != null) {
                view.hideProgress();
            }
            if (view != null) {
                view.onMessageReceiveFailure(failureEvent.getMessage());
            }
        }
    }

    @Subscribe
    public final void onAdminMessageSuccess(AdminInviteMessageSuccessEvent successEvent) {
        if (isAttached()) {
            if (view != null) {
                view.hideProgress();
            }
            if (view != null) {
                view.onMessageReceived(successEvent.getAdminInviteMessage());
            }
        }
    }

    /**
     * Forwarded whatever send produced the event, since this presenter has no sent flag; the
     * loading state set in sendInvitation is cleared first.
     */
    @Subscribe
    public final void onInviteSuccess(OnUserInviteSuccessEvent onUserInviteSuccessEvent) {
        if (isAttached()) {
            if (view != null) {
                view.loadingButtonState(false);
            }
            if (view != null) {
                view.onInviteSuccess(onUserInviteSuccessEvent.getInvitesList(),
                        onUserInviteSuccessEvent.getNoOfSuccessfulInvites());
            }
        }
    }

    @Subscribe
    public final void onInviteFailure(OnUserInviteFailureEvent onUserInviteFailureEvent) {
        if (isAttached()) {
            if (view != null) {
                view.loadingButtonState(false);
            }
            if (view != null) {
                view.onInviteFailure(onUserInviteFailureEvent.getMessage());
            }
        }
    }

    /**
     * Any contact type other than TYPE_MOBILE, including null, is sent as an email, as
     * InviteManualPresenter.validateFields checks it. A detached
     * view leaves channel, owner and user null, which stops the send.
     */
    private final UserInviteModel createInvitationRequest(ArrayList<ManageUserModel> arrayList) {
        UserInviteModel userInviteModel = new UserInviteModel();
        userInviteModel.setChannel((view != null) ? view.getChannelId() : null);
        userInviteModel.setOwner((view != null) ? view.getOwnerId() : null);
        userInviteModel.setUser((view != null) ? view.getUserId() : null);
        userInviteModel.setUsers(new ArrayList<UserInviteModel.User>());
        Iterator<ManageUserModel> iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            ManageUserModel userModel = iterator.next();
            UserInviteModel.User user = userInviteModel.new User();
            user.setFirstName(userModel.getFirstName());
            user.setLastName(userModel.getLastName());
            if (!"TYPE_MOBILE".equals(userModel.getContactType())) {
                if (ObjectHelper.isEmpty(userModel.getSelectedDomain())) {
                    user.setEmail(userModel.getEmail());
                } else {
                    // Username and domain are joined with nothing between them into one address.
                    user.setEmail(userModel.getUsername() + userModel.getSelectedDomain());
                }
            } else {
                // Code "+1" and mobile "2345" become "+12345"; this presenter checks neither field
                // before sending.
                user.setMobileNumber(userModel.getCountryCode() + userModel.getMobile());
            }
            userInviteModel.getUsers().add(user);
        }
        return userInviteModel;
    }

    public final UserService getUserService() {
        return userService;
    }
}

/*
 * Validates a list of manually entered invitees and sends them as one invitation request through
 * UserService, then passes the outcome to an attached view. attachView and detachView set the view
 * and register or unregister the presenter on the Otto bus, so the @Subscribe handlers get result
 * events only between those calls. sendInvitation reads the list on the calling thread, then
 * validates, builds and sends the request in a heavyweight background task. validateFields reports
 * errors row by row to the view, and createInvitationRequest turns each row into a UserInviteModel
 * user. The processInviteResponse flag is set just before sending and decides which result events
 * reach the view.
 */
package com.garrivik.milestone.inviteuser;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.event.OnUserInviteFailureEvent;
import com.garrivik.milestone.core.user.event.OnUserInviteSuccessEvent;
import com.garrivik.milestone.core.user.models.UserInviteModel;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

public final class InviteManualPresenter extends AbsBasePresenter implements InviteManualPresenterContract.Presenter {
    private InviteManualPresenterContract.View view;
    /**
     * False until sendInvitation passes every request check, and the result handlers drop events
     * while it is false, so results posted before this presenter's first send are ignored; nothing
     * in this class sets it back to false.
     */
    private boolean processInviteResponse;
    private final UserService userService;

    public InviteManualPresenter(UserService userService) {
        super();
        this.userService = userService;
    }

    /**
     * Bus failures, such as Otto rejecting the unregistering of an object that was never
     * registered, are logged as warnings here and in unRegisterEventBus instead of being thrown to
     * the lifecycle caller.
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
     * The cast throws ClassCastException if the view does not implement this contract's View; the
     * view is stored before registering so that handlers invoked after registration find it.
     */
    @Override
    public void attachView(BaseView baseView) {
        view = (InviteManualPresenterContract.View) baseView;
        registerEventBus();
    }

    @Override
    public void detachView() {
        // Clearing the view first makes isAttached false, so result handlers skip it and later
        // view reads in the background task see null.
        view = null;
        unRegisterEventBus();
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void sendInvitation() {
        // The list is taken on the calling thread and captured by the task; a detached view gives
        // null, which sends the task to the emptyUserList branch.
        final ArrayList<ManageUserModel> invitationList = (view != null) ? view.getInvitationList() : null;
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {
            @Override
            public void run() {
                if (invitationList != null) {
                    if (validateFields(invitationList)) {
                        UserInviteModel userInviteModel = createInvitationRequest(invitationList);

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
                            // Set before the service call so that a result event posted during the
                            // call already passes the gate in the handlers.
                            processInviteResponse = true;
                            SCLogsManager.getSCLogger().logDebug("sending invitation request");
                            userService.sendUserInvitation(userInviteModel);
                        }
                    } else {
                        SCLogsManager.getSCLogger().logDebug("field validation failed");
                    }
                } else {
                    // Read into a local because detachView may null the field between the check
                    // and the call.
                    InviteManualPresenterContract.View currentView = view;
                    if (currentView != null) {
                        currentView.emptyUserList();
                    }
                }
            }
        });
    }

    /**
     * Called by the bus for each success event while registered, and forwarded only when a view is
     * attached and this presenter has sent at least once, with the invites list and the number of
     * successful invites.
     */
    @Subscribe
    public final void onInviteSuccess(OnUserInviteSuccessEvent onUserInviteSuccessEvent) {
        if (isAttached() && processInviteResponse) {
            if (view != null) {
                view.onInviteSuccess(onUserInviteSuccessEvent.getInvitesList(),
                        onUserInviteSuccessEvent.getNoOfSuccessfulInvites());
            }
        }
    }

    /**
     * Same gate as onInviteSuccess; only the event's message reaches the view.
     */
    @Subscribe
    public final void onInviteFailure(OnUserInviteFailureEvent onUserInviteFailureEvent) {
        if (isAttached() && processInviteResponse) {
            if (view != null) {
                view.onInviteFailure(onUserInviteFailureEvent.getMessage());
            }
        }
    }

    /**
     * Copies each row into a request User. Any contact type other than TYPE_MOBILE, including null,
     * is sent as an email, matching validateFields.
     */
    private final UserInviteModel createInvitationRequest(ArrayList<ManageUserModel> arrayList) {
        // Read once, as this runs on the worker thread while the view may detach on the main one.
        final InviteManualPresenterContract.View view = this.view;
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
                // With a selected domain the address is the username followed directly by the
                // domain, the same string validateFields checks with isMailValid; without one the
                // typed email is used as is.
                if (ObjectHelper.isEmpty(userModel.getSelectedDomain()))
                    user.setEmail(userModel.getEmail());
                else user.setEmail(userModel.getUsername() + userModel.getSelectedDomain());
            } else {
                // Country code and number are joined as strings, so code "+1" and mobile "2345"
                // give "+12345"; this is why validateFields wants the plus on the code and not on
                // the number.
                user.setMobileNumber(userModel.getCountryCode() + userModel.getMobile());
            }
            userInviteModel.getUsers().add(user);
        }
        return userInviteModel;
    }

    /**
     * Checks every row and reports each problem through the view instead of stopping at the first,
     * so the result is true only if no row failed any check, and an empty list returns true.
     * Mobile rows need names, a number without a leading plus and a country code with one that
     * also passes isValidCountryCode; other rows need names and either a valid email or, when a
     * domain is selected, a username that forms a valid address with it.
     */
    public final boolean validateFields(ArrayList<ManageUserModel> userList) {
        // Read once, as sendInvitation runs this on the worker thread while the view may detach.
        final InviteManualPresenterContract.View view = this.view;
        boolean validFlag = true;
        Iterator<ManageUserModel> iterator = userList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ManageUserModel userModel = iterator.next();
            if (ObjectHelper.isEmpty(userModel.getFirstName())) {
                if (view != null) {
                    view.showErrorEmptyField(index, "first_name");
                }
                SCLogsManager.getSCLogger().logDebug("First name is empty");
                validFlag = false;
            }
            if (ObjectHelper.isEmpty(userModel.getLastName())) {
                if (view != null) {
                    view.showErrorEmptyField(index, "last_name");
                }
                SCLogsManager.getSCLogger().logDebug("Last name is empty");
                validFlag = false;
            }
            if ("TYPE_MOBILE".equals(userModel.getContactType())) {
                if (ObjectHelper.isEmpty(userModel.getMobile())) {
                    if (view != null) {
                        view.showErrorEmptyField(index, "mobile");
                    }
                    SCLogsManager.getSCLogger().logDebug("empty mobile number");
                    validFlag = false;
                }
                if (ObjectHelper.isEmpty(userModel.getCountryCode())) {
                    if (view != null) {
                        view.showErrorEmptyField(index, "country_code");
                    }
                    SCLogsManager.getSCLogger().logDebug("empty country code");
                    validFlag = false;
                }
                if (!ObjectHelper.isEmpty(userModel.getMobile()) && userModel.getMobile() != null
                        && userModel.getMobile().startsWith("+")) {
                    if (view != null) {
                        view.showErrorInvalidField(index, "mobile");
                    }
                    SCLogsManager.getSCLogger().logDebug("invalid mobile number");
                    validFlag = false;
                }
                // A non-empty code without a plus, such as "1", fails here and skips the regex
                // check; a code with a plus goes on to isValidCountryCode.
                if (!ObjectHelper.isEmpty(userModel.getCountryCode()) && userModel.getCountryCode() != null
                        && !userModel.getCountryCode().startsWith("+")) {
                    if (view != null) {
                        view.showErrorInvalidField(index, "country_code");
                    }
                    SCLogsManager.getSCLogger().logDebug("invalid country code");
                    validFlag = false;
                } else {
                    if (userModel.getCountryCode() != null && !GarriVikUtils.isValidCountryCode(userModel.getCountryCode())) {
                        if (view != null) {
                            view.showErrorInvalidField(index, "country_code");
                        }
                        SCLogsManager.getSCLogger().logDebug("invalid country code | regex failed");
                        validFlag = false;
                    }
                }
            } else {
                // The selected domain decides which field is checked: without one the email must
                // be a valid address, and with one only the username is checked, joined to the
                // domain.
                if (ObjectHelper.isEmpty(userModel.getSelectedDomain())) {
                    if (ObjectHelper.isEmpty(userModel.getEmail())) {
                        if (view != null) {
                            view.showErrorEmptyField(index, "email");
                        }
                        SCLogsManager.getSCLogger().logDebug("email is empty");
                        validFlag = false;
                    }
                    if (!ObjectHelper.isEmpty(userModel.getEmail()) && !GarriVikUtils.isMailValid(userModel.getEmail())) {
                        if (view != null) {
                            view.showErrorInvalidField(index, "email");
                        }
                        SCLogsManager.getSCLogger().logDebug("email is invalid");
                        validFlag = false;
                    }
                } else if (ObjectHelper.isEmpty(userModel.getUsername())) {
                    if (view != null) {
                        view.showErrorEmptyField(index, "username");
                    }
                    SCLogsManager.getSCLogger().logDebug("username is empty");
                    validFlag = false;
                } else if (!GarriVikUtils.isMailValid(userModel.getUsername() + userModel.getSelectedDomain())) {
                    if (view != null) {
                        view.showErrorInvalidField(index, "username");
                    }
                    SCLogsManager.getSCLogger().logDebug("username is invalid");
                    validFlag = false;
                }
            }
            // Called for every row, valid or not, after its checks, with the same index the field
            // errors above used.
            if (view != null) {
                view.showErrorAt(index);
            }
            index++;
        }
        return validFlag;
    }

    public final UserService getUserService() {
        return userService;
    }
}

/*
 * Sends group member list and admin-change requests through ChatService and gets their results
 * back as Otto bus events, which it forwards to the attached view. attachView stores the view and
 * registers on the bus, and detachView clears it and unregisters, so results are handled only
 * between those calls. Every subscriber checks isAttached first, so an event that arrives after
 * detach is dropped. Admin requests take the group id from the view and the acting user's id,
 * channel and token from PreferenceManager.
 */
package com.garrivik.milestone.groupMember;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.user.event.OnMakeGroupAdminFailureEvent;
import com.garrivik.milestone.core.user.event.OnMakeGroupAdminSuccessEvent;
import com.garrivik.milestone.core.user.event.OnRemoveGroupAdminFailureEvent;
import com.garrivik.milestone.core.user.event.OnRemoveGroupAdminSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GroupMemberListEvent;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.request.MakeRemoveAdminRequest;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GroupMemberListPresenter extends AbsBasePresenter
        implements GroupMemberListPresenterContract.Presenter {

    private final ChatService chatService;
    /**
     * Null while detached; isAttached is just a null check on this field.
     */
    private GroupMemberListPresenterContract.View view;

    public GroupMemberListPresenter(ChatService chatService) {
        super();
        this.chatService = chatService;
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException for a BaseView that does not implement the contract
        // View, and the bus is then never registered.
        this.view = (GroupMemberListPresenterContract.View) view;
        registerEventBus();
    }

    @Override
    public void detachView() {
        view = null;
        unRegisterEventBus();
    }

    @Override
    public void fetchMemberList(String groupId, int page) {
        // An empty search text is passed on, so both overloads end in the same service call.
        fetchMemberList(groupId, page, "");
    }

    @Override
    public void fetchMemberList(String groupId, int page, String searchText) {
        // No result is returned here; the list reaches the view only through the
        // GroupMemberListEvent handled in groupMemberList.
        chatService.sendGroupMemberListRequest(groupId, page, searchText);
    }

    @Subscribe
    public final void groupMemberList(GroupMemberListEvent event) {
        if (isAttached()) {
            // Progress is hidden for every event, before it is known whether it holds a list or an
            // error.
            view.hideProgress();
        }
        // A list is used only when a response exists and no message is set. Otherwise only code
        // GROUP_ADMIN_NOT_FOUND reaches the view, and other failures change nothing.
        if (event.getGroupMemberResponse() != null && event.getMessage() == null) {
            // Only page 0 drives the empty-state layout, so an empty later page cannot hide rows
            // already shown; for example, page 0 with no members calls setNoMembersLayout(true).
            if (event.getPageNumber() == 0 && isAttached()) {
                view.setNoMembersLayout(ObjectHelper.isEmpty(event.getGroupMemberResponse()));
            }
            // Keyed by user id, so a duplicate id keeps the last response. Index i in memberList
            // matches i in the response because exactly one user is added per pass.
            HashMap<String, GroupMemberResponse> map = new HashMap<>();
            ArrayList<NewUser> memberList = new ArrayList<>();
            int size = ObjectHelper.getSize(event.getGroupMemberResponse());
            for (int i = 0; i < size; i++) {
                memberList.add(event.getGroupMemberResponse().get(i).get_user());
                String key = memberList.get(i).get_id();
                map.put(key, event.getGroupMemberResponse().get(i));
            }
            if (!ObjectHelper.isEmpty(memberList)) {
                // Uses NewUser's natural ordering. The map was filled before sorting, so lookups
                // by id still work after the list order changes.
                kotlin.collections.CollectionsKt.sort(memberList);
            }
            if (isAttached()) {
                view.setUserList(memberList, map, event.getPageNumber(), event.getSearchText());
            }
        } else if (event.getCode() == BaseConstants.GROUP_ADMIN_NOT_FOUND) {
            if (isAttached()) {
                view.showInfoMessage(event.getMessage());
            }
        }
    }

    @Override
    public boolean isAttached() {
        return view != null;
    }

    @Override
    public void makeAdmin(String targetUserId) {
        // With no view attached the group id is null, but the request is still built and sent.
        String groupId = view != null ? view.getGroupId() : null;
        MakeRemoveAdminRequest request = getMakeRemoveAdminRequest(groupId, targetUserId);
        // The outcome arrives as an OnMakeGroupAdminSuccessEvent or OnMakeGroupAdminFailureEvent.
        chatService.makeGroupAdmin(request);
    }

    @Subscribe
    public final void onMakeGroupAdminFailure(OnMakeGroupAdminFailureEvent onMakeGroupAdminFailureEvent) {
        if (isAttached()) {
            // Make and remove failures share this one view callback, so the view cannot tell them
            // apart by method.
            view.makeRemoveGroupAdminFailure(onMakeGroupAdminFailureEvent.getMessage());
        }
    }

    @Subscribe
    public final void onMakeGroupAdminSuccess(OnMakeGroupAdminSuccessEvent onMakeGroupAdminSuccessEvent) {
        if (isAttached()) {
            view.makeGroupAdminSuccess(onMakeGroupAdminSuccessEvent.getUserId());
        }
    }

    @Subscribe
    public final void onRemoveGroupAdminFailure(OnRemoveGroupAdminFailureEvent onRemoveGroupAdminFailureEvent) {
        if (isAttached()) {
            view.makeRemoveGroupAdminFailure(onRemoveGroupAdminFailureEvent.getMessage());
        }
    }

    @Subscribe
    public final void onRemoveGroupAdminSuccess(OnRemoveGroupAdminSuccessEvent onRemoveGroupAdminSuccessEvent) {
        if (isAttached()) {
            view.removeGroupAdminSuccess(onRemoveGroupAdminSuccessEvent.getUserId());
        }
    }

    @Override
    public void registerEventBus() {
        try {
            // Any exception from the bus is logged as a warning and not rethrown, so attachView
            // always finishes.
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    @Override
    public void removeAdmin(String targetUserId) {
        String groupId = view != null ? view.getGroupId() : null;
        MakeRemoveAdminRequest request = getMakeRemoveAdminRequest(groupId, targetUserId);
        // The outcome arrives as an OnRemoveGroupAdminSuccessEvent or
        // OnRemoveGroupAdminFailureEvent.
        chatService.removeAsGroupAdmin(request);
    }

    @Override
    public void unRegisterEventBus() {
        try {
            // As with registration, a failure here is only logged, so detachView still finishes
            // and the view stays cleared.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /**
     * Shared by makeAdmin and removeAdmin, so both send identical fields and differ only in the
     * service method called.
     */
    private MakeRemoveAdminRequest getMakeRemoveAdminRequest(String groupId, String targetUserId) {
        MakeRemoveAdminRequest request = new MakeRemoveAdminRequest();
        request.setGroup(groupId);
        request.setTargetUser(targetUserId);
        request.setUser(PreferenceManager.getUserId());
        request.setChannel(PreferenceManager.getChannelDBId());
        request.setToken(PreferenceManager.getAppToken());
        return request;
    }

}

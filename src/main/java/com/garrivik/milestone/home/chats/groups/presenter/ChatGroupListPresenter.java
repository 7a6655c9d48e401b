/*
 * Loads pages of joinable groups through ChatService, collects them in one GroupChatListModel, and
 * pushes each new page to the attached view. Page results are handled when an
 * ExploreGroupsApiEvent arrives on the Otto bus, so registerEventBus must run before fetching or
 * no response is ever processed. The mIsLoading and mIsGroupLoading flags block new page requests
 * while a page is in flight or a join is pending. mTotalItemCount becomes non-null once a short or
 * empty page shows there is nothing more to load. Join results shift the page cursor, then either
 * reload from page zero or mark a gated group pending in the stored explore list.
 */
package com.garrivik.milestone.home.chats.groups.presenter;

import android.content.Context;

import com.garrivik.R;
import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.chat.ChatUtil;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.GroupLeaveEvent;
import com.garrivik.milestone.events.socketio.OnUserJoinedGroupFailureEvent;
import com.garrivik.milestone.events.socketio.OnUserJoinedGroupSuccessEvent;
import com.garrivik.milestone.home.chats.groups.event.ExploreGroupsApiEvent;
import com.garrivik.milestone.home.chats.groups.event.JoinRequestEvent;
import com.garrivik.milestone.home.chats.groups.interfaces.ChatGroupListFragmentPresenterContract;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChatGroupListPresenter extends AbsBasePresenter implements ChatGroupListFragmentPresenterContract.Presenter {

    private ChatGroupListFragmentPresenterContract.FragmentView mFragmentView;
    private GroupChatListModel mGroupChatListModel;
    /**
     * Holds the last page number requested. It is raised before each load-more and lowered again
     * when a later page fails or comes back empty, so the next scroll asks for the same page.
     */
    private int mCurrentPage;
    /**
     * Page size sent with each request. Each newly joined group lowers it by one. When it is
     * already 1, a join resets it to 10 and moves mCurrentPage back by one instead.
     */
    private int mPageSize = 10;
    private boolean mIsLoading;
    /**
     * Null while more pages may exist. It is set to the accumulated size after a page of fewer
     * than 10 groups, or to 0 after an empty page, and any non-null value stops checkForLoadMore.
     */
    private Integer mTotalItemCount;
    /**
     * True from a JoinRequestEvent until the join succeeds or fails; no page fetch starts while it
     * is set.
     */
    private boolean mIsGroupLoading;
    /**
     * Ids of groups whose join success has already adjusted the paging, so a repeated success
     * event for the same id changes mPageSize only once.
     */
    private Set<String> mJoinedGroups;

    @Override
    public void attachView(BaseView baseView) {
        mFragmentView = (ChatGroupListFragmentPresenterContract.FragmentView) baseView;
    }

    @Override
    public boolean isAttached() {
        return false;
    }

    @Override
    public boolean checkForLoadMore(int firstItemVisible, int visibleItemCount, int totalItemCount, Context context) {
        // Loads more only when nothing is loading, no join is pending and the end has not been
        // reached. For example, first visible 5 plus 5 visible is at least 10 total, so the next
        // page is requested.
        if (!mIsLoading && mTotalItemCount == null && !mIsGroupLoading) {
            if ((firstItemVisible + visibleItemCount) >= totalItemCount && visibleItemCount >= 0) {
                // Without a connection the page counter is left unchanged, so a later scroll
                // retries the same page.
                if(!NetworkUtils.isNetworkConnected()){
                    return false;
                }
                // The pre-increment makes the counter name the page being requested, which the
                // response handler lowers again if that page fails or is empty.
                fetchExploreChatGroups(++mCurrentPage);
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearData() {
        // Returns paging to page 0 with size 10 and drops the accumulated groups and joined ids;
        // the two loading flags are left as they are.
        mCurrentPage = 0;
        mPageSize = 10;
        mGroupChatListModel = null;
        mTotalItemCount = null;
        mJoinedGroups = null;
    }

    @Override
    public void detachView() {
        mFragmentView = null;
    }

    @Override
    public void registerEventBus() {
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void unRegisterEventBus() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception ex) {
            SCLogsManager.getSCLogger().logWarn(ex);
        }
    }

    @Override
    public void fetchExploreChatGroups(int page) {
        // Calls made while a page or a join is in flight are dropped, not queued.
        if (!mIsLoading && !mIsGroupLoading) {
            // Page 0 means a fresh load, so the accumulated groups and paging state are reset
            // first.
            if(page==0){
                clearData();
            }
            mIsLoading = true;
            String spotId = PreferenceManager.getChannelDBId();
            ChatService.getInstance().fetchExploreChatGroups(spotId,page,mPageSize);
        }
    }

    @Override
    public List<Groups> getChatGroups() {
        // Returns the model's own accumulated list, or a new empty list before any page has
        // loaded.
        if(mGroupChatListModel!=null){
            return mGroupChatListModel.getGroupsToJoin();
        }
        return new ArrayList<>();
    }


    @Subscribe
    public void onExploreGroupsResponse(ExploreGroupsApiEvent event) {
        if (event != null) {
            // Cleared on success and failure alike, so later fetches are not blocked.
            mIsLoading = false;
            if (event.isSuccess()) {
                if (event.getGroupChatListModel() != null && event.getGroupChatListModel().getGroupsToJoin() != null && event.getGroupChatListModel().getGroupsToJoin().size() > 0) {
                    // The first non-empty page becomes the accumulated model and later pages are
                    // appended to it. In both cases only the newly received page is passed to
                    // showGroupsList.
                    if(mGroupChatListModel == null){
                        mGroupChatListModel = event.getGroupChatListModel();
                        mFragmentView.showGroupsList(event.getGroupChatListModel().getGroupsToJoin());
                    }else {
                        mGroupChatListModel.getGroupsToJoin().addAll(event.getGroupChatListModel().getGroupsToJoin());
                        mFragmentView.showGroupsList(event.getGroupChatListModel().getGroupsToJoin());
                    }
                    // A page shorter than 10 marks the end. For example, pages of 10 and 4 set
                    // mTotalItemCount to 14 and stop further loading.
                    if(event.getGroupChatListModel().getGroupsToJoin().size() < 10){
                        mTotalItemCount = mGroupChatListModel.getGroupsToJoin().size();
                    }

                } else {
                    // An empty page ends pagination. With nothing loaded yet the view shows the
                    // no-groups message; otherwise the counter steps back and the loader is
                    // hidden.
                    mTotalItemCount = 0;
                    if(mGroupChatListModel==null){
                        mFragmentView.showErrorMessage(R.string.no_groups_to_join);
                    }else {
                        --mCurrentPage;
                        mFragmentView.showHidePaginationLoader(false);
                    }
                }
            }else {
                // On failure an empty screen shows the error text. A failed later page only undoes
                // the counter increment, and since mTotalItemCount stays null, the next scroll can
                // retry.
                if(mGroupChatListModel==null){
                    mFragmentView.showErrorMessage(event.getErrorMsg());
                }else {
                    --mCurrentPage;
                    mFragmentView.showHidePaginationLoader(false);
                }
            }
        }
    }

    @Subscribe
    public void onGroupExit(GroupLeaveEvent groupLeaveEvent){
        // Removes the left group from the stored joined data, both from the other-joined groups
        // and from matching chats, saving after each removal, then reloads the joinable groups.
        GroupChatListModel groupChatListModel = ChatUtil.getInstance().getJoinedChatListFromDb(PreferenceManager.getChannelDBId());
        if (!ObjectHelper.isEmpty(groupChatListModel)) {
            for (Iterator<Groups> groupsIterator = groupChatListModel.getOtherGroupsJoined().iterator(); groupsIterator.hasNext(); ) {
                Groups groups = groupsIterator.next();
                if (ObjectHelper.isExactlySame(groups.get_id(), groupLeaveEvent.getGroup().get_id())) {
                    groupsIterator.remove();
                    ChatUtil.getInstance().storeJoinedChatData(groupChatListModel, PreferenceManager.getChannelDBId());
                }
            }
            for (Iterator<Chats> chatsIterator = groupChatListModel.getChats().iterator(); chatsIterator.hasNext(); ) {
                Chats chats = chatsIterator.next();
                // Only chats with no group reference are compared, by their own id, against the
                // left group's id.
                if (ObjectHelper.isEmpty(chats.get_group()) && ObjectHelper.isExactlySame(chats.get_id(), groupLeaveEvent.getGroup().get_id())) {
                    chatsIterator.remove();
                    ChatUtil.getInstance().storeJoinedChatData(groupChatListModel, PreferenceManager.getChannelDBId());
                }
            }
        }
        // clearData sets mCurrentPage to 0, so the fetch below starts from the first page.
        clearData();
        fetchExploreChatGroups(mCurrentPage);
    }

    @Subscribe
    public void  onJoinRequestSent(JoinRequestEvent event){
        // Set as soon as a join is tapped, so scrolling cannot start a page load while the join
        // result is awaited.
        mIsGroupLoading = true;
    }

    @Subscribe
    public void onUserGroupJoinedFailure(OnUserJoinedGroupFailureEvent event)
    {
        // Cleared before reporting so pagination can resume.
        mIsGroupLoading = false;
        if (event != null && event.getMessage() != null) {
            mFragmentView.onUserGroupJoinFailed(event.getMessage());
        }
    }

    @Subscribe
    public void onUserGroupJoinedSuccess(OnUserJoinedGroupSuccessEvent event)
    {
        mIsGroupLoading = false;
        if (event != null && event.getGroup() != null) {
            int position = getGroupPosition(event.getGroup());
            // Only groups found in the accumulated list are handled; a success for any other id is
            // ignored.
            if(position>-1){
                if(mJoinedGroups==null){
                    mJoinedGroups = new HashSet<>();
                }
                // The paging shift happens once per group id. For example, three joins starting at
                // size 10 leave size 7; a join at size 1 resets the size to 10 and moves
                // mCurrentPage back one page.
                if(!mJoinedGroups.contains(event.getGroup().get_id())){
                    mJoinedGroups.add(event.getGroup().get_id());
                    if(mPageSize ==1){
                        mPageSize = 10;
                        --mCurrentPage;
                    }else {
                        --mPageSize;
                    }
                }
                // Public groups, gated groups already pending in the list, and groups owned by the
                // current user are marked as member and trigger a reload from page 0. Other gated
                // groups only become pending.
                if((event.getGroup() != null && event.getGroup().getSecurity().equalsIgnoreCase("PUBLIC")) || (event.getGroup().getSecurity().equalsIgnoreCase("GATED")
                        && mGroupChatListModel.getGroupsToJoin().get(position).getStatus() != null
                        && mGroupChatListModel.getGroupsToJoin().get(position).getStatus().equalsIgnoreCase("pending"))
                        || ObjectHelper.isSame(event.getGroup().get_owner(),PreferenceManager.getUserId())){
                    event.getGroup().setMember(true);
                    clearData();
                    fetchExploreChatGroups(mCurrentPage);
                }else if(event.getGroup() != null && event.getGroup().getSecurity().equalsIgnoreCase("GATED")){
                    event.getGroup().setStatus("pending");
                    // The pending status is also written into the stored explore list, which is
                    // saved on each match.
                    GroupChatListModel model = ChatUtil.getInstance().getExploreChatListFromDb(PreferenceManager.getChannelDBId());
                    if (model != null) {
                        for (Groups groups : model.getGroupsToJoin()) {
                            if (ObjectHelper.isExactlySame(groups.get_id(), event.getGroup().get_id())) {
                                groups.setStatus("pending");
                                ChatUtil.getInstance().storeExploreChatData(model);
                            }
                        }
                    }
                }
                // The view receives the event's group at the position found before any reload.
                mFragmentView.updateGroup(event.getGroup(), position);
            }
        }
    }

    /**
     * Does a linear, case-insensitive id match over the accumulated list. It returns -1 when no
     * model is loaded, the list is empty or no id matches.
     */
    private int getGroupPosition(Groups group){
        int position = -1;
        if(mGroupChatListModel!=null){
            List<Groups> groups = mGroupChatListModel.getGroupsToJoin();
            if(groups!=null && groups.size()>0){
                for(int i=0;i<groups.size();i++){
                    Groups grp = groups.get(i);
                    if(grp.get_id().equalsIgnoreCase(group.get_id())){
                        position = i;
                        break;
                    }
                }
            }
        }
        return position;
    }


}

package com.garrivik.milestone.groupMember;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.GroupMemberResponse;
import com.garrivik.milestone.models.NewUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contract between the group member list and its presenter. The list arrives as a
 * GroupMemberListEvent, admin changes as the make/remove group admin events.
 */
public interface GroupMemberListPresenterContract {

    interface Presenter extends BasePresenter {

        void fetchMemberList(String groupId, int page);

        void fetchMemberList(String groupId, int page, String searchText);

        void makeAdmin(String targetUserId);

        void removeAdmin(String targetUserId);
    }

    interface View extends BaseView {

        String getGroupId();

        void makeGroupAdminSuccess(String userId);

        void makeRemoveGroupAdminFailure(String errString);

        void removeGroupAdminSuccess(String userId);

        void setNoMembersLayout(boolean noMembers);

        void setUserList(ArrayList<NewUser> usersList, HashMap<String, GroupMemberResponse> adminsHashMap,
                         int page, String searchText);
    }
}

/*
 * The presenter creates or updates a group from a request, with or without an image given as a URI
 * string, and reports whether a call is in progress. For each action the view gets either the
 * resulting group or the failure message. onGroupPicSelected hands the view the event for a chosen
 * picture.
 */
package com.garrivik.milestone.home.groups.interfaces;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent;
import com.garrivik.milestone.home.groups.requests.GroupCreateRequest;
import com.garrivik.milestone.models.response.Groups;

/**
 * Contract between the create/edit group screen and its presenter.
 */
public interface GroupCreatePresenterContract {

    interface View extends BaseView {

        void onGroupCreated(Groups group);

        void onGroupCreationFailed(String message);

        void onGroupPicSelected(ChoosedEditedProfilePicEvent choosedEditedProfilePicEvent);

        void onGroupUpdated(Groups group);

        void onGroupUpdationFailed(String message);
    }

    interface Presenter extends BasePresenter {

        void createGroup(GroupCreateRequest groupCreateRequest);

        void createGroupWithImage(GroupCreateRequest groupCreateRequest, String imageUri);

        boolean isLoading();

        void updateGroup(GroupCreateRequest groupCreateRequest);

        void updateGroupWithImage(GroupCreateRequest groupCreateRequest, String imageUri);
    }
}

/*
 * Carries one UserProfileModel, stored by the constructor and returned by its getter. Its shape
 * matches UpdateProfileFromServerEvent, so only the type tells them apart.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.response.UserProfileModel;

public class UpdateProfileDetailEvent {
    private final UserProfileModel userProfileModel;

    public UpdateProfileDetailEvent(UserProfileModel userProfileModel) {
        this.userProfileModel = userProfileModel;
    }

    public UserProfileModel getUserProfileModel() {
        return userProfileModel;
    }
}

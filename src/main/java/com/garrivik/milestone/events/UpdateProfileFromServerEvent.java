/*
 * Holds a single UserProfileModel reference fixed at construction. It mirrors
 * UpdateProfileDetailEvent field for field, so the class itself is what distinguishes the two.
 */
package com.garrivik.milestone.events;

import com.garrivik.milestone.models.response.UserProfileModel;

public class UpdateProfileFromServerEvent {
    private final UserProfileModel userProfileModel;

    public UpdateProfileFromServerEvent(UserProfileModel userProfileModel) {
        this.userProfileModel = userProfileModel;
    }

    public UserProfileModel getUserProfileModel() {
        return userProfileModel;
    }
}

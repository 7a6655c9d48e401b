package com.garrivik.milestone.complete.profile;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.response.UserProfileModel;

import java.util.List;

/**
 * Between the complete / edit profile screen and its presenter.
 */
public interface CompleteProfilePresenterContract {

    interface View extends BaseView {

        Presenter getPresenter();

        /**
         * The spot's custom fields with the values the user entered.
         */
        List<CustomFieldDetails> getCustomData();

        String getFirstName();

        String getLastName();

        boolean isNameEditable();

        /**
         * The picked profile image, "image_removed" as url when removed, null or empty when unchanged.
         */
        GalleryAsset getProfileImagePath();

        void emptyField(CustomFieldDetails customFieldDetails);

        void emptyFirstName();

        void emptyLastName();

        void invalidEmail(CustomFieldDetails customFieldDetails);

        void invalidMobile(CustomFieldDetails customFieldDetails);

        void missingPlusMobile(CustomFieldDetails customFieldDetails);

        void onPictureCropped(ChoosedEditedProfilePicEvent choosedEditedProfilePicEvent);

        void onServerError(String fieldIdentifier, String message);

        void onUserProfile(UserProfileModel userProfileModel);

        void saveUserDataAndClose();

        void showButtonProgress(boolean show);
    }

    interface Presenter extends BasePresenter {

        void getUserProfile();

        void saveCustomData();
    }
}

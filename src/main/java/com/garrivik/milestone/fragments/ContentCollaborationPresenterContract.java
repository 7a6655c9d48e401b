package com.garrivik.milestone.fragments;

import com.garrivik.milestone.UpdateSpotPreferenceRequest;
import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Between the content collaboration settings screen and its presenter, which saves the spot's
 * preferences.
 */
public interface ContentCollaborationPresenterContract {

    interface Presenter extends BasePresenter {
        void updateSpotPref(UpdateSpotPreferenceRequest updateSpotPreferenceRequest);

        /**
         * @return whether a save is under way
         */
        boolean isLoading();
    }

    interface View extends BaseView {
        void onSpotUpdated(UpdateSpotPreferenceRequest updateSpotPreferenceRequest);

        void onSpotUpdationFailed(String error);
    }
}

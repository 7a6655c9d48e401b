package com.garrivik.milestone.fragments;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.GalleryAsset;

/**
 * Between the spot logo and cover settings screen and its presenter, which uploads the picked
 * images.
 */
public interface SpotLogoSettingsPresenterContract {

    interface View extends BaseView {

        GalleryAsset getCoverImage();

        GalleryAsset getLogoImage();

        void onLogoUpdateFailed(String error);

        void onSpotUpdatedSuccess(Spot updatedSpot);

        void startLoading();

        void stopLoading();
    }

    interface Presenter extends BasePresenter {

        void saveSpotLogoAndCover();
    }
}

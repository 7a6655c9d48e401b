package com.garrivik.milestone.fragments;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;

/**
 * Between the spot settings screen and its presenter, which leaves the spot.
 */
public interface SpotSettingsPresenterContract {

    interface View extends BaseView {

        SpotSettingsPresenterContract.Presenter getPresenter();
    }

    interface Presenter extends BasePresenter {

        void exitSpot(String spotId);
    }
}

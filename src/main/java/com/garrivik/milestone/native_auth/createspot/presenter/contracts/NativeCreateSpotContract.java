/*
 * Declares the create-spot exchange: the view exposes the admin id, email, network name, logo and
 * new-user flag, and the presenter reports checks and results through the view callbacks. Events
 * for spot creation, blocked email domains and the registered email reach the presenter through
 * its event methods.
 */
package com.garrivik.milestone.native_auth.createspot.presenter.contracts;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.event.BlockedEmailDomainsEvent;
import com.garrivik.milestone.core.user.event.GetRegisteredEmailEvent;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.native_auth.createspot.events.CreateSpotEvent;
import com.garrivik.milestone.native_auth.createspot.network.models.request.CreateSpotRequest;

/**
 * Contract between the create-spot (network) screen and its presenter. The view supplies the form
 * values; the presenter reports each check and the server result back.
 */
public interface NativeCreateSpotContract {

    interface Presenter extends BasePresenter {

        /**
         * Takes no arguments, so any values it uses come from the view's getters or from presenter
         * state.
         */
        void createSpot();

        void createSpotWithLogo(CreateSpotRequest createSpotRequest);

        void getBlockedEmailDomains();

        void getRegisteredEmail();

        void onCreateSpotEvent(CreateSpotEvent createSpotEvent);

        void onGetAllowedEmailDomains(BlockedEmailDomainsEvent blockedEmailDomainsEvent);

        void onGetRegisteredEmailEvent(GetRegisteredEmailEvent getRegisteredEmailEvent);

        /**
         * Unlike createSpot, this variant receives a reCAPTCHA token as its argument.
         */
        void sendCreateSpotRequest(String reCaptchaToken);
    }

    interface View extends BaseView {

        void checkForCaptcha();

        String getAdminId();

        String getEmail();

        GalleryAsset getNetworkLogo();

        String getNetworkName();

        boolean isNewUser();

        /**
         * Carries an int code and a string, while the registered email failure carries an SCError
         * instead.
         */
        void onCreateNetworkFailed(int code, String error);

        void onCreateNetworkSuccess(Spot spot);

        void onEmptyEmail();

        void onGetRegisteredEmailFailed(SCError error);

        void onGetRegisteredEmailSuccess(String email);

        void onInvalidEmailDomain();

        void onNoNetworkName();

        void startLoading();
    }
}

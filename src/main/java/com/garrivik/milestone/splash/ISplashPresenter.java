/*
 * Presenter contract with a single socket-connection handling callback.
 */
package com.garrivik.milestone.splash;

public interface ISplashPresenter {

    void handleSocketConnection();

}

/*
 * Connects the profile screen to UserService through the Otto event bus. getUserProfile sets a
 * pending flag and asks the service. The next success or failure event is then passed to the
 * attached view once, and the flag is cleared. attachView registers on the bus and detachView
 * unregisters, so events reach the presenter only between those calls.
 */
package com.garrivik.milestone.userprofile;

import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UpdateProfileDetailEvent;
import com.garrivik.milestone.models.response.UserProfileFailedEvent;
import com.garrivik.milestone.utils.SCLogsManager;

import com.squareup.otto.Subscribe;

public class UserProfilePresenter extends AbsBasePresenter implements UserProfilePresenterContract.Presenter {
  private UserProfilePresenterContract.View view;
  private UserService userService;

  /**
   * Events arriving while no request is pending are ignored, so only one reply per request reaches
   * the view.
   */
  private boolean isProfileApiCalled = false;

  UserProfilePresenter(UserService service) {
    this.userService = service;
  }

  @Override
  public void attachView(BaseView view) {
    this.view = (UserProfilePresenterContract.View) view;
    registerEventBus();
  }

  @Override
  public void detachView() {
    this.view = null;
    unRegisterEventBus();
  }

  @Override
  public void getUserProfile(String userId) {
    isProfileApiCalled = true;
    userService.getUserProfile(userId);
  }

  @Override
  public boolean isAttached() {
    return (view != null);
  }

  @Subscribe
  public void onUserProfileFailed(UserProfileFailedEvent event) {
    if (isProfileApiCalled && isAttached() && view != null) {
      view.onUserProfileFailed(event.getMessage());
      isProfileApiCalled = false;
    }
  }

  @Subscribe
  public void onUserProfileReceived(UpdateProfileDetailEvent userProfileEvent) {
    if (isProfileApiCalled && isAttached() && view != null) {
      view.onUserProfile(userProfileEvent.getUserProfileModel());
      isProfileApiCalled = false;
    }
  }

  @Override
  public void registerEventBus() {
    // Bus errors are logged instead of thrown, so attaching and detaching never fail.
    try {
      BusProvider.getInstance().register(this);
    } catch (Exception ex) {
      SCLogsManager.getSCLogger().logError(ex);
    }
  }

  @Override
  public void unRegisterEventBus() {
    try {
      BusProvider.getInstance().unregister(this);
    } catch (Exception ex) {
      SCLogsManager.getSCLogger().logError(ex);
    }
  }
}

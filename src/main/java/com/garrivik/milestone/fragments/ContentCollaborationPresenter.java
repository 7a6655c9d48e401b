/*
 * Sends spot preference updates through SpotApiService and reports the outcome to an attached view
 * when the matching bus event arrives. attachView registers on the bus and detachView unregisters,
 * so events are handled only between those two calls. updateSpotPref stores its request so that
 * the success path can hand the same request back to the view.
 */
package com.garrivik.milestone.fragments;

import com.garrivik.milestone.UpdateSpotPreferenceRequest;
import com.garrivik.milestone.base.AbsBasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.UpdateSpotPrefEvent;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.squareup.otto.Subscribe;

public final class ContentCollaborationPresenter extends AbsBasePresenter
    implements ContentCollaborationPresenterContract.Presenter {

  /**
   * Null while detached. It is read into a local before each use so that the null check and the
   * call see the same value.
   */
  private ContentCollaborationPresenterContract.View view;
  /**
   * The last request sent. The success event is checked only for a response, so this stored
   * request is what onSpotUpdated receives; a second update sent before the first answers replaces
   * it.
   */
  private UpdateSpotPreferenceRequest spotPreferenceRequest;
  private boolean mIsLoading;
  private final SpotApiService spotService;

  public ContentCollaborationPresenter(SpotApiService spotService) {
    super();
    this.spotService = spotService;
  }

  @Override
  public void attachView(BaseView view) {
    this.view = (ContentCollaborationPresenterContract.View) view;
    registerEventBus();
  }

  @Override
  public void detachView() {
    this.view = null;
    unRegisterEventBus();
  }

  public final boolean getMIsLoading() {
    return mIsLoading;
  }

  public final SpotApiService getSpotService() {
    return spotService;
  }

  @Override
  public boolean isAttached() {
    return view != null;
  }

  @Subscribe
  public final void onSpotPrefUpdateSuccess(
      UpdateSpotPrefEvent onUpdateSpotPrefEvent) {
    // Loading is cleared for either outcome. An error takes priority over a response, and an event
    // carrying neither reaches the view not at all.
    setMIsLoading(false);
    if(onUpdateSpotPrefEvent.getError() != null) {
      ContentCollaborationPresenterContract.View attachedView = view;
      if(attachedView != null) {
        attachedView.onSpotUpdationFailed(onUpdateSpotPrefEvent.getError());
      }
    } else if(onUpdateSpotPrefEvent.getSpotPreferenceResponse() != null && isAttached()) {
      ContentCollaborationPresenterContract.View attachedView = view;
      if(attachedView != null) {
        attachedView.onSpotUpdated(spotPreferenceRequest);
      }
    }

  }

  @Override
  public void registerEventBus() {
    Logger.d("registering event bus");

    try {
      BusProvider.getInstance().register(this);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logError(e);
    }
  }

  public final void setMIsLoading(boolean mIsLoading) {
    this.mIsLoading = mIsLoading;
  }

  @Override
  public void unRegisterEventBus() {
    Logger.d("unregistering event bus");

    // Bus exceptions are logged instead of thrown; Otto throws when asked to unregister an object
    // that is not registered.
    try {
      BusProvider.getInstance().unregister(this);
    } catch (Exception e) {
      SCLogsManager.getSCLogger().logError(e);
    }
  }

  @Override
  public void updateSpotPref(UpdateSpotPreferenceRequest updateSpotPreferenceRequest) {
    this.spotPreferenceRequest = updateSpotPreferenceRequest;
    this.spotService.updateSpotPreference(updateSpotPreferenceRequest);
  }

  @Override
  public boolean isLoading() {
    return mIsLoading;
  }
}

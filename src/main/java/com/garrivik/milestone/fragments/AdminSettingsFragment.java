/*
 * Builds the admin settings screen: four tappable rows (spot logo and cover, manage users, invite
 * users, content collaboration), each inside a Group that the presenter shows or hides through the
 * display callbacks. On view creation it reads "spot_id" from the arguments, creates or reuses an
 * AdminSettingPresenter and attaches to it, binds views and listeners, applies the theme and
 * title, and then asks the presenter for admin and spot details. Event-bus registration follows
 * the lifecycle: on at start and resume, off at pause and destroy, with the presenter detached
 * when the view is destroyed. A row tap logs an analytics event and adds the matching fragment.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.spot.SpotApiService;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.inviteuser.InviteUserOptionFragment;
import com.garrivik.milestone.manageuser.ManageUserFragment;
import com.garrivik.milestone.theme.GenericNativeSpotTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;

public final class AdminSettingsFragment extends BaseFragment implements
    BackAndTitleOnly, View.OnClickListener,
    AdminSettingPresenterContract.View {

  private ConstraintLayout layoutContentCollaboration;
  private ConstraintLayout layoutManageUsers;
  private ConstraintLayout layoutInviteUsers;
  private ConstraintLayout layoutCoverAndLogo;

  /**
   * Each Group wraps one row so that a single visibility change hides or shows the whole row.
   */
  private Group grpSpotLogoAndCover, grpManageUser, grpInviteUser, grpContentCollaboration;

  private AdminSettingPresenter presenter;

  /**
   * Only logged in this class; null when the fragment has no arguments or no "spot_id" entry.
   */
  private String spotId;

  /**
   * Read from the memory cache once, when the fragment instance is constructed, and later handed
   * to the presenter unchanged.
   */
  private final SpotAdminDetail spotAdminDetail = SpotHomeUtilsMemoryCache.getInstance().getSpotAdminDetail();

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_admin_settings, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    SCLogsManager.getSCLogger().logInfo("AdminSetting fragment opened: ");
    Bundle bundle = getArguments();
    spotId = bundle != null ? bundle.getString("spot_id") : null;
    SCLogsManager.getSCLogger().logDebug("spot Id: " + spotId);
    // The presenter is attached before any request is sent, and requests go out only after
    // initViews, so the display callbacks find their Group fields set.
    initPresenter();
    View rootView = getView();
    if (rootView != null) {
      //init views
      initViews(rootView);
      //setup click listener
      setupListener();
      setTheme();
      setupActionBar();
      if (presenter != null) {
        presenter.sendAdminDetailRequest();
      }
      if (presenter != null) {
        presenter.sendSpotDetailRequest();
      }
      if (presenter != null) {
        presenter.getAdminDetail(spotAdminDetail);
      }
    }
  }

  /**
   * A presenter kept from an earlier view is reused, since onDestroyView only detaches it;
   * onDestroy clears it, so a later call builds a fresh one.
   */
  private void initPresenter() {
    if (presenter == null) {
      presenter = new AdminSettingPresenter(SpotApiService.getInstance());
    }
    if (presenter != null) {
      presenter.attachView(this);
    }
  }

  private void initViews(View view) {
    layoutContentCollaboration = view.findViewById(R.id.layout_content_collaboration);
    layoutManageUsers = view.findViewById(R.id.layout_manage_users);
    layoutInviteUsers = view.findViewById(R.id.layout_invite_users);
    layoutCoverAndLogo = view.findViewById(R.id.layout_cover_logo);
    grpSpotLogoAndCover = view.findViewById(R.id.grp_logo_and_cover);
    grpManageUser = view.findViewById(R.id.grp_manage_user);
    grpInviteUser = view.findViewById(R.id.grp_invite_user);
    grpContentCollaboration = view.findViewById(R.id.grp_content_collaboration);
  }

  /**
   * Needs initViews to have run, otherwise the layout fields are null.
   */
  private void removeListeners() {
    layoutContentCollaboration.setOnClickListener(null);
    layoutManageUsers.setOnClickListener(null);
    layoutInviteUsers.setOnClickListener(null);
    layoutCoverAndLogo.setOnClickListener(null);
  }

  private void setTheme() {
    View rootView = getView();
    if (rootView != null) {
      GenericNativeSpotTheme.Companion.getInstance(getContext()).adminSettingTheme(rootView);
    }
  }

  private void setupListener() {
    layoutContentCollaboration.setOnClickListener(this);
    layoutManageUsers.setOnClickListener(this);
    layoutInviteUsers.setOnClickListener(this);
    layoutCoverAndLogo.setOnClickListener(this);
  }

  @Override
  public void onClick(@Nullable View view) {
    // Boxed so that a null view leaves it null and skips every branch.
    Integer getViewId = null;
    if(view!=null){
       getViewId = view.getId();
    }
    //Log the click event and open the matching fragment
    if (getViewId != null) {
      // The Integer is unboxed for each == against the int ID, so values are compared, not
      // references.
      if (getViewId == R.id.layout_cover_logo) {
        FireBaseUtil.getInstance().triggerEvent("spot_logo_and_cover_layout_click");
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(getActivity(), SpotLogoSettingFragment.class, null, true,
                false);
      } else if (getViewId == R.id.layout_manage_users) {
        FireBaseUtil.getInstance().triggerEvent("spot_manage_user_layout_click");
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(getActivity(), ManageUserFragment.class, null, true, false);
      } else if (getViewId == R.id.layout_invite_users) {
        FireBaseUtil.getInstance().triggerEvent("spot_invite_user_layout_click");
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(getActivity(), InviteUserOptionFragment.class, null, true,
                false);
      } else if (getViewId == R.id.layout_content_collaboration) {
        FireBaseUtil.getInstance().triggerEvent("spot_content_collaboration_layout_click");
        FragmentUtils.getInstance()
            .loadFragmentWithTagForAdd(getActivity(), ContentCollaborationFragment.class, null, true,
                false);
      }
    }
    // Runs after the navigation branch on every click, including a null view, and only shows a
    // toast; navigation has already happened.
    if (!NetworkUtils.isNetworkConnected()) {
      Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Restores the title when this fragment becomes visible again.
    if (!hidden) {
      setupActionBar();
    }
  }

  @Override
  public void setupActionBar() {
    super.setupActionBar();
    setTitle(getString(R.string.admin));
  }

  @Override
  public void onDestroyView() {
    //remove listeners
    removeListeners();
    // Detached but kept, so a recreated view can reattach the same presenter.
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroyView();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Called from both onStart and onResume; how a repeated registration is handled rests with the
    // presenter.
    registerEventBus();
  }

  @Override
  public void onResume() {
    super.onResume();
    setupActionBar();
    registerEventBus();
  }

  @Override
  public void onPause() {
    super.onPause();
    unRegisterEventBus();
  }

  /**
   * Does nothing once onDestroy has cleared the presenter.
   */
  public final void registerEventBus() {
    if(presenter != null){
      presenter.registerEventBus();
    }
  }

  @Override
  public void displaySpotLogoCover(boolean isVisible) {
    SCLogsManager.getSCLogger().logDebug("has branding permission: " + isVisible);
    // The presenter may call back off the main thread, so the visibility change is posted through
    // runOnUIThread.
    runOnUIThread(() -> {
      if (isVisible) {
        grpSpotLogoAndCover.setVisibility(View.VISIBLE);
      } else {
        grpSpotLogoAndCover.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void displayManageUser(boolean isVisible) {
    SCLogsManager.getSCLogger().logDebug("has manage user permission: " + isVisible);
    runOnUIThread(() -> {
      if (isVisible) {
        grpManageUser.setVisibility(View.VISIBLE);
      } else {
        grpManageUser.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void displayInviteUser(boolean isVisible) {
    SCLogsManager.getSCLogger().logDebug("has invite permission: " + isVisible);
    runOnUIThread(() -> {
      //Hide if user auth is HYBRID
      BaseConstants.appAuth auth = BaseConstants.getAppAuth();
      // Permission alone is not enough: with permission true and HYBRID auth the row ends up GONE;
      // only permission true and a non-HYBRID auth makes it VISIBLE.
      boolean isHybrid = (auth == BaseConstants.appAuth.HYBRID);
      if (isVisible && !isHybrid) {
        grpInviteUser.setVisibility(View.VISIBLE);
      } else {
        grpInviteUser.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void displayContentCollaboration(boolean isVisible) {
    SCLogsManager.getSCLogger().logDebug("has social permission: " + isVisible);
    runOnUIThread(() -> {
      if (isVisible) {
        grpContentCollaboration.setVisibility(View.VISIBLE);
      } else {
        grpContentCollaboration.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void onDestroy() {
    // Unregisters before clearing the presenter, because afterwards both register and unregister
    // calls are no-ops.
    unRegisterEventBus();
    presenter = null;
    SCLogsManager.getSCLogger().logInfo("AdminSetting fragment closed");
    super.onDestroy();
  }

  public final void unRegisterEventBus() {
    Logger.d("unregistering event bus");
    if(presenter != null){
      presenter.unRegisterEventBus();
    }
  }

  @Override
  public AdminSettingPresenterContract.Presenter getPresenter() {
    // Null before initPresenter runs and after onDestroy.
    return presenter;
  }
}

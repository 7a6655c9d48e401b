/*
 * Builds a typed holder for the menu layout, whose root is a ScrollView. inflate creates the view
 * tree, adds it to a parent only on request, and passes the root to bind. bind searches the tree
 * for each required child by id in field order, then either throws a NullPointerException naming
 * the first missing id or passes all references to the private constructor. The object keeps only
 * final references fixed at bind time. Every public field except topViewOverlay comes from a
 * findViewById lookup, while topViewOverlay is the root itself.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Holds one reference per required view of the menu layout plus the root; instances come only from
 * bind or from the inflate methods that call it.
 */
public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as topViewOverlay, since bind passes the root for
   * both.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Found by lookup under the root rather than being the root; clRootLayout below is a separate
   * view found under its own id.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clRootLayout;

  @NonNull
  public final ConstraintLayout currentSpot;

  @NonNull
  public final View dividerAppSettings;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerProfile;

  @NonNull
  public final View dividerSignout;

  @NonNull
  public final ImageView ivAdmin;

  @NonNull
  public final ImageView ivAppScanner;

  @NonNull
  public final ImageView ivAppSetting;

  @NonNull
  public final ImageView ivBot;

  @NonNull
  public final ImageView ivDebugSocket;

  @NonNull
  public final ImageView ivNotification;

  /**
   * Declared as CircularImageView rather than ImageView, so the layout must use that class or a
   * subclass under iv_profile_pic.
   */
  @NonNull
  public final CircularImageView ivProfilePic;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ImageView ivSignout;

  @NonNull
  public final ImageView ivSpotLogo;

  @NonNull
  public final ImageView ivSpotSetting;

  @NonNull
  public final ImageView ivSwitchSpot;

  @NonNull
  public final ImageView ivUserDirectory;

  @NonNull
  public final ConstraintLayout layoutAdminSetting;

  @NonNull
  public final ConstraintLayout layoutAppScanner;

  @NonNull
  public final ConstraintLayout layoutAppSetting;

  @NonNull
  public final ConstraintLayout layoutAppUpdate;

  @NonNull
  public final ConstraintLayout layoutBots;

  @NonNull
  public final ConstraintLayout layoutDebugSocket;

  @NonNull
  public final ConstraintLayout layoutNotificationSetting;

  @NonNull
  public final ConstraintLayout layoutSignout;

  @NonNull
  public final ConstraintLayout layoutSpotSetting;

  @NonNull
  public final ConstraintLayout layoutUserDirectory;

  @NonNull
  public final SwitchCompat switchDebugSocket;

  /**
   * Never searched for: bind casts the root to ScrollView and uses it here, so this field, the
   * private rootView and getRoot all refer to one object.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  @NonNull
  public final SCTextView tvAdmin;

  @NonNull
  public final SCTextView tvAppScanner;

  @NonNull
  public final SCTextView tvAppSetting;

  @NonNull
  public final SCTextView tvBot;

  @NonNull
  public final SCTextView tvDebugSocket;

  @NonNull
  public final SCTextView tvInitialName;

  @NonNull
  public final SCTextView tvNotificationSetting;

  @NonNull
  public final SCTextView tvPendingApprovalCount;

  @NonNull
  public final SCTextView tvSignout;

  @NonNull
  public final SCTextView tvSpot;

  @NonNull
  public final SCTextView tvSpotName;

  @NonNull
  public final SCTextView tvSpotSetting;

  /**
   * tvUpdate and update are separate required views with separate ids, tv_update and update; both
   * must be present for bind to succeed.
   */
  @NonNull
  public final SCTextView tvUpdate;

  @NonNull
  public final SCTextView tvUserDesignation;

  @NonNull
  public final SCTextView tvUserDirectory;

  @NonNull
  public final SCTextView tvUserName;

  @NonNull
  public final SCTextView tvViewProfile;

  @NonNull
  public final SCTextView update;

  /**
   * Private, so bind is the only source of instances, and it calls this only after every lookup
   * succeeded; each field is therefore non-null and fixed for the object's lifetime.
   */
  private FragmentMenuBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clRootLayout, @NonNull ConstraintLayout currentSpot,
      @NonNull View dividerAppSettings, @NonNull View dividerBottom, @NonNull View dividerProfile,
      @NonNull View dividerSignout, @NonNull ImageView ivAdmin, @NonNull ImageView ivAppScanner,
      @NonNull ImageView ivAppSetting, @NonNull ImageView ivBot, @NonNull ImageView ivDebugSocket,
      @NonNull ImageView ivNotification, @NonNull CircularImageView ivProfilePic,
      @NonNull ImageView ivRightArrow, @NonNull ImageView ivSignout, @NonNull ImageView ivSpotLogo,
      @NonNull ImageView ivSpotSetting, @NonNull ImageView ivSwitchSpot,
      @NonNull ImageView ivUserDirectory, @NonNull ConstraintLayout layoutAdminSetting,
      @NonNull ConstraintLayout layoutAppScanner, @NonNull ConstraintLayout layoutAppSetting,
      @NonNull ConstraintLayout layoutAppUpdate, @NonNull ConstraintLayout layoutBots,
      @NonNull ConstraintLayout layoutDebugSocket,
      @NonNull ConstraintLayout layoutNotificationSetting, @NonNull ConstraintLayout layoutSignout,
      @NonNull ConstraintLayout layoutSpotSetting, @NonNull ConstraintLayout layoutUserDirectory,
      @NonNull SwitchCompat switchDebugSocket, @NonNull ScrollView topViewOverlay,
      @NonNull SCTextView tvAdmin, @NonNull SCTextView tvAppScanner,
      @NonNull SCTextView tvAppSetting, @NonNull SCTextView tvBot,
      @NonNull SCTextView tvDebugSocket, @NonNull SCTextView tvInitialName,
      @NonNull SCTextView tvNotificationSetting, @NonNull SCTextView tvPendingApprovalCount,
      @NonNull SCTextView tvSignout, @NonNull SCTextView tvSpot, @NonNull SCTextView tvSpotName,
      @NonNull SCTextView tvSpotSetting, @NonNull SCTextView tvUpdate,
      @NonNull SCTextView tvUserDesignation, @NonNull SCTextView tvUserDirectory,
      @NonNull SCTextView tvUserName, @NonNull SCTextView tvViewProfile,
      @NonNull SCTextView update) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.clRootLayout = clRootLayout;
    this.currentSpot = currentSpot;
    this.dividerAppSettings = dividerAppSettings;
    this.dividerBottom = dividerBottom;
    this.dividerProfile = dividerProfile;
    this.dividerSignout = dividerSignout;
    this.ivAdmin = ivAdmin;
    this.ivAppScanner = ivAppScanner;
    this.ivAppSetting = ivAppSetting;
    this.ivBot = ivBot;
    this.ivDebugSocket = ivDebugSocket;
    this.ivNotification = ivNotification;
    this.ivProfilePic = ivProfilePic;
    this.ivRightArrow = ivRightArrow;
    this.ivSignout = ivSignout;
    this.ivSpotLogo = ivSpotLogo;
    this.ivSpotSetting = ivSpotSetting;
    this.ivSwitchSpot = ivSwitchSpot;
    this.ivUserDirectory = ivUserDirectory;
    this.layoutAdminSetting = layoutAdminSetting;
    this.layoutAppScanner = layoutAppScanner;
    this.layoutAppSetting = layoutAppSetting;
    this.layoutAppUpdate = layoutAppUpdate;
    this.layoutBots = layoutBots;
    this.layoutDebugSocket = layoutDebugSocket;
    this.layoutNotificationSetting = layoutNotificationSetting;
    this.layoutSignout = layoutSignout;
    this.layoutSpotSetting = layoutSpotSetting;
    this.layoutUserDirectory = layoutUserDirectory;
    this.switchDebugSocket = switchDebugSocket;
    this.topViewOverlay = topViewOverlay;
    this.tvAdmin = tvAdmin;
    this.tvAppScanner = tvAppScanner;
    this.tvAppSetting = tvAppSetting;
    this.tvBot = tvBot;
    this.tvDebugSocket = tvDebugSocket;
    this.tvInitialName = tvInitialName;
    this.tvNotificationSetting = tvNotificationSetting;
    this.tvPendingApprovalCount = tvPendingApprovalCount;
    this.tvSignout = tvSignout;
    this.tvSpot = tvSpot;
    this.tvSpotName = tvSpotName;
    this.tvSpotSetting = tvSpotSetting;
    this.tvUpdate = tvUpdate;
    this.tvUserDesignation = tvUserDesignation;
    this.tvUserDirectory = tvUserDirectory;
    this.tvUserName = tvUserName;
    this.tvViewProfile = tvViewProfile;
    this.update = update;
  }

  /**
   * Narrows the interface's View return type to ScrollView, so callers can use the root as a
   * ScrollView without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the inflater has no parent
   * from which to build the root's layout params.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root by hand below; passing parent still lets
    // the inflater create layout params suited to it. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere, as long as its root is a ScrollView and every
   * required id is somewhere inside it.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id that returned null.
    // The block can only be left by break, because the success path ends in a return.
    missingId: {
      // findViewById checks the root and then its descendants and returns the first match, so if
      // an id appears twice in the tree, only one of those views is bound.
      id = R.id.cl_root;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = rootView.findViewById(id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.current_spot;
      ConstraintLayout currentSpot = rootView.findViewById(id);
      if (currentSpot == null) {
        break missingId;
      }

      id = R.id.divider_app_settings;
      View dividerAppSettings = rootView.findViewById(id);
      if (dividerAppSettings == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_profile;
      View dividerProfile = rootView.findViewById(id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.divider_signout;
      View dividerSignout = rootView.findViewById(id);
      if (dividerSignout == null) {
        break missingId;
      }

      id = R.id.iv_admin;
      ImageView ivAdmin = rootView.findViewById(id);
      if (ivAdmin == null) {
        break missingId;
      }

      id = R.id.iv_app_scanner;
      ImageView ivAppScanner = rootView.findViewById(id);
      if (ivAppScanner == null) {
        break missingId;
      }

      id = R.id.iv_app_setting;
      ImageView ivAppSetting = rootView.findViewById(id);
      if (ivAppSetting == null) {
        break missingId;
      }

      id = R.id.iv_bot;
      ImageView ivBot = rootView.findViewById(id);
      if (ivBot == null) {
        break missingId;
      }

      id = R.id.iv_debug_socket;
      ImageView ivDebugSocket = rootView.findViewById(id);
      if (ivDebugSocket == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = rootView.findViewById(id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_profile_pic;
      // findViewById is generic, so the cast to the declared type happens at this assignment; a
      // view of another class under this id throws ClassCastException here even though the id
      // exists.
      CircularImageView ivProfilePic = rootView.findViewById(id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_signout;
      ImageView ivSignout = rootView.findViewById(id);
      if (ivSignout == null) {
        break missingId;
      }

      id = R.id.iv_spot_logo;
      ImageView ivSpotLogo = rootView.findViewById(id);
      if (ivSpotLogo == null) {
        break missingId;
      }

      id = R.id.iv_spot_setting;
      ImageView ivSpotSetting = rootView.findViewById(id);
      if (ivSpotSetting == null) {
        break missingId;
      }

      id = R.id.iv_switch_spot;
      ImageView ivSwitchSpot = rootView.findViewById(id);
      if (ivSwitchSpot == null) {
        break missingId;
      }

      id = R.id.iv_user_directory;
      ImageView ivUserDirectory = rootView.findViewById(id);
      if (ivUserDirectory == null) {
        break missingId;
      }

      id = R.id.layout_admin_setting;
      ConstraintLayout layoutAdminSetting = rootView.findViewById(id);
      if (layoutAdminSetting == null) {
        break missingId;
      }

      id = R.id.layout_app_scanner;
      ConstraintLayout layoutAppScanner = rootView.findViewById(id);
      if (layoutAppScanner == null) {
        break missingId;
      }

      id = R.id.layout_app_setting;
      ConstraintLayout layoutAppSetting = rootView.findViewById(id);
      if (layoutAppSetting == null) {
        break missingId;
      }

      id = R.id.layout_app_update;
      ConstraintLayout layoutAppUpdate = rootView.findViewById(id);
      if (layoutAppUpdate == null) {
        break missingId;
      }

      id = R.id.layout_bots;
      ConstraintLayout layoutBots = rootView.findViewById(id);
      if (layoutBots == null) {
        break missingId;
      }

      id = R.id.layout_debug_socket;
      ConstraintLayout layoutDebugSocket = rootView.findViewById(id);
      if (layoutDebugSocket == null) {
        break missingId;
      }

      id = R.id.layout_notification_setting;
      ConstraintLayout layoutNotificationSetting = rootView.findViewById(id);
      if (layoutNotificationSetting == null) {
        break missingId;
      }

      id = R.id.layout_signout;
      ConstraintLayout layoutSignout = rootView.findViewById(id);
      if (layoutSignout == null) {
        break missingId;
      }

      id = R.id.layout_spot_setting;
      ConstraintLayout layoutSpotSetting = rootView.findViewById(id);
      if (layoutSpotSetting == null) {
        break missingId;
      }

      id = R.id.layout_user_directory;
      ConstraintLayout layoutUserDirectory = rootView.findViewById(id);
      if (layoutUserDirectory == null) {
        break missingId;
      }

      // SwitchCompat comes from AppCompat, so this lookup expects that class or a subclass under
      // switch_debug_socket rather than the platform Switch.
      id = R.id.switch_debug_socket;
      SwitchCompat switchDebugSocket = rootView.findViewById(id);
      if (switchDebugSocket == null) {
        break missingId;
      }

      // Cast rather than looked up, placed in field order after the earlier lookups. For example,
      // if the root were some other ViewGroup but every earlier id were present, bind would throw
      // ClassCastException here, whereas a missing earlier id would throw the missing-view
      // exception first.
      ScrollView topViewOverlay = (ScrollView) rootView;

      id = R.id.tv_admin;
      SCTextView tvAdmin = rootView.findViewById(id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.tv_app_scanner;
      SCTextView tvAppScanner = rootView.findViewById(id);
      if (tvAppScanner == null) {
        break missingId;
      }

      id = R.id.tv_app_setting;
      SCTextView tvAppSetting = rootView.findViewById(id);
      if (tvAppSetting == null) {
        break missingId;
      }

      id = R.id.tv_bot;
      SCTextView tvBot = rootView.findViewById(id);
      if (tvBot == null) {
        break missingId;
      }

      id = R.id.tv_debug_socket;
      SCTextView tvDebugSocket = rootView.findViewById(id);
      if (tvDebugSocket == null) {
        break missingId;
      }

      id = R.id.tv_initial_name;
      SCTextView tvInitialName = rootView.findViewById(id);
      if (tvInitialName == null) {
        break missingId;
      }

      id = R.id.tv_notification_setting;
      SCTextView tvNotificationSetting = rootView.findViewById(id);
      if (tvNotificationSetting == null) {
        break missingId;
      }

      id = R.id.tv_pending_approval_count;
      SCTextView tvPendingApprovalCount = rootView.findViewById(id);
      if (tvPendingApprovalCount == null) {
        break missingId;
      }

      id = R.id.tv_signout;
      SCTextView tvSignout = rootView.findViewById(id);
      if (tvSignout == null) {
        break missingId;
      }

      id = R.id.tv_spot;
      SCTextView tvSpot = rootView.findViewById(id);
      if (tvSpot == null) {
        break missingId;
      }

      id = R.id.tv_spot_name;
      SCTextView tvSpotName = rootView.findViewById(id);
      if (tvSpotName == null) {
        break missingId;
      }

      id = R.id.tv_spot_setting;
      SCTextView tvSpotSetting = rootView.findViewById(id);
      if (tvSpotSetting == null) {
        break missingId;
      }

      id = R.id.tv_update;
      SCTextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_user_designation;
      SCTextView tvUserDesignation = rootView.findViewById(id);
      if (tvUserDesignation == null) {
        break missingId;
      }

      id = R.id.tv_user_directory;
      SCTextView tvUserDirectory = rootView.findViewById(id);
      if (tvUserDirectory == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      SCTextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_view_profile;
      SCTextView tvViewProfile = rootView.findViewById(id);
      if (tvViewProfile == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, every reference is non-null and the block ends in the
      // return below, never reaching the exception.
      id = R.id.update;
      SCTextView update = rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Most are
      // ConstraintLayout, ImageView, SCTextView or View, so swapping two of the same type still
      // compiles but binds each field to the other's view.
      return new FragmentMenuBinding((ScrollView) rootView, clRoot, clRootLayout, currentSpot,
          dividerAppSettings, dividerBottom, dividerProfile, dividerSignout, ivAdmin, ivAppScanner,
          ivAppSetting, ivBot, ivDebugSocket, ivNotification, ivProfilePic, ivRightArrow, ivSignout,
          ivSpotLogo, ivSpotSetting, ivSwitchSpot, ivUserDirectory, layoutAdminSetting,
          layoutAppScanner, layoutAppSetting, layoutAppUpdate, layoutBots, layoutDebugSocket,
          layoutNotificationSetting, layoutSignout, layoutSpotSetting, layoutUserDirectory,
          switchDebugSocket, topViewOverlay, tvAdmin, tvAppScanner, tvAppSetting, tvBot,
          tvDebugSocket, tvInitialName, tvNotificationSetting, tvPendingApprovalCount, tvSignout,
          tvSpot, tvSpotName, tvSpotSetting, tvUpdate, tvUserDesignation, tvUserDirectory,
          tvUserName, tvViewProfile, update);
    }
    // Resolves the int id to its full resource name for the message. For example, with every view
    // present except tv_bot, lookups run up to that id, id holds R.id.tv_bot, and the message is
    // "Missing required view with ID: " followed by a name of the form package:id/tv_bot. Only the
    // first missing id is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

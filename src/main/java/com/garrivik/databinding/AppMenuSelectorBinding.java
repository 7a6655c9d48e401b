/*
 * Binds the app_menu_selector layout, a LinearLayout holding five SCTextView entries and a divider
 * view. inflate builds the tree and passes the root to bind, which looks up the six children in a
 * fixed order. bind returns a binding only when all six exist. Otherwise it throws a
 * NullPointerException naming the first child, in that order, that it could not find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class AppMenuSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView attachMedia;

  @NonNull
  public final SCTextView cancelSelector;

  /**
   * Typed as a plain View, so any view class carrying the divider_profile ID satisfies the lookup.
   */
  @NonNull
  public final View dividerProfile;

  @NonNull
  public final SCTextView tvAppInfo;

  @NonNull
  public final SCTextView tvNotif;

  @NonNull
  public final SCTextView tvQuickAccess;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private AppMenuSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView attachMedia, @NonNull SCTextView cancelSelector,
      @NonNull View dividerProfile, @NonNull SCTextView tvAppInfo, @NonNull SCTextView tvNotif,
      @NonNull SCTextView tvQuickAccess) {
    this.rootView = rootView;
    this.attachMedia = attachMedia;
    this.cancelSelector = cancelSelector;
    this.dividerProfile = dividerProfile;
    this.tvAppInfo = tvAppInfo;
    this.tvNotif = tvNotif;
    this.tvQuickAccess = tvQuickAccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppMenuSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppMenuSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned. This keeps bind
    // working on the LinearLayout.
    View root = inflater.inflate(R.layout.app_menu_selector, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must not be null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppMenuSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // The lookups run in a fixed order, and each sets id first. If attach_media and tv_notif are
      // both absent, the break happens at attach_media and only that ID is reported.
      id = R.id.attach_media;
      SCTextView attachMedia = rootView.findViewById(id);
      if (attachMedia == null) {
        break missingId;
      }

      id = R.id.cancel_selector;
      SCTextView cancelSelector = rootView.findViewById(id);
      if (cancelSelector == null) {
        break missingId;
      }

      // The result is not cast to a narrower class, so this lookup fails only when no view with
      // the ID exists under the root.
      id = R.id.divider_profile;
      View dividerProfile = rootView.findViewById(id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.tv_app_info;
      SCTextView tvAppInfo = rootView.findViewById(id);
      if (tvAppInfo == null) {
        break missingId;
      }

      id = R.id.tv_notif;
      SCTextView tvNotif = rootView.findViewById(id);
      if (tvNotif == null) {
        break missingId;
      }

      id = R.id.tv_quick_access;
      SCTextView tvQuickAccess = rootView.findViewById(id);
      if (tvQuickAccess == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new AppMenuSelectorBinding((LinearLayout) rootView, attachMedia, cancelSelector,
          dividerProfile, tvAppInfo, tvNotif, tvQuickAccess);
    }
    // The ID that caused the break is converted to its package:id/entry name, such as one ending
    // in ":id/tv_quick_access".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

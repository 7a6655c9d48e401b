/*
 * Binds the fragment_spot_settings layout, whose root is a ScrollView, into a holder of typed view
 * references. inflate builds the tree and passes its root to bind, which looks up eight required
 * ids in order and throws naming the first absent one. One field, topViewOverlay, is not looked up
 * at all but is the root itself, so two fields refer to the same object.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * The constructor is private, so bind is the only way to obtain an instance.
 */
public final class FragmentSpotSettingsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout clRootLayout;

  /**
   * Both dividers are typed as plain View, so callers get no widget-specific methods on them.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivNotificationSettings;

  @NonNull
  public final ConstraintLayout layoutExitSpot;

  @NonNull
  public final ConstraintLayout layoutNotificationSetting;

  /**
   * Holds the same object as rootView, because bind assigns the root here directly.
   */
  @NonNull
  public final ScrollView topViewOverlay;

  @NonNull
  public final SCTextView tvExitSpot;

  @NonNull
  public final SCTextView tvNotificationSettings;

  /**
   * Argument order matches bind; rootView and topViewOverlay receive the same instance.
   */
  private FragmentSpotSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout clRootLayout, @NonNull View divider1, @NonNull View divider2,
      @NonNull ImageView ivNotificationSettings, @NonNull ConstraintLayout layoutExitSpot,
      @NonNull ConstraintLayout layoutNotificationSetting, @NonNull ScrollView topViewOverlay,
      @NonNull SCTextView tvExitSpot, @NonNull SCTextView tvNotificationSettings) {
    this.rootView = rootView;
    this.clRootLayout = clRootLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ivNotificationSettings = ivNotificationSettings;
    this.layoutExitSpot = layoutExitSpot;
    this.layoutNotificationSetting = layoutNotificationSetting;
    this.topViewOverlay = topViewOverlay;
    this.tvExitSpot = tvExitSpot;
    this.tvNotificationSettings = tvNotificationSettings;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpotSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment, when requested, is done by addView
    // below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_spot_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView, since it is cast twice during binding.
   */
  @NonNull
  public static FragmentSpotSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves id naming the failing lookup for the error message after the block.
    missingId: {
      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = (ConstraintLayout) rootView.findViewById(id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.divider_1;
      // No cast is applied, so any view type with this id satisfies the lookup.
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_notification_settings;
      ImageView ivNotificationSettings = (ImageView) rootView.findViewById(id);
      if (ivNotificationSettings == null) {
        break missingId;
      }

      id = R.id.layout_exit_spot;
      ConstraintLayout layoutExitSpot = (ConstraintLayout) rootView.findViewById(id);
      if (layoutExitSpot == null) {
        break missingId;
      }

      id = R.id.layout_notification_setting;
      ConstraintLayout layoutNotificationSetting = (ConstraintLayout) rootView.findViewById(id);
      if (layoutNotificationSetting == null) {
        break missingId;
      }

      // No lookup or null check: the root is used directly, and a root that is not a ScrollView
      // throws ClassCastException here, before the last two lookups run.
      ScrollView topViewOverlay = (ScrollView) rootView;

      id = R.id.tv_exit_spot;
      SCTextView tvExitSpot = (SCTextView) rootView.findViewById(id);
      if (tvExitSpot == null) {
        break missingId;
      }

      id = R.id.tv_notification_settings;
      SCTextView tvNotificationSettings = (SCTextView) rootView.findViewById(id);
      if (tvNotificationSettings == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new FragmentSpotSettingsBinding((ScrollView) rootView, clRootLayout, divider1, divider2,
          ivNotificationSettings, layoutExitSpot, layoutNotificationSetting, topViewOverlay,
          tvExitSpot, tvNotificationSettings);
    }
    // Example: if tv_exit_spot is missing, id still holds R.id.tv_exit_spot after the break, and
    // the message names that id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_notification_title layout, a ConstraintLayout root holding a checkbox and a
 * text view for a settings name. Both inflate overloads inflate the layout and end in bind. bind
 * checks the two IDs in turn and either builds the binding or throws, naming the first ID that was
 * not found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentNotificationTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An AppCompatCheckBox, so a caller reads or sets its checked state directly through this field.
   */
  @NonNull
  public final AppCompatCheckBox notificationSettingsCheckbox;

  @NonNull
  public final SCTextView notificationSettingsName;

  private FragmentNotificationTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox notificationSettingsCheckbox,
      @NonNull SCTextView notificationSettingsName) {
    this.rootView = rootView;
    this.notificationSettingsCheckbox = notificationSettingsCheckbox;
    this.notificationSettingsName = notificationSettingsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand below so that bind
    // gets the layout's root rather than the parent. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_notification_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationTitleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The checkbox is checked first, so if both views are missing, only
      // notification_settings_checkbox appears in the error.
      id = R.id.notification_settings_checkbox;
      AppCompatCheckBox notificationSettingsCheckbox = rootView.findViewById(id);
      if (notificationSettingsCheckbox == null) {
        break missingId;
      }

      id = R.id.notification_settings_name;
      SCTextView notificationSettingsName = rootView.findViewById(id);
      if (notificationSettingsName == null) {
        break missingId;
      }

      // Reached only when both lookups succeed, and the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentNotificationTitleBinding((ConstraintLayout) rootView,
          notificationSettingsCheckbox, notificationSettingsName);
    }
    // The numeric ID is turned into its package:id/entry name so the message identifies which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

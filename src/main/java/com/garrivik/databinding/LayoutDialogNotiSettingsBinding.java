/*
 * Wraps the notification-settings dialog layout: a logo image, a skip check box, and title and
 * message texts under a ConstraintLayout root. Inflation always ends in bind, which checks the
 * four ids in order and throws on the first one that is absent. Otherwise it builds the binding
 * that getRoot and the public fields expose.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

// CHECKSTYLE:OFF
public final class LayoutDialogNotiSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertLogo;

  @NonNull
  public final AppCompatCheckBox skip;

  @NonNull
  public final SCTextView tvAlertMessage;

  @NonNull
  public final SCTextView tvAlertTitle;

  private LayoutDialogNotiSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView alertLogo, @NonNull AppCompatCheckBox skip,
      @NonNull SCTextView tvAlertMessage, @NonNull SCTextView tvAlertTitle) {
    this.rootView = rootView;
    this.alertLogo = alertLogo;
    this.skip = skip;
    this.tvAlertMessage = tvAlertMessage;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogNotiSettingsBinding inflate(LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogNotiSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout root rather than the parent, which is
    // what bind expects; attaching is done explicitly below and requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_dialog_noti_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogNotiSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is logo, check box, message, title; with the logo missing, the exception names
    // the logo id and none of the others are searched.
    missingId: {
      id = R.id.alert_logo;
      ImageView alertLogo = rootView.findViewById(id);
      if (alertLogo == null) {
        break missingId;
      }

      id = R.id.skip;
      AppCompatCheckBox skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.tv_alert_message;
      SCTextView tvAlertMessage = rootView.findViewById(id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      SCTextView tvAlertTitle = rootView.findViewById(id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new LayoutDialogNotiSettingsBinding((ConstraintLayout) rootView, alertLogo, skip,
          tvAlertMessage, tvAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
// CHECKSTYLE:ON

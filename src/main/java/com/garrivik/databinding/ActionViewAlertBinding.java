/*
 * Binds the action_view_alert layout, a ConstraintLayout holding an ImageView and an SCTextView,
 * to final fields. Both inflate overloads funnel into bind, so every instance comes from a
 * successful lookup of both children and its fields are never null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ActionViewAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAlert;

  @NonNull
  public final SCTextView tvAlertCount;

  private ActionViewAlertBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAlert,
      @NonNull SCTextView tvAlertCount) {
    this.rootView = rootView;
    this.ivAlert = ivAlert;
    this.tvAlertCount = tvAlertCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionViewAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionViewAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_view_alert, parent, false);
    // Attaching after inflating with attachToRoot false means the returned view is the layout
    // root, not the parent. parent must be non-null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionViewAlertBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_alert;
      ImageView ivAlert = rootView.findViewById(id);
      if (ivAlert == null) {
        break missingId;
      }

      id = R.id.tv_alert_count;
      SCTextView tvAlertCount = rootView.findViewById(id);
      if (tvAlertCount == null) {
        break missingId;
      }

      return new ActionViewAlertBinding((ConstraintLayout) rootView, ivAlert, tvAlertCount);
    }
    // Reached only through a break. The value left in id is resolved to its resource name, so the
    // exception says which child is absent, for example tv_alert_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

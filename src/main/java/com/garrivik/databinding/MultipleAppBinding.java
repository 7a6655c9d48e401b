/*
 * Inflates or wraps the multiple_app layout and exposes its icon, name text and root layout as
 * final fields. inflate runs the inflater, optionally attaches the result to the parent and calls
 * bind. bind looks up the icon and name by id and throws NullPointerException naming the first
 * that is missing. The root itself fills the third field without a lookup.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class MultipleAppBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView microappIcon;

  @NonNull
  public final SCTextView microappName;

  /**
   * The same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout selectMicroapp;

  private MultipleAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView microappIcon,
      @NonNull SCTextView microappName, @NonNull LinearLayout selectMicroapp) {
    this.rootView = rootView;
    this.microappIcon = microappIcon;
    this.microappName = microappName;
    this.selectMicroapp = selectMicroapp;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without layout params from one and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated view is returned and the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.multiple_app, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleAppBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Only microapp_icon and microapp_name are checked, in that order, so a missing icon is
    // reported even when the name is missing too.
    missingId: {
      id = R.id.microapp_icon;
      ImageView microappIcon = rootView.findViewById(id);
      if (microappIcon == null) {
        break missingId;
      }

      id = R.id.microapp_name;
      SCTextView microappName = rootView.findViewById(id);
      if (microappName == null) {
        break missingId;
      }

      // Assigned from the root without an id lookup or null check; a root that is not a
      // LinearLayout throws ClassCastException here, after both lookups succeeded.
      LinearLayout selectMicroapp = (LinearLayout) rootView;

      return new MultipleAppBinding((LinearLayout) rootView, microappIcon, microappName,
          selectMicroapp);
    }
    // Reached only by a break, so id is one of the two looked-up ids, given in package:type/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

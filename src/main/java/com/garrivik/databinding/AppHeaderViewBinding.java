/*
 * Binds the app_header_view layout, a ConstraintLayout that must contain a MaterialButton
 * btn_search and a TextView spot_name. bind looks up those two views by ID, but it takes
 * headerContainer from the root itself, so headerContainer and getRoot() refer to the same object.
 * inflate builds the tree and delegates to bind. A missing view ends in a NullPointerException
 * naming it.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;

public final class AppHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSearch;

  /**
   * The same object as rootView, assigned in bind from the root rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final TextView spotName;

  private AppHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSearch, @NonNull ConstraintLayout headerContainer,
      @NonNull TextView spotName) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.headerContainer = headerContainer;
    this.spotName = spotName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the header detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the header root. Attaching to parent, when
    // requested, is done below and needs parent non-null.
    View root = inflater.inflate(R.layout.app_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppHeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_search;
      MaterialButton btnSearch = rootView.findViewById(id);
      if (btnSearch == null) {
        break missingId;
      }

      // The root view is cast and used directly, with no lookup or null check. id is not changed,
      // so this step can never be reported as missing, and the cast throws a ClassCastException if
      // the root is not a ConstraintLayout.
      ConstraintLayout headerContainer = (ConstraintLayout) rootView;

      // Checked after btn_search, so if both are absent the error names btn_search.
      id = R.id.spot_name;
      TextView spotName = rootView.findViewById(id);
      if (spotName == null) {
        break missingId;
      }

      return new AppHeaderViewBinding((ConstraintLayout) rootView, btnSearch, headerContainer,
          spotName);
    }
    // For example, a missing spot_name produces a message ending in ":id/spot_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the layout_username_options tree: a ConstraintLayout root holding a RecyclerView and a
 * text view. Inflation goes through inflate into bind, which finds each child by id, throws if one
 * is missing, and returns a holder whose references are final.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutUsernameOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the reference is held; no adapter or layout manager is set on the RecyclerView here.
   */
  @NonNull
  public final RecyclerView rvUsername;

  @NonNull
  public final SCTextView tvSelectUsername;

  private LayoutUsernameOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvUsername, @NonNull SCTextView tvSelectUsername) {
    this.rootView = rootView;
    this.rvUsername = rvUsername;
    this.tvSelectUsername = tvSelectUsername;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUsernameOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUsernameOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflate-then-addView pattern: passing attachToRoot true would make inflate return the
    // parent instead of this layout's root.
    View root = inflater.inflate(R.layout.layout_username_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUsernameOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // rv_username is checked before tv_select_username, so this order decides which id the
    // exception names when both are missing.
    missingId: {
      id = R.id.rv_username;
      RecyclerView rvUsername = (RecyclerView) rootView.findViewById(id);
      if (rvUsername == null) {
        break missingId;
      }

      id = R.id.tv_select_username;
      SCTextView tvSelectUsername = (SCTextView) rootView.findViewById(id);
      if (tvSelectUsername == null) {
        break missingId;
      }

      return new LayoutUsernameOptionsBinding((ConstraintLayout) rootView, rvUsername,
          tvSelectUsername);
    }
    // Only reached through a break, so id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

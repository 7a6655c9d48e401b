/*
 * Wraps the list_add_user_shimmer tree: a ConstraintLayout root with three child views held as
 * plain View. inflate creates the tree and calls bind, which finds thumbnail, view1 and view2 by
 * id and throws naming the first one that is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;

public final class ListAddUserShimmerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as plain View, so bind accepts any widget type with this id; only absence can fail.
   */
  @NonNull
  public final View thumbnail;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  private ListAddUserShimmerBinding(@NonNull ConstraintLayout rootView, @NonNull View thumbnail,
      @NonNull View view1, @NonNull View view2) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.view1 = view1;
    this.view2 = view2;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAddUserShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAddUserShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself, and the parent, if given, is used only
    // for LayoutParams. addView attaches the root afterwards.
    View root = inflater.inflate(R.layout.list_add_user_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAddUserShimmerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.thumbnail;
      View thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // The root cast is the only type check in bind, so a root other than ConstraintLayout throws
      // ClassCastException.
      return new ListAddUserShimmerBinding((ConstraintLayout) rootView, thumbnail, view1, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the item_manage_user_count layout, which are a circular
 * image and two SCTextView labels under a ConstraintLayout root. Both inflate overloads end in
 * bind. bind resolves each child once, so callers read the fields instead of searching the view
 * tree again.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemManageUserCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularImageView ivUserCountBg;

  @NonNull
  public final SCTextView tvUserCount;

  @NonNull
  public final SCTextView tvUserCountLabel;

  private ItemManageUserCountBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularImageView ivUserCountBg, @NonNull SCTextView tvUserCount,
      @NonNull SCTextView tvUserCountLabel) {
    this.rootView = rootView;
    this.ivUserCountBg = ivUserCountBg;
    this.tvUserCount = tvUserCount;
    this.tvUserCountLabel = tvUserCountLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageUserCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageUserCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Attaching is done
    // by hand below, so bind receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.item_manage_user_count, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageUserCountBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_user_count_bg;
      CircularImageView ivUserCountBg = rootView.findViewById(id);
      if (ivUserCountBg == null) {
        // Example: if this image is absent, id still holds R.id.iv_user_count_bg at the break.
        // Both text lookups are then skipped and the exception names that ID.
        break missingId;
      }

      id = R.id.tv_user_count;
      SCTextView tvUserCount = rootView.findViewById(id);
      if (tvUserCount == null) {
        break missingId;
      }

      id = R.id.tv_user_count_label;
      SCTextView tvUserCountLabel = rootView.findViewById(id);
      if (tvUserCountLabel == null) {
        break missingId;
      }

      return new ItemManageUserCountBinding((ConstraintLayout) rootView, ivUserCountBg,
          tvUserCount, tvUserCountLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

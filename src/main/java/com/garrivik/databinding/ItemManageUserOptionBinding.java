/*
 * Binds the item_manage_user_option layout, which has two Guideline helpers, an arrow ImageView
 * and three SCTextView fields (count, label, description) inside a ConstraintLayout root. inflate
 * creates the layout and forwards its root to bind. bind fills all six child fields or throws, so
 * a returned instance never holds a null child.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemManageUserOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd1;

  @NonNull
  public final Guideline guidelineStart1;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final SCTextView tvCount;

  @NonNull
  public final SCTextView tvLabel;

  @NonNull
  public final SCTextView tvLabelDescription;

  private ItemManageUserOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd1, @NonNull Guideline guidelineStart1,
      @NonNull ImageView ivRightArrow, @NonNull SCTextView tvCount, @NonNull SCTextView tvLabel,
      @NonNull SCTextView tvLabelDescription) {
    this.rootView = rootView;
    this.guidelineEnd1 = guidelineEnd1;
    this.guidelineStart1 = guidelineStart1;
    this.ivRightArrow = ivRightArrow;
    this.tvCount = tvCount;
    this.tvLabel = tvLabel;
    this.tvLabelDescription = tvLabelDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageUserOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageUserOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_manage_user_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageUserOptionBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.guideline_end1;
      Guideline guidelineEnd1 = rootView.findViewById(id);
      if (guidelineEnd1 == null) {
        // The guidelines are looked up first. If a layout lacks both, the exception names
        // guideline_end1 only, because the first break ends the search.
        break missingId;
      }

      id = R.id.guideline_start1;
      Guideline guidelineStart1 = rootView.findViewById(id);
      if (guidelineStart1 == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_count;
      SCTextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_label;
      SCTextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_label_description;
      SCTextView tvLabelDescription = rootView.findViewById(id);
      if (tvLabelDescription == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a ConstraintLayout; otherwise this throws
      // ClassCastException instead of the missing-view exception.
      return new ItemManageUserOptionBinding((ConstraintLayout) rootView, guidelineEnd1,
          guidelineStart1, ivRightArrow, tvCount, tvLabel, tvLabelDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

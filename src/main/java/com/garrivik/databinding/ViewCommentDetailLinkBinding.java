/*
 * Holds typed references to the preview image and the title and description texts of the
 * view_comment_detail_link layout. inflate creates the layout and delegates to bind. The root
 * ConstraintLayout is exposed both by getRoot and as parentLayout, so both give the same object.
 * Only the three children are looked up by ID.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewCommentDetailLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedCornerImageView ivLinkPreview;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView tvLinkDescription;

  @NonNull
  public final SCTextView tvLinkTitle;

  private ViewCommentDetailLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerImageView ivLinkPreview, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView tvLinkDescription, @NonNull SCTextView tvLinkTitle) {
    this.rootView = rootView;
    this.ivLinkPreview = ivLinkPreview;
    this.parentLayout = parentLayout;
    this.tvLinkDescription = tvLinkDescription;
    this.tvLinkTitle = tvLinkTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentDetailLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentDetailLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is done below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_comment_detail_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentDetailLinkBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // If iv_link_preview is absent, binding fails here before the root is cast. The missing-view
      // error is therefore raised instead of a ClassCastException from a wrong root type.
      RoundedCornerImageView ivLinkPreview = rootView.findViewById(R.id.iv_link_preview);
      if (ivLinkPreview == null) {
        id = R.id.iv_link_preview;
        break missingId;
      }

      // parentLayout needs no lookup or null check because it is the root itself. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      // tv_link_description is checked before tv_link_title, so with both missing the description
      // ID is reported.
      SCTextView tvLinkDescription = rootView.findViewById(R.id.tv_link_description);
      if (tvLinkDescription == null) {
        id = R.id.tv_link_description;
        break missingId;
      }

      SCTextView tvLinkTitle = rootView.findViewById(R.id.tv_link_title);
      if (tvLinkTitle == null) {
        id = R.id.tv_link_title;
        break missingId;
      }

      return new ViewCommentDetailLinkBinding((ConstraintLayout) rootView, ivLinkPreview,
          parentLayout, tvLinkDescription, tvLinkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

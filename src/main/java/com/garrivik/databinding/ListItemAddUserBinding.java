/*
 * Wraps the views of the list_item_add_user layout in typed fields, so callers need no
 * findViewById calls of their own. Either inflate overload builds the view tree and passes its
 * root to bind, and bind can also be called on a tree that was inflated elsewhere. bind looks up
 * ten children by id in a fixed order and builds the binding only when all of them are found, so
 * no public field is null in a live instance. The root must be a CardView, because bind casts it.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ListItemAddUserBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final FrameLayout ivContentContainer;

  @NonNull
  public final ImageView ivCopyLink;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final SCTextView tvAction;

  @NonNull
  public final SCTextView tvSubTitle;

  @NonNull
  public final SCTextView tvTitle;

  /**
   * Private, so bind is the only caller, and it calls this only after every argument has been
   * found non-null.
   */
  private ListItemAddUserBinding(@NonNull CardView rootView, @NonNull Guideline guidelineStart,
      @NonNull ImageView ivContent, @NonNull FrameLayout ivContentContainer,
      @NonNull ImageView ivCopyLink, @NonNull ImageView ivRightArrow,
      @NonNull ConstraintLayout rootLayout, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull SCTextView tvAction, @NonNull SCTextView tvSubTitle, @NonNull SCTextView tvTitle) {
    this.rootView = rootView;
    this.guidelineStart = guidelineStart;
    this.ivContent = ivContent;
    this.ivContentContainer = ivContentContainer;
    this.ivCopyLink = ivCopyLink;
    this.ivRightArrow = ivRightArrow;
    this.rootLayout = rootLayout;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvAction = tvAction;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no LayoutParams from a container and is not attached;
    // the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested. A non-null parent still
    // supplies LayoutParams, and the addView below does the attaching, so bind always receives the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.list_item_add_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddUserBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the exception code after it; only a
    // run in which every view is found reaches the return inside the block.
    missingId: {
      id = R.id.guideline_start;
      // findViewById checks the root and then its descendants. The cast assumes the layout
      // declares a Guideline for this id; a view of another type throws ClassCastException instead
      // of the missing-view error.
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_content;
      ImageView ivContent = (ImageView) rootView.findViewById(id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_content_container;
      FrameLayout ivContentContainer = (FrameLayout) rootView.findViewById(id);
      if (ivContentContainer == null) {
        break missingId;
      }

      id = R.id.iv_copy_link;
      ImageView ivCopyLink = (ImageView) rootView.findViewById(id);
      if (ivCopyLink == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = (ImageView) rootView.findViewById(id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.root_layout;
      ConstraintLayout rootLayout = (ConstraintLayout) rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = (ShimmerFrameLayout) rootView.findViewById(id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_action;
      SCTextView tvAction = (SCTextView) rootView.findViewById(id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      SCTextView tvSubTitle = (SCTextView) rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SCTextView tvTitle = (SCTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after all ten lookups, so a root of another type
      // fails at this point with ClassCastException.
      return new ListItemAddUserBinding((CardView) rootView, guidelineStart, ivContent,
          ivContentContainer, ivCopyLink, ivRightArrow, rootLayout, shimmerViewContainer, tvAction,
          tvSubTitle, tvTitle);
    }
    // Example: if iv_copy_link is absent, the lookups for guideline_start, iv_content and
    // iv_content_container succeed and the next check breaks with id equal to R.id.iv_copy_link.
    // getResourceName turns that id into its full package:type/entry name, which goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

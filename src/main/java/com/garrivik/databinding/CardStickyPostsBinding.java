/*
 * Wraps the card_sticky_posts resource: a ConstraintLayout root holding four pin views (count
 * text, MaterialButton, image, text), a RecyclerView and a ProgressBar. The inflate overloads feed
 * bind, which resolves six children by id in order and throws naming the first absent one. The
 * root doubles as stickyPostsContainer.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class CardStickyPostsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView pinCountTextView;

  @NonNull
  public final MaterialButton pinExpand;

  @NonNull
  public final SCImageView pinImageView;

  @NonNull
  public final SCTextView pinTextView;

  /**
   * Alias of the root, assigned by cast in bind, so it is the same object getRootLayout returns.
   */
  @NonNull
  public final ConstraintLayout stickyPostsContainer;

  @NonNull
  public final RecyclerView stickyPostsListRecyclerView;

  @NonNull
  public final ProgressBar stickyPostsProgressBar;

  private CardStickyPostsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView pinCountTextView, @NonNull MaterialButton pinExpand,
      @NonNull SCImageView pinImageView, @NonNull SCTextView pinTextView,
      @NonNull ConstraintLayout stickyPostsContainer,
      @NonNull RecyclerView stickyPostsListRecyclerView,
      @NonNull ProgressBar stickyPostsProgressBar) {
    this.rootView = rootView;
    this.pinCountTextView = pinCountTextView;
    this.pinExpand = pinExpand;
    this.pinImageView = pinImageView;
    this.pinTextView = pinTextView;
    this.stickyPostsContainer = stickyPostsContainer;
    this.stickyPostsListRecyclerView = stickyPostsListRecyclerView;
    this.stickyPostsProgressBar = stickyPostsProgressBar;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CardStickyPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardStickyPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but never attaches there. Attachment is left to
    // the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.card_sticky_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardStickyPostsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written before its lookup, so a break leaves id pointing at the view that came
    // back null. Checks run top to bottom and stop at the first failure.
    missingId: {
      id = R.id.pin_count_text_view;
      SCTextView pinCountTextView = rootView.findViewById(id);
      if (pinCountTextView == null) {
        break missingId;
      }

      id = R.id.pin_expand;
      MaterialButton pinExpand = rootView.findViewById(id);
      if (pinExpand == null) {
        break missingId;
      }

      id = R.id.pin_image_view;
      SCImageView pinImageView = rootView.findViewById(id);
      if (pinImageView == null) {
        break missingId;
      }

      id = R.id.pin_text_View;
      SCTextView pinTextView = rootView.findViewById(id);
      if (pinTextView == null) {
        break missingId;
      }

      // This cast sits between the pin_text_View and RecyclerView checks. A root that is not a
      // ConstraintLayout throws ClassCastException only after the four pin views were found.
      ConstraintLayout stickyPostsContainer = (ConstraintLayout) rootView;

      id = R.id.sticky_posts_list_recycler_view;
      // A view with this id that is not a RecyclerView causes ClassCastException at the
      // assignment, not the missing-view exception.
      RecyclerView stickyPostsListRecyclerView = rootView.findViewById(id);
      if (stickyPostsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.sticky_posts_progress_bar;
      ProgressBar stickyPostsProgressBar = rootView.findViewById(id);
      if (stickyPostsProgressBar == null) {
        break missingId;
      }

      return new CardStickyPostsBinding((ConstraintLayout) rootView, pinCountTextView, pinExpand,
          pinImageView, pinTextView, stickyPostsContainer, stickyPostsListRecyclerView,
          stickyPostsProgressBar);
    }
    // Converts the failing id into its qualified resource name. For example, a layout lacking
    // sticky_posts_progress_bar fails after five successful lookups and reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

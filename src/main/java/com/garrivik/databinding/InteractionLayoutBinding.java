package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.FeedCommentView;

/**
 * Binds interaction_layout with nine views: eight are found by ID, and interactionLayoutRoot is
 * taken from the root itself. Each is required, so a layout missing any of these IDs cannot be
 * bound.
 */
public final class InteractionLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnPostComment;

  @NonNull
  public final MaterialButton btnPostLike;

  @NonNull
  public final FeedCommentView feedCommentView;

  @NonNull
  public final View interactionDivider;

  @NonNull
  public final View interactionDivider1;

  @NonNull
  public final LinearLayout interactionLayout;

  @NonNull
  public final RelativeLayout interactionLayoutRoot;

  @NonNull
  public final LinearLayout llLikesviewRoot;

  @NonNull
  public final SCTextView more;

  private InteractionLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnPostComment, @NonNull MaterialButton btnPostLike,
      @NonNull FeedCommentView feedCommentView, @NonNull View interactionDivider,
      @NonNull View interactionDivider1, @NonNull LinearLayout interactionLayout,
      @NonNull RelativeLayout interactionLayoutRoot, @NonNull LinearLayout llLikesviewRoot,
      @NonNull SCTextView more) {
    this.rootView = rootView;
    this.btnPostComment = btnPostComment;
    this.btnPostLike = btnPostLike;
    this.feedCommentView = feedCommentView;
    this.interactionDivider = interactionDivider;
    this.interactionDivider1 = interactionDivider1;
    this.interactionLayout = interactionLayout;
    this.interactionLayoutRoot = interactionLayoutRoot;
    this.llLikesviewRoot = llLikesviewRoot;
    this.more = more;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the view binding of the layout.
   *
   * @param inflater The LayoutInflater object that can be used to inflate any views in the layout.
   * @return The view binding of the layout.
   */
  @NonNull
  public static InteractionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view binding of the layout.
   *
   * @param inflater The LayoutInflater object that can be used to inflate any views in the layout.
   * @param parent Optional view to be the parent of the generated hierarchy (if attachToParent is
   *                               true), or else simply an object that provides a set of LayoutParams values
   *                               for root of the returned hierarchy (if attachToParent is false.)
   * @param attachToParent Whether the inflated hierarchy should be attached to the parent parameter.
   *                       If false, parent is only used to create the correct subclass of LayoutParams
   *                       for the root view in the XML.
   * @return The view binding of the layout.
   */
  @NonNull
  public static InteractionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached. The attachToParent argument is honoured below with addView, so the
    // root gets parent's LayoutParams either way.
    View root = inflater.inflate(R.layout.interaction_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null, even though
      // parent is marked Nullable.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the view binding with the inflated layout.
   *
   * @param rootView The root view of the inflated layout.
   * @return The view binding of the layout.
   */
  @NonNull
  public static InteractionLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; on failure it still holds that ID for the error message.
    int id;
    missingId: {
      id = R.id.btn_post_comment;
      MaterialButton btnPostComment = rootView.findViewById(id);
      if (btnPostComment == null) {
        break missingId;
      }

      id = R.id.btn_post_like;
      MaterialButton btnPostLike = rootView.findViewById(id);
      if (btnPostLike == null) {
        break missingId;
      }

      id = R.id.feed_comment_view;
      FeedCommentView feedCommentView = rootView.findViewById(id);
      if (feedCommentView == null) {
        break missingId;
      }

      id = R.id.interaction_divider;
      View interactionDivider = rootView.findViewById(id);
      if (interactionDivider == null) {
        break missingId;
      }

      id = R.id.interaction_divider1;
      View interactionDivider1 = rootView.findViewById(id);
      if (interactionDivider1 == null) {
        break missingId;
      }

      id = R.id.interaction_layout;
      LinearLayout interactionLayout = rootView.findViewById(id);
      if (interactionLayout == null) {
        break missingId;
      }

      // Same object as getRoot(). It is cast rather than looked up, so it never triggers the
      // missing-view error; a root of another type throws ClassCastException.
      RelativeLayout interactionLayoutRoot = (RelativeLayout) rootView;

      id = R.id.ll_likesview_root;
      LinearLayout llLikesviewRoot = rootView.findViewById(id);
      if (llLikesviewRoot == null) {
        break missingId;
      }

      id = R.id.more;
      SCTextView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      return new InteractionLayoutBinding((RelativeLayout) rootView, btnPostComment, btnPostLike,
          feedCommentView, interactionDivider, interactionDivider1, interactionLayout,
          interactionLayoutRoot, llLikesviewRoot, more);
    }
    // Reports only the first missing view in lookup order, as a NullPointerException carrying its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

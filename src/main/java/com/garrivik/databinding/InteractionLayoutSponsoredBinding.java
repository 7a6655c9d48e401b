/*
 * Inflates interaction_layout_sponsored into a parent the caller supplies and holds typed,
 * non-null references to its named views. Unlike the other bindings here, inflate always attaches
 * the content to the parent and then binds against the parent itself, so getRoot returns that
 * parent. bind checks each id in a fixed order and throws, naming the first absent id, before any
 * instance is built.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.FeedCommentView;

import java.util.Objects;

/**
 * Only bind reaches the private constructor, so each field refers to a view that bind found.
 */
public final class InteractionLayoutSponsoredBinding implements ViewBinding {
  @NonNull
  private final View rootView;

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
  public final LinearLayout llLikesviewRoot;

  @NonNull
  public final SCTextView more;

  private InteractionLayoutSponsoredBinding(@NonNull View rootView,
      @NonNull MaterialButton btnPostComment, @NonNull MaterialButton btnPostLike,
      @NonNull FeedCommentView feedCommentView, @NonNull View interactionDivider,
      @NonNull View interactionDivider1, @NonNull LinearLayout interactionLayout,
      @NonNull LinearLayout llLikesviewRoot, @NonNull SCTextView more) {
    this.rootView = rootView;
    this.btnPostComment = btnPostComment;
    this.btnPostLike = btnPostLike;
    this.feedCommentView = feedCommentView;
    this.interactionDivider = interactionDivider;
    this.interactionDivider1 = interactionDivider1;
    this.interactionLayout = interactionLayout;
    this.llLikesviewRoot = llLikesviewRoot;
    this.more = more;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the content is always attached to one.
   */
  @NonNull
  public static InteractionLayoutSponsoredBinding inflate(
      @NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with a NullPointerException whose message is "parent", before anything is
    // inflated or bound.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent; its return value is dropped
    // because bind searches the parent instead.
    inflater.inflate(R.layout.interaction_layout_sponsored, parent);
    // The binding's root is the parent, so every lookup below runs over the parent's whole
    // subtree, including views it held before this call.
    return bind(parent);
  }

  @NonNull
  public static InteractionLayoutSponsoredBinding bind(@NonNull View rootView) {
    // Set before each search so that, after a break, it names the view that was missing.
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

      // rootView is passed uncast, so bind accepts a root of any View type.
      return new InteractionLayoutSponsoredBinding(rootView, btnPostComment, btnPostLike,
          feedCommentView, interactionDivider, interactionDivider1, interactionLayout, llLikesviewRoot,
          more);
    }
    // For example, if ll_likesview_root is absent, the first six lookups pass, the break leaves id
    // at R.id.ll_likesview_root, more is never looked up, and the message names ll_likesview_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

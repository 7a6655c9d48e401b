/*
 * Binds the reply-block layout, which is inflated straight into a caller-supplied parent rather
 * than under a root of its own. inflate adds the layout's views to parent and then runs bind on
 * parent, so the parent becomes the binding's root and the six views are found among its
 * descendants. bind checks the container, three image views and two text views in order, and
 * throws naming the first one it cannot find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutReplyBlockBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view was passed to bind, with no cast; after
   * inflate it is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clReplyContainer;

  @NonNull
  public final AppCompatImageView ivMedia;

  @NonNull
  public final AppCompatImageView ivMsgType;

  @NonNull
  public final AppCompatImageView ivVideoPlay;

  @NonNull
  public final SCTextView tvReplyMessage;

  @NonNull
  public final SCTextView tvReplyToName;

  private LayoutReplyBlockBinding(@NonNull View rootView,
      @NonNull ConstraintLayout clReplyContainer, @NonNull AppCompatImageView ivMedia,
      @NonNull AppCompatImageView ivMsgType, @NonNull AppCompatImageView ivVideoPlay,
      @NonNull SCTextView tvReplyMessage, @NonNull SCTextView tvReplyToName) {
    this.rootView = rootView;
    this.clReplyContainer = clReplyContainer;
    this.ivMedia = ivMedia;
    this.ivMsgType = ivMsgType;
    this.ivVideoPlay = ivVideoPlay;
    this.tvReplyMessage = tvReplyMessage;
    this.tvReplyToName = tvReplyToName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent: the layout's views are placed into it, and the parent, not a new view,
   * becomes getRoot().
   */
  @NonNull
  public static LayoutReplyBlockBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check makes a null parent fail with a message naming the argument before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent; its return value is ignored
    // because bind runs on parent itself.
    inflater.inflate(R.layout.layout_reply_block, parent);
    // Binding against parent means every lookup searches the parent's whole subtree, including any
    // views it held before this call.
    return bind(parent);
  }

  @NonNull
  public static LayoutReplyBlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_reply_container;
      ConstraintLayout clReplyContainer = rootView.findViewById(id);
      if (clReplyContainer == null) {
        break missingId;
      }

      id = R.id.iv_media;
      AppCompatImageView ivMedia = rootView.findViewById(id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.iv_msg_type;
      AppCompatImageView ivMsgType = rootView.findViewById(id);
      if (ivMsgType == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      AppCompatImageView ivVideoPlay = rootView.findViewById(id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.tv_reply_message;
      SCTextView tvReplyMessage = rootView.findViewById(id);
      if (tvReplyMessage == null) {
        break missingId;
      }

      id = R.id.tv_reply_to_name;
      SCTextView tvReplyToName = rootView.findViewById(id);
      if (tvReplyToName == null) {
        break missingId;
      }

      // rootView is stored as passed, with no cast, so a view of any type that contains these six
      // ids can be bound.
      return new LayoutReplyBlockBinding(rootView, clReplyContainer, ivMedia, ivMsgType,
          ivVideoPlay, tvReplyMessage, tvReplyToName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the user-profile top action bar layout in a holder with one field per view. The layout has
 * a ConstraintLayout root holding a barrier, four image views and two text views. Both inflate
 * overloads build the tree and pass it to bind. bind resolves the seven ids in order and creates
 * the holder only when each is present. No field refers to the root, which is reached only through
 * getRoot.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class TopActionBarInUserProfileBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a layout helper rather than drawn content, yet it is still
   * required: a layout without barrierEnd fails binding.
   */
  @NonNull
  public final Barrier barrierEnd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivUserChat;

  @NonNull
  public final ImageView ivUserStatus;

  @NonNull
  public final ImageView ivUserVideo;

  @NonNull
  public final SCTextView tvName;

  @NonNull
  public final SCTextView tvUserDesignation1;

  private TopActionBarInUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierEnd, @NonNull ImageView ivBack, @NonNull ImageView ivUserChat,
      @NonNull ImageView ivUserStatus, @NonNull ImageView ivUserVideo, @NonNull SCTextView tvName,
      @NonNull SCTextView tvUserDesignation1) {
    this.rootView = rootView;
    this.barrierEnd = barrierEnd;
    this.ivBack = ivBack;
    this.ivUserChat = ivUserChat;
    this.ivUserStatus = ivUserStatus;
    this.ivUserVideo = ivUserVideo;
    this.tvName = tvName;
    this.tvUserDesignation1 = tvUserDesignation1;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopActionBarInUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopActionBarInUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false keeps the returned view as the layout
    // root while giving it the parent's layout parameters. addView then attaches it only on
    // request, and it fails if parent is null.
    View root = inflater.inflate(R.layout.top_action_bar_in_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopActionBarInUserProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.barrierEnd;
      // Checked first, so a missing barrier is reported even if other views are missing too.
      Barrier barrierEnd = rootView.findViewById(id);
      if (barrierEnd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_user_chat;
      ImageView ivUserChat = rootView.findViewById(id);
      if (ivUserChat == null) {
        break missingId;
      }

      id = R.id.iv_user_status;
      ImageView ivUserStatus = rootView.findViewById(id);
      if (ivUserStatus == null) {
        break missingId;
      }

      id = R.id.iv_user_video;
      ImageView ivUserVideo = rootView.findViewById(id);
      if (ivUserVideo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      SCTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_user_designation1;
      SCTextView tvUserDesignation1 = rootView.findViewById(id);
      if (tvUserDesignation1 == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all lookups pass. A root of another type then
      // throws ClassCastException instead of the missing-view exception.
      return new TopActionBarInUserProfileBinding((ConstraintLayout) rootView, barrierEnd, ivBack,
          ivUserChat, ivUserStatus, ivUserVideo, tvName, tvUserDesignation1);
    }
    // getResourceName yields the package:type/entry form. For example, the message ends in
    // id/tv_name if that view was the first absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

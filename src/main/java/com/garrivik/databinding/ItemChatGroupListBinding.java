/*
 * Binds the item_chat_group_list layout to an object whose fields are its required child views,
 * resolved once so callers never search the tree again. The inflate overloads create the hierarchy
 * and route its root into bind. bind either builds the instance with every view present or throws
 * naming the first missing id. The root ConstraintLayout is stored both as the private rootView
 * and as parentLayout.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemChatGroupListBinding {
  /**
   * Root of the inflated item; getRoot and getRootLayout both return this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView groupDescription;

  @NonNull
  public final CircularImageView groupImage;

  @NonNull
  public final SCTextView groupName;

  /**
   * A LinearLayout, not a button class, so any click handling must be set on the container itself.
   */
  @NonNull
  public final LinearLayout joinBtn;

  @NonNull
  public final ProgressBar joinProgressBar;

  @NonNull
  public final SCTextView joinTxt;

  @NonNull
  public final ImageView lockImg;

  /**
   * Same object as rootView; bind takes it from the root by cast, not by id.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView statusTxt;

  private ItemChatGroupListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView groupDescription, @NonNull CircularImageView groupImage,
      @NonNull SCTextView groupName, @NonNull LinearLayout joinBtn,
      @NonNull ProgressBar joinProgressBar, @NonNull SCTextView joinTxt,
      @NonNull ImageView lockImg, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView statusTxt) {
    this.rootView = rootView;
    this.groupDescription = groupDescription;
    this.groupImage = groupImage;
    this.groupName = groupName;
    this.joinBtn = joinBtn;
    this.joinProgressBar = joinProgressBar;
    this.joinTxt = joinTxt;
    this.lockImg = lockImg;
    this.parentLayout = parentLayout;
    this.statusTxt = statusTxt;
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
  public static ItemChatGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no container to build layout params from, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the item root, not the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.item_chat_group_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGroupListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its id.
    int id;
    missingId: {
      id = R.id.group_description;
      SCTextView groupDescription = rootView.findViewById(id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.group_image;
      CircularImageView groupImage = rootView.findViewById(id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.group_name;
      SCTextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.join_btn;
      LinearLayout joinBtn = rootView.findViewById(id);
      if (joinBtn == null) {
        break missingId;
      }

      id = R.id.join_progress_bar;
      ProgressBar joinProgressBar = rootView.findViewById(id);
      if (joinProgressBar == null) {
        break missingId;
      }

      id = R.id.join_txt;
      SCTextView joinTxt = rootView.findViewById(id);
      if (joinTxt == null) {
        break missingId;
      }

      id = R.id.lock_img;
      ImageView lockImg = rootView.findViewById(id);
      if (lockImg == null) {
        break missingId;
      }

      // Placed between lookups, so a non-ConstraintLayout root throws ClassCastException only
      // after the first seven ids are found.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.status_txt;
      SCTextView statusTxt = rootView.findViewById(id);
      if (statusTxt == null) {
        break missingId;
      }

      // All eight id lookups succeeded; the root goes in twice, once as rootView and once as
      // parentLayout.
      return new ItemChatGroupListBinding((ConstraintLayout) rootView, groupDescription, groupImage,
          groupName, joinBtn, joinProgressBar, joinTxt, lockImg, parentLayout, statusTxt);
    }
    // id still holds the value set just before the failing lookup; for example, a missing
    // status_txt names status_txt in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

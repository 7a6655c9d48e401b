/*
 * Binds the item_search_in_group_chat_group layout: a row with a circular photo, title,
 * description, time, badge, mute icon, feed-status text and joined text. It also has two sets of
 * FrameLayout, ProgressBar and text fields, one of them suffixed Lock. Its top ConstraintLayout is
 * exposed twice, as getRoot() and as cvGroup. bind checks fourteen children in a fixed order and
 * constructs the binding only when every one is found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemSearchInGroupChatGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cvGroup;

  @NonNull
  public final FrameLayout flJoinGroup;

  @NonNull
  public final FrameLayout flJoinGroupLock;

  @NonNull
  public final SCTextView groupBadge;

  @NonNull
  public final CircularImageView ivGroupPhoto;

  @NonNull
  public final ImageView muteGrp;

  @NonNull
  public final ProgressBar pbGroupExploreJoin;

  @NonNull
  public final ProgressBar pbGroupExploreJoinLock;

  @NonNull
  public final SCTextView tvDescription;

  @NonNull
  public final SCTextView tvFeedStatusTxt;

  @NonNull
  public final SCTextView tvGroupExploreJoin;

  @NonNull
  public final SCTextView tvGroupExploreJoinLock;

  @NonNull
  public final SCTextView tvGroupExploreJoined;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final SCTextView tvTitle;

  private ItemSearchInGroupChatGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvGroup, @NonNull FrameLayout flJoinGroup,
      @NonNull FrameLayout flJoinGroupLock, @NonNull SCTextView groupBadge,
      @NonNull CircularImageView ivGroupPhoto, @NonNull ImageView muteGrp,
      @NonNull ProgressBar pbGroupExploreJoin, @NonNull ProgressBar pbGroupExploreJoinLock,
      @NonNull SCTextView tvDescription, @NonNull SCTextView tvFeedStatusTxt,
      @NonNull SCTextView tvGroupExploreJoin, @NonNull SCTextView tvGroupExploreJoinLock,
      @NonNull SCTextView tvGroupExploreJoined, @NonNull SCTextView tvTime,
      @NonNull SCTextView tvTitle) {
    this.rootView = rootView;
    this.cvGroup = cvGroup;
    this.flJoinGroup = flJoinGroup;
    this.flJoinGroupLock = flJoinGroupLock;
    this.groupBadge = groupBadge;
    this.ivGroupPhoto = ivGroupPhoto;
    this.muteGrp = muteGrp;
    this.pbGroupExploreJoin = pbGroupExploreJoin;
    this.pbGroupExploreJoinLock = pbGroupExploreJoinLock;
    this.tvDescription = tvDescription;
    this.tvFeedStatusTxt = tvFeedStatusTxt;
    this.tvGroupExploreJoin = tvGroupExploreJoin;
    this.tvGroupExploreJoinLock = tvGroupExploreJoinLock;
    this.tvGroupExploreJoined = tvGroupExploreJoined;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchInGroupChatGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no layout params from a container until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchInGroupChatGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflation returns the inflated row itself, which bind needs.
    // Passing true would return the parent instead and break the cast in bind.
    View root = inflater.inflate(R.layout.item_search_in_group_chat_group, parent, false);
    if (attachToParent) {
      // The parent must not be null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchInGroupChatGroupBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The row's root is taken as cvGroup without a lookup, so it cannot be missing. The cast
      // instead throws ClassCastException if the top view is not a ConstraintLayout, and it does
      // so before any ID is checked.
      ConstraintLayout cvGroup = (ConstraintLayout) rootView;

      id = R.id.fl_join_group;
      FrameLayout flJoinGroup = rootView.findViewById(id);
      if (flJoinGroup == null) {
        // Checks run in field order, which is alphabetical by ID. The order only decides which ID
        // is reported when a layout is missing several views.
        break missingId;
      }

      id = R.id.fl_join_group_lock;
      FrameLayout flJoinGroupLock = rootView.findViewById(id);
      if (flJoinGroupLock == null) {
        break missingId;
      }

      id = R.id.group_badge;
      SCTextView groupBadge = rootView.findViewById(id);
      if (groupBadge == null) {
        break missingId;
      }

      id = R.id.iv_group_photo;
      CircularImageView ivGroupPhoto = rootView.findViewById(id);
      if (ivGroupPhoto == null) {
        break missingId;
      }

      id = R.id.mute_grp;
      ImageView muteGrp = rootView.findViewById(id);
      if (muteGrp == null) {
        break missingId;
      }

      id = R.id.pb_group_explore_join;
      ProgressBar pbGroupExploreJoin = rootView.findViewById(id);
      if (pbGroupExploreJoin == null) {
        break missingId;
      }

      id = R.id.pb_group_explore_join_lock;
      ProgressBar pbGroupExploreJoinLock = rootView.findViewById(id);
      if (pbGroupExploreJoinLock == null) {
        break missingId;
      }

      id = R.id.tv_description;
      SCTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_feed_status_txt;
      SCTextView tvFeedStatusTxt = rootView.findViewById(id);
      if (tvFeedStatusTxt == null) {
        break missingId;
      }

      id = R.id.tv_group_explore_join;
      SCTextView tvGroupExploreJoin = rootView.findViewById(id);
      if (tvGroupExploreJoin == null) {
        break missingId;
      }

      id = R.id.tv_group_explore_join_lock;
      SCTextView tvGroupExploreJoinLock = rootView.findViewById(id);
      if (tvGroupExploreJoinLock == null) {
        break missingId;
      }

      id = R.id.tv_group_explore_joined;
      SCTextView tvGroupExploreJoined = rootView.findViewById(id);
      if (tvGroupExploreJoined == null) {
        // Example: a layout that has tv_group_explore_join but lacks tv_group_explore_joined
        // passes the earlier checks and breaks here with id set to the joined ID. tv_time and
        // tv_title are then never looked up.
        break missingId;
      }

      id = R.id.tv_time;
      SCTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SCTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemSearchInGroupChatGroupBinding((ConstraintLayout) rootView, cvGroup,
          flJoinGroup, flJoinGroupLock, groupBadge, ivGroupPhoto, muteGrp, pbGroupExploreJoin,
          pbGroupExploreJoinLock, tvDescription, tvFeedStatusTxt, tvGroupExploreJoin,
          tvGroupExploreJoinLock, tvGroupExploreJoined, tvTime, tvTitle);
    }
    // id is read only on this path, where it holds the ID whose lookup just returned null.
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

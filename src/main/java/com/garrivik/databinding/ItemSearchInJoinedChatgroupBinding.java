/*
 * Binds the item_search_in_joined_chatgroup layout: a photo, badge, mute icon, and title,
 * description, time and joined texts. These sit under a ConstraintLayout root that is also exposed
 * as cvGroup. Both inflate overloads hand the inflated root to bind. bind looks up seven children
 * in a fixed order and builds the binding only if all are found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemSearchInJoinedChatgroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is an alias of rootView, taken by casting the root in bind, so both fields point at one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout cvGroup;

  @NonNull
  public final SCTextView groupBadge;

  @NonNull
  public final CircularImageView ivGroupPhoto;

  @NonNull
  public final ImageView muteGrp;

  @NonNull
  public final SCTextView tvDescription;

  /**
   * Beyond the views it shares with the individual-row binding, this text is the only extra one.
   * bind requires it like every other view.
   */
  @NonNull
  public final SCTextView tvGroupExploreJoined;

  @NonNull
  public final SCTextView tvTime;

  @NonNull
  public final SCTextView tvTitle;

  private ItemSearchInJoinedChatgroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cvGroup, @NonNull SCTextView groupBadge,
      @NonNull CircularImageView ivGroupPhoto, @NonNull ImageView muteGrp,
      @NonNull SCTextView tvDescription, @NonNull SCTextView tvGroupExploreJoined,
      @NonNull SCTextView tvTime, @NonNull SCTextView tvTitle) {
    this.rootView = rootView;
    this.cvGroup = cvGroup;
    this.groupBadge = groupBadge;
    this.ivGroupPhoto = ivGroupPhoto;
    this.muteGrp = muteGrp;
    this.tvDescription = tvDescription;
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
  public static ItemSearchInJoinedChatgroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params. Use the three-argument overload
    // when those matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchInJoinedChatgroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_in_joined_chatgroup, parent, false);
    if (attachToParent) {
      // Throws if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchInJoinedChatgroupBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a wrong root type surfaces as ClassCastException
      // rather than as the missing-view message.
      ConstraintLayout cvGroup = (ConstraintLayout) rootView;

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

      id = R.id.tv_description;
      SCTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_group_explore_joined;
      SCTextView tvGroupExploreJoined = rootView.findViewById(id);
      if (tvGroupExploreJoined == null) {
        // Example: if only tv_group_explore_joined is absent, the first four checks pass and id
        // ends as that ID. tv_time and tv_title are then never searched.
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

      return new ItemSearchInJoinedChatgroupBinding((ConstraintLayout) rootView, cvGroup, groupBadge,
          ivGroupPhoto, muteGrp, tvDescription, tvGroupExploreJoined, tvTime, tvTitle);
    }
    // getResourceName resolves the ID stored at the break into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a holder for the group_join_home_page layout, taking eight required child views by ID
 * from its ConstraintLayout root. Inflation always passes through bind, so a returned instance has
 * every field set. A missing view raises NullPointerException naming its resource, and a view of
 * the wrong class raises ClassCastException from its cast.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class GroupJoinHomePageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView allGroupMessage;

  @NonNull
  public final SCTextView allGroupsTxt;

  @NonNull
  public final ProgressBar bottomPbLoading;

  @NonNull
  public final SCTextView createGroupTxt;

  @NonNull
  public final RecyclerView joinListRecylerView;

  @NonNull
  public final Chip joinedGroupChip;

  @NonNull
  public final LinearLayout noGroupsLayout;

  @NonNull
  public final SCTextView orTxt;

  /**
   * Private, so only bind constructs instances, and only after it has found all eight views.
   */
  private GroupJoinHomePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView allGroupMessage, @NonNull SCTextView allGroupsTxt,
      @NonNull ProgressBar bottomPbLoading, @NonNull SCTextView createGroupTxt,
      @NonNull RecyclerView joinListRecylerView, @NonNull Chip joinedGroupChip,
      @NonNull LinearLayout noGroupsLayout, @NonNull SCTextView orTxt) {
    this.rootView = rootView;
    this.allGroupMessage = allGroupMessage;
    this.allGroupsTxt = allGroupsTxt;
    this.bottomPbLoading = bottomPbLoading;
    this.createGroupTxt = createGroupTxt;
    this.joinListRecylerView = joinListRecylerView;
    this.joinedGroupChip = joinedGroupChip;
    this.noGroupsLayout = noGroupsLayout;
    this.orTxt = orTxt;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupJoinHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, which leaves the root detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupJoinHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without the inflater attaching the view; the explicit addView
    // below does that. It therefore needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.group_join_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupJoinHomePageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Each step sets id before its lookup, so
    // after a break id is the first missing view in this order.
    missingId: {
      id = R.id.all_group_message;
      SCTextView allGroupMessage = (SCTextView) rootView.findViewById(id);
      if (allGroupMessage == null) {
        break missingId;
      }

      id = R.id.all_groups_txt;
      SCTextView allGroupsTxt = (SCTextView) rootView.findViewById(id);
      if (allGroupsTxt == null) {
        break missingId;
      }

      id = R.id.bottom_pb_loading;
      ProgressBar bottomPbLoading = (ProgressBar) rootView.findViewById(id);
      if (bottomPbLoading == null) {
        break missingId;
      }

      id = R.id.create_group_txt;
      SCTextView createGroupTxt = (SCTextView) rootView.findViewById(id);
      if (createGroupTxt == null) {
        break missingId;
      }

      id = R.id.join_list_recyler_view;
      RecyclerView joinListRecylerView = (RecyclerView) rootView.findViewById(id);
      if (joinListRecylerView == null) {
        break missingId;
      }

      // The view under this ID must be a Chip, or the cast throws ClassCastException instead of
      // the missing-view error.
      id = R.id.joined_group_chip;
      Chip joinedGroupChip = (Chip) rootView.findViewById(id);
      if (joinedGroupChip == null) {
        break missingId;
      }

      id = R.id.no_groups_layout;
      LinearLayout noGroupsLayout = (LinearLayout) rootView.findViewById(id);
      if (noGroupsLayout == null) {
        break missingId;
      }

      id = R.id.or_txt;
      SCTextView orTxt = (SCTextView) rootView.findViewById(id);
      if (orTxt == null) {
        break missingId;
      }

      // Reached only after all eight checks pass. The root must be a ConstraintLayout for this
      // cast to succeed.
      return new GroupJoinHomePageBinding((ConstraintLayout) rootView, allGroupMessage, allGroupsTxt,
          bottomPbLoading, createGroupTxt, joinListRecylerView, joinedGroupChip, noGroupsLayout,
          orTxt);
    }
    // Turns the numeric ID left by the break into its package:type/entry name for the error. For
    // example, a missing or_txt yields a message ending in id/or_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

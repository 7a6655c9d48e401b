/*
 * Binds the group_member_listing layout, whose root is a ConstraintLayout, and holds its two
 * progress bars, a ConstraintLayout Group, a RecyclerView and two text views as fields. inflate
 * creates the view tree and passes it to bind, which looks up the six ids in order and throws a
 * NullPointerException naming the first one not found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class GroupMemberListingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bottomPbLoading;

  @NonNull
  public final Group grpLoading;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvMemberList;

  @NonNull
  public final SCTextView tvLoading;

  @NonNull
  public final SCTextView tvNoMembers;

  private GroupMemberListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bottomPbLoading, @NonNull Group grpLoading,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvMemberList,
      @NonNull SCTextView tvLoading, @NonNull SCTextView tvNoMembers) {
    this.rootView = rootView;
    this.bottomPbLoading = bottomPbLoading;
    this.grpLoading = grpLoading;
    this.pbLoading = pbLoading;
    this.rvMemberList = rvMemberList;
    this.tvLoading = tvLoading;
    this.tvNoMembers = tvNoMembers;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupMemberListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupMemberListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends LayoutParams here. Attaching is done by the addView
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.group_member_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupMemberListingBinding bind(@NonNull View rootView) {
    // Breaking out of missingId reports the id of the view that was not found.
    int id;
    // None of the fields here is the root itself, so all six come from a lookup and any of them
    // can lead to the error below.
    missingId: {
      id = R.id.bottom_pb_loading;
      ProgressBar bottomPbLoading = rootView.findViewById(id);
      if (bottomPbLoading == null) {
        break missingId;
      }

      id = R.id.grp_loading;
      Group grpLoading = rootView.findViewById(id);
      if (grpLoading == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_member_list;
      RecyclerView rvMemberList = rootView.findViewById(id);
      if (rvMemberList == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      SCTextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_members;
      SCTextView tvNoMembers = rootView.findViewById(id);
      if (tvNoMembers == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root fails with
      // ClassCastException, and only after all six lookups have passed.
      return new GroupMemberListingBinding((ConstraintLayout) rootView, bottomPbLoading, grpLoading,
          pbLoading, rvMemberList, tvLoading, tvNoMembers);
    }
    // id still holds the value set just before the failed lookup, so the message names exactly
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

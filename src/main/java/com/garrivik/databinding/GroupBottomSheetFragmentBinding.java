/*
 * Binds the group_bottom_sheet_fragment layout, whose root is a NestedScrollView, to seven typed
 * child-view fields. The inflate methods create the tree and forward its root to bind. bind finds
 * every child by ID in a fixed order and constructs the binding only when all seven exist. All
 * references are final and set once.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class GroupBottomSheetFragmentBinding {
  /**
   * The NestedScrollView root, reachable only through getRoot. It is cast from the view given to
   * bind, after all lookups succeed.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText groupSearchBar;

  @NonNull
  public final RecyclerView groupsRecyclerView;

  @NonNull
  public final ImageView ivStartSrch;

  @NonNull
  public final SCTextView noGroupsText;

  @NonNull
  public final RelativeLayout toEveryoneContainer;

  @NonNull
  public final ImageView toEveryoneImageView;

  @NonNull
  public final SCTextView toEveryoneTextView;

  /**
   * Private, so every instance comes from bind with all seven views already confirmed non-null; it
   * only stores them.
   */
  private GroupBottomSheetFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText groupSearchBar, @NonNull RecyclerView groupsRecyclerView,
      @NonNull ImageView ivStartSrch, @NonNull SCTextView noGroupsText,
      @NonNull RelativeLayout toEveryoneContainer, @NonNull ImageView toEveryoneImageView,
      @NonNull SCTextView toEveryoneTextView) {
    this.rootView = rootView;
    this.groupSearchBar = groupSearchBar;
    this.groupsRecyclerView = groupsRecyclerView;
    this.ivStartSrch = ivStartSrch;
    this.noGroupsText = noGroupsText;
    this.toEveryoneContainer = toEveryoneContainer;
    this.toEveryoneImageView = toEveryoneImageView;
    this.toEveryoneTextView = toEveryoneTextView;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not resolved and the result is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the NestedScrollView root that bind
    // expects; parent, when given, only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.group_bottom_sheet_fragment, parent, false);
    // Attaching is done by addView on parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupBottomSheetFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Order follows ID names. For example, if no_groups_text and to_everyone_text_view are both
    // absent, the loop stops at no_groups_text, and only that name appears in the exception.
    missingId: {
      id = R.id.group_search_bar;
      // findViewById searches rootView and its descendants and returns the first match, so a
      // repeated ID binds whichever view is reached first.
      EditText groupSearchBar = rootView.findViewById(id);
      if (groupSearchBar == null) {
        break missingId;
      }

      id = R.id.groups_recycler_view;
      RecyclerView groupsRecyclerView = rootView.findViewById(id);
      if (groupsRecyclerView == null) {
        break missingId;
      }

      id = R.id.iv_start_srch;
      ImageView ivStartSrch = rootView.findViewById(id);
      if (ivStartSrch == null) {
        break missingId;
      }

      id = R.id.no_groups_text;
      SCTextView noGroupsText = rootView.findViewById(id);
      if (noGroupsText == null) {
        break missingId;
      }

      id = R.id.to_everyone_container;
      RelativeLayout toEveryoneContainer = rootView.findViewById(id);
      if (toEveryoneContainer == null) {
        break missingId;
      }

      id = R.id.to_everyone_image_view;
      ImageView toEveryoneImageView = rootView.findViewById(id);
      if (toEveryoneImageView == null) {
        break missingId;
      }

      id = R.id.to_everyone_text_view;
      SCTextView toEveryoneTextView = rootView.findViewById(id);
      if (toEveryoneTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. A root that is not a NestedScrollView
      // throws ClassCastException here instead of a missing-view error.
      return new GroupBottomSheetFragmentBinding((NestedScrollView) rootView, groupSearchBar,
          groupsRecyclerView, ivStartSrch, noGroupsText, toEveryoneContainer, toEveryoneImageView,
          toEveryoneTextView);
    }
    // id still holds the ID whose lookup failed, and getResourceName turns it into a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

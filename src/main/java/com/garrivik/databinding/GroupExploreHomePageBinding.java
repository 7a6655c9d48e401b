/*
 * Inflates or attaches the group_explore_home_page layout and resolves six required child views
 * into final fields, keeping the FrameLayout root for getRoot. Both inflate overloads end in bind.
 * An instance therefore exists only after every lookup has found its view; otherwise bind throws
 * before the constructor runs.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class GroupExploreHomePageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SCTextView allGroupMessage1;

  @NonNull
  public final SCTextView createGroupTxt1;

  @NonNull
  public final RecyclerView exploreListRecylerView;

  @NonNull
  public final LinearLayout noGroupsLayout1;

  @NonNull
  public final SCTextView nothingToExploreDescription;

  @NonNull
  public final SCTextView nothingToExploreTitle;

  /**
   * Private, so bind is the only caller, and bind passes only references it has already checked
   * are non-null.
   */
  private GroupExploreHomePageBinding(@NonNull FrameLayout rootView,
      @NonNull SCTextView allGroupMessage1, @NonNull SCTextView createGroupTxt1,
      @NonNull RecyclerView exploreListRecylerView, @NonNull LinearLayout noGroupsLayout1,
      @NonNull SCTextView nothingToExploreDescription,
      @NonNull SCTextView nothingToExploreTitle) {
    this.rootView = rootView;
    this.allGroupMessage1 = allGroupMessage1;
    this.createGroupTxt1 = createGroupTxt1;
    this.exploreListRecylerView = exploreListRecylerView;
    this.noGroupsLayout1 = noGroupsLayout1;
    this.nothingToExploreDescription = nothingToExploreDescription;
    this.nothingToExploreTitle = nothingToExploreTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupExploreHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and the root
    // stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupExploreHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed with attach set to false so that it can supply layout params, and
    // attaching is left to the explicit addView below. When attachToParent is true the parent must
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.group_explore_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupExploreHomePageBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so breaking out of this labeled block leaves
    // id holding the first view that was not found. The checks stop at the first miss, and their
    // order decides which ID gets reported.
    missingId: {
      id = R.id.all_group_message1;
      SCTextView allGroupMessage1 = (SCTextView) rootView.findViewById(id);
      if (allGroupMessage1 == null) {
        break missingId;
      }

      id = R.id.create_group_txt1;
      SCTextView createGroupTxt1 = (SCTextView) rootView.findViewById(id);
      if (createGroupTxt1 == null) {
        break missingId;
      }

      id = R.id.explore_list_recyler_view;
      RecyclerView exploreListRecylerView = (RecyclerView) rootView.findViewById(id);
      if (exploreListRecylerView == null) {
        break missingId;
      }

      id = R.id.no_groups_layout1;
      LinearLayout noGroupsLayout1 = (LinearLayout) rootView.findViewById(id);
      if (noGroupsLayout1 == null) {
        break missingId;
      }

      id = R.id.nothing_to_explore_description;
      SCTextView nothingToExploreDescription = (SCTextView) rootView.findViewById(id);
      if (nothingToExploreDescription == null) {
        break missingId;
      }

      id = R.id.nothing_to_explore_title;
      SCTextView nothingToExploreTitle = (SCTextView) rootView.findViewById(id);
      if (nothingToExploreTitle == null) {
        break missingId;
      }

      // This point is reached only when all six lookups succeeded. The cast requires the layout
      // root to be a FrameLayout, or it throws ClassCastException.
      return new GroupExploreHomePageBinding((FrameLayout) rootView, allGroupMessage1,
          createGroupTxt1, exploreListRecylerView, noGroupsLayout1, nothingToExploreDescription,
          nothingToExploreTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form. For example, if
    // all_group_message1 is found but create_group_txt1 is not, the message ends in
    // id/create_group_txt1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

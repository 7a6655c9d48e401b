/*
 * Binds the fragment_bottom_sheet_group_options_dialog layout, whose ConstraintLayout root holds
 * six required views: two ImageViews, two LinearLayouts and two SCTextViews. Calls flow from
 * inflate to bind to the private constructor. inflate creates the tree unattached and can add it
 * to the parent. bind resolves each id in turn, builds the holder only when all six exist, and
 * otherwise throws with the name of the first one missing.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentBottomSheetGroupOptionsDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCreateGroup;

  @NonNull
  public final ImageView ivJoinGroup;

  @NonNull
  public final LinearLayout llCreateGroup;

  @NonNull
  public final LinearLayout llJoinGroup;

  @NonNull
  public final SCTextView tvCreateGroup;

  @NonNull
  public final SCTextView tvJoinGroup;

  /**
   * Each field is assigned once here and never changes, so a holder keeps pointing at the same
   * views for as long as it is referenced.
   */
  private FragmentBottomSheetGroupOptionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCreateGroup, @NonNull ImageView ivJoinGroup,
      @NonNull LinearLayout llCreateGroup, @NonNull LinearLayout llJoinGroup,
      @NonNull SCTextView tvCreateGroup, @NonNull SCTextView tvJoinGroup) {
    this.rootView = rootView;
    this.ivCreateGroup = ivCreateGroup;
    this.ivJoinGroup = ivJoinGroup;
    this.llCreateGroup = llCreateGroup;
    this.llJoinGroup = llJoinGroup;
    this.tvCreateGroup = tvCreateGroup;
    this.tvJoinGroup = tvJoinGroup;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetGroupOptionsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This delegates with a null parent and no attaching, so the returned root has no parent and
    // the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetGroupOptionsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root, which is what bind must receive; true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_group_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetGroupOptionsDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be named in the error.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent. If both
      // ll_join_group and tv_join_group are missing, only ll_join_group is named, because the
      // break at the first miss skips the rest.
      id = R.id.iv_create_group;
      ImageView ivCreateGroup = rootView.findViewById(id);
      if (ivCreateGroup == null) {
        break missingId;
      }

      id = R.id.iv_join_group;
      ImageView ivJoinGroup = rootView.findViewById(id);
      if (ivJoinGroup == null) {
        break missingId;
      }

      id = R.id.ll_create_group;
      LinearLayout llCreateGroup = rootView.findViewById(id);
      if (llCreateGroup == null) {
        break missingId;
      }

      id = R.id.ll_join_group;
      LinearLayout llJoinGroup = rootView.findViewById(id);
      if (llJoinGroup == null) {
        break missingId;
      }

      id = R.id.tv_create_group;
      SCTextView tvCreateGroup = rootView.findViewById(id);
      if (tvCreateGroup == null) {
        break missingId;
      }

      id = R.id.tv_join_group;
      SCTextView tvJoinGroup = rootView.findViewById(id);
      if (tvJoinGroup == null) {
        break missingId;
      }

      return new FragmentBottomSheetGroupOptionsDialogBinding((ConstraintLayout) rootView,
          ivCreateGroup, ivJoinGroup, llCreateGroup, llJoinGroup, tvCreateGroup, tvJoinGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

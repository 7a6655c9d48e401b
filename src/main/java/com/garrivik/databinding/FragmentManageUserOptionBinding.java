/*
 * Builds a typed holder for the manage-user-option layout. inflate turns the layout into views,
 * adds the result to a parent only on request, and hands the root to bind. bind looks up each
 * required child by id in a fixed order, stops at the first one not found and throws a
 * NullPointerException naming it, and otherwise passes every reference to the private constructor.
 * The resulting object only stores these references and never looks views up again, so views added
 * or replaced later are not reflected in its fields.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentManageUserOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierButton;

  @NonNull
  public final MaterialButton btnDeselectAll;

  @NonNull
  public final LoadingButton btnNegative;

  @NonNull
  public final LoadingButton btnPositive;

  @NonNull
  public final ConstraintLayout clManageUserOption;

  @NonNull
  public final Group grpTopViews;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar pbPageLoader;

  @NonNull
  public final RecyclerView rvSelectedUsers;

  @NonNull
  public final RecyclerView rvUser;

  @NonNull
  public final SCTextView tvNoUser;

  @NonNull
  public final SCTextView tvSelectedCount;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewShadowBottom;

  private FragmentManageUserOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierButton, @NonNull MaterialButton btnDeselectAll,
      @NonNull LoadingButton btnNegative, @NonNull LoadingButton btnPositive,
      @NonNull ConstraintLayout clManageUserOption, @NonNull Group grpTopViews,
      @NonNull ProgressBar pbLoading, @NonNull ProgressBar pbPageLoader,
      @NonNull RecyclerView rvSelectedUsers, @NonNull RecyclerView rvUser,
      @NonNull SCTextView tvNoUser, @NonNull SCTextView tvSelectedCount, @NonNull View viewBg,
      @NonNull View viewLine, @NonNull View viewShadowBottom) {
    this.rootView = rootView;
    this.barrierButton = barrierButton;
    this.btnDeselectAll = btnDeselectAll;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.clManageUserOption = clManageUserOption;
    this.grpTopViews = grpTopViews;
    this.pbLoading = pbLoading;
    this.pbPageLoader = pbPageLoader;
    this.rvSelectedUsers = rvSelectedUsers;
    this.rvUser = rvUser;
    this.tvNoUser = tvNoUser;
    this.tvSelectedCount = tvSelectedCount;
    this.viewBg = viewBg;
    this.viewLine = viewLine;
    this.viewShadowBottom = viewShadowBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageUserOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageUserOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it, but attaching is
    // always false here and done by addView below. With attachToParent true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_manage_user_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageUserOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id it is about to search for in id before calling findViewById. When a
    // lookup returns null and the block is left by break, id still names the missing view, and the
    // code after the block can report it.
    missingId: {
      id = R.id.barrier_button;
      Barrier barrierButton = rootView.findViewById(id);
      if (barrierButton == null) {
        break missingId;
      }

      id = R.id.btn_deselect_all;
      MaterialButton btnDeselectAll = rootView.findViewById(id);
      if (btnDeselectAll == null) {
        break missingId;
      }

      id = R.id.btn_negative;
      LoadingButton btnNegative = rootView.findViewById(id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      LoadingButton btnPositive = rootView.findViewById(id);
      if (btnPositive == null) {
        break missingId;
      }

      // Not searched for: the root itself is the ConstraintLayout, so clManageUserOption and
      // getRoot return the same object. If the inflated root is not a ConstraintLayout, this cast
      // throws ClassCastException, but only after the four lookups above have succeeded.
      ConstraintLayout clManageUserOption = (ConstraintLayout) rootView;

      id = R.id.grp_top_views;
      Group grpTopViews = rootView.findViewById(id);
      if (grpTopViews == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.pb_page_loader;
      ProgressBar pbPageLoader = rootView.findViewById(id);
      if (pbPageLoader == null) {
        break missingId;
      }

      id = R.id.rv_selected_users;
      RecyclerView rvSelectedUsers = rootView.findViewById(id);
      if (rvSelectedUsers == null) {
        break missingId;
      }

      id = R.id.rv_user;
      RecyclerView rvUser = rootView.findViewById(id);
      if (rvUser == null) {
        break missingId;
      }

      id = R.id.tv_no_user;
      SCTextView tvNoUser = rootView.findViewById(id);
      if (tvNoUser == null) {
        break missingId;
      }

      id = R.id.tv_selected_count;
      SCTextView tvSelectedCount = rootView.findViewById(id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_shadow_bottom;
      View viewShadowBottom = rootView.findViewById(id);
      if (viewShadowBottom == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. pbLoading and pbPageLoader,
      // rvSelectedUsers and rvUser, and the three plain Views share types, so swapping two of them
      // would still compile but bind the wrong views.
      return new FragmentManageUserOptionBinding((ConstraintLayout) rootView, barrierButton,
          btnDeselectAll, btnNegative, btnPositive, clManageUserOption, grpTopViews, pbLoading,
          pbPageLoader, rvSelectedUsers, rvUser, tvNoUser, tvSelectedCount, viewBg, viewLine,
          viewShadowBottom);
    }
    // Turns the int id into its full resource name for the message. For example, if only
    // btn_negative is absent, the first three lookups pass, id holds R.id.btn_negative, and the
    // exception reads "Missing required view with ID: " followed by a name of the form
    // package:id/btn_negative.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

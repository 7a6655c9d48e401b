/*
 * Wraps the view tree of R.layout.fragment_group_add_users in one object whose final fields give
 * typed access to the root ConstraintLayout and eleven views inside it. Both inflate overloads end
 * in bind, so every instance comes from the same lookups, and the private constructor only stores
 * what bind has already found. bind runs all lookups before building anything, so an instance
 * exists only when each view was present. Otherwise bind throws a NullPointerException naming the
 * first id that was not found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.adapters.ProgressCardView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentGroupAddUsersBinding {
  /**
   * Kept private and reachable only through getRoot. It is the same View object that was passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout addToGroupLayout;

  @NonNull
  public final SCTextView addToGroupTxt;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final SCTextView errorText;

  @NonNull
  public final View line;

  @NonNull
  public final ProgressCardView loadingBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SCTextView selectedCountText;

  @NonNull
  public final RecyclerView selectedUsersList;

  @NonNull
  public final RelativeLayout userSelectedLayout;

  @NonNull
  public final RecyclerView usersView;

  private FragmentGroupAddUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout addToGroupLayout, @NonNull SCTextView addToGroupTxt,
      @NonNull MaterialButton btnSend, @NonNull SCTextView errorText, @NonNull View line,
      @NonNull ProgressCardView loadingBar, @NonNull ProgressBar progressBar,
      @NonNull SCTextView selectedCountText, @NonNull RecyclerView selectedUsersList,
      @NonNull RelativeLayout userSelectedLayout, @NonNull RecyclerView usersView) {
    this.rootView = rootView;
    this.addToGroupLayout = addToGroupLayout;
    this.addToGroupTxt = addToGroupTxt;
    this.btnSend = btnSend;
    this.errorText = errorText;
    this.line = line;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.selectedCountText = selectedCountText;
    this.selectedUsersList = selectedUsersList;
    this.userSelectedLayout = userSelectedLayout;
    this.usersView = usersView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupAddUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupAddUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent, when given, only shapes the root's
    // layout params. Attaching is done by the explicit addView below, so passing true for
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_add_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupAddUsersBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before calling findViewById, so a break leaves id holding the view
    // that was absent, and the lookups stop at the first missing one. For example, if btn_send is
    // absent, the two earlier lookups succeed, id holds R.id.btn_send, and the throw below reports
    // btn_send.
    missingId: {
      id = R.id.add_to_group_layout;
      RelativeLayout addToGroupLayout = rootView.findViewById(id);
      if (addToGroupLayout == null) {
        break missingId;
      }

      id = R.id.add_to_group_txt;
      SCTextView addToGroupTxt = rootView.findViewById(id);
      if (addToGroupTxt == null) {
        break missingId;
      }

      id = R.id.btn_send;
      MaterialButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.error_text;
      SCTextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressCardView loadingBar = rootView.findViewById(id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selected_count_text;
      SCTextView selectedCountText = rootView.findViewById(id);
      if (selectedCountText == null) {
        break missingId;
      }

      id = R.id.selected_users_list;
      RecyclerView selectedUsersList = rootView.findViewById(id);
      if (selectedUsersList == null) {
        break missingId;
      }

      id = R.id.user_selected_layout;
      RelativeLayout userSelectedLayout = rootView.findViewById(id);
      if (userSelectedLayout == null) {
        break missingId;
      }

      id = R.id.users_view;
      RecyclerView usersView = rootView.findViewById(id);
      if (usersView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast comes after them, so a
      // root that is not a ConstraintLayout fails with ClassCastException only once every view was
      // found.
      return new FragmentGroupAddUsersBinding((ConstraintLayout) rootView, addToGroupLayout,
          addToGroupTxt, btnSend, errorText, line, loadingBar, progressBar, selectedCountText,
          selectedUsersList, userSelectedLayout, usersView);
    }
    // getResourceName turns the stored integer id into its full package:type/entry name, so the
    // message shows the id as written in the layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_share_contact layout, rooted in a ConstraintLayout, to typed fields for two
 * RecyclerViews, a send button, two text views, two progress indicators, two RelativeLayouts and a
 * plain View. Callers get an instance from inflate or bind; both end in bind, which resolves ten
 * ids in a fixed order and builds the binding only if all of them resolve. A failed lookup ends in
 * a NullPointerException that carries the resource name of the first absent id.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.adapters.ProgressCardView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentShareContactBinding implements ViewBinding {
  /**
   * Filled by casting bind's argument to ConstraintLayout, so it is the same object getRoot
   * returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSendContact;

  @NonNull
  public final SCTextView errorText;

  /**
   * Typed as plain View, so bind stores whatever view carries this id without a cast, and any view
   * class is accepted.
   */
  @NonNull
  public final View line;

  /**
   * bind casts the found view to ProgressCardView, so a layout element of another class with this
   * id fails with ClassCastException instead of the missing-view error.
   */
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

  @NonNull
  public final RelativeLayout viewBottom;

  /**
   * Private; bind is the only caller and passes it views it has already checked for null.
   */
  private FragmentShareContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSendContact, @NonNull SCTextView errorText, @NonNull View line,
      @NonNull ProgressCardView loadingBar, @NonNull ProgressBar progressBar,
      @NonNull SCTextView selectedCountText, @NonNull RecyclerView selectedUsersList,
      @NonNull RelativeLayout userSelectedLayout, @NonNull RecyclerView usersView,
      @NonNull RelativeLayout viewBottom) {
    this.rootView = rootView;
    this.btnSendContact = btnSendContact;
    this.errorText = errorText;
    this.line = line;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.selectedCountText = selectedCountText;
    this.selectedUsersList = selectedUsersList;
    this.userSelectedLayout = userSelectedLayout;
    this.usersView = usersView;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build fitting LayoutParams; attachToRoot is false so attaching
    // happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_share_contact, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView; attaching
    // happens before bind, so the view stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_send_contact;
      MaterialButton btnSendContact = (MaterialButton) rootView.findViewById(id);
      if (btnSendContact == null) {
        break missingId;
      }

      id = R.id.error_text;
      SCTextView errorText = (SCTextView) rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast here, matching the View type of the line field.
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressCardView loadingBar = (ProgressCardView) rootView.findViewById(id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selected_count_text;
      SCTextView selectedCountText = (SCTextView) rootView.findViewById(id);
      if (selectedCountText == null) {
        break missingId;
      }

      id = R.id.selected_users_list;
      RecyclerView selectedUsersList = (RecyclerView) rootView.findViewById(id);
      if (selectedUsersList == null) {
        break missingId;
      }

      id = R.id.user_selected_layout;
      RelativeLayout userSelectedLayout = (RelativeLayout) rootView.findViewById(id);
      if (userSelectedLayout == null) {
        break missingId;
      }

      id = R.id.users_view;
      RecyclerView usersView = (RecyclerView) rootView.findViewById(id);
      if (usersView == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      RelativeLayout viewBottom = (RelativeLayout) rootView.findViewById(id);
      if (viewBottom == null) {
        break missingId;
      }

      // Reached only when all ten lookups found their views; a root that is not a ConstraintLayout
      // still fails at this cast.
      return new FragmentShareContactBinding((ConstraintLayout) rootView, btnSendContact, errorText,
          line, loadingBar, progressBar, selectedCountText, selectedUsersList, userSelectedLayout,
          usersView, viewBottom);
    }
    // Resolves the failed int id to its package:type/name form so the exception names the absent
    // view; only that first missing id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

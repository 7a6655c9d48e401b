/*
 * Binds the fragment_bottom_sheet_verification_code layout, whose ConstraintLayout root holds a
 * MaterialButton, a ConstraintLayout Group, a ProgressBar and two SCTextViews. inflate creates the
 * tree unattached, adds it to the parent only when asked, and passes it to bind. bind looks up all
 * five ids in order and either builds the holder or throws an exception naming the first absent
 * id.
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

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentBottomSheetVerificationCodeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnShare;

  /**
   * A ConstraintLayout Group applies visibility changes to the views it references, so changing it
   * can affect several views at once; bind finds it by id like any other view.
   */
  @NonNull
  public final Group grpVerification;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SCTextView tvLabel;

  @NonNull
  public final SCTextView tvVerificationCode;

  private FragmentBottomSheetVerificationCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnShare, @NonNull Group grpVerification,
      @NonNull ProgressBar pbLoading, @NonNull SCTextView tvLabel,
      @NonNull SCTextView tvVerificationCode) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.grpVerification = grpVerification;
    this.pbLoading = pbLoading;
    this.tvLabel = tvLabel;
    this.tvVerificationCode = tvVerificationCode;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetVerificationCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetVerificationCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // This class is tied to the ids in this layout resource, so renaming an id there, or changing
    // a view's type, needs a matching change in bind.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetVerificationCodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_share;
      MaterialButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.grp_verification;
      Group grpVerification = rootView.findViewById(id);
      if (grpVerification == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_label;
      SCTextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_verification_code;
      SCTextView tvVerificationCode = rootView.findViewById(id);
      if (tvVerificationCode == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root stops being a ConstraintLayout,
      // even though all five lookups succeeded.
      return new FragmentBottomSheetVerificationCodeBinding((ConstraintLayout) rootView, btnShare,
          grpVerification, pbLoading, tvLabel, tvVerificationCode);
    }
    // The resource name turns the failing integer id into readable text; an id these resources do
    // not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

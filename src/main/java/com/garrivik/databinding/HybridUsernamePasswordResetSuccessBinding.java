/*
 * Wraps the hybrid_username_password_reset_success layout, whose root is a ConstraintLayout, in an
 * object with a typed, non-null reference to each named view. The inflate overloads create the
 * hierarchy and pass its root to bind, and bind can also take a root inflated elsewhere. bind
 * looks up each id in order, stops at the first one missing and throws with its resource name;
 * otherwise it builds the instance.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class HybridUsernamePasswordResetSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnResend;

  @NonNull
  public final MaterialButton btnSignin;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final SCEditText etOtp;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SCTextInputLayout textInputEtOtp;

  @NonNull
  public final SCTextView tvEmail;

  @NonNull
  public final SCTextView tvNotReceived;

  @NonNull
  public final SCTextView tvUsernameSentTo;

  /**
   * Private and without checks; bind is its only caller and has already ensured that no argument
   * is null.
   */
  private HybridUsernamePasswordResetSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnResend, @NonNull MaterialButton btnSignin,
      @NonNull LoadingButton btnSubmit, @NonNull SCEditText etOtp,
      @NonNull ConstraintLayout rootLayout, @NonNull SCTextInputLayout textInputEtOtp,
      @NonNull SCTextView tvEmail, @NonNull SCTextView tvNotReceived,
      @NonNull SCTextView tvUsernameSentTo) {
    this.rootView = rootView;
    this.btnResend = btnResend;
    this.btnSignin = btnSignin;
    this.btnSubmit = btnSubmit;
    this.etOtp = etOtp;
    this.rootLayout = rootLayout;
    this.textInputEtOtp = textInputEtOtp;
    this.tvEmail = tvEmail;
    this.tvNotReceived = tvNotReceived;
    this.tvUsernameSentTo = tvUsernameSentTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HybridUsernamePasswordResetSuccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HybridUsernamePasswordResetSuccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root, which bind casts; a non-null parent
    // only supplies LayoutParams here.
    View root = inflater.inflate(R.layout.hybrid_username_password_reset_success, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HybridUsernamePasswordResetSuccessBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.btn_resend;
      LoadingButton btnResend = rootView.findViewById(id);
      if (btnResend == null) {
        break missingId;
      }

      id = R.id.btn_signin;
      MaterialButton btnSignin = rootView.findViewById(id);
      if (btnSignin == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      LoadingButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.et_otp;
      SCEditText etOtp = rootView.findViewById(id);
      if (etOtp == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this view, so the result cannot be null.
      // The cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException here once the first four views are found.
      ConstraintLayout rootLayout1 = (ConstraintLayout) rootView;

      id = R.id.text_input_et_otp;
      SCTextInputLayout textInputEtOtp = rootView.findViewById(id);
      if (textInputEtOtp == null) {
        break missingId;
      }

      id = R.id.tv_email;
      SCTextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_not_received;
      SCTextView tvNotReceived = rootView.findViewById(id);
      if (tvNotReceived == null) {
        break missingId;
      }

      id = R.id.tv_username_sent_to;
      SCTextView tvUsernameSentTo = rootView.findViewById(id);
      if (tvUsernameSentTo == null) {
        break missingId;
      }

      // rootView and rootLayout1 are the same object, cast twice, so rootLayout and getRoot()
      // return one view.
      return new HybridUsernamePasswordResetSuccessBinding((ConstraintLayout) rootView, btnResend,
          btnSignin, btnSubmit, etOtp, rootLayout1, textInputEtOtp, tvEmail, tvNotReceived,
          tvUsernameSentTo);
    }
    // For example, with et_otp absent, the first three lookups pass, the check on etOtp breaks out
    // with id equal to R.id.et_otp, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

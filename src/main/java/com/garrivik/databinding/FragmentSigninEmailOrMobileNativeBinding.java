/*
 * Inflates the fragment_signin_email_or_mobile_native layout and keeps typed, final references to
 * twenty-three of its views plus the ScrollView root, so callers reach them as fields instead of
 * repeated lookups. Both inflate overloads lead into bind, which looks up each view by ID in a
 * fixed order and hands them all to the private constructor. bind is the only caller of that
 * constructor, so an instance exists only when every lookup succeeded and every field is non-null.
 * If any ID yields no view, bind stops at that first gap and throws a NullPointerException naming
 * the missing ID.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSigninEmailOrMobileNativeBinding {
  /**
   * Kept private and exposed only through getRoot; its static type is ScrollView only because bind
   * casts the view it was given.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnFingerprint;

  @NonNull
  public final MaterialButton btnForgotUsername;

  @NonNull
  public final MaterialButton btnScanQr;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final ConstraintLayout clNewUser;

  @NonNull
  public final ConstraintLayout clRootLayout;

  /**
   * All three input fields are required by bind, so a layout that lacks one of these IDs fails to
   * bind rather than leaving the field null.
   */
  @NonNull
  public final SCTextInputEditText etCountryCodeInput;

  @NonNull
  public final SCTextInputEditText etEmailInput;

  @NonNull
  public final SCTextInputEditText etMobileInput;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RelativeLayout rlLoadspot;

  @NonNull
  public final Space space;

  @NonNull
  public final SCTextInputLayout tvCountryCodeInput;

  @NonNull
  public final SCTextInputLayout tvEmailInput;

  @NonNull
  public final SCTextView tvJoinMessage;

  @NonNull
  public final SCTextInputLayout tvMobileInput;

  @NonNull
  public final SCTextView tvNewUser;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView tvSignIn;

  @NonNull
  public final SCTextView tvStatus;

  /**
   * Parameters follow the same alphabetical-by-ID order as the lookups in bind, so adding a view
   * means inserting it at matching positions in the fields, this signature, the lookups and the
   * return call.
   */
  private FragmentSigninEmailOrMobileNativeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnFingerprint, @NonNull MaterialButton btnForgotUsername,
      @NonNull MaterialButton btnScanQr, @NonNull LoadingButton btnSubmit,
      @NonNull ConstraintLayout clNewUser, @NonNull ConstraintLayout clRootLayout,
      @NonNull SCTextInputEditText etCountryCodeInput, @NonNull SCTextInputEditText etEmailInput,
      @NonNull SCTextInputEditText etMobileInput, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ProgressBar progressbar, @NonNull RelativeLayout rlLoadspot, @NonNull Space space,
      @NonNull SCTextInputLayout tvCountryCodeInput, @NonNull SCTextInputLayout tvEmailInput,
      @NonNull SCTextView tvJoinMessage, @NonNull SCTextInputLayout tvMobileInput,
      @NonNull SCTextView tvNewUser, @NonNull SCTextView tvOr, @NonNull SCTextView tvSignIn,
      @NonNull SCTextView tvStatus) {
    this.rootView = rootView;
    this.btnFingerprint = btnFingerprint;
    this.btnForgotUsername = btnForgotUsername;
    this.btnScanQr = btnScanQr;
    this.btnSubmit = btnSubmit;
    this.clNewUser = clNewUser;
    this.clRootLayout = clRootLayout;
    this.etCountryCodeInput = etCountryCodeInput;
    this.etEmailInput = etEmailInput;
    this.etMobileInput = etMobileInput;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.progressbar = progressbar;
    this.rlLoadspot = rlLoadspot;
    this.space = space;
    this.tvCountryCodeInput = tvCountryCodeInput;
    this.tvEmailInput = tvEmailInput;
    this.tvJoinMessage = tvJoinMessage;
    this.tvMobileInput = tvMobileInput;
    this.tvNewUser = tvNewUser;
    this.tvOr = tvOr;
    this.tvSignIn = tvSignIn;
    this.tvStatus = tvStatus;
  }

  /**
   * Returns the exact view that bind received; every other field was found by searching this
   * view's tree.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no layout params to apply to the root, and nothing is
   * attached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentSigninEmailOrMobileNativeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSigninEmailOrMobileNativeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches, so it returns the inflated root rather than
    // the parent; parent, when given, only supplies layout params, and attachment is done
    // explicitly below.
    View root = inflater.inflate(R.layout.fragment_signin_email_or_mobile_native, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSigninEmailOrMobileNativeBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break it names exactly the view that was
    // missing.
    int id;
    // Any break jumps past the return to the throw below; reaching the return needs all
    // twenty-three lookups to succeed, and the first missing ID wins.
    missingId: {
      id = R.id.btn_fingerprint;
      // findViewById searches rootView and its descendants; if the view under this ID is not a
      // MaterialButton, the assignment throws ClassCastException rather than reaching the null
      // check.
      MaterialButton btnFingerprint = rootView.findViewById(id);
      if (btnFingerprint == null) {
        break missingId;
      }

      id = R.id.btn_forgot_username;
      MaterialButton btnForgotUsername = rootView.findViewById(id);
      if (btnForgotUsername == null) {
        break missingId;
      }

      id = R.id.btn_scan_qr;
      MaterialButton btnScanQr = rootView.findViewById(id);
      if (btnScanQr == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      LoadingButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_new_user;
      ConstraintLayout clNewUser = rootView.findViewById(id);
      if (clNewUser == null) {
        break missingId;
      }

      // Because the root is a ScrollView, a match here cannot be the root itself, so this
      // ConstraintLayout is always a descendant.
      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = rootView.findViewById(id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.et_country_code_input;
      SCTextInputEditText etCountryCodeInput = rootView.findViewById(id);
      if (etCountryCodeInput == null) {
        break missingId;
      }

      id = R.id.et_email_input;
      SCTextInputEditText etEmailInput = rootView.findViewById(id);
      if (etEmailInput == null) {
        break missingId;
      }

      id = R.id.et_mobile_input;
      SCTextInputEditText etMobileInput = rootView.findViewById(id);
      if (etMobileInput == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rl_loadspot;
      RelativeLayout rlLoadspot = rootView.findViewById(id);
      if (rlLoadspot == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_country_code_input;
      SCTextInputLayout tvCountryCodeInput = rootView.findViewById(id);
      if (tvCountryCodeInput == null) {
        break missingId;
      }

      id = R.id.tv_email_input;
      SCTextInputLayout tvEmailInput = rootView.findViewById(id);
      if (tvEmailInput == null) {
        break missingId;
      }

      id = R.id.tv_join_message;
      SCTextView tvJoinMessage = rootView.findViewById(id);
      if (tvJoinMessage == null) {
        break missingId;
      }

      id = R.id.tv_mobile_input;
      SCTextInputLayout tvMobileInput = rootView.findViewById(id);
      if (tvMobileInput == null) {
        break missingId;
      }

      id = R.id.tv_new_user;
      SCTextView tvNewUser = rootView.findViewById(id);
      if (tvNewUser == null) {
        break missingId;
      }

      id = R.id.tv_or;
      SCTextView tvOr = rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_sign_in;
      SCTextView tvSignIn = rootView.findViewById(id);
      if (tvSignIn == null) {
        break missingId;
      }

      id = R.id.tv_status;
      SCTextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // If the layout's outermost view is not a ScrollView, this cast throws ClassCastException
      // even though every lookup succeeded.
      return new FragmentSigninEmailOrMobileNativeBinding((ScrollView) rootView, btnFingerprint,
          btnForgotUsername, btnScanQr, btnSubmit, clNewUser, clRootLayout, etCountryCodeInput,
          etEmailInput, etMobileInput, guidelineEnd, guidelineStart, guidelineTop, progressbar,
          rlLoadspot, space, tvCountryCodeInput, tvEmailInput, tvJoinMessage, tvMobileInput,
          tvNewUser, tvOr, tvSignIn, tvStatus);
    }
    // getResourceName returns the full package:type/entry name, so if btn_scan_qr were absent the
    // message would end in id/btn_scan_qr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

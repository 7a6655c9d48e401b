/*
 * Wraps the inflated fragment_spot_reg_native layout in a holder whose final fields point straight
 * at its views, so callers reach them without repeated lookups. Both inflate overloads funnel into
 * bind, which finds each required view by id in a fixed order, stops at the first one that is
 * absent and throws with that view's resource name. Only when all twenty-five lookups succeed does
 * bind call the private constructor. The holder keeps the root as a NestedScrollView, exposed
 * through getRoot, and each field is assigned once.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.MaterialSpinner;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Instances come only from bind, because the constructor is private; the holder keeps nothing but
 * view references.
 */
public final class FragmentSpotRegNativeBinding {
  /**
   * Kept private and handed out through getRoot; it is the same object bind received, cast to
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The Barrier and the four Guideline fields are ConstraintLayout helpers, yet they are looked up
   * and required like any other view, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierUsername;

  @NonNull
  public final MaterialButton btnSignUpAlt;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineMid;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final MaterialSpinner msEmailDomain;

  @NonNull
  public final SCTextView textPolicy;

  @NonNull
  public final SCTextInputEditText tietCountryCode;

  @NonNull
  public final SCTextInputEditText tietEmail;

  @NonNull
  public final SCTextInputEditText tietFirstName;

  @NonNull
  public final SCTextInputEditText tietLastName;

  @NonNull
  public final SCTextInputEditText tietMobile;

  @NonNull
  public final SCTextInputLayout tilCountryCode;

  @NonNull
  public final SCTextInputLayout tilEmail;

  @NonNull
  public final SCTextInputLayout tilFirstName;

  @NonNull
  public final SCTextInputLayout tilLastName;

  @NonNull
  public final SCTextInputLayout tilMobile;

  @NonNull
  public final SCTextView tvMsgUsername;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView tvSignUpWith;

  @NonNull
  public final SCTextView tvSpotName;

  /**
   * Parameters follow the same order as the lookups in bind, which is alphabetical by id. Several
   * share a type, so swapping two SCTextInputEditText or SCTextView arguments would still compile
   * but bind the wrong views.
   */
  private FragmentSpotRegNativeBinding(@NonNull NestedScrollView rootView,
      @NonNull Barrier barrierUsername, @NonNull MaterialButton btnSignUpAlt,
      @NonNull LoadingButton btnSubmit, @NonNull ConstraintLayout clRoot,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineMid,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop, @NonNull ImageView ivClose,
      @NonNull MaterialSpinner msEmailDomain, @NonNull SCTextView textPolicy,
      @NonNull SCTextInputEditText tietCountryCode, @NonNull SCTextInputEditText tietEmail,
      @NonNull SCTextInputEditText tietFirstName, @NonNull SCTextInputEditText tietLastName,
      @NonNull SCTextInputEditText tietMobile, @NonNull SCTextInputLayout tilCountryCode,
      @NonNull SCTextInputLayout tilEmail, @NonNull SCTextInputLayout tilFirstName,
      @NonNull SCTextInputLayout tilLastName, @NonNull SCTextInputLayout tilMobile,
      @NonNull SCTextView tvMsgUsername, @NonNull SCTextView tvOr, @NonNull SCTextView tvSignUpWith,
      @NonNull SCTextView tvSpotName) {
    // Plain assignments with no checks; non-nullness rests on bind having rejected every null
    // lookup before calling here.
    this.rootView = rootView;
    this.barrierUsername = barrierUsername;
    this.btnSignUpAlt = btnSignUpAlt;
    this.btnSubmit = btnSubmit;
    this.clRoot = clRoot;
    this.guidelineEnd = guidelineEnd;
    this.guidelineMid = guidelineMid;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivClose = ivClose;
    this.msEmailDomain = msEmailDomain;
    this.textPolicy = textPolicy;
    this.tietCountryCode = tietCountryCode;
    this.tietEmail = tietEmail;
    this.tietFirstName = tietFirstName;
    this.tietLastName = tietLastName;
    this.tietMobile = tietMobile;
    this.tilCountryCode = tilCountryCode;
    this.tilEmail = tilEmail;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilMobile = tilMobile;
    this.tvMsgUsername = tvMsgUsername;
    this.tvOr = tvOr;
    this.tvSignUpWith = tvSignUpWith;
    this.tvSpotName = tvSpotName;
  }

  /**
   * Returns the stored root without any further lookup, so every call on one holder gives the same
   * instance.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach, so no parent is available to supply
   * layout params for the root.
   */
  @NonNull
  public static FragmentSpotRegNativeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent set to true needs a non-null parent, because the parent is
   * dereferenced for addView.
   */
  @NonNull
  public static FragmentSpotRegNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can build fitting layout params for
    // the root without adding it. Adding is done by hand below, so bind always receives the
    // inflated root itself and never the parent, which is what LayoutInflater would return if it
    // attached.
    View root = inflater.inflate(R.layout.fragment_spot_reg_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding straight after inflation means a layout lacking any required id fails here, before
    // the caller ever holds a binding.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the ids, but the final cast requires rootView itself to
   * be a NestedScrollView; otherwise a ClassCastException follows even after every lookup
   * succeeds.
   */
  @NonNull
  public static FragmentSpotRegNativeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block gives one failure exit: a break leaves id holding the failing lookup's id,
    // and only the full success path returns from inside the block.
    missingId: {
      id = R.id.barrier_username;
      // findViewById searches rootView and its descendants. The cast assumes the view carrying
      // this id has the declared type, so a different widget there throws ClassCastException
      // instead of being reported as missing.
      Barrier barrierUsername = (Barrier) rootView.findViewById(id);
      if (barrierUsername == null) {
        break missingId;
      }

      id = R.id.btn_sign_up_alt;
      MaterialButton btnSignUpAlt = (MaterialButton) rootView.findViewById(id);
      if (btnSignUpAlt == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      LoadingButton btnSubmit = (LoadingButton) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = (ConstraintLayout) rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_mid;
      Guideline guidelineMid = (Guideline) rootView.findViewById(id);
      if (guidelineMid == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = (Guideline) rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = (Guideline) rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ms_email_domain;
      MaterialSpinner msEmailDomain = (MaterialSpinner) rootView.findViewById(id);
      if (msEmailDomain == null) {
        break missingId;
      }

      id = R.id.text_policy;
      SCTextView textPolicy = (SCTextView) rootView.findViewById(id);
      if (textPolicy == null) {
        break missingId;
      }

      id = R.id.tiet_country_code;
      SCTextInputEditText tietCountryCode = (SCTextInputEditText) rootView.findViewById(id);
      if (tietCountryCode == null) {
        break missingId;
      }

      id = R.id.tiet_email;
      SCTextInputEditText tietEmail = (SCTextInputEditText) rootView.findViewById(id);
      if (tietEmail == null) {
        break missingId;
      }

      id = R.id.tiet_first_name;
      SCTextInputEditText tietFirstName = (SCTextInputEditText) rootView.findViewById(id);
      if (tietFirstName == null) {
        break missingId;
      }

      id = R.id.tiet_last_name;
      SCTextInputEditText tietLastName = (SCTextInputEditText) rootView.findViewById(id);
      if (tietLastName == null) {
        break missingId;
      }

      id = R.id.tiet_mobile;
      SCTextInputEditText tietMobile = (SCTextInputEditText) rootView.findViewById(id);
      if (tietMobile == null) {
        break missingId;
      }

      id = R.id.til_country_code;
      SCTextInputLayout tilCountryCode = (SCTextInputLayout) rootView.findViewById(id);
      if (tilCountryCode == null) {
        break missingId;
      }

      id = R.id.til_email;
      SCTextInputLayout tilEmail = (SCTextInputLayout) rootView.findViewById(id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_first_name;
      SCTextInputLayout tilFirstName = (SCTextInputLayout) rootView.findViewById(id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      SCTextInputLayout tilLastName = (SCTextInputLayout) rootView.findViewById(id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_mobile;
      SCTextInputLayout tilMobile = (SCTextInputLayout) rootView.findViewById(id);
      if (tilMobile == null) {
        break missingId;
      }

      id = R.id.tv_msg_username;
      SCTextView tvMsgUsername = (SCTextView) rootView.findViewById(id);
      if (tvMsgUsername == null) {
        break missingId;
      }

      id = R.id.tv_or;
      SCTextView tvOr = (SCTextView) rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_sign_up_with;
      SCTextView tvSignUpWith = (SCTextView) rootView.findViewById(id);
      if (tvSignUpWith == null) {
        break missingId;
      }

      id = R.id.tv_spot_name;
      SCTextView tvSpotName = (SCTextView) rootView.findViewById(id);
      if (tvSpotName == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups returned non-null, which is what makes the
      // @NonNull fields hold.
      return new FragmentSpotRegNativeBinding((NestedScrollView) rootView, barrierUsername,
          btnSignUpAlt, btnSubmit, clRoot, guidelineEnd, guidelineMid, guidelineStart, guidelineTop,
          ivClose, msEmailDomain, textPolicy, tietCountryCode, tietEmail, tietFirstName,
          tietLastName, tietMobile, tilCountryCode, tilEmail, tilFirstName, tilLastName, tilMobile,
          tvMsgUsername, tvOr, tvSignUpWith, tvSpotName);
    }
    // Example: if btn_submit is absent, the barrier and alternate sign-up button lookups succeed,
    // the third breaks, and id still equals R.id.btn_submit, so getResourceName gives its full
    // package:type/entry name ending in id/btn_submit.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first absence, so only one missing id is reported even when several are
    // gone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_spot_reg_wso2 layout the same way the native registration holder does:
 * inflate creates the view tree, bind resolves every required view by id, and the private
 * constructor stores the results in final fields. Compared with that holder, the barrier and
 * policy text are absent and a spot logo image and a domain name text are bound instead, still
 * twenty-five lookups in all. Any absent id aborts binding with a NullPointerException naming that
 * id, so a usable holder always has every field set.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Created only through bind; fields are final and public, and the root stays private behind
 * getRoot.
 */
public final class FragmentSpotRegWso2Binding {
  /**
   * The same object passed to bind, narrowed to NestedScrollView by the cast in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnSignUpAlt;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * The four Guideline fields are layout helpers, but bind still treats each one as required.
   */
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

  /**
   * Bound in this layout in place of the barrier and policy text that the native registration
   * holder requires.
   */
  @NonNull
  public final ImageView ivSpotLogo;

  @NonNull
  public final MaterialSpinner msEmailDomain;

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
  public final SCTextView tvDomainName;

  @NonNull
  public final SCTextView tvMsgUsername;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView tvSignUpWith;

  @NonNull
  public final SCTextView tvSpotName;

  /**
   * Argument order must match the lookup order in bind; many parameters share a type, so a
   * mismatch would compile yet wire the wrong view into a field.
   */
  private FragmentSpotRegWso2Binding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnSignUpAlt, @NonNull LoadingButton btnSubmit,
      @NonNull ConstraintLayout clRoot, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineMid, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView ivClose, @NonNull ImageView ivSpotLogo,
      @NonNull MaterialSpinner msEmailDomain, @NonNull SCTextInputEditText tietCountryCode,
      @NonNull SCTextInputEditText tietEmail, @NonNull SCTextInputEditText tietFirstName,
      @NonNull SCTextInputEditText tietLastName, @NonNull SCTextInputEditText tietMobile,
      @NonNull SCTextInputLayout tilCountryCode, @NonNull SCTextInputLayout tilEmail,
      @NonNull SCTextInputLayout tilFirstName, @NonNull SCTextInputLayout tilLastName,
      @NonNull SCTextInputLayout tilMobile, @NonNull SCTextView tvDomainName,
      @NonNull SCTextView tvMsgUsername, @NonNull SCTextView tvOr, @NonNull SCTextView tvSignUpWith,
      @NonNull SCTextView tvSpotName) {
    // No validation here: bind guarantees each argument is non-null before this constructor runs.
    this.rootView = rootView;
    this.btnSignUpAlt = btnSignUpAlt;
    this.btnSubmit = btnSubmit;
    this.clRoot = clRoot;
    this.guidelineEnd = guidelineEnd;
    this.guidelineMid = guidelineMid;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivClose = ivClose;
    this.ivSpotLogo = ivSpotLogo;
    this.msEmailDomain = msEmailDomain;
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
    this.tvDomainName = tvDomainName;
    this.tvMsgUsername = tvMsgUsername;
    this.tvOr = tvOr;
    this.tvSignUpWith = tvSignUpWith;
    this.tvSpotName = tvSpotName;
  }

  /**
   * Only returns the stored root; nothing is looked up or inflated again.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attach false, leaving the inflated root with no
   * parent-derived layout params.
   */
  @NonNull
  public static FragmentSpotRegWso2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static FragmentSpotRegWso2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time so the returned view is the layout's own root; the
    // parent is still passed so layout params match it, and attachment happens below if requested.
    View root = inflater.inflate(R.layout.fragment_spot_reg_wso2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any absent id surfaces here as an exception, before a holder is returned to the caller.
    return bind(root);
  }

  /**
   * Requires rootView to be a NestedScrollView, because the constructor call casts it; a different
   * root type fails only at that last step.
   */
  @NonNull
  public static FragmentSpotRegWso2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set, which lets the code after it
    // name the absent view.
    missingId: {
      id = R.id.btn_sign_up_alt;
      // A view found under this id but of another class throws ClassCastException at the cast, not
      // the missing-view error below.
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

      // Required like the rest: a layout variant without iv_spot_logo makes bind throw here.
      id = R.id.iv_spot_logo;
      ImageView ivSpotLogo = (ImageView) rootView.findViewById(id);
      if (ivSpotLogo == null) {
        break missingId;
      }

      id = R.id.ms_email_domain;
      MaterialSpinner msEmailDomain = (MaterialSpinner) rootView.findViewById(id);
      if (msEmailDomain == null) {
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

      // tv_domain_name must exist in this layout; the native registration holder never looks it
      // up.
      id = R.id.tv_domain_name;
      SCTextView tvDomainName = (SCTextView) rootView.findViewById(id);
      if (tvDomainName == null) {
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

      // Reached only when all twenty-five lookups returned non-null views.
      return new FragmentSpotRegWso2Binding((NestedScrollView) rootView, btnSignUpAlt, btnSubmit,
          clRoot, guidelineEnd, guidelineMid, guidelineStart, guidelineTop, ivClose, ivSpotLogo,
          msEmailDomain, tietCountryCode, tietEmail, tietFirstName, tietLastName, tietMobile,
          tilCountryCode, tilEmail, tilFirstName, tilLastName, tilMobile, tvDomainName,
          tvMsgUsername, tvOr, tvSignUpWith, tvSpotName);
    }
    // Example: if only tv_or is missing, twenty-two lookups succeed, the twenty-third breaks with
    // id equal to R.id.tv_or, and the message ends with that id's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported, since the lookups stop at the first break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_set_password_native layout to typed, non-null fields under a
 * ScrollView root. This layout carries a password field and a confirmation field, five validation
 * text views and a Material ChipGroup. Each inflate method inflates the layout and forwards the
 * root to bind, and callers may also call bind directly on a view they inflated themselves. bind
 * resolves every required view by id in a fixed order and throws as soon as one is absent, naming
 * that id. Only after all lookups succeed does it call the private constructor, so a returned
 * binding never holds a null field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSetPasswordNativeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingButton btnSubmit;

  /**
   * A ConstraintLayout located by id beneath the scrolling root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Guidelines are invisible anchors that other views in the layout constrain against; they are
   * bound here like any other required view.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Each edit field pairs with an input layout field below: tiet with til, for both the password
   * and its confirmation.
   */
  @NonNull
  public final SCTextInputEditText tietConfirmPassword;

  @NonNull
  public final SCTextInputEditText tietPassword;

  @NonNull
  public final SCTextInputLayout tilConfirmPassword;

  @NonNull
  public final SCTextInputLayout tilPassword;

  @NonNull
  public final SCTextView tvCreatePassword;

  @NonNull
  public final SCTextView tvPasswordHint;

  /**
   * The five validation text views are found separately by id, and each one must be present for
   * bind to succeed.
   */
  @NonNull
  public final SCTextView tvValidationLowercase;

  @NonNull
  public final SCTextView tvValidationNumber;

  @NonNull
  public final SCTextView tvValidationRange;

  @NonNull
  public final SCTextView tvValidationSpecial;

  @NonNull
  public final SCTextView tvValidationUppercase;

  /**
   * A Material ChipGroup, the last view bind looks up, so it is reported as missing only when
   * every earlier view was found.
   */
  @NonNull
  public final ChipGroup viewPasswordValidation;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private FragmentSetPasswordNativeBinding(@NonNull ScrollView rootView,
      @NonNull LoadingButton btnSubmit, @NonNull ConstraintLayout clRoot,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull SCTextInputEditText tietConfirmPassword,
      @NonNull SCTextInputEditText tietPassword, @NonNull SCTextInputLayout tilConfirmPassword,
      @NonNull SCTextInputLayout tilPassword, @NonNull SCTextView tvCreatePassword,
      @NonNull SCTextView tvPasswordHint, @NonNull SCTextView tvValidationLowercase,
      @NonNull SCTextView tvValidationNumber, @NonNull SCTextView tvValidationRange,
      @NonNull SCTextView tvValidationSpecial, @NonNull SCTextView tvValidationUppercase,
      @NonNull ChipGroup viewPasswordValidation) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clRoot = clRoot;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.tietConfirmPassword = tietConfirmPassword;
    this.tietPassword = tietPassword;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilPassword = tilPassword;
    this.tvCreatePassword = tvCreatePassword;
    this.tvPasswordHint = tvPasswordHint;
    this.tvValidationLowercase = tvValidationLowercase;
    this.tvValidationNumber = tvValidationNumber;
    this.tvValidationRange = tvValidationRange;
    this.tvValidationSpecial = tvValidationSpecial;
    this.tvValidationUppercase = tvValidationUppercase;
    this.viewPasswordValidation = viewPasswordValidation;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetPasswordNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root receives no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetPasswordNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false so the inflater can derive the root's layout
    // parameters; the explicit addView below then attaches the view only when requested, and a
    // true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_set_password_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetPasswordNativeBinding bind(@NonNull View rootView) {
    // Set to each id just before its lookup, so on failure it still refers to the view that was
    // not found.
    int id;
    // Breaking from this labeled block skips the return and falls through to the throw; for
    // example, with tv_validation_number absent, the lookups stop there and tv_validation_range
    // through view_password_validation are never searched.
    missingId: {
      id = R.id.btn_submit;
      LoadingButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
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

      id = R.id.tiet_confirm_password;
      SCTextInputEditText tietConfirmPassword = rootView.findViewById(id);
      if (tietConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tiet_password;
      SCTextInputEditText tietPassword = rootView.findViewById(id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      SCTextInputLayout tilConfirmPassword = rootView.findViewById(id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_password;
      SCTextInputLayout tilPassword = rootView.findViewById(id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_create_password;
      SCTextView tvCreatePassword = rootView.findViewById(id);
      if (tvCreatePassword == null) {
        break missingId;
      }

      id = R.id.tv_password_hint;
      SCTextView tvPasswordHint = rootView.findViewById(id);
      if (tvPasswordHint == null) {
        break missingId;
      }

      id = R.id.tv_validation_lowercase;
      SCTextView tvValidationLowercase = rootView.findViewById(id);
      if (tvValidationLowercase == null) {
        break missingId;
      }

      id = R.id.tv_validation_number;
      SCTextView tvValidationNumber = rootView.findViewById(id);
      if (tvValidationNumber == null) {
        break missingId;
      }

      id = R.id.tv_validation_range;
      SCTextView tvValidationRange = rootView.findViewById(id);
      if (tvValidationRange == null) {
        break missingId;
      }

      id = R.id.tv_validation_special;
      SCTextView tvValidationSpecial = rootView.findViewById(id);
      if (tvValidationSpecial == null) {
        break missingId;
      }

      id = R.id.tv_validation_uppercase;
      SCTextView tvValidationUppercase = rootView.findViewById(id);
      if (tvValidationUppercase == null) {
        break missingId;
      }

      id = R.id.view_password_validation;
      ChipGroup viewPasswordValidation = rootView.findViewById(id);
      if (viewPasswordValidation == null) {
        break missingId;
      }

      // All views have been found at this point, so the only remaining way to fail is a root that
      // is not a ScrollView.
      return new FragmentSetPasswordNativeBinding((ScrollView) rootView, btnSubmit, clRoot,
          guidelineEnd, guidelineStart, guidelineTop, tietConfirmPassword, tietPassword,
          tilConfirmPassword, tilPassword, tvCreatePassword, tvPasswordHint, tvValidationLowercase,
          tvValidationNumber, tvValidationRange, tvValidationSpecial, tvValidationUppercase,
          viewPasswordValidation);
    }
    // The resource name, in package:type/entry form, makes the exception message name the absent
    // view rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_change_password layout, whose root is a NestedScrollView, to typed fields for
 * a password form: three input layouts with their edit texts, a submit LoadingButton, a close
 * icon, three guidelines, text labels and a ChipGroup. inflate creates the view tree and passes
 * its root to bind. bind resolves the children in a fixed order and either throws, naming the
 * first absent id, or returns one holder whose fields are final. nestedRoot and getRoot() refer to
 * the same root view.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentChangePasswordBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; nestedRoot holds the same object.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivClose;

  /**
   * Not looked up by id: bind assigns the cast root itself, so this is the scroll container that
   * getRoot returns.
   */
  @NonNull
  public final NestedScrollView nestedRoot;

  @NonNull
  public final SCTextInputEditText tietConfirmPassword;

  @NonNull
  public final SCTextInputEditText tietCurrentPassword;

  @NonNull
  public final SCTextInputEditText tietPassword;

  @NonNull
  public final SCTextInputLayout tilConfirmPassword;

  @NonNull
  public final SCTextInputLayout tilCurrentPassword;

  @NonNull
  public final SCTextInputLayout tilPassword;

  @NonNull
  public final SCTextView tvChangePassword;

  @NonNull
  public final SCTextView tvDomainName;

  @NonNull
  public final SCTextView tvPasswordHint;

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

  @NonNull
  public final ChipGroup viewPasswordValidation;

  /**
   * Arguments follow the field order; bind has already verified each one is non-null, so no holder
   * is created with a field left unset.
   */
  private FragmentChangePasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull LoadingButton btnSubmit, @NonNull ConstraintLayout clRoot,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView ivClose,
      @NonNull NestedScrollView nestedRoot, @NonNull SCTextInputEditText tietConfirmPassword,
      @NonNull SCTextInputEditText tietCurrentPassword, @NonNull SCTextInputEditText tietPassword,
      @NonNull SCTextInputLayout tilConfirmPassword, @NonNull SCTextInputLayout tilCurrentPassword,
      @NonNull SCTextInputLayout tilPassword, @NonNull SCTextView tvChangePassword,
      @NonNull SCTextView tvDomainName, @NonNull SCTextView tvPasswordHint,
      @NonNull SCTextView tvValidationLowercase, @NonNull SCTextView tvValidationNumber,
      @NonNull SCTextView tvValidationRange, @NonNull SCTextView tvValidationSpecial,
      @NonNull SCTextView tvValidationUppercase, @NonNull ChipGroup viewPasswordValidation) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clRoot = clRoot;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivClose = ivClose;
    this.nestedRoot = nestedRoot;
    this.tietConfirmPassword = tietConfirmPassword;
    this.tietCurrentPassword = tietCurrentPassword;
    this.tietPassword = tietPassword;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilPassword = tilPassword;
    this.tvChangePassword = tvChangePassword;
    this.tvDomainName = tvDomainName;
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
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, which leaves the caller to add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; a non-null parent only provides layout params, and the
    // explicit addView below does the attaching, which needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Uses the same path as binding an already inflated view, so both routes check the same
    // required ids.
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in the order written, and id is set before each one, so a break carries the id
    // that was searched last.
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

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // No lookup and no change to id: if the root is not a NestedScrollView, this cast throws
      // ClassCastException instead of the missing-view exception.
      NestedScrollView nestedRoot = (NestedScrollView) rootView;

      id = R.id.tiet_confirm_password;
      SCTextInputEditText tietConfirmPassword = rootView.findViewById(id);
      if (tietConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tiet_current_password;
      SCTextInputEditText tietCurrentPassword = rootView.findViewById(id);
      if (tietCurrentPassword == null) {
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

      id = R.id.til_current_password;
      SCTextInputLayout tilCurrentPassword = rootView.findViewById(id);
      if (tilCurrentPassword == null) {
        break missingId;
      }

      id = R.id.til_password;
      SCTextInputLayout tilPassword = rootView.findViewById(id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_change_password;
      SCTextView tvChangePassword = rootView.findViewById(id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tv_domain_name;
      SCTextView tvDomainName = rootView.findViewById(id);
      if (tvDomainName == null) {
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

      // Last of the 21 lookups; reaching the return below means each of them found a view.
      id = R.id.view_password_validation;
      ChipGroup viewPasswordValidation = rootView.findViewById(id);
      if (viewPasswordValidation == null) {
        break missingId;
      }

      // The first argument and nestedRoot come from the same cast of rootView, so the holder's
      // private root and nestedRoot are one object.
      return new FragmentChangePasswordBinding((NestedScrollView) rootView, btnSubmit, clRoot,
          guidelineEnd, guidelineStart, guidelineTop, ivClose, nestedRoot, tietConfirmPassword,
          tietCurrentPassword, tietPassword, tilConfirmPassword, tilCurrentPassword, tilPassword,
          tvChangePassword, tvDomainName, tvPasswordHint, tvValidationLowercase, tvValidationNumber,
          tvValidationRange, tvValidationSpecial, tvValidationUppercase, viewPasswordValidation);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for example, a
    // missing btn_submit gives a name ending in id/btn_submit, which points to the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a holder, so callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

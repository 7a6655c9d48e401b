/*
 * Holds typed references to the views of the fragment_set_password_wso2 layout, whose root is a
 * ScrollView. Callers either inflate the layout through one of the two inflate methods or pass an
 * already inflated view to bind, and both paths end in bind. bind looks up every required child by
 * id and hands them to the private constructor. A missing child stops binding with a
 * NullPointerException naming the absent id, so a binding that is returned has all of its public
 * fields non-null. The fields are final and set once, so they keep pointing at the views found
 * when bind ran.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSetPasswordWso2Binding implements ViewBinding {
  /**
   * bind casts the view it receives to ScrollView before storing it here, so a layout whose root
   * is another class fails with ClassCastException at that cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Public and final, assigned once in the constructor, so callers read the views directly instead
   * of repeating findViewById.
   */
  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final Group grpCreatePassword;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ProgressBar pbLoading;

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
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentSetPasswordWso2Binding(@NonNull ScrollView rootView,
      @NonNull LoadingButton btnSubmit, @NonNull ConstraintLayout clRoot,
      @NonNull Group grpCreatePassword, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ProgressBar pbLoading, @NonNull SCTextInputEditText tietConfirmPassword,
      @NonNull SCTextInputEditText tietPassword, @NonNull SCTextInputLayout tilConfirmPassword,
      @NonNull SCTextInputLayout tilPassword, @NonNull SCTextView tvCreatePassword,
      @NonNull SCTextView tvDomainName, @NonNull SCTextView tvPasswordHint,
      @NonNull SCTextView tvValidationLowercase, @NonNull SCTextView tvValidationNumber,
      @NonNull SCTextView tvValidationRange, @NonNull SCTextView tvValidationSpecial,
      @NonNull SCTextView tvValidationUppercase, @NonNull ChipGroup viewPasswordValidation) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clRoot = clRoot;
    this.grpCreatePassword = grpCreatePassword;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.pbLoading = pbLoading;
    this.tietConfirmPassword = tietConfirmPassword;
    this.tietPassword = tietPassword;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilPassword = tilPassword;
    this.tvCreatePassword = tvCreatePassword;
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
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetPasswordWso2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetPasswordWso2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams suited to its type;
    // attachToRoot is false because attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_set_password_wso2, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception is thrown after root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSetPasswordWso2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path while id still
    // holds that lookup's resource id.
    missingId: {
      // id is written before each lookup, so after a break it names the view that was absent: if
      // btn_submit is found but cl_root is not, the second check breaks with id equal to
      // R.id.cl_root.
      id = R.id.btn_submit;
      // A view that has the right id but a different class throws ClassCastException at this cast
      // rather than reaching the missing-view message.
      LoadingButton btnSubmit = (LoadingButton) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = (ConstraintLayout) rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.grp_create_password;
      Group grpCreatePassword = (Group) rootView.findViewById(id);
      if (grpCreatePassword == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) rootView.findViewById(id);
      if (guidelineEnd == null) {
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

      id = R.id.pb_loading;
      ProgressBar pbLoading = (ProgressBar) rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tiet_confirm_password;
      SCTextInputEditText tietConfirmPassword = (SCTextInputEditText) rootView.findViewById(id);
      if (tietConfirmPassword == null) {
        break missingId;
      }

      id = R.id.tiet_password;
      SCTextInputEditText tietPassword = (SCTextInputEditText) rootView.findViewById(id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.til_confirm_password;
      SCTextInputLayout tilConfirmPassword = (SCTextInputLayout) rootView.findViewById(id);
      if (tilConfirmPassword == null) {
        break missingId;
      }

      id = R.id.til_password;
      SCTextInputLayout tilPassword = (SCTextInputLayout) rootView.findViewById(id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_create_password;
      SCTextView tvCreatePassword = (SCTextView) rootView.findViewById(id);
      if (tvCreatePassword == null) {
        break missingId;
      }

      id = R.id.tv_domain_name;
      SCTextView tvDomainName = (SCTextView) rootView.findViewById(id);
      if (tvDomainName == null) {
        break missingId;
      }

      id = R.id.tv_password_hint;
      SCTextView tvPasswordHint = (SCTextView) rootView.findViewById(id);
      if (tvPasswordHint == null) {
        break missingId;
      }

      id = R.id.tv_validation_lowercase;
      SCTextView tvValidationLowercase = (SCTextView) rootView.findViewById(id);
      if (tvValidationLowercase == null) {
        break missingId;
      }

      id = R.id.tv_validation_number;
      SCTextView tvValidationNumber = (SCTextView) rootView.findViewById(id);
      if (tvValidationNumber == null) {
        break missingId;
      }

      id = R.id.tv_validation_range;
      SCTextView tvValidationRange = (SCTextView) rootView.findViewById(id);
      if (tvValidationRange == null) {
        break missingId;
      }

      id = R.id.tv_validation_special;
      SCTextView tvValidationSpecial = (SCTextView) rootView.findViewById(id);
      if (tvValidationSpecial == null) {
        break missingId;
      }

      id = R.id.tv_validation_uppercase;
      SCTextView tvValidationUppercase = (SCTextView) rootView.findViewById(id);
      if (tvValidationUppercase == null) {
        break missingId;
      }

      id = R.id.view_password_validation;
      ChipGroup viewPasswordValidation = (ChipGroup) rootView.findViewById(id);
      if (viewPasswordValidation == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded.
      return new FragmentSetPasswordWso2Binding((ScrollView) rootView, btnSubmit, clRoot,
          grpCreatePassword, guidelineEnd, guidelineStart, guidelineTop, pbLoading,
          tietConfirmPassword, tietPassword, tilConfirmPassword, tilPassword, tvCreatePassword,
          tvDomainName, tvPasswordHint, tvValidationLowercase, tvValidationNumber,
          tvValidationRange, tvValidationSpecial, tvValidationUppercase, viewPasswordValidation);
    }
    // Turns the numeric id into its package:type/name string for the message; the String may reuse
    // the block label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, even if later ids would also be absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

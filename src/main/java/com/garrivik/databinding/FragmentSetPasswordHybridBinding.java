/*
 * Binds the views of the fragment_set_password_hybrid layout to typed, non-null fields, with a
 * ScrollView as the root. Both inflate methods inflate that layout and pass the result to bind,
 * and callers may also call bind directly on a view they inflated themselves. bind searches the
 * root for each required view in a fixed order and throws a NullPointerException naming the first
 * id it cannot find. When all views are found, it passes them with the root to the private
 * constructor, so a returned binding never holds a null field.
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

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSetPasswordHybridBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingButton btnSubmit;

  /**
   * A ConstraintLayout found by id under the scrolling root, distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * ConstraintLayout Groups, such as these two, apply their visibility to all the views they
   * reference in the layout, so one call can show or hide a whole set.
   */
  @NonNull
  public final Group grpCreatePassword;

  @NonNull
  public final Group grpLoader;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SCTextView textLoader;

  /**
   * Edit fields sit inside the input layouts declared below; the tiet and til fields come in
   * matching pairs for the password and its confirmation.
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
  public final SCTextView tvDomainName;

  @NonNull
  public final SCTextView tvPasswordHint;

  /**
   * Private, so bind is the only way to build one, and it supplies only views it has already
   * found.
   */
  private FragmentSetPasswordHybridBinding(@NonNull ScrollView rootView,
      @NonNull LoadingButton btnSubmit, @NonNull ConstraintLayout clRoot,
      @NonNull Group grpCreatePassword, @NonNull Group grpLoader, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ProgressBar pbLoading, @NonNull SCTextView textLoader,
      @NonNull SCTextInputEditText tietConfirmPassword, @NonNull SCTextInputEditText tietPassword,
      @NonNull SCTextInputLayout tilConfirmPassword, @NonNull SCTextInputLayout tilPassword,
      @NonNull SCTextView tvCreatePassword, @NonNull SCTextView tvDomainName,
      @NonNull SCTextView tvPasswordHint) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clRoot = clRoot;
    this.grpCreatePassword = grpCreatePassword;
    this.grpLoader = grpLoader;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.pbLoading = pbLoading;
    this.textLoader = textLoader;
    this.tietConfirmPassword = tietConfirmPassword;
    this.tietPassword = tietPassword;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilPassword = tilPassword;
    this.tvCreatePassword = tvCreatePassword;
    this.tvDomainName = tvDomainName;
    this.tvPasswordHint = tvPasswordHint;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetPasswordHybridBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given parent layout parameters nor
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetPasswordHybridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent shape the root's layout
    // parameters; when attachToParent is true, the view is added explicitly afterward, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_set_password_hybrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetPasswordHybridBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when the block is left early it still holds the id that
    // failed.
    int id;
    // A failed lookup jumps past the return to the exception; because lookups run in this order,
    // if both tiet_password and tv_domain_name are absent, only tiet_password is reported.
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

      id = R.id.grp_create_password;
      Group grpCreatePassword = rootView.findViewById(id);
      if (grpCreatePassword == null) {
        break missingId;
      }

      id = R.id.grp_loader;
      Group grpLoader = rootView.findViewById(id);
      if (grpLoader == null) {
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

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.text_loader;
      SCTextView textLoader = rootView.findViewById(id);
      if (textLoader == null) {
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

      // The cast is done here, after all the null checks, so a missing child is reported before a
      // wrong root type would be.
      return new FragmentSetPasswordHybridBinding((ScrollView) rootView, btnSubmit, clRoot,
          grpCreatePassword, grpLoader, guidelineEnd, guidelineStart, guidelineTop, pbLoading,
          textLoader, tietConfirmPassword, tietPassword, tilConfirmPassword, tilPassword,
          tvCreatePassword, tvDomainName, tvPasswordHint);
    }
    // Turns the failing integer id into its package:type/entry resource name, so the error names
    // the view directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

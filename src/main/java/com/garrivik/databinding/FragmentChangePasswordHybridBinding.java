/*
 * Binds the fragment_change_password_hybrid layout to typed fields: three password input layouts
 * with their edit texts, a submit LoadingButton, a close icon, three guidelines and text labels,
 * plus two ConstraintLayout Groups, a ProgressBar and a loader text. inflate builds the tree and
 * passes its root to bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first id not found; otherwise it returns a holder of final
 * fields. nestedRoot is the root NestedScrollView itself, the same object getRoot returns.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentChangePasswordHybridBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills nestedRoot with the same view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so toggling this
   * one field shows or hides several views at once.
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
  public final ImageView ivClose;

  /**
   * Bound to the root itself rather than found by id, so it equals getRoot().
   */
  @NonNull
  public final NestedScrollView nestedRoot;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final SCTextView textLoader;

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

  /**
   * Private: instances come only from bind, which has checked every argument against null before
   * calling.
   */
  private FragmentChangePasswordHybridBinding(@NonNull NestedScrollView rootView,
      @NonNull LoadingButton btnSubmit, @NonNull ConstraintLayout clRoot,
      @NonNull Group grpCreatePassword, @NonNull Group grpLoader, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop, @NonNull ImageView ivClose,
      @NonNull NestedScrollView nestedRoot, @NonNull ProgressBar pbLoading,
      @NonNull SCTextView textLoader, @NonNull SCTextInputEditText tietConfirmPassword,
      @NonNull SCTextInputEditText tietCurrentPassword, @NonNull SCTextInputEditText tietPassword,
      @NonNull SCTextInputLayout tilConfirmPassword, @NonNull SCTextInputLayout tilCurrentPassword,
      @NonNull SCTextInputLayout tilPassword, @NonNull SCTextView tvChangePassword,
      @NonNull SCTextView tvDomainName, @NonNull SCTextView tvPasswordHint) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.clRoot = clRoot;
    this.grpCreatePassword = grpCreatePassword;
    this.grpLoader = grpLoader;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivClose = ivClose;
    this.nestedRoot = nestedRoot;
    this.pbLoading = pbLoading;
    this.textLoader = textLoader;
    this.tietConfirmPassword = tietConfirmPassword;
    this.tietCurrentPassword = tietCurrentPassword;
    this.tietPassword = tietPassword;
    this.tilConfirmPassword = tilConfirmPassword;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilPassword = tilPassword;
    this.tvChangePassword = tvChangePassword;
    this.tvDomainName = tvDomainName;
    this.tvPasswordHint = tvPasswordHint;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordHybridBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached, and the caller adds getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordHybridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps attachment explicit; a
    // non-null parent still supplies layout params, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_password_hybrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordHybridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup sets id first and then breaks on null. For example, if grp_loader is absent, the
    // lookups stop there, the views already found for btn_submit, cl_root and grp_create_password
    // are dropped, and the exception names grp_loader.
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

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // A plain cast with no id update: a root of another type throws ClassCastException here,
      // before the pb_loading lookup runs.
      NestedScrollView nestedRoot = (NestedScrollView) rootView;

      // findViewById searches the root's whole subtree, so views inside nested containers are
      // still found from rootView.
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

      // Reached only after all twenty lookups succeed; both the root argument and nestedRoot are
      // the same cast rootView.
      return new FragmentChangePasswordHybridBinding((NestedScrollView) rootView, btnSubmit,
          clRoot, grpCreatePassword, grpLoader, guidelineEnd, guidelineStart, guidelineTop, ivClose,
          nestedRoot, pbLoading, textLoader, tietConfirmPassword, tietCurrentPassword, tietPassword,
          tilConfirmPassword, tilCurrentPassword, tilPassword, tvChangePassword, tvDomainName,
          tvPasswordHint);
    }
    // Converts the id of the failed lookup into its full resource name, for example one ending in
    // id/text_loader, so the message identifies the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

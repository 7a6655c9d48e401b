/*
 * Binds the fragment_enter_password layout, exposing its title and username text, password field
 * with its input layout, submit and forgot-password buttons, and three guidelines as typed fields.
 * inflate creates the view tree and passes it to bind, which checks nine ids in a fixed order and
 * either constructs the holder or throws a NullPointerException naming the first id it could not
 * find. Nothing in the holder changes after construction.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentEnterPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnForgotPassword;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final SCTextInputEditText tietPassword;

  @NonNull
  public final SCTextInputLayout tilPassword;

  @NonNull
  public final SCTextView tvTitle;

  @NonNull
  public final SCTextView tvUsername;

  private FragmentEnterPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnForgotPassword, @NonNull LoadingButton btnSubmit,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull SCTextInputEditText tietPassword,
      @NonNull SCTextInputLayout tilPassword, @NonNull SCTextView tvTitle,
      @NonNull SCTextView tvUsername) {
    this.rootView = rootView;
    this.btnForgotPassword = btnForgotPassword;
    this.btnSubmit = btnSubmit;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.tietPassword = tietPassword;
    this.tilPassword = tilPassword;
    this.tvTitle = tvTitle;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind needs for its lookups
    // and its ConstraintLayout cast. Attachment happens afterwards by hand, and a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_enter_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEnterPasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call while id
    // keeps the value that failed.
    missingId: {
      id = R.id.btn_forgot_password;
      MaterialButton btnForgotPassword = rootView.findViewById(id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      LoadingButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Guidelines are required like any other child, so removing one from the layout makes bind
      // throw even though it draws nothing.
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

      // The edit text and its input layout are looked up separately by their own ids; both must
      // exist for binding to succeed.
      id = R.id.tiet_password;
      SCTextInputEditText tietPassword = rootView.findViewById(id);
      if (tietPassword == null) {
        break missingId;
      }

      id = R.id.til_password;
      SCTextInputLayout tilPassword = rootView.findViewById(id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SCTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_username;
      SCTextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new FragmentEnterPasswordBinding((ConstraintLayout) rootView, btnForgotPassword,
          btnSubmit, guidelineEnd, guidelineStart, guidelineTop, tietPassword, tilPassword, tvTitle,
          tvUsername);
    }
    // getResourceName gives the full package:type/entry form, so a missing tv_username yields a
    // message ending in id/tv_username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

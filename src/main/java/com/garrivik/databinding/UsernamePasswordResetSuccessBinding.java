/*
 * Binds the username_password_reset_success layout to typed fields. The layout is a
 * ConstraintLayout with resend, submit and sign-in buttons, a one-time-code edit text inside a
 * text input layout, and three text views. inflate creates the tree detached, attaches it when
 * asked, and passes it to bind. bind walks the eight child ids in declared order and takes the
 * root itself for rootLayout. It constructs the binding only once every lookup has succeeded; the
 * first missing id ends the walk and is reported by resource name.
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

public final class UsernamePasswordResetSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnResend and btnSubmit use the custom loading button type, while btnSignin is a plain
   * MaterialButton. Each id must therefore map to a view of the declared class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingButton btnResend;

  @NonNull
  public final MaterialButton btnSignin;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final SCEditText etOtp;

  /**
   * This is the root itself, not a nested layout; it is the same instance that getRoot returns.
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

  private UsernamePasswordResetSuccessBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Equivalent to inflate(inflater, null, false), so the new tree has no parent and is not
   * attached.
   */
  @NonNull
  public static UsernamePasswordResetSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsernamePasswordResetSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.username_password_reset_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsernamePasswordResetSuccessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the first missing child is reported. For example, with et_otp and tv_email both absent,
    // the block exits at et_otp and tv_email is never looked up.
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

      // Taken before the text_input_et_otp lookup, but it involves no search, so its position does
      // not affect which missing id gets reported.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

      return new UsernamePasswordResetSuccessBinding((ConstraintLayout) rootView, btnResend,
          btnSignin, btnSubmit, etOtp, rootLayout, textInputEtOtp, tvEmail, tvNotReceived,
          tvUsernameSentTo);
    }
    // Converts the numeric id left by the break into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

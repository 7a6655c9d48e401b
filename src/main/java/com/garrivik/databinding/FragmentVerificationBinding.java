/*
 * Gives typed access to the views of the fragment_verification layout, whose root is a ScrollView.
 * The inflate overloads create the tree and pass its root to bind, and bind resolves each required
 * child by ID in a fixed order. The header child is not stored as a view: bind hands it to
 * NativeOnBoardingHeaderBinding.bind, and the resulting nested binding becomes the header field.
 * Any absent ID stops the process and throws with that ID's resource name. No fields change after
 * construction.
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

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

public final class FragmentVerificationBinding {
  /**
   * The layout root, available through getRoot; unlike the children, it is never looked up by ID,
   * only cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SCTextView differentPhoneNumberTextView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Holds a nested binding for an included layout rather than a View, so the header's own children
   * are reached through this object's fields.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final SCTextView numberTextView;

  @NonNull
  public final SCTextView otpHintTextView;

  @NonNull
  public final PinTextView otpPinView;

  @NonNull
  public final ConstraintLayout resendOtpContainer;

  @NonNull
  public final SCTextView resendOtpTextView;

  @NonNull
  public final ProgressBar resendProgressBar;

  /**
   * A ConstraintLayout Group is a helper that findViewById returns like any other view. It is
   * checked for null the same way as the visible widgets.
   */
  @NonNull
  public final Group restartTextGroup;

  @NonNull
  public final SCTextView restartTextView;

  @NonNull
  public final LoadingButton submitButton;

  /**
   * Private, so every instance comes from bind with all sixteen references already confirmed
   * non-null.
   */
  private FragmentVerificationBinding(@NonNull ScrollView rootView,
      @NonNull SCTextView differentPhoneNumberTextView, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull NativeOnBoardingHeaderBinding header,
      @NonNull SCTextView numberTextView, @NonNull SCTextView otpHintTextView,
      @NonNull PinTextView otpPinView, @NonNull ConstraintLayout resendOtpContainer,
      @NonNull SCTextView resendOtpTextView, @NonNull ProgressBar resendProgressBar,
      @NonNull Group restartTextGroup, @NonNull SCTextView restartTextView,
      @NonNull LoadingButton submitButton) {
    this.rootView = rootView;
    this.differentPhoneNumberTextView = differentPhoneNumberTextView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.numberTextView = numberTextView;
    this.otpHintTextView = otpHintTextView;
    this.otpPinView = otpPinView;
    this.resendOtpContainer = resendOtpContainer;
    this.resendOtpTextView = resendOtpTextView;
    this.resendProgressBar = resendProgressBar;
    this.restartTextGroup = restartTextGroup;
    this.restartTextView = restartTextView;
    this.submitButton = submitButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the ScrollView's layout_* attributes are ignored and the caller
   * must supply layout params when adding it.
   */
  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the returned view is always the
    // ScrollView that bind expects to cast, never the parent.
    View root = inflater.inflate(R.layout.fragment_verification, parent, false);
    // A true flag with a null parent throws on addView after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always names the view being searched for when a break
    // leaves the block.
    int id;
    // A null from any lookup jumps past the return to the exception code after this block.
    missingId: {
      // Children are checked top to bottom in this order, and the first absent one is the only one
      // reported.
      id = R.id.different_phone_number_text_view;
      SCTextView differentPhoneNumberTextView = (SCTextView) rootView.findViewById(id);
      if (differentPhoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = (Guideline) rootView.findViewById(id);
      if (guidelineBottom == null) {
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

      id = R.id.header;
      // Fetched as a plain View because it is the root of an included layout. Its concrete type is
      // left to the nested binding.
      View header = rootView.findViewById(id);
      // Checked before delegating, so a missing include is reported under the header ID rather
      // than failing inside the nested bind.
      if (header == null) {
        break missingId;
      }
      // Runs in the middle of the sequence, so it executes only if every earlier lookup succeeded.
      // Any exception it throws propagates out of this bind unchanged.
      NativeOnBoardingHeaderBinding headerBinding = NativeOnBoardingHeaderBinding.bind(header);

      id = R.id.number_text_view;
      SCTextView numberTextView = (SCTextView) rootView.findViewById(id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.otp_hint_text_view;
      SCTextView otpHintTextView = (SCTextView) rootView.findViewById(id);
      if (otpHintTextView == null) {
        break missingId;
      }

      id = R.id.otp_pin_view;
      PinTextView otpPinView = (PinTextView) rootView.findViewById(id);
      if (otpPinView == null) {
        break missingId;
      }

      id = R.id.resend_otp_container;
      ConstraintLayout resendOtpContainer = (ConstraintLayout) rootView.findViewById(id);
      if (resendOtpContainer == null) {
        break missingId;
      }

      id = R.id.resend_otp_text_view;
      SCTextView resendOtpTextView = (SCTextView) rootView.findViewById(id);
      if (resendOtpTextView == null) {
        break missingId;
      }

      id = R.id.resend_progress_bar;
      ProgressBar resendProgressBar = (ProgressBar) rootView.findViewById(id);
      if (resendProgressBar == null) {
        break missingId;
      }

      id = R.id.restart_text_group;
      Group restartTextGroup = (Group) rootView.findViewById(id);
      if (restartTextGroup == null) {
        break missingId;
      }

      id = R.id.restart_text_view;
      SCTextView restartTextView = (SCTextView) rootView.findViewById(id);
      if (restartTextView == null) {
        break missingId;
      }

      // The last check; reaching the return below means all fourteen child lookups, including the
      // header, found a view.
      id = R.id.submit_button;
      LoadingButton submitButton = (LoadingButton) rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is cast only here, after all children are found, so a non-ScrollView root
      // surfaces as ClassCastException only when every ID is present.
      return new FragmentVerificationBinding((ScrollView) rootView, differentPhoneNumberTextView,
          guidelineBottom, guidelineEnd, guidelineStart, guidelineTop, headerBinding,
          numberTextView, otpHintTextView, otpPinView, resendOtpContainer, resendOtpTextView,
          resendProgressBar, restartTextGroup, restartTextView, submitButton);
    }
    // Only reached through a break; id still holds the ID whose lookup returned null, and it is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the sign-in layout, which has a ScrollView root, to typed fields. It covers email, mobile,
 * country-code and password inputs, each as a text-input layout plus its edit text. It also covers
 * fingerprint, alternative-option and submit buttons, two layout containers, guidelines, a
 * ConstraintLayout Group and the included header's binding. Both inflate overloads finish in bind,
 * which looks up every view by id in a fixed sequence and constructs the binding only after all of
 * them are found. The first missing id ends binding with a NullPointerException, so no partly
 * filled instance is returned.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentNativeSignInBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LoadingButton buttonFingerprint;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * Each input appears twice: the SCTextInputEditText that holds the text and the
   * SCTextInputLayout around it, looked up separately by their own ids.
   */
  @NonNull
  public final SCTextInputEditText countryCodeInputEditText;

  @NonNull
  public final SCTextInputLayout countryCodeInputLayout;

  @NonNull
  public final SCTextInputEditText emailInputEditText;

  @NonNull
  public final SCTextInputLayout emailInputLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Nested binding for the included header layout, not a View.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final ConstraintLayout inputLayoutContainer;

  @NonNull
  public final SCTextInputEditText mobileInputEditText;

  /**
   * A ConstraintLayout Group applies the visibility or elevation set on it to the views it
   * references, so one call can toggle several views.
   */
  @NonNull
  public final Group mobileInputGroup;

  @NonNull
  public final SCTextInputLayout mobileInputLayout;

  @NonNull
  public final LoadingButton otherSignInOption;

  @NonNull
  public final SCTextInputEditText passwordInputEditText;

  @NonNull
  public final SCTextInputLayout passwordInputLayout;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final SCTextView tvOrSignInWith;

  /**
   * Arguments are positional and many share a type (four edit texts, four input layouts, three
   * LoadingButtons, three Guidelines, two ConstraintLayouts). Swapping two of the same type still
   * compiles but stores the wrong views, so keep this order matched to the call in bind.
   */
  private FragmentNativeSignInBinding(@NonNull ScrollView rootView,
      @NonNull LoadingButton buttonFingerprint, @NonNull ConstraintLayout clContainer,
      @NonNull SCTextInputEditText countryCodeInputEditText,
      @NonNull SCTextInputLayout countryCodeInputLayout,
      @NonNull SCTextInputEditText emailInputEditText,
      @NonNull SCTextInputLayout emailInputLayout, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull NativeOnBoardingHeaderBinding header,
      @NonNull ConstraintLayout inputLayoutContainer,
      @NonNull SCTextInputEditText mobileInputEditText, @NonNull Group mobileInputGroup,
      @NonNull SCTextInputLayout mobileInputLayout, @NonNull LoadingButton otherSignInOption,
      @NonNull SCTextInputEditText passwordInputEditText,
      @NonNull SCTextInputLayout passwordInputLayout, @NonNull LoadingButton submitButton,
      @NonNull SCTextView tvOrSignInWith) {
    this.rootView = rootView;
    this.buttonFingerprint = buttonFingerprint;
    this.clContainer = clContainer;
    this.countryCodeInputEditText = countryCodeInputEditText;
    this.countryCodeInputLayout = countryCodeInputLayout;
    this.emailInputEditText = emailInputEditText;
    this.emailInputLayout = emailInputLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.inputLayoutContainer = inputLayoutContainer;
    this.mobileInputEditText = mobileInputEditText;
    this.mobileInputGroup = mobileInputGroup;
    this.mobileInputLayout = mobileInputLayout;
    this.otherSignInOption = otherSignInOption;
    this.passwordInputEditText = passwordInputEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.submitButton = submitButton;
    this.tvOrSignInWith = tvOrSignInWith;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ScrollView type that bind casts to.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached and without LayoutParams derived from a parent.
   */
  @NonNull
  public static FragmentNativeSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because an attaching inflate returns the parent rather
    // than the layout root; addView below attaches when asked, so bind receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.fragment_native_sign_in, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeSignInBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // The break sends control to the code after the block, with id left at the failed lookup. For
    // example, if both email_input_layout and password_input_layout are missing, lookups stop at
    // email_input_layout and only that name is reported.
    missingId: {
      id = R.id.button_fingerprint;
      LoadingButton buttonFingerprint = rootView.findViewById(id);
      if (buttonFingerprint == null) {
        break missingId;
      }

      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      // The edit text and its surrounding layout have separate ids, so either one can be reported
      // missing on its own.
      id = R.id.country_code_input_edit_text;
      SCTextInputEditText countryCodeInputEditText = rootView.findViewById(id);
      if (countryCodeInputEditText == null) {
        break missingId;
      }

      id = R.id.country_code_input_layout;
      SCTextInputLayout countryCodeInputLayout = rootView.findViewById(id);
      if (countryCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.email_input_edit_text;
      SCTextInputEditText emailInputEditText = rootView.findViewById(id);
      if (emailInputEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      SCTextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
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

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Header views are checked by the nested bind, which can throw its own missing-view error
      // before any later id here is tried.
      NativeOnBoardingHeaderBinding headerBinding = NativeOnBoardingHeaderBinding.bind(header);

      id = R.id.input_layout_container;
      ConstraintLayout inputLayoutContainer = rootView.findViewById(id);
      if (inputLayoutContainer == null) {
        break missingId;
      }

      id = R.id.mobile_input_edit_text;
      SCTextInputEditText mobileInputEditText = rootView.findViewById(id);
      if (mobileInputEditText == null) {
        break missingId;
      }

      // The Group is looked up like any other view; the ids it references are not checked here.
      id = R.id.mobile_input_group;
      Group mobileInputGroup = rootView.findViewById(id);
      if (mobileInputGroup == null) {
        break missingId;
      }

      id = R.id.mobile_input_layout;
      SCTextInputLayout mobileInputLayout = rootView.findViewById(id);
      if (mobileInputLayout == null) {
        break missingId;
      }

      id = R.id.other_sign_in_option;
      LoadingButton otherSignInOption = rootView.findViewById(id);
      if (otherSignInOption == null) {
        break missingId;
      }

      id = R.id.password_input_edit_text;
      SCTextInputEditText passwordInputEditText = rootView.findViewById(id);
      if (passwordInputEditText == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      SCTextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_or_sign_in_with;
      SCTextView tvOrSignInWith = rootView.findViewById(id);
      if (tvOrSignInWith == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups have succeeded; the ScrollView cast throws
      // ClassCastException for any other root type.
      return new FragmentNativeSignInBinding((ScrollView) rootView, buttonFingerprint, clContainer,
          countryCodeInputEditText, countryCodeInputLayout, emailInputEditText, emailInputLayout,
          guidelineEnd, guidelineStart, guidelineTop, headerBinding, inputLayoutContainer,
          mobileInputEditText, mobileInputGroup, mobileInputLayout, otherSignInOption,
          passwordInputEditText, passwordInputLayout, submitButton, tvOrSignInWith);
    }
    // getResourceName turns the int into a package:type/entry name, so the message shows something
    // like id/tv_or_sign_in_with rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

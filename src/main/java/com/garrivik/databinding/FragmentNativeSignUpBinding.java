/*
 * Wraps the inflated sign-up layout, a ScrollView tree, in one object whose final fields give
 * typed access to its inputs, hints, PIN views, buttons, ConstraintLayout helpers and the nested
 * header binding. Callers either inflate the layout with one of the two inflate overloads or pass
 * an already inflated tree to bind, and both routes end in bind. bind resolves every field by ID
 * before the private constructor runs, and it refuses to build the object when any lookup fails.
 * So every public field of a returned instance is non-null and fixed for the instance's lifetime,
 * and the root is reachable only through getRoot.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

public final class FragmentNativeSignUpBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires; it is typed
   * ScrollView because bind casts the root to that class before storing it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Barrier barrierUsername;

  @NonNull
  public final MaterialButton btnSignUpAlt;

  @NonNull
  public final SCTextView confirmPinHint;

  @NonNull
  public final PinTextView confirmPinView;

  @NonNull
  public final SCTextInputEditText countryCodeInputEditText;

  @NonNull
  public final SCTextInputLayout countryCodeInputLayout;

  @NonNull
  public final AutoCompleteTextView emailSpinner;

  @NonNull
  public final SCTextInputEditText firstNameInputEditText;

  @NonNull
  public final SCTextInputLayout firstNameInputLayout;

  /**
   * A ConstraintLayout Group, so visibility set on this one object applies to the views it
   * references in the layout.
   */
  @NonNull
  public final Group grpPinView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineMid;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view, so the header's own
   * children are reached through it and are not fields of this class.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final SCTextInputEditText lastNameInputEditText;

  @NonNull
  public final SCTextInputLayout lastNameInputLayout;

  /**
   * Found by searching beneath the root, so it is a ConstraintLayout inside the ScrollView and a
   * different object from getRoot.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final SCTextInputEditText mobileInputEditText;

  @NonNull
  public final SCTextInputLayout mobileInputLayout;

  @NonNull
  public final SCTextView passwordHint;

  @NonNull
  public final SCTextView pinHint;

  @NonNull
  public final PinTextView pinView;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final SCTextView textPolicy;

  @NonNull
  public final SCTextInputEditText tietEmail;

  @NonNull
  public final SCTextInputLayout tilEmail;

  @NonNull
  public final SCTextInputLayout tilEmailDomain;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView usernameHintTextView;

  /**
   * Only bind calls this, after every argument has been looked up and null-checked, so nothing is
   * checked again here.
   */
  private FragmentNativeSignUpBinding(@NonNull ScrollView rootView,
      @NonNull Barrier barrierUsername, @NonNull MaterialButton btnSignUpAlt,
      @NonNull SCTextView confirmPinHint, @NonNull PinTextView confirmPinView,
      @NonNull SCTextInputEditText countryCodeInputEditText,
      @NonNull SCTextInputLayout countryCodeInputLayout,
      @NonNull AutoCompleteTextView emailSpinner,
      @NonNull SCTextInputEditText firstNameInputEditText,
      @NonNull SCTextInputLayout firstNameInputLayout, @NonNull Group grpPinView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineMid,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull NativeOnBoardingHeaderBinding header,
      @NonNull SCTextInputEditText lastNameInputEditText,
      @NonNull SCTextInputLayout lastNameInputLayout, @NonNull ConstraintLayout layoutRoot,
      @NonNull SCTextInputEditText mobileInputEditText,
      @NonNull SCTextInputLayout mobileInputLayout, @NonNull SCTextView passwordHint,
      @NonNull SCTextView pinHint, @NonNull PinTextView pinView,
      @NonNull LoadingButton submitButton, @NonNull SCTextView textPolicy,
      @NonNull SCTextInputEditText tietEmail, @NonNull SCTextInputLayout tilEmail,
      @NonNull SCTextInputLayout tilEmailDomain, @NonNull SCTextView tvOr,
      @NonNull SCTextView usernameHintTextView) {
    this.rootView = rootView;
    this.barrierUsername = barrierUsername;
    this.btnSignUpAlt = btnSignUpAlt;
    this.confirmPinHint = confirmPinHint;
    this.confirmPinView = confirmPinView;
    this.countryCodeInputEditText = countryCodeInputEditText;
    this.countryCodeInputLayout = countryCodeInputLayout;
    this.emailSpinner = emailSpinner;
    this.firstNameInputEditText = firstNameInputEditText;
    this.firstNameInputLayout = firstNameInputLayout;
    this.grpPinView = grpPinView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineMid = guidelineMid;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.lastNameInputEditText = lastNameInputEditText;
    this.lastNameInputLayout = lastNameInputLayout;
    this.layoutRoot = layoutRoot;
    this.mobileInputEditText = mobileInputEditText;
    this.mobileInputLayout = mobileInputLayout;
    this.passwordHint = passwordHint;
    this.pinHint = pinHint;
    this.pinView = pinView;
    this.submitButton = submitButton;
    this.textPolicy = textPolicy;
    this.tietEmail = tietEmail;
    this.tilEmail = tilEmail;
    this.tilEmailDomain = tilEmailDomain;
    this.tvOr = tvOr;
    this.usernameHintTextView = usernameHintTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the very view that was passed to bind, not a copy or a child of it.
    return rootView;
  }

  @NonNull
  public static FragmentNativeSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, and
    // the result is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root, while
    // attaching is always false here. Attaching is done just below instead, because an attaching
    // inflate returns the parent rather than the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_native_sign_up, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeSignUpBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the failing ID, and leaving the block always means failure because the last step
    // inside it returns.
    missingId: {
      // Lookups run in alphabetical order of ID, and that order decides which ID is reported: if
      // both pin_hint and tv_or are absent, the message names pin_hint and tv_or is never
      // searched. findViewById searches rootView and all its descendants, so each view may sit at
      // any depth.
      id = R.id.barrier_username;
      Barrier barrierUsername = rootView.findViewById(id);
      if (barrierUsername == null) {
        break missingId;
      }

      id = R.id.btn_sign_up_alt;
      MaterialButton btnSignUpAlt = rootView.findViewById(id);
      if (btnSignUpAlt == null) {
        break missingId;
      }

      id = R.id.confirm_pin_hint;
      SCTextView confirmPinHint = rootView.findViewById(id);
      if (confirmPinHint == null) {
        break missingId;
      }

      id = R.id.confirm_pin_view;
      PinTextView confirmPinView = rootView.findViewById(id);
      if (confirmPinView == null) {
        break missingId;
      }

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

      id = R.id.email_spinner;
      AutoCompleteTextView emailSpinner = rootView.findViewById(id);
      if (emailSpinner == null) {
        break missingId;
      }

      id = R.id.first_name_input_edit_text;
      SCTextInputEditText firstNameInputEditText = rootView.findViewById(id);
      if (firstNameInputEditText == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      SCTextInputLayout firstNameInputLayout = rootView.findViewById(id);
      if (firstNameInputLayout == null) {
        break missingId;
      }

      id = R.id.grp_pin_view;
      Group grpPinView = rootView.findViewById(id);
      if (grpPinView == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_mid;
      Guideline guidelineMid = rootView.findViewById(id);
      if (guidelineMid == null) {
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
      // Fetched as a plain View because only its presence is checked at this level.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header's children are resolved by the nested binding's own bind, and any exception it
      // throws for them propagates out of this method unchanged.
      NativeOnBoardingHeaderBinding binding_header = NativeOnBoardingHeaderBinding.bind(header);

      id = R.id.last_name_input_edit_text;
      SCTextInputEditText lastNameInputEditText = rootView.findViewById(id);
      if (lastNameInputEditText == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      SCTextInputLayout lastNameInputLayout = rootView.findViewById(id);
      if (lastNameInputLayout == null) {
        break missingId;
      }

      id = R.id.layout_root;
      ConstraintLayout layoutRoot = rootView.findViewById(id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.mobile_input_edit_text;
      SCTextInputEditText mobileInputEditText = rootView.findViewById(id);
      if (mobileInputEditText == null) {
        break missingId;
      }

      id = R.id.mobile_input_layout;
      SCTextInputLayout mobileInputLayout = rootView.findViewById(id);
      if (mobileInputLayout == null) {
        break missingId;
      }

      id = R.id.password_hint;
      SCTextView passwordHint = rootView.findViewById(id);
      if (passwordHint == null) {
        break missingId;
      }

      id = R.id.pin_hint;
      SCTextView pinHint = rootView.findViewById(id);
      if (pinHint == null) {
        break missingId;
      }

      id = R.id.pin_view;
      PinTextView pinView = rootView.findViewById(id);
      if (pinView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.text_policy;
      SCTextView textPolicy = rootView.findViewById(id);
      if (textPolicy == null) {
        break missingId;
      }

      id = R.id.tiet_email;
      SCTextInputEditText tietEmail = rootView.findViewById(id);
      if (tietEmail == null) {
        break missingId;
      }

      id = R.id.til_email;
      SCTextInputLayout tilEmail = rootView.findViewById(id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_email_domain;
      SCTextInputLayout tilEmailDomain = rootView.findViewById(id);
      if (tilEmailDomain == null) {
        break missingId;
      }

      id = R.id.tv_or;
      SCTextView tvOr = rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.username_hint_text_view;
      SCTextView usernameHintTextView = rootView.findViewById(id);
      if (usernameHintTextView == null) {
        break missingId;
      }

      // Reached only after all thirty lookups succeed, and the cast throws ClassCastException if
      // rootView is not a ScrollView. Arguments follow the constructor's parameter order, which
      // matches the lookup order; two views of the same type swapped here would still compile but
      // bind the wrong fields.
      return new FragmentNativeSignUpBinding((ScrollView) rootView, barrierUsername, btnSignUpAlt,
          confirmPinHint, confirmPinView, countryCodeInputEditText, countryCodeInputLayout,
          emailSpinner, firstNameInputEditText, firstNameInputLayout, grpPinView, guidelineEnd,
          guidelineMid, guidelineStart, guidelineTop, binding_header, lastNameInputEditText,
          lastNameInputLayout, layoutRoot, mobileInputEditText, mobileInputLayout, passwordHint,
          pinHint, pinView, submitButton, textPolicy, tietEmail, tilEmail, tilEmailDomain, tvOr,
          usernameHintTextView);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, for
    // example ending in id/pin_hint, so the message names the view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the non-null promise that bind and every field
    // carry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

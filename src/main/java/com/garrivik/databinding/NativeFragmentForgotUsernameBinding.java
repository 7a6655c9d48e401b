/*
 * Gives typed, non-null access to the forgot-username form's input fields and their layouts, its
 * submit button, its text views, its guidelines and the shared header. inflate builds the layout
 * and delegates to bind. bind looks up each required id in turn, wraps the included header in its
 * own binding, and constructs the instance only once every lookup has succeeded. The root must be
 * a ConstraintLayout, and a missing id aborts with a NullPointerException naming it.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * A view binding for native_fragment_forgot_username.xml
 */
@SuppressWarnings("unused")
public final class NativeFragmentForgotUsernameBinding {

  /**
   * Top view returned by getRoot; set from bind's argument after a cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
   * Nested binding over the view with id header, giving direct access to the header's close button
   * and title texts.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final SCTextInputEditText mobileInputEditText;

  @NonNull
  public final SCTextInputLayout mobileInputLayout;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView usernameMessageTextView;

  /**
   * Private, so instances exist only through bind, which has already checked every argument
   * against null.
   */
  private NativeFragmentForgotUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextInputEditText countryCodeInputEditText,
      @NonNull SCTextInputLayout countryCodeInputLayout,
      @NonNull SCTextInputEditText emailInputEditText,
      @NonNull SCTextInputLayout emailInputLayout, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull NativeOnBoardingHeaderBinding header,
      @NonNull SCTextInputEditText mobileInputEditText,
      @NonNull SCTextInputLayout mobileInputLayout, @NonNull LoadingButton submitButton,
      @NonNull SCTextView tvOr, @NonNull SCTextView usernameMessageTextView) {
    this.rootView = rootView;
    this.countryCodeInputEditText = countryCodeInputEditText;
    this.countryCodeInputLayout = countryCodeInputLayout;
    this.emailInputEditText = emailInputEditText;
    this.emailInputLayout = emailInputLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.mobileInputEditText = mobileInputEditText;
    this.mobileInputLayout = mobileInputLayout;
    this.submitButton = submitButton;
    this.tvOr = tvOr;
    this.usernameMessageTextView = usernameMessageTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeFragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeFragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; parent only shapes the layout params, and the attach step is the
    // explicit addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.native_fragment_forgot_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeFragmentForgotUsernameBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, once the labelled block is left early, it names the
    // view that was not found.
    int id;
    // Exiting by break skips the constructor and reaches the exception. For example, if
    // mobile_input_layout is absent, the nine checks before it pass, id is left as
    // R.id.mobile_input_layout, and the lookups for the submit button, tv_or and the message text
    // never run.
    missingId: {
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
      // Fetched as a plain View because it is handed to the header binding's bind, which verifies
      // the header's children and throws if one is missing.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      NativeOnBoardingHeaderBinding binding_header = NativeOnBoardingHeaderBinding.bind(header);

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

      id = R.id.submit_button;
      LoadingButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tv_or;
      SCTextView tvOr = rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.username_message_text_view;
      SCTextView usernameMessageTextView = rootView.findViewById(id);
      if (usernameMessageTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here even though every id was found.
      return new NativeFragmentForgotUsernameBinding((ConstraintLayout) rootView,
          countryCodeInputEditText, countryCodeInputLayout, emailInputEditText, emailInputLayout,
          guidelineEnd, guidelineStart, guidelineTop, binding_header, mobileInputEditText,
          mobileInputLayout, submitButton, tvOr, usernameMessageTextView);
    }
    // Converts the failing id to its resource name, so the message reads, for instance, Missing
    // required view with ID: followed by a name ending in id/submit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

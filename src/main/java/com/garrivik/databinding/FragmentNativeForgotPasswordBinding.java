/*
 * Binds the forgot-password layout, rooted at a ScrollView, to typed references for its eight
 * looked-up views, one of which is wrapped in a nested header binding. The inflate overloads build
 * the tree and delegate to bind, which can also bind an existing tree. bind checks each id in a
 * fixed order and constructs the object only once all are present; otherwise it throws, naming the
 * first missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentNativeForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SCTextView forgotPinHintTextView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Binding for the header, built in bind from the view under R.id.header rather than holding that
   * view directly.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final SCTextView userEmailMobileTextView;

  /**
   * Private, so bind is the only source of instances and every argument has been null-checked.
   */
  private FragmentNativeForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull SCTextView forgotPinHintTextView, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull NativeOnBoardingHeaderBinding header, @NonNull ConstraintLayout parentLayout,
      @NonNull LoadingButton submitButton, @NonNull SCTextView userEmailMobileTextView) {
    this.rootView = rootView;
    this.forgotPinHintTextView = forgotPinHintTextView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.parentLayout = parentLayout;
    this.submitButton = submitButton;
    this.userEmailMobileTextView = userEmailMobileTextView;
  }

  /**
   * Narrows ViewBinding's View return type to the ScrollView that bind casts.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentNativeForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false supplies layout params without attaching; the addView
    // below attaches only when asked, and bind receives the inflated root either way.
    View root = inflater.inflate(R.layout.fragment_native_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's top ScrollView, since the constructor call casts it;
   * findViewById searches it and its descendants.
   */
  @NonNull
  public static FragmentNativeForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order below; if forgot_pin_hint_text_view and submit_button are both
    // absent, only forgot_pin_hint_text_view is named.
    missingId: {
      id = R.id.forgot_pin_hint_text_view;
      SCTextView forgotPinHintTextView = rootView.findViewById(id);
      if (forgotPinHintTextView == null) {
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
      // Built before the last three lookups, so anything this nested bind throws comes ahead of
      // checks for parent_layout, submit_button and user_email_mobile_text_view.
      NativeOnBoardingHeaderBinding binding_header = NativeOnBoardingHeaderBinding.bind(header);

      id = R.id.parent_layout;
      ConstraintLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.user_email_mobile_text_view;
      SCTextView userEmailMobileTextView = rootView.findViewById(id);
      if (userEmailMobileTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new FragmentNativeForgotPasswordBinding((ScrollView) rootView, forgotPinHintTextView,
          guidelineEnd, guidelineStart, guidelineTop, binding_header, parentLayout, submitButton,
          userEmailMobileTextView);
    }
    // getResourceName turns the stored id into its full package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

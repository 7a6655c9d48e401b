/*
 * Binds the views of the forgot-PIN layout to typed fields, so a fragment can reach them without
 * doing its own lookups. Either inflate overload inflates the layout and hands the root to bind.
 * bind finds each required view by id, wraps the included header in its own binding, and only then
 * calls the private constructor. A missing view ends binding with a NullPointerException naming
 * the id, so a returned instance has every field set. The ScrollView root is held privately and
 * exposed through getRoot.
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

public final class FragmentNativeForgotPinBinding implements ViewBinding {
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
   * Holds the binding for the included header layout rather than the header view itself, so the
   * header's own views are reached through this object.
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
   * Private, so instances come only from bind after every lookup has returned a non-null view;
   * that is what lets each field be marked NonNull.
   */
  private FragmentNativeForgotPinBinding(@NonNull ScrollView rootView,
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
   * Narrows ViewBinding's View return type to ScrollView, the type bind casts the root to.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout root's layout_ attributes produce no LayoutParams and the
   * root is left unattached.
   */
  @NonNull
  public static FragmentNativeForgotPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeForgotPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; passing parent still lets it build LayoutParams for
    // the root. Attaching is done by hand below, so bind gets the layout's own root either way.
    View root = inflater.inflate(R.layout.fragment_native_forgot_pin, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeForgotPinBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // A labelled block: each break jumps past the return to the throw, with id still holding the
    // id that failed. If guideline_start and submit_button are both missing, only guideline_start
    // is reported, because the lookups run in the order below.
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
      // The nested bind does its own lookups inside the header view and may throw for a view
      // missing there.
      NativeOnBoardingHeaderBinding headerBinding = NativeOnBoardingHeaderBinding.bind(header);

      // Unlike the root, parent_layout is found by id rather than taken from the root itself.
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

      // Casting the root throws ClassCastException if bind is handed a view that is not a
      // ScrollView.
      return new FragmentNativeForgotPinBinding((ScrollView) rootView, forgotPinHintTextView,
          guidelineEnd, guidelineStart, guidelineTop, headerBinding, parentLayout, submitButton,
          userEmailMobileTextView);
    }
    // getResourceName gives the full name in package:type/entry form, so the message ends with
    // something like id/submit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

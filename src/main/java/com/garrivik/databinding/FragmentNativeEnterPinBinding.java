/*
 * Binds the enter-PIN layout, rooted at a ScrollView, to typed references for seventeen looked-up
 * views, one of which is wrapped in a nested header binding. The inflate overloads build the view
 * tree and pass it to bind, which callers may also use on an existing tree. bind looks up the
 * views in a fixed order, wrapping the header view in its own binding partway through, and creates
 * the instance only when none is missing. Otherwise it throws an exception whose message names the
 * first absent id.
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
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

public final class FragmentNativeEnterPinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A ConstraintLayout Group, so one visibility call shows or hides every view it references.
   */
  @NonNull
  public final Group enterPinErrorGroup;

  @NonNull
  public final SCImageView enterPinErrorImageView;

  @NonNull
  public final SCTextView enterPinErrorTextView;

  /**
   * Also a Group; the two groups each apply their own visibility, independently of each other.
   */
  @NonNull
  public final Group enterPinGroup;

  @NonNull
  public final SCTextView enterPinHintTextView;

  @NonNull
  public final SCTextView forgotPinTextView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Binding for the header, built in bind from the view found under R.id.header.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final SCImageView maxAttemptsErrorImageView;

  /**
   * A real container, unlike the two Group fields, which are ConstraintLayout helpers and not
   * parents of the views they reference.
   */
  @NonNull
  public final ConstraintLayout maxAttemptsErrorLayout;

  @NonNull
  public final SCTextView maxAttemptsErrorTextView;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ConstraintLayout pinLayout;

  @NonNull
  public final PinTextView pinView;

  @NonNull
  public final LoadingButton submitButton;

  /**
   * Private, so every instance comes from bind with all seventeen views already checked for null.
   */
  private FragmentNativeEnterPinBinding(@NonNull ScrollView rootView,
      @NonNull Group enterPinErrorGroup, @NonNull SCImageView enterPinErrorImageView,
      @NonNull SCTextView enterPinErrorTextView, @NonNull Group enterPinGroup,
      @NonNull SCTextView enterPinHintTextView, @NonNull SCTextView forgotPinTextView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull NativeOnBoardingHeaderBinding header,
      @NonNull SCImageView maxAttemptsErrorImageView,
      @NonNull ConstraintLayout maxAttemptsErrorLayout,
      @NonNull SCTextView maxAttemptsErrorTextView, @NonNull ConstraintLayout parentLayout,
      @NonNull ConstraintLayout pinLayout, @NonNull PinTextView pinView,
      @NonNull LoadingButton submitButton) {
    this.rootView = rootView;
    this.enterPinErrorGroup = enterPinErrorGroup;
    this.enterPinErrorImageView = enterPinErrorImageView;
    this.enterPinErrorTextView = enterPinErrorTextView;
    this.enterPinGroup = enterPinGroup;
    this.enterPinHintTextView = enterPinHintTextView;
    this.forgotPinTextView = forgotPinTextView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.maxAttemptsErrorImageView = maxAttemptsErrorImageView;
    this.maxAttemptsErrorLayout = maxAttemptsErrorLayout;
    this.maxAttemptsErrorTextView = maxAttemptsErrorTextView;
    this.parentLayout = parentLayout;
    this.pinLayout = pinLayout;
    this.pinView = pinView;
    this.submitButton = submitButton;
  }

  /**
   * Returns the ScrollView passed to bind, matching the cast made there.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeEnterPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentNativeEnterPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params without attaching; the
    // optional addView below does the attaching, and the inflated root is what bind receives.
    View root = inflater.inflate(R.layout.fragment_native_enter_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView has to be this layout's top ScrollView, because the constructor call casts it;
   * findViewById searches it and all its descendants.
   */
  @NonNull
  public static FragmentNativeEnterPinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order below decides what is reported: if enter_pin_group and pin_view are both absent,
    // the message names enter_pin_group, since it is checked first.
    missingId: {
      id = R.id.enter_pin_error_group;
      Group enterPinErrorGroup = rootView.findViewById(id);
      if (enterPinErrorGroup == null) {
        break missingId;
      }

      id = R.id.enter_pin_error_image_view;
      SCImageView enterPinErrorImageView = rootView.findViewById(id);
      if (enterPinErrorImageView == null) {
        break missingId;
      }

      id = R.id.enter_pin_error_text_view;
      SCTextView enterPinErrorTextView = rootView.findViewById(id);
      if (enterPinErrorTextView == null) {
        break missingId;
      }

      id = R.id.enter_pin_group;
      Group enterPinGroup = rootView.findViewById(id);
      if (enterPinGroup == null) {
        break missingId;
      }

      id = R.id.enter_pin_hint_text_view;
      SCTextView enterPinHintTextView = rootView.findViewById(id);
      if (enterPinHintTextView == null) {
        break missingId;
      }

      id = R.id.forgot_pin_text_view;
      SCTextView forgotPinTextView = rootView.findViewById(id);
      if (forgotPinTextView == null) {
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
      // Kept as a plain View, since only the nested binding needs to look inside it.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Built before the max-attempts lookups, so anything this nested bind throws comes ahead of
      // checks for those ids and the ones after them.
      NativeOnBoardingHeaderBinding binding_header = NativeOnBoardingHeaderBinding.bind(header);

      id = R.id.max_attempts_error_image_view;
      SCImageView maxAttemptsErrorImageView = rootView.findViewById(id);
      if (maxAttemptsErrorImageView == null) {
        break missingId;
      }

      id = R.id.max_attempts_error_layout;
      ConstraintLayout maxAttemptsErrorLayout = rootView.findViewById(id);
      if (maxAttemptsErrorLayout == null) {
        break missingId;
      }

      id = R.id.max_attempts_error_text_view;
      SCTextView maxAttemptsErrorTextView = rootView.findViewById(id);
      if (maxAttemptsErrorTextView == null) {
        break missingId;
      }

      id = R.id.parent_layout;
      ConstraintLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      ConstraintLayout pinLayout = rootView.findViewById(id);
      if (pinLayout == null) {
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

      // Reached only when all seventeen lookups succeeded; a non-ScrollView root makes the cast
      // throw ClassCastException.
      return new FragmentNativeEnterPinBinding((ScrollView) rootView, enterPinErrorGroup,
          enterPinErrorImageView, enterPinErrorTextView, enterPinGroup, enterPinHintTextView,
          forgotPinTextView, guidelineEnd, guidelineStart, guidelineTop, binding_header,
          maxAttemptsErrorImageView, maxAttemptsErrorLayout, maxAttemptsErrorTextView, parentLayout,
          pinLayout, pinView, submitButton);
    }
    // getResourceName returns the full package:id/entry name, so a missing pin_layout gives a
    // message ending in :id/pin_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

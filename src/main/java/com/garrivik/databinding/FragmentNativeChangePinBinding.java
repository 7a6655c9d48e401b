/*
 * Wraps the change-PIN layout, rooted at a ScrollView, in an object that holds a typed reference
 * to each of its sixteen looked-up views. Callers either inflate the layout through an inflate
 * overload, which hands the new tree to bind, or pass an existing tree straight to bind. bind
 * looks up each id in a fixed order and builds the instance through the private constructor only
 * when every view is found. Otherwise it throws, naming the first absent id. The object keeps
 * nothing beyond these final references, so it is only as current as the tree it was bound to.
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
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

public final class FragmentNativeChangePinBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as its concrete ScrollView
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final PinTextView confirmPinView;

  @NonNull
  public final SCTextView confirmSignInPinTextView;

  @NonNull
  public final SCTextInputEditText currentPasswordEditText;

  @NonNull
  public final SCTextInputLayout currentPasswordInputLayout;

  @NonNull
  public final ConstraintLayout currentPasswordPinContainer;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references at
   * once.
   */
  @NonNull
  public final Group currentPinGroup;

  @NonNull
  public final SCTextView currentPinHintTextView;

  @NonNull
  public final PinTextView currentPinView;

  /**
   * Guidelines are invisible constraint anchors, yet they are looked up like the other views, so a
   * layout lacking any of the three fails bind just the same.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView pinHintTextView;

  @NonNull
  public final PinTextView pinView;

  @NonNull
  public final LoadingButton submitButton;

  /**
   * Private, so bind is the only way to obtain an instance, and it passes in only views it has
   * already checked to be non-null.
   */
  private FragmentNativeChangePinBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout clBottom, @NonNull PinTextView confirmPinView,
      @NonNull SCTextView confirmSignInPinTextView,
      @NonNull SCTextInputEditText currentPasswordEditText,
      @NonNull SCTextInputLayout currentPasswordInputLayout,
      @NonNull ConstraintLayout currentPasswordPinContainer, @NonNull Group currentPinGroup,
      @NonNull SCTextView currentPinHintTextView, @NonNull PinTextView currentPinView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView pinHintTextView, @NonNull PinTextView pinView,
      @NonNull LoadingButton submitButton) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.confirmPinView = confirmPinView;
    this.confirmSignInPinTextView = confirmSignInPinTextView;
    this.currentPasswordEditText = currentPasswordEditText;
    this.currentPasswordInputLayout = currentPasswordInputLayout;
    this.currentPasswordPinContainer = currentPasswordPinContainer;
    this.currentPinGroup = currentPinGroup;
    this.currentPinHintTextView = currentPinHintTextView;
    this.currentPinView = currentPinView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.parentLayout = parentLayout;
    this.pinHintTextView = pinHintTextView;
    this.pinView = pinView;
    this.submitButton = submitButton;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, matching the cast made in bind.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentNativeChangePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentNativeChangePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching; attachment, if wanted, happens through addView below, and the same root
    // goes to bind either way.
    View root = inflater.inflate(R.layout.fragment_native_change_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ScrollView at the top of this layout, since the constructor call casts
   * it; findViewById searches rootView and all its descendants.
   */
  @NonNull
  public static FragmentNativeChangePinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the one that failed.
    // Lookups run in the order below: if both cl_bottom and submit_button are absent, only
    // cl_bottom is reported.
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.confirm_pin_view;
      PinTextView confirmPinView = rootView.findViewById(id);
      if (confirmPinView == null) {
        break missingId;
      }

      id = R.id.confirm_sign_in_pin_text_view;
      SCTextView confirmSignInPinTextView = rootView.findViewById(id);
      if (confirmSignInPinTextView == null) {
        break missingId;
      }

      id = R.id.current_password_edit_text;
      SCTextInputEditText currentPasswordEditText = rootView.findViewById(id);
      if (currentPasswordEditText == null) {
        break missingId;
      }

      id = R.id.current_password_input_layout;
      SCTextInputLayout currentPasswordInputLayout = rootView.findViewById(id);
      if (currentPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.current_password_pin_container;
      ConstraintLayout currentPasswordPinContainer = rootView.findViewById(id);
      if (currentPasswordPinContainer == null) {
        break missingId;
      }

      id = R.id.current_pin_group;
      Group currentPinGroup = rootView.findViewById(id);
      if (currentPinGroup == null) {
        break missingId;
      }

      id = R.id.current_pin_hint_text_view;
      SCTextView currentPinHintTextView = rootView.findViewById(id);
      if (currentPinHintTextView == null) {
        break missingId;
      }

      id = R.id.current_pin_view;
      PinTextView currentPinView = rootView.findViewById(id);
      if (currentPinView == null) {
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

      id = R.id.parent_layout;
      ConstraintLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.pin_hint_text_view;
      SCTextView pinHintTextView = rootView.findViewById(id);
      if (pinHintTextView == null) {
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

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if
      // rootView is some other view type.
      return new FragmentNativeChangePinBinding((ScrollView) rootView, clBottom, confirmPinView,
          confirmSignInPinTextView, currentPasswordEditText, currentPasswordInputLayout,
          currentPasswordPinContainer, currentPinGroup, currentPinHintTextView, currentPinView,
          guidelineEnd, guidelineStart, guidelineTop, parentLayout, pinHintTextView, pinView,
          submitButton);
    }
    // getResourceName gives the full package:type/entry form, so a missing submit_button yields a
    // message ending in :id/submit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

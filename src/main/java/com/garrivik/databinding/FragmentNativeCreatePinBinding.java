/*
 * Binds the create-PIN layout, rooted at a ScrollView, to typed references for its views, one of
 * which is kept as a nested binding for the header. The inflate overloads create the view tree and
 * pass it to bind, which can also be called directly on an existing tree. bind finds each id in a
 * fixed order, wraps the header view through NativeOnBoardingHeaderBinding.bind, and calls the
 * private constructor only after all twelve lookups succeed. A missing view ends in an exception
 * naming its resource.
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
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

public final class FragmentNativeCreatePinBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PinTextView confirmPinView;

  @NonNull
  public final SCTextView confirmSignInPinTextView;

  /**
   * A ConstraintLayout Group: its visibility setting is applied to every view it references.
   */
  @NonNull
  public final Group createPinGroup;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Holds a binding object for the header rather than the header view itself; bind builds it from
   * the view found under R.id.header.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView passwordHint;

  @NonNull
  public final SCTextView pinHintTextView;

  @NonNull
  public final PinTextView pinView;

  @NonNull
  public final LoadingButton submitButton;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private FragmentNativeCreatePinBinding(@NonNull ScrollView rootView,
      @NonNull PinTextView confirmPinView, @NonNull SCTextView confirmSignInPinTextView,
      @NonNull Group createPinGroup, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull NativeOnBoardingHeaderBinding header, @NonNull ConstraintLayout parentLayout,
      @NonNull SCTextView passwordHint, @NonNull SCTextView pinHintTextView,
      @NonNull PinTextView pinView, @NonNull LoadingButton submitButton) {
    this.rootView = rootView;
    this.confirmPinView = confirmPinView;
    this.confirmSignInPinTextView = confirmSignInPinTextView;
    this.createPinGroup = createPinGroup;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.parentLayout = parentLayout;
    this.passwordHint = passwordHint;
    this.pinHintTextView = pinHintTextView;
    this.pinView = pinView;
    this.submitButton = submitButton;
  }

  /**
   * Returns the ScrollView given to bind, not an inner layout such as parentLayout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static FragmentNativeCreatePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentNativeCreatePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching happens separately through
    // addView so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_native_create_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast in the constructor call means rootView has to be this layout's top ScrollView, not
   * one of its children.
   */
  @NonNull
  public static FragmentNativeCreatePinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the order below, and the id reported on failure is the first one found absent
    // in that order, even if later ones are missing too.
    missingId: {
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

      id = R.id.create_pin_group;
      Group createPinGroup = rootView.findViewById(id);
      if (createPinGroup == null) {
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

      // Found as a plain View, since only the nested binding needs to reach its children.
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so anything it throws surfaces
      // ahead of the checks for parent_layout and the ids after it.
      NativeOnBoardingHeaderBinding binding_header = NativeOnBoardingHeaderBinding.bind(header);

      id = R.id.parent_layout;
      ConstraintLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.password_hint;
      SCTextView passwordHint = rootView.findViewById(id);
      if (passwordHint == null) {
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

      return new FragmentNativeCreatePinBinding((ScrollView) rootView, confirmPinView,
          confirmSignInPinTextView, createPinGroup, guidelineEnd, guidelineStart, guidelineTop,
          binding_header, parentLayout, passwordHint, pinHintTextView, pinView, submitButton);
    }
    // Turns the stored id into its full resource name, of the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_send_username layout to typed, non-null fields so callers can
 * use them without their own lookups. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or hand an already inflated view straight to bind.
 * bind looks up each required view by id under the root, stops at the first one it cannot find,
 * and throws with that view's resource name. Only when every view is found does it call the
 * private constructor, and the instance then exposes the root through getRoot.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSendUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Guideline midConstraint;

  @NonNull
  public final SCTextView notReceivedTextView;

  @NonNull
  public final SCTextView registeredEmailMobileTextView;

  @NonNull
  public final LoadingButton resendButton;

  /**
   * This is the root view itself, not a separate child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final SCTextView usernameSentTextView;

  /**
   * Private, so instances come only from bind, which has already null-checked every view passed
   * in.
   */
  private FragmentSendUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull Guideline midConstraint,
      @NonNull SCTextView notReceivedTextView,
      @NonNull SCTextView registeredEmailMobileTextView, @NonNull LoadingButton resendButton,
      @NonNull ConstraintLayout rootLayout, @NonNull MaterialButton signInButton,
      @NonNull SCTextView usernameSentTextView) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.midConstraint = midConstraint;
    this.notReceivedTextView = notReceivedTextView;
    this.registeredEmailMobileTextView = registeredEmailMobileTextView;
    this.resendButton = resendButton;
    this.rootLayout = rootLayout;
    this.signInButton = signInButton;
    this.usernameSentTextView = usernameSentTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without a parent to supply its layout parameters and is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build the root's layout
    // parameters from it without adding the view; adding happens below only when asked, and a true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_send_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendUsernameBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so after a failed lookup it names the view
    // that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // exception below; for example, if resend_button is absent, the lookups stop there with id
    // equal to R.id.resend_button and later views are never searched.
    missingId: {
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

      id = R.id.mid_constraint;
      Guideline midConstraint = rootView.findViewById(id);
      if (midConstraint == null) {
        break missingId;
      }

      id = R.id.not_received_text_view;
      SCTextView notReceivedTextView = rootView.findViewById(id);
      if (notReceivedTextView == null) {
        break missingId;
      }

      id = R.id.registered_email_mobile_text_view;
      SCTextView registeredEmailMobileTextView = rootView.findViewById(id);
      if (registeredEmailMobileTextView == null) {
        break missingId;
      }

      id = R.id.resend_button;
      LoadingButton resendButton = rootView.findViewById(id);
      if (resendButton == null) {
        break missingId;
      }

      // The rootLayout entry is the root itself, so it is cast rather than looked up and needs no
      // null check; a root that is not a ConstraintLayout fails here with a ClassCastException
      // before the remaining lookups.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.sign_in_button;
      MaterialButton signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.username_sent_text_view;
      SCTextView usernameSentTextView = rootView.findViewById(id);
      if (usernameSentTextView == null) {
        break missingId;
      }

      return new FragmentSendUsernameBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, guidelineTop, midConstraint, notReceivedTextView,
          registeredEmailMobileTextView, resendButton, rootLayout, signInButton,
          usernameSentTextView);
    }
    // getResourceName yields the full package:type/entry name, so the message identifies the exact
    // view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

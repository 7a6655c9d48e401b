/*
 * Gives typed access to the views of the fragment_validity_pending layout, so callers use fields
 * instead of repeated findViewById calls. Either inflate overload builds the view tree and hands
 * its root to bind. bind can also be called directly on a tree inflated elsewhere. It looks up
 * each required child by ID, in a fixed order, and throws on the first one that is absent. Every
 * reference is set once in the private constructor and never changes, and getRoot returns the top
 * of the tree.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentValidityPendingBinding {
  /**
   * Private and read only through getRoot; it holds the same object as bgApprovalPending, because
   * bind passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the layout root itself, not a child, so bind never looks it up and it can never be
   * reported as missing.
   */
  @NonNull
  public final ConstraintLayout bgApprovalPending;

  @NonNull
  public final ImageView btnClose;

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

  @NonNull
  public final SCTextView registerAgain;

  @NonNull
  public final SCTextView resendMessage;

  @NonNull
  public final SCTextView spotName;

  @NonNull
  public final SCTextView tvAdminApproval;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check there.
   */
  private FragmentValidityPendingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgApprovalPending, @NonNull ImageView btnClose,
      @NonNull SCTextView differentPhoneNumberTextView, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull SCTextView registerAgain,
      @NonNull SCTextView resendMessage, @NonNull SCTextView spotName,
      @NonNull SCTextView tvAdminApproval) {
    this.rootView = rootView;
    this.bgApprovalPending = bgApprovalPending;
    this.btnClose = btnClose;
    this.differentPhoneNumberTextView = differentPhoneNumberTextView;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.registerAgain = registerAgain;
    this.resendMessage = resendMessage;
    this.spotName = spotName;
    this.tvAdminApproval = tvAdminApproval;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the root's layout_*
   * attributes from the XML are dropped.
   */
  @NonNull
  public static FragmentValidityPendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentValidityPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params. attachToRoot stays false because inflate
    // would otherwise return the parent, and bind would then cast the parent instead of the layout
    // root.
    View root = inflater.inflate(R.layout.fragment_validity_pending, parent, false);
    // A true flag needs a non-null parent; with null, addView throws a NullPointerException after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentValidityPendingBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break the error message names
    // exactly the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw below; success returns from inside.
    missingId: {
      // A root of any other type throws ClassCastException here, before any child lookup runs.
      ConstraintLayout bgApprovalPending = (ConstraintLayout) rootView;

      // Lookups run in this order and stop at the first null, so only one missing view is ever
      // reported: if btn_close and spot_name are both absent, the message names btn_close.
      id = R.id.btn_close;
      ImageView btnClose = (ImageView) rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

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

      id = R.id.register_again;
      SCTextView registerAgain = (SCTextView) rootView.findViewById(id);
      if (registerAgain == null) {
        break missingId;
      }

      id = R.id.resend_message;
      SCTextView resendMessage = (SCTextView) rootView.findViewById(id);
      if (resendMessage == null) {
        break missingId;
      }

      id = R.id.spot_name;
      SCTextView spotName = (SCTextView) rootView.findViewById(id);
      if (spotName == null) {
        break missingId;
      }

      id = R.id.tv_admin_approval;
      SCTextView tvAdminApproval = (SCTextView) rootView.findViewById(id);
      if (tvAdminApproval == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter, so rootView and
      // bgApprovalPending end up as one object.
      return new FragmentValidityPendingBinding((ConstraintLayout) rootView, bgApprovalPending,
          btnClose, differentPhoneNumberTextView, guidelineBottom, guidelineEnd, guidelineStart,
          guidelineTop, registerAgain, resendMessage, spotName, tvAdminApproval);
    }
    // Converts the integer ID into its full resource name, so the message reads as the ID written
    // in the layout instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, while a view of the wrong type surfaces
    // earlier as ClassCastException from its cast.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

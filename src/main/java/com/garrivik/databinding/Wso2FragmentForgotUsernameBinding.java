/*
 * Gives typed access to the views of the wso2_fragment_forgot_username layout: a submit button,
 * country code, email and mobile inputs with their wrapping layouts, text views, a group and three
 * guidelines. Both inflate overloads inflate the layout without attaching it, add it to the parent
 * only on request, and then call bind. bind looks up all fourteen children by ID in declaration
 * order, breaks out at the first one that is absent, and otherwise passes every reference to the
 * private constructor. The binding keeps these references as final fields for as long as that view
 * tree is in use.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class Wso2FragmentForgotUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final Group grpUsername;

  /**
   * Guidelines are found by ID like any other child, so if one is removed from the layout, bind
   * fails even though nothing else in this class reads it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Each input field is a separate child from the text input layout that wraps it, so both the
   * inner field and its wrapper must exist for bind to succeed.
   */
  @NonNull
  public final SCTextInputEditText tietCountryCode;

  @NonNull
  public final SCTextInputEditText tietEmail;

  @NonNull
  public final SCTextInputEditText tietMobile;

  @NonNull
  public final SCTextInputLayout tilCountryCode;

  @NonNull
  public final SCTextInputLayout tilEmail;

  @NonNull
  public final SCTextInputLayout tilMobile;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView tvTitle;

  @NonNull
  public final SCTextView tvUsernameMsg;

  /**
   * Private, so instances come only from bind, and only after all fourteen lookups have returned
   * non-null views.
   */
  private Wso2FragmentForgotUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull Group grpUsername,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull SCTextInputEditText tietCountryCode,
      @NonNull SCTextInputEditText tietEmail, @NonNull SCTextInputEditText tietMobile,
      @NonNull SCTextInputLayout tilCountryCode, @NonNull SCTextInputLayout tilEmail,
      @NonNull SCTextInputLayout tilMobile, @NonNull SCTextView tvOr, @NonNull SCTextView tvTitle,
      @NonNull SCTextView tvUsernameMsg) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.grpUsername = grpUsername;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.tietCountryCode = tietCountryCode;
    this.tietEmail = tietEmail;
    this.tietMobile = tietMobile;
    this.tilCountryCode = tilCountryCode;
    this.tilEmail = tilEmail;
    this.tilMobile = tilMobile;
    this.tvOr = tvOr;
    this.tvTitle = tvTitle;
    this.tvUsernameMsg = tvUsernameMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Wso2FragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps whatever layout params the inflater gives a parentless view
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Wso2FragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the view and makes it return the layout
    // root; the parent is used only to build layout params unless attachToParent requests the
    // later addView.
    View root = inflater.inflate(R.layout.wso2_fragment_forgot_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Wso2FragmentForgotUsernameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields are declared; the first null result breaks out
    // with id holding that ID, and the lookups after it are skipped.
    missingId: {
      id = R.id.btn_submit;
      MaterialButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.grp_username;
      Group grpUsername = rootView.findViewById(id);
      if (grpUsername == null) {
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

      id = R.id.tiet_country_code;
      SCTextInputEditText tietCountryCode = rootView.findViewById(id);
      if (tietCountryCode == null) {
        break missingId;
      }

      id = R.id.tiet_email;
      SCTextInputEditText tietEmail = rootView.findViewById(id);
      if (tietEmail == null) {
        break missingId;
      }

      id = R.id.tiet_mobile;
      SCTextInputEditText tietMobile = rootView.findViewById(id);
      if (tietMobile == null) {
        break missingId;
      }

      id = R.id.til_country_code;
      SCTextInputLayout tilCountryCode = rootView.findViewById(id);
      if (tilCountryCode == null) {
        break missingId;
      }

      id = R.id.til_email;
      SCTextInputLayout tilEmail = rootView.findViewById(id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_mobile;
      SCTextInputLayout tilMobile = rootView.findViewById(id);
      if (tilMobile == null) {
        break missingId;
      }

      id = R.id.tv_or;
      SCTextView tvOr = rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SCTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_username_msg;
      SCTextView tvUsernameMsg = rootView.findViewById(id);
      if (tvUsernameMsg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, so a root of another type passes
      // every child lookup and then fails here with ClassCastException.
      return new Wso2FragmentForgotUsernameBinding((ConstraintLayout) rootView, btnSubmit,
          grpUsername, guidelineEnd, guidelineStart, guidelineTop, tietCountryCode, tietEmail,
          tietMobile, tilCountryCode, tilEmail, tilMobile, tvOr, tvTitle, tvUsernameMsg);
    }
    // id names the first view in lookup order that was missing; for example, if both tv_or and
    // tv_title were absent, only tv_or would appear in the message, because the search stops
    // there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the forgot-username layout, whose root is a ConstraintLayout, in an object that holds a
 * typed, non-null reference to each of its named child views. Callers either inflate the layout
 * through one of the inflate overloads, both of which end in bind, or pass a root inflated
 * elsewhere straight to bind. bind looks each view up by id in a fixed order and builds the object
 * only when every view is found; otherwise it stops at the first absent id and throws. Once built,
 * the instance does not change, and getRoot returns the same root view that bind received.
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

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Only bind calls the private constructor, so each public field of an instance refers to a view
 * that bind found under the root.
 */
public final class HybridFragmentForgotUsernameBinding implements ViewBinding {
  /**
   * The whole inflated hierarchy, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final Group grpUsername;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final SCTextInputEditText tietCountryCode;

  @NonNull
  public final SCTextInputEditText tietEmail;

  @NonNull
  public final SCTextInputEditText tietEmployeeCode;

  @NonNull
  public final SCTextInputEditText tietMobile;

  @NonNull
  public final SCTextInputLayout tilCountryCode;

  @NonNull
  public final SCTextInputLayout tilEmail;

  @NonNull
  public final SCTextInputLayout tilEmployeeCode;

  @NonNull
  public final SCTextInputLayout tilMobile;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView tvOrEc;

  @NonNull
  public final SCTextView tvTitle;

  @NonNull
  public final SCTextView tvUsernameMsg;

  /**
   * Stores the references as given and checks nothing itself; the non-null guarantee on every
   * field comes from bind, its only caller.
   */
  private HybridFragmentForgotUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnSubmit, @NonNull Group grpUsername,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull SCTextInputEditText tietCountryCode,
      @NonNull SCTextInputEditText tietEmail, @NonNull SCTextInputEditText tietEmployeeCode,
      @NonNull SCTextInputEditText tietMobile, @NonNull SCTextInputLayout tilCountryCode,
      @NonNull SCTextInputLayout tilEmail, @NonNull SCTextInputLayout tilEmployeeCode,
      @NonNull SCTextInputLayout tilMobile, @NonNull SCTextView tvOr, @NonNull SCTextView tvOrEc,
      @NonNull SCTextView tvTitle, @NonNull SCTextView tvUsernameMsg) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.grpUsername = grpUsername;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.tietCountryCode = tietCountryCode;
    this.tietEmail = tietEmail;
    this.tietEmployeeCode = tietEmployeeCode;
    this.tietMobile = tietMobile;
    this.tilCountryCode = tilCountryCode;
    this.tilEmail = tilEmail;
    this.tilEmployeeCode = tilEmployeeCode;
    this.tilMobile = tilMobile;
    this.tvOr = tvOr;
    this.tvOrEc = tvOrEc;
    this.tvTitle = tvTitle;
    this.tvUsernameMsg = tvUsernameMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HybridFragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so the root's
    // layout_ attributes go unused until the caller attaches the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HybridFragmentForgotUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attachToParent is true: with false the inflater returns the
    // layout's own root rather than the parent, and that root is the view bind must receive and
    // cast. A non-null parent still supplies the LayoutParams.
    View root = inflater.inflate(R.layout.hybrid_fragment_forgot_username, parent, false);
    // Attaching is done by hand here, so attachToParent true needs a non-null parent, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HybridFragmentForgotUsernameBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here before searching, so when a check breaks out of the labelled
    // block, id still names the view that was absent.
    int id;
    // Labelled block: any missing view jumps past the return to the error code below, and reaching
    // the return means every lookup succeeded.
    missingId: {
      id = R.id.btn_submit;
      // findViewById searches the root and all its descendants and returns null when no view has
      // the id; a view of another type with this id fails with a ClassCastException at this
      // assignment instead.
      LoadingButton btnSubmit = rootView.findViewById(id);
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

      id = R.id.tiet_employee_code;
      SCTextInputEditText tietEmployeeCode = rootView.findViewById(id);
      if (tietEmployeeCode == null) {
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

      id = R.id.til_employee_code;
      SCTextInputLayout tilEmployeeCode = rootView.findViewById(id);
      if (tilEmployeeCode == null) {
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

      id = R.id.tv_or_ec;
      SCTextView tvOrEc = rootView.findViewById(id);
      if (tvOrEc == null) {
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

      // The cast needs the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new HybridFragmentForgotUsernameBinding((ConstraintLayout) rootView, btnSubmit,
          grpUsername, guidelineEnd, guidelineStart, guidelineTop, tietCountryCode, tietEmail,
          tietEmployeeCode, tietMobile, tilCountryCode, tilEmail, tilEmployeeCode, tilMobile, tvOr,
          tvOrEc, tvTitle, tvUsernameMsg);
    }
    // getResourceName turns the int id into its full name in the form package:id/name. For
    // example, if tv_or_ec is absent, the lookups before it pass, the check on tvOrEc breaks out
    // with id set to R.id.tv_or_ec, the lookups after it never run, and the message ends with that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout that lacks a required view fail when bind
    // runs, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

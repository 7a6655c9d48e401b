/*
 * Holds the login layout's views in typed fields, so callers reach them without repeated lookups.
 * inflate builds the layout from resources and hands the tree to bind, and bind can also take a
 * tree inflated elsewhere. bind checks each required id in a fixed order and creates the holder
 * only when all are found, so every field of an instance is non-null. The root must be a
 * ConstraintLayout, and it is exposed twice, through getRoot and through the rootLayout field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ThumbsigninLoginBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView emailLogin;

  @NonNull
  public final SCTextView fingerprintLogin;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SCTextView helloUsername;

  @NonNull
  public final SCTextView infoDisplay;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Same object as the root returned by getRoot. It is not looked up by id, so it can never be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SCTextView signIn;

  @NonNull
  public final RelativeLayout signInEmail;

  @NonNull
  public final RelativeLayout signInFing;

  @NonNull
  public final ImageView splash;

  private ThumbsigninLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView emailLogin, @NonNull SCTextView fingerprintLogin,
      @NonNull Guideline guideline, @NonNull SCTextView helloUsername,
      @NonNull SCTextView infoDisplay, @NonNull ProgressBar progressbar,
      @NonNull ConstraintLayout rootLayout, @NonNull SCTextView signIn,
      @NonNull RelativeLayout signInEmail, @NonNull RelativeLayout signInFing,
      @NonNull ImageView splash) {
    this.rootView = rootView;
    this.emailLogin = emailLogin;
    this.fingerprintLogin = fingerprintLogin;
    this.guideline = guideline;
    this.helloUsername = helloUsername;
    this.infoDisplay = infoDisplay;
    this.progressbar = progressbar;
    this.rootLayout = rootLayout;
    this.signIn = signIn;
    this.signInEmail = signInEmail;
    this.signInFing = signInFing;
    this.splash = splash;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbsigninLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbsigninLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from the parent without adding it. addView below does the attaching, and a null parent with
    // attachToParent true fails there.
    View root = inflater.inflate(R.layout.thumbsignin_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbsigninLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.email_login;
      SCTextView emailLogin = rootView.findViewById(id);
      if (emailLogin == null) {
        break missingId;
      }

      // If this lookup fails after email_login succeeded, id already holds R.id.fingerprint_login,
      // so that is the name reported and none of the later ids are checked.
      id = R.id.fingerprint_login;
      SCTextView fingerprintLogin = rootView.findViewById(id);
      if (fingerprintLogin == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hello_username;
      SCTextView helloUsername = rootView.findViewById(id);
      if (helloUsername == null) {
        break missingId;
      }

      id = R.id.info_display;
      SCTextView infoDisplay = rootView.findViewById(id);
      if (infoDisplay == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = rootView.findViewById(id);
      if (progressbar == null) {
        break missingId;
      }

      // The cast happens before signIn, signInEmail, signInFing and splash are checked. A root of
      // another type therefore throws ClassCastException here, even when one of those views is
      // also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.signIn;
      SCTextView signIn = rootView.findViewById(id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.signInEmail;
      RelativeLayout signInEmail = rootView.findViewById(id);
      if (signInEmail == null) {
        break missingId;
      }

      id = R.id.signInFing;
      RelativeLayout signInFing = rootView.findViewById(id);
      if (signInFing == null) {
        break missingId;
      }

      id = R.id.splash;
      ImageView splash = rootView.findViewById(id);
      if (splash == null) {
        break missingId;
      }

      return new ThumbsigninLoginBinding((ConstraintLayout) rootView, emailLogin,
          fingerprintLogin, guideline, helloUsername, infoDisplay, progressbar, rootLayout, signIn,
          signInEmail, signInFing, splash);
    }
    // getResourceName gives the full package:type/entry form of the id, which is appended to the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the forgot_username_dialog layout, a ConstraintLayout root with a MaterialButton and an
 * SCTextView, to typed fields. inflate builds the view tree detached, optionally attaches it to a
 * parent, and passes the root to bind, which looks up the two children in order and throws with
 * the first missing ID.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ForgotUsernameDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnForgotUsername;

  @NonNull
  public final SCTextView hintUsername;

  private ForgotUsernameDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnForgotUsername, @NonNull SCTextView hintUsername) {
    this.rootView = rootView;
    this.btnForgotUsername = btnForgotUsername;
    this.hintUsername = hintUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotUsernameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller receives a standalone root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotUsernameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root; attaching is done manually below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.forgot_username_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotUsernameDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_forgot_username;
      MaterialButton btnForgotUsername = rootView.findViewById(id);
      if (btnForgotUsername == null) {
        break missingId;
      }

      id = R.id.hint_username;
      SCTextView hintUsername = rootView.findViewById(id);
      if (hintUsername == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after both lookups succeed; any other root type
      // throws ClassCastException here.
      return new ForgotUsernameDialogBinding((ConstraintLayout) rootView, btnForgotUsername,
          hintUsername);
    }
    // Example: if btn_forgot_username is found but hint_username is not, id is R.id.hint_username
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

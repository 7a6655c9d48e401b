/*
 * Binds the reset-PIN layout's views to typed fields. inflate inflates the layout, adds it to the
 * parent only when asked, then hands the root to bind. bind looks up each required view by id in
 * order and stops at the first one missing, throwing a NullPointerException that names its
 * resource. Because the private constructor is reached only after every lookup succeeds, each
 * public field is non-null once a binding exists.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

/**
 * Holds the views of the reset-PIN layout (fragment_reset_pin), looked up once in bind.
 */
public final class FragmentResetPinBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as parentLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final PinTextView etConfirmPin;

  @NonNull
  public final PinTextView etPin;

  /**
   * Not found by id: bind fills this with the root view itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final SCTextView tvConfirmPin;

  @NonNull
  public final SCTextView tvEnterPin;

  @NonNull
  public final SCTextView tvResetPin;

  @NonNull
  public final SCTextView tvResetPinSuccessful;

  /**
   * A ConstraintLayout Group, so setting its visibility changes that of every view it references
   * together.
   */
  @NonNull
  public final Group viewsPin;

  private FragmentResetPinBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingButton btnSubmit,
      @NonNull ImageView closeButton, @NonNull PinTextView etConfirmPin, @NonNull PinTextView etPin,
      @NonNull ConstraintLayout parentLayout, @NonNull SCTextView tvConfirmPin,
      @NonNull SCTextView tvEnterPin, @NonNull SCTextView tvResetPin,
      @NonNull SCTextView tvResetPinSuccessful, @NonNull Group viewsPin) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.closeButton = closeButton;
    this.etConfirmPin = etConfirmPin;
    this.etPin = etPin;
    this.parentLayout = parentLayout;
    this.tvConfirmPin = tvConfirmPin;
    this.tvEnterPin = tvEnterPin;
    this.tvResetPin = tvResetPin;
    this.tvResetPinSuccessful = tvResetPinSuccessful;
    this.viewsPin = viewsPin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResetPinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from one and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false still gives the root that parent's layout params. When
    // attachToParent is true, parent must be non-null or addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reset_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetPinBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_submit;
      // A view with this id but of another type fails here with a ClassCastException, not with the
      // missing-view error.
      LoadingButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.et_confirm_pin;
      PinTextView etConfirmPin = rootView.findViewById(id);
      if (etConfirmPin == null) {
        break missingId;
      }

      id = R.id.et_pin;
      PinTextView etPin = rootView.findViewById(id);
      if (etPin == null) {
        break missingId;
      }

      // The root itself is the parent layout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_confirm_pin;
      SCTextView tvConfirmPin = rootView.findViewById(id);
      if (tvConfirmPin == null) {
        break missingId;
      }

      id = R.id.tv_enter_pin;
      SCTextView tvEnterPin = rootView.findViewById(id);
      if (tvEnterPin == null) {
        break missingId;
      }

      id = R.id.tv_reset_pin;
      SCTextView tvResetPin = rootView.findViewById(id);
      if (tvResetPin == null) {
        break missingId;
      }

      id = R.id.tv_reset_pin_successful;
      SCTextView tvResetPinSuccessful = rootView.findViewById(id);
      if (tvResetPinSuccessful == null) {
        break missingId;
      }

      id = R.id.views_pin;
      Group viewsPin = rootView.findViewById(id);
      if (viewsPin == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentResetPinBinding((ConstraintLayout) rootView, btnSubmit, closeButton,
          etConfirmPin, etPin, parentLayout, tvConfirmPin, tvEnterPin, tvResetPin,
          tvResetPinSuccessful, viewsPin);
    }
    // Reached only through a break; getResourceName gives the full "package:type/entry" name of
    // the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

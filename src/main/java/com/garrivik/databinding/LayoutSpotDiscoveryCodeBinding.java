/*
 * Wraps the layout_spot_discovery_code view tree so callers get typed references to a
 * LoadingButton, a text input field with its input layout, and three text views. Either inflate
 * overload builds the tree and hands it to bind, which looks up each child by id once and stores
 * it in a final field. bind can also be called directly on a view that was inflated elsewhere. A
 * binding holds no other state, and its references never change after construction.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutSpotDiscoveryCodeBinding {
  /**
   * Root of the tree; bind casts it to ConstraintLayout, so a layout whose root is another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final SCTextInputEditText tietDiscoveryCode;

  @NonNull
  public final SCTextInputLayout tilDiscoveryCode;

  @NonNull
  public final SCTextView tvInvitationCodeHint;

  @NonNull
  public final SCTextView tvOr;

  @NonNull
  public final SCTextView tvUploadQrCode;

  private LayoutSpotDiscoveryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnSubmit, @NonNull SCTextInputEditText tietDiscoveryCode,
      @NonNull SCTextInputLayout tilDiscoveryCode, @NonNull SCTextView tvInvitationCodeHint,
      @NonNull SCTextView tvOr, @NonNull SCTextView tvUploadQrCode) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.tietDiscoveryCode = tietDiscoveryCode;
    this.tilDiscoveryCode = tilDiscoveryCode;
    this.tvInvitationCodeHint = tvInvitationCodeHint;
    this.tvOr = tvOr;
    this.tvUploadQrCode = tvUploadQrCode;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpotDiscoveryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* XML attributes are not turned into LayoutParams, and the
    // view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpotDiscoveryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's LayoutParams are built for it. attachToRoot is false
    // so inflate returns this layout's root rather than the parent, and attaching is then done by
    // addView. With attachToParent true and a null parent, the addView call throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_spot_discovery_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpotDiscoveryCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, a tree with btn_submit but without tiet_discovery_code exits with id equal to
    // R.id.tiet_discovery_code, and the remaining four lookups are skipped.
    missingId: {
      id = R.id.btn_submit;
      LoadingButton btnSubmit = (LoadingButton) rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.tiet_discovery_code;
      SCTextInputEditText tietDiscoveryCode = (SCTextInputEditText) rootView.findViewById(id);
      if (tietDiscoveryCode == null) {
        break missingId;
      }

      id = R.id.til_discovery_code;
      SCTextInputLayout tilDiscoveryCode = (SCTextInputLayout) rootView.findViewById(id);
      if (tilDiscoveryCode == null) {
        break missingId;
      }

      id = R.id.tv_invitation_code_hint;
      SCTextView tvInvitationCodeHint = (SCTextView) rootView.findViewById(id);
      if (tvInvitationCodeHint == null) {
        break missingId;
      }

      id = R.id.tv_or;
      SCTextView tvOr = (SCTextView) rootView.findViewById(id);
      if (tvOr == null) {
        break missingId;
      }

      id = R.id.tv_upload_qr_code;
      SCTextView tvUploadQrCode = (SCTextView) rootView.findViewById(id);
      if (tvUploadQrCode == null) {
        break missingId;
      }

      return new LayoutSpotDiscoveryCodeBinding((ConstraintLayout) rootView, btnSubmit,
          tietDiscoveryCode, tilDiscoveryCode, tvInvitationCodeHint, tvOr, tvUploadQrCode);
    }
    // getResourceName gives the full "package:type/entry" form, so the message names the exact id
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

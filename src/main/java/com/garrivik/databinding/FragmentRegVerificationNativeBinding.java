/*
 * Wraps the fragment_reg_verification_native layout, a ScrollView root holding eighteen required
 * children. The children are buttons, ConstraintLayouts, Guidelines, images, text views and a text
 * input with its layout. Callers either inflate it, optionally into a parent, or call bind on an
 * existing tree. bind resolves the eighteen IDs one at a time in a fixed order. It stops at the
 * first absent one and throws with its resource name, so a binding is produced only when every
 * field can be non-null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentRegVerificationNativeBinding implements ViewBinding {
  /**
   * The ScrollView root that getRoot() returns. None of the eighteen public fields refers to this
   * object; each is found by ID beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnResend;

  @NonNull
  public final LoadingButton btnSubmit;

  @NonNull
  public final ConstraintLayout clBack;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * The three Guidelines are bound like any other child, and each must be present under its own ID
   * for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSpotLogo;

  @NonNull
  public final SCTextView registerAgain;

  /**
   * The edit field and the input layout that wraps it are bound separately. Neither is reached
   * through the other, and both IDs must exist.
   */
  @NonNull
  public final SCTextInputEditText tietVerificationCode;

  @NonNull
  public final SCTextInputLayout tilVerificationCode;

  @NonNull
  public final SCTextView tvApprovedMsg;

  @NonNull
  public final SCTextView tvLinkNotReceived;

  @NonNull
  public final SCTextView tvLinkSentMsg;

  @NonNull
  public final SCTextView tvLinkSentTo;

  @NonNull
  public final SCTextView tvSpotName;

  @NonNull
  public final SCTextView tvVerify;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views that are
   * already known to be non-null.
   */
  private FragmentRegVerificationNativeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnResend, @NonNull LoadingButton btnSubmit,
      @NonNull ConstraintLayout clBack, @NonNull ConstraintLayout clRoot,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ImageView ivClose, @NonNull ImageView ivSpotLogo,
      @NonNull SCTextView registerAgain, @NonNull SCTextInputEditText tietVerificationCode,
      @NonNull SCTextInputLayout tilVerificationCode, @NonNull SCTextView tvApprovedMsg,
      @NonNull SCTextView tvLinkNotReceived, @NonNull SCTextView tvLinkSentMsg,
      @NonNull SCTextView tvLinkSentTo, @NonNull SCTextView tvSpotName,
      @NonNull SCTextView tvVerify) {
    this.rootView = rootView;
    this.btnResend = btnResend;
    this.btnSubmit = btnSubmit;
    this.clBack = clBack;
    this.clRoot = clRoot;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.ivClose = ivClose;
    this.ivSpotLogo = ivSpotLogo;
    this.registerAgain = registerAgain;
    this.tietVerificationCode = tietVerificationCode;
    this.tilVerificationCode = tilVerificationCode;
    this.tvApprovedMsg = tvApprovedMsg;
    this.tvLinkNotReceived = tvLinkNotReceived;
    this.tvLinkSentMsg = tvLinkSentMsg;
    this.tvLinkSentTo = tvLinkSentTo;
    this.tvSpotName = tvSpotName;
    this.tvVerify = tvVerify;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegVerificationNativeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root gets no parent-based layout
    // parameters and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegVerificationNativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than by the inflater. With it true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_reg_verification_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegVerificationNativeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The eighteen lookups run in declaration order, from btn_resend to tv_verify. For example,
      // if btn_submit and tv_verify are both missing, the message names btn_submit and no later
      // lookup runs.
      MaterialButton btnResend = rootView.findViewById(R.id.btn_resend);
      if (btnResend == null) {
        id = R.id.btn_resend;
        break missingId;
      }
      // Each assignment converts the found view to the declared class. A view with this ID that is
      // not a LoadingButton throws a ClassCastException rather than being reported as missing.
      LoadingButton btnSubmit = rootView.findViewById(R.id.btn_submit);
      if (btnSubmit == null) {
        id = R.id.btn_submit;
        break missingId;
      }
      ConstraintLayout clBack = rootView.findViewById(R.id.cl_back);
      if (clBack == null) {
        id = R.id.cl_back;
        break missingId;
      }
      ConstraintLayout clRoot = rootView.findViewById(R.id.cl_root);
      if (clRoot == null) {
        id = R.id.cl_root;
        break missingId;
      }
      Guideline guidelineEnd = rootView.findViewById(R.id.guideline_end);
      if (guidelineEnd == null) {
        id = R.id.guideline_end;
        break missingId;
      }
      Guideline guidelineStart = rootView.findViewById(R.id.guideline_start);
      if (guidelineStart == null) {
        id = R.id.guideline_start;
        break missingId;
      }
      Guideline guidelineTop = rootView.findViewById(R.id.guideline_top);
      if (guidelineTop == null) {
        id = R.id.guideline_top;
        break missingId;
      }
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        id = R.id.iv_close;
        break missingId;
      }
      ImageView ivSpotLogo = rootView.findViewById(R.id.iv_spot_logo);
      if (ivSpotLogo == null) {
        id = R.id.iv_spot_logo;
        break missingId;
      }
      SCTextView registerAgain = rootView.findViewById(R.id.register_again);
      if (registerAgain == null) {
        id = R.id.register_again;
        break missingId;
      }
      // The edit field is looked up from the root, not from its wrapping input layout, so its ID
      // must be unique across the whole tree.
      SCTextInputEditText tietVerificationCode = rootView.findViewById(R.id.tiet_verification_code);
      if (tietVerificationCode == null) {
        id = R.id.tiet_verification_code;
        break missingId;
      }
      SCTextInputLayout tilVerificationCode = rootView.findViewById(R.id.til_verification_code);
      if (tilVerificationCode == null) {
        id = R.id.til_verification_code;
        break missingId;
      }
      SCTextView tvApprovedMsg = rootView.findViewById(R.id.tv_approved_msg);
      if (tvApprovedMsg == null) {
        id = R.id.tv_approved_msg;
        break missingId;
      }
      SCTextView tvLinkNotReceived = rootView.findViewById(R.id.tv_link_not_received);
      if (tvLinkNotReceived == null) {
        id = R.id.tv_link_not_received;
        break missingId;
      }
      SCTextView tvLinkSentMsg = rootView.findViewById(R.id.tv_link_sent_msg);
      if (tvLinkSentMsg == null) {
        id = R.id.tv_link_sent_msg;
        break missingId;
      }
      SCTextView tvLinkSentTo = rootView.findViewById(R.id.tv_link_sent_to);
      if (tvLinkSentTo == null) {
        id = R.id.tv_link_sent_to;
        break missingId;
      }
      SCTextView tvSpotName = rootView.findViewById(R.id.tv_spot_name);
      if (tvSpotName == null) {
        id = R.id.tv_spot_name;
        break missingId;
      }
      // tv_verify is the last check. Reaching the return below means all eighteen children were
      // found.
      SCTextView tvVerify = rootView.findViewById(R.id.tv_verify);
      if (tvVerify == null) {
        id = R.id.tv_verify;
        break missingId;
      }

      // The root must be a ScrollView. Any other root type fails this cast only after all eighteen
      // lookups have passed.
      return new FragmentRegVerificationNativeBinding((ScrollView) rootView, btnResend, btnSubmit,
          clBack, clRoot, guidelineEnd, guidelineStart, guidelineTop, ivClose, ivSpotLogo,
          registerAgain, tietVerificationCode, tilVerificationCode, tvApprovedMsg, tvLinkNotReceived,
          tvLinkSentMsg, tvLinkSentTo, tvSpotName, tvVerify);
    }
    // Reached only through a break, with id set to the first missing child. The name is resolved
    // from that ID, so the message gives its package:id/entry name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

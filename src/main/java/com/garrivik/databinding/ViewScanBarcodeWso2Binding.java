/*
 * Wraps a layout under a ConstraintLayout root. It holds a MaterialButton, an ImageView, several
 * SCTextView labels and a nested ConstraintLayout, plus three Guideline views and a Space that
 * only shape the layout. inflate builds the tree, and bind resolves eleven ids in a fixed order,
 * throwing a NullPointerException that names the first one missing. The private constructor then
 * stores every found view in a public final field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewScanBarcodeWso2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSignIn;

  @NonNull
  public final ConstraintLayout clNewUser;

  /**
   * Guidelines are invisible anchors for constraints. Holding them lets code move one at run time,
   * for example with Guideline.setGuidelinePercent, which shifts every view constrained to it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * joinMessage and tvJoinMessage are separate views with separate ids, join_message and
   * tv_join_message. A change made to one does not reach the other.
   */
  @NonNull
  public final SCTextView joinMessage;

  @NonNull
  public final SCTextView newUser;

  @NonNull
  public final ImageView scanQrcode;

  /**
   * A Space draws nothing and only takes up room. It is still a required lookup, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Space space;

  @NonNull
  public final SCTextView tvJoinMessage;

  @NonNull
  public final SCTextView tvReturningUser;

  /**
   * Parameters follow the field order, and bind passes them in that same order. Adding a view
   * means changing the fields, this signature and the call in bind together.
   */
  private ViewScanBarcodeWso2Binding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSignIn, @NonNull ConstraintLayout clNewUser,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull SCTextView joinMessage,
      @NonNull SCTextView newUser, @NonNull ImageView scanQrcode, @NonNull Space space,
      @NonNull SCTextView tvJoinMessage, @NonNull SCTextView tvReturningUser) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.clNewUser = clNewUser;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.joinMessage = joinMessage;
    this.newUser = newUser;
    this.scanQrcode = scanQrcode;
    this.space = space;
    this.tvJoinMessage = tvJoinMessage;
    this.tvReturningUser = tvReturningUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewScanBarcodeWso2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewScanBarcodeWso2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned view as the layout root, so the
    // ConstraintLayout cast in bind applies to it.
    View root = inflater.inflate(R.layout.view_scan_barcode_wso2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewScanBarcodeWso2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of their names, from btn_sign_in to
      // tv_returning_user. When several are missing, only the earliest in that order appears in
      // the message.
      id = R.id.btn_sign_in;
      MaterialButton btnSignIn = rootView.findViewById(id);
      if (btnSignIn == null) {
        break missingId;
      }

      // cl_new_user is a ConstraintLayout nested inside the root. It is found like any leaf view
      // and has no binding class of its own.
      id = R.id.cl_new_user;
      ConstraintLayout clNewUser = rootView.findViewById(id);
      if (clNewUser == null) {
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

      id = R.id.join_message;
      SCTextView joinMessage = rootView.findViewById(id);
      if (joinMessage == null) {
        break missingId;
      }

      id = R.id.new_user;
      SCTextView newUser = rootView.findViewById(id);
      if (newUser == null) {
        break missingId;
      }

      id = R.id.scan_qrcode;
      ImageView scanQrcode = rootView.findViewById(id);
      if (scanQrcode == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_join_message;
      SCTextView tvJoinMessage = rootView.findViewById(id);
      if (tvJoinMessage == null) {
        break missingId;
      }

      id = R.id.tv_returning_user;
      SCTextView tvReturningUser = rootView.findViewById(id);
      if (tvReturningUser == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of another class throws ClassCastException
      // only after all eleven lookups have passed.
      return new ViewScanBarcodeWso2Binding((ConstraintLayout) rootView, btnSignIn, clNewUser,
          guidelineEnd, guidelineStart, guidelineTop, joinMessage, newUser, scanQrcode, space,
          tvJoinMessage, tvReturningUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds a typed, non-null reference to every view the create-spot screen needs, so callers reach
 * them as fields instead of repeating lookups. An instance comes from inflate, which builds the
 * layout from resources and hands its root to bind, or from bind called directly on a root that is
 * already inflated. bind resolves each required id in a fixed order and wraps the included header
 * in its own binding. Only after all of that succeeds does it call the private constructor, so no
 * field of a returned instance is null. A layout missing any required id ends with a
 * NullPointerException that names that id.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * A view binding for native_create_spot.xml
 */
@SuppressWarnings("unused")
public final class NativeCreateSpotBinding {

  /**
   * Top view of the layout, returned by getRoot; bind fills it by casting its argument to
   * ScrollView, so it is only ever set when the root really is one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView addLogoView;

  @NonNull
  public final LoadingButton createButton;

  @NonNull
  public final SCTextInputEditText createNetworkInputEditText;

  @NonNull
  public final SCTextInputLayout createNetworkInputLayout;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ConstraintLayout emailContainer;

  @NonNull
  public final SCTextView emailHelperText;

  @NonNull
  public final SCTextInputEditText emailInputEditText;

  @NonNull
  public final SCTextInputLayout emailInputLayout;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Binding of the included header, built by NativeOnBoardingHeaderBinding.bind from the view with
   * id header rather than kept as a raw view, so its close button and title texts are reached as
   * header.closeButton, header.headerTitle and so on.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final ImageView icAdd;

  @NonNull
  public final SCTextView logoHintText;

  @NonNull
  public final SCTextView logoImageHintText;

  @NonNull
  public final SCTextView networkHintText;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final SCTextInputEditText spotTypeInputEditText;

  @NonNull
  public final SCTextInputLayout spotTypeInputLayout;

  @NonNull
  public final SCTextView uploadCoverImageHintText;

  /**
   * Private, so bind is the only way to create an instance; it stores each argument unchanged, in
   * the order bind passes them.
   */
  private NativeCreateSpotBinding(@NonNull ScrollView rootView, @NonNull ImageView addLogoView,
      @NonNull LoadingButton createButton, @NonNull SCTextInputEditText createNetworkInputEditText,
      @NonNull SCTextInputLayout createNetworkInputLayout, @NonNull ImageView deleteIcon,
      @NonNull ImageView editIcon, @NonNull ConstraintLayout emailContainer,
      @NonNull SCTextView emailHelperText, @NonNull SCTextInputEditText emailInputEditText,
      @NonNull SCTextInputLayout emailInputLayout, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull NativeOnBoardingHeaderBinding header, @NonNull ImageView icAdd,
      @NonNull SCTextView logoHintText, @NonNull SCTextView logoImageHintText,
      @NonNull SCTextView networkHintText, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull SCTextInputEditText spotTypeInputEditText,
      @NonNull SCTextInputLayout spotTypeInputLayout, @NonNull SCTextView uploadCoverImageHintText) {
    this.rootView = rootView;
    this.addLogoView = addLogoView;
    this.createButton = createButton;
    this.createNetworkInputEditText = createNetworkInputEditText;
    this.createNetworkInputLayout = createNetworkInputLayout;
    this.deleteIcon = deleteIcon;
    this.editIcon = editIcon;
    this.emailContainer = emailContainer;
    this.emailHelperText = emailHelperText;
    this.emailInputEditText = emailInputEditText;
    this.emailInputLayout = emailInputLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.icAdd = icAdd;
    this.logoHintText = logoHintText;
    this.logoImageHintText = logoImageHintText;
    this.networkHintText = networkHintText;
    this.shimmerViewContainer = shimmerViewContainer;
    this.spotTypeInputEditText = spotTypeInputEditText;
    this.spotTypeInputLayout = spotTypeInputLayout;
    this.uploadCoverImageHintText = uploadCoverImageHintText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeCreateSpotBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeCreateSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, even when attachToParent is true; parent is passed so the
    // root gets layout params suited to that container, and attaching is done separately by
    // addView below.
    View root = inflater.inflate(R.layout.native_create_spot, parent, false);
    // Passing attachToParent true together with a null parent fails inside addView, so the
    // one-argument form always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing id throws while the view is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static NativeCreateSpotBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // failed; each step assigns it before its findViewById call for exactly this reason.
    int id;
    // Every failed lookup breaks out of this block, skipping the constructor call and falling
    // through to the exception below. Lookups run in the listed order, so only the first missing
    // view is reported: if add_logo_view exists but create_button does not, id equals
    // R.id.create_button when the block exits.
    missingId: {
      id = R.id.add_logo_view;
      ImageView addLogoView = rootView.findViewById(id);
      if (addLogoView == null) {
        break missingId;
      }

      id = R.id.create_button;
      LoadingButton createButton = rootView.findViewById(id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.create_network_input_edit_text;
      SCTextInputEditText createNetworkInputEditText = rootView.findViewById(id);
      if (createNetworkInputEditText == null) {
        break missingId;
      }

      id = R.id.create_network_input_layout;
      SCTextInputLayout createNetworkInputLayout = rootView.findViewById(id);
      if (createNetworkInputLayout == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.edit_icon;
      ImageView editIcon = rootView.findViewById(id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.email_container;
      ConstraintLayout emailContainer = rootView.findViewById(id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.email_helper_text;
      SCTextView emailHelperText = rootView.findViewById(id);
      if (emailHelperText == null) {
        break missingId;
      }

      id = R.id.email_input_edit_text;
      SCTextInputEditText emailInputEditText = rootView.findViewById(id);
      if (emailInputEditText == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      SCTextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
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

      id = R.id.header;
      // Looked up as a plain View and handed to NativeOnBoardingHeaderBinding.bind, which checks
      // the header's own child ids and throws the same kind of exception if one of them is absent.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      NativeOnBoardingHeaderBinding binding_header = NativeOnBoardingHeaderBinding.bind(header);

      id = R.id.ic_add;
      ImageView icAdd = rootView.findViewById(id);
      if (icAdd == null) {
        break missingId;
      }

      id = R.id.logo_hint_text;
      SCTextView logoHintText = rootView.findViewById(id);
      if (logoHintText == null) {
        break missingId;
      }

      id = R.id.logo_image_hint_text;
      SCTextView logoImageHintText = rootView.findViewById(id);
      if (logoImageHintText == null) {
        break missingId;
      }

      id = R.id.network_hint_text;
      SCTextView networkHintText = rootView.findViewById(id);
      if (networkHintText == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = rootView.findViewById(id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.spot_type_input_edit_text;
      SCTextInputEditText spotTypeInputEditText = rootView.findViewById(id);
      if (spotTypeInputEditText == null) {
        break missingId;
      }

      id = R.id.spot_type_input_layout;
      SCTextInputLayout spotTypeInputLayout = rootView.findViewById(id);
      if (spotTypeInputLayout == null) {
        break missingId;
      }

      id = R.id.upload_cover_image_hint_text;
      SCTextView uploadCoverImageHintText = rootView.findViewById(id);
      if (uploadCoverImageHintText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast assumes the root is a ScrollView, and
      // any other root type throws ClassCastException here rather than the missing-view exception.
      return new NativeCreateSpotBinding((ScrollView) rootView, addLogoView, createButton,
          createNetworkInputEditText, createNetworkInputLayout, deleteIcon, editIcon,
          emailContainer, emailHelperText, emailInputEditText, emailInputLayout, guidelineEnd,
          guidelineStart, guidelineTop, binding_header, icAdd, logoHintText, logoImageHintText,
          networkHintText, shimmerViewContainer, spotTypeInputEditText, spotTypeInputLayout,
          uploadCoverImageHintText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, ending for example in
    // id/create_button, so the message names the view instead of a raw integer. Reusing the
    // label's name for this String is legal because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

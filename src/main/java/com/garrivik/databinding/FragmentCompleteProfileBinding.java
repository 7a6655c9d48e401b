/*
 * Binds a ConstraintLayout-rooted layout with eleven required children to typed fields. inflate
 * builds the tree from the layout resource and hands the root to bind. bind resolves each child by
 * id in a fixed order and passes all eleven to the private constructor. If any lookup returns
 * null, no instance is made and a NullPointerException names the first missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.CustomAttributeView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentCompleteProfileBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton btnSave;

  @NonNull
  public final MaterialButton btnUpdatePhoto;

  @NonNull
  public final CircularImageView ivProfilePic;

  @NonNull
  public final CustomAttributeView llAttributeContainer;

  @NonNull
  public final SCTextInputEditText tietFirstName;

  @NonNull
  public final SCTextInputEditText tietLastName;

  @NonNull
  public final SCTextInputLayout tilFirstName;

  @NonNull
  public final SCTextInputLayout tilLastName;

  @NonNull
  public final SCTextView tvInitialName;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewOffsetHelper;

  /**
   * Takes every view already resolved by bind. Because the constructor is private and only bind
   * calls it, all eleven fields hold found views once set.
   */
  private FragmentCompleteProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton btnSave, @NonNull MaterialButton btnUpdatePhoto,
      @NonNull CircularImageView ivProfilePic, @NonNull CustomAttributeView llAttributeContainer,
      @NonNull SCTextInputEditText tietFirstName, @NonNull SCTextInputEditText tietLastName,
      @NonNull SCTextInputLayout tilFirstName, @NonNull SCTextInputLayout tilLastName,
      @NonNull SCTextView tvInitialName, @NonNull View viewBackground,
      @NonNull View viewOffsetHelper) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnUpdatePhoto = btnUpdatePhoto;
    this.ivProfilePic = ivProfilePic;
    this.llAttributeContainer = llAttributeContainer;
    this.tietFirstName = tietFirstName;
    this.tietLastName = tietLastName;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tvInitialName = tvInitialName;
    this.viewBackground = viewBackground;
    this.viewOffsetHelper = viewOffsetHelper;
  }

  @NonNull
  public View getRoot() {
    // Same object as getRootLayout, widened to View for callers that only need a root view.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attach false, so the root comes back detached and the caller adds it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the inflater returns the new root itself. When attachToParent is
    // true the root is added here instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_complete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Every break leaves id set to the lookup that just failed, and the code after this block uses
    // it to build the message.
    missingId: {
      id = R.id.btn_save;
      LoadingButton btnSave = (LoadingButton) rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_update_photo;
      MaterialButton btnUpdatePhoto = (MaterialButton) rootView.findViewById(id);
      if (btnUpdatePhoto == null) {
        break missingId;
      }

      id = R.id.iv_profile_pic;
      CircularImageView ivProfilePic = (CircularImageView) rootView.findViewById(id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.ll_attribute_container;
      // The cast ties this id to CustomAttributeView. A view of another class under that id raises
      // ClassCastException rather than the missing-view error.
      CustomAttributeView llAttributeContainer = (CustomAttributeView) rootView.findViewById(id);
      if (llAttributeContainer == null) {
        break missingId;
      }

      id = R.id.tiet_first_name;
      SCTextInputEditText tietFirstName = (SCTextInputEditText) rootView.findViewById(id);
      if (tietFirstName == null) {
        break missingId;
      }

      id = R.id.tiet_last_name;
      SCTextInputEditText tietLastName = (SCTextInputEditText) rootView.findViewById(id);
      if (tietLastName == null) {
        break missingId;
      }

      id = R.id.til_first_name;
      SCTextInputLayout tilFirstName = (SCTextInputLayout) rootView.findViewById(id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      SCTextInputLayout tilLastName = (SCTextInputLayout) rootView.findViewById(id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.tv_initial_name;
      SCTextView tvInitialName = (SCTextView) rootView.findViewById(id);
      if (tvInitialName == null) {
        break missingId;
      }

      id = R.id.view_background;
      // No cast here, so any View subclass under view_background is accepted.
      View viewBackground = rootView.findViewById(id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.view_offset_helper;
      // This is the last lookup, so getting past it means all eleven views were found.
      View viewOffsetHelper = rootView.findViewById(id);
      if (viewOffsetHelper == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even after
      // every lookup has passed.
      return new FragmentCompleteProfileBinding((ConstraintLayout) rootView, btnSave,
          btnUpdatePhoto, ivProfilePic, llAttributeContainer, tietFirstName, tietLastName,
          tilFirstName, tilLastName, tvInitialName, viewBackground, viewOffsetHelper);
    }
    // Example: if til_first_name is absent while btn_save through tiet_last_name exist, the block
    // breaks at the seventh lookup and the message carries the resource name of
    // R.id.til_first_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

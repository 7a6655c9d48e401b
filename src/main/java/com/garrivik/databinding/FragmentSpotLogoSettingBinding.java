/*
 * Inflates the fragment_spot_logo_setting layout and holds final references to seventeen of its
 * views beneath a ScrollView root. Both inflate overloads lead to bind, which looks up the IDs
 * alphabetically and passes the results, in the same order, to the private constructor. The first
 * ID with no matching view stops bind and throws a NullPointerException naming that ID. Because
 * the constructor is reached only after every check, each field of a returned instance is
 * non-null.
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

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentSpotLogoSettingBinding {
  /**
   * Private, and read only through getRoot; typed ScrollView by the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Separate ImageView IDs are bound for the add, edit and add-icon views of both logo and cover;
   * each must exist in the layout or bind fails.
   */
  @NonNull
  public final ImageView addCoverView;

  @NonNull
  public final ImageView addLogoView;

  @NonNull
  public final ConstraintLayout clRootLayout;

  @NonNull
  public final SCTextView coverHintText;

  @NonNull
  public final SCTextView coverImageHintText;

  @NonNull
  public final ImageView editCoverIcon;

  @NonNull
  public final ImageView editLogoIcon;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView icAddCover;

  @NonNull
  public final ImageView icAddLogo;

  @NonNull
  public final SCTextView logoHintText;

  @NonNull
  public final SCTextView logoImageHintText;

  @NonNull
  public final LoadingButton saveButton;

  @NonNull
  public final SCTextView uploadCoverImageHintText;

  @NonNull
  public final SCTextView uploadLogoHintText;

  /**
   * Argument order matches the lookups in bind; adding or removing a view requires the same change
   * to the fields, this signature, the lookups and the return call.
   */
  private FragmentSpotLogoSettingBinding(@NonNull ScrollView rootView,
      @NonNull ImageView addCoverView, @NonNull ImageView addLogoView,
      @NonNull ConstraintLayout clRootLayout, @NonNull SCTextView coverHintText,
      @NonNull SCTextView coverImageHintText, @NonNull ImageView editCoverIcon,
      @NonNull ImageView editLogoIcon, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView icAddCover, @NonNull ImageView icAddLogo,
      @NonNull SCTextView logoHintText, @NonNull SCTextView logoImageHintText,
      @NonNull LoadingButton saveButton, @NonNull SCTextView uploadCoverImageHintText,
      @NonNull SCTextView uploadLogoHintText) {
    this.rootView = rootView;
    this.addCoverView = addCoverView;
    this.addLogoView = addLogoView;
    this.clRootLayout = clRootLayout;
    this.coverHintText = coverHintText;
    this.coverImageHintText = coverImageHintText;
    this.editCoverIcon = editCoverIcon;
    this.editLogoIcon = editLogoIcon;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.icAddCover = icAddCover;
    this.icAddLogo = icAddLogo;
    this.logoHintText = logoHintText;
    this.logoImageHintText = logoImageHintText;
    this.saveButton = saveButton;
    this.uploadCoverImageHintText = uploadCoverImageHintText;
    this.uploadLogoHintText = uploadLogoHintText;
  }

  /**
   * Returns the view bind received; the seventeen fields were all found within its tree.
   */
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's own layout params are not applied and it is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentSpotLogoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpotLogoSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root; a supplied parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_spot_logo_setting, parent, false);
    // Requesting attachment with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpotLogoSettingBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the failed ID for the message below.
    int id;
    // Every break jumps to the throw; only a run with no missing view reaches the return inside
    // this block.
    missingId: {
      id = R.id.add_cover_view;
      // If the view under this ID is not an ImageView, the assignment throws ClassCastException
      // rather than reaching the null check.
      ImageView addCoverView = rootView.findViewById(id);
      if (addCoverView == null) {
        break missingId;
      }

      id = R.id.add_logo_view;
      ImageView addLogoView = rootView.findViewById(id);
      if (addLogoView == null) {
        break missingId;
      }

      // Shares the cl_rootLayout ID with the sign-in layout; each binding searches only its own
      // root, so the same ID resolves separately in each tree.
      id = R.id.cl_rootLayout;
      ConstraintLayout clRootLayout = rootView.findViewById(id);
      if (clRootLayout == null) {
        break missingId;
      }

      id = R.id.cover_hint_text;
      SCTextView coverHintText = rootView.findViewById(id);
      if (coverHintText == null) {
        break missingId;
      }

      id = R.id.cover_image_hint_text;
      SCTextView coverImageHintText = rootView.findViewById(id);
      if (coverImageHintText == null) {
        break missingId;
      }

      id = R.id.edit_cover_icon;
      ImageView editCoverIcon = rootView.findViewById(id);
      if (editCoverIcon == null) {
        break missingId;
      }

      id = R.id.edit_logo_icon;
      ImageView editLogoIcon = rootView.findViewById(id);
      if (editLogoIcon == null) {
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

      id = R.id.ic_add_cover;
      ImageView icAddCover = rootView.findViewById(id);
      if (icAddCover == null) {
        break missingId;
      }

      id = R.id.ic_add_logo;
      ImageView icAddLogo = rootView.findViewById(id);
      if (icAddLogo == null) {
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

      // Must be a LoadingButton; a plain button under this ID fails with ClassCastException in
      // this assignment.
      id = R.id.save_button;
      LoadingButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.upload_cover_image_hint_text;
      SCTextView uploadCoverImageHintText = rootView.findViewById(id);
      if (uploadCoverImageHintText == null) {
        break missingId;
      }

      id = R.id.upload_logo_hint_text;
      SCTextView uploadLogoHintText = rootView.findViewById(id);
      if (uploadLogoHintText == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all seventeen
      // lookups have passed.
      return new FragmentSpotLogoSettingBinding((ScrollView) rootView, addCoverView, addLogoView,
          clRootLayout, coverHintText, coverImageHintText, editCoverIcon, editLogoIcon, guidelineEnd,
          guidelineStart, guidelineTop, icAddCover, icAddLogo, logoHintText, logoImageHintText,
          saveButton, uploadCoverImageHintText, uploadLogoHintText);
    }
    // getResourceName yields the full package:type/entry name, so a missing save_button gives a
    // message ending in id/save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

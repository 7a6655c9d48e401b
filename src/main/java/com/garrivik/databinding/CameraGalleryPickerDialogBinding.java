/*
 * Typed holder for the views of the camera_gallery_picker_dialog resource: the LinearLayout root
 * plus two SCTextView children. Inflation delegates to bind, which checks the two children by id
 * and throws naming the first missing one.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class CameraGalleryPickerDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout rootLl;

  @NonNull
  public final SCTextView selectCamera;

  @NonNull
  public final SCTextView selectGallery;

  private CameraGalleryPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLl, @NonNull SCTextView selectCamera,
      @NonNull SCTextView selectGallery) {
    this.rootView = rootView;
    this.rootLl = rootLl;
    this.selectCamera = selectCamera;
    this.selectGallery = selectGallery;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CameraGalleryPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraGalleryPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. Attachment happens below, so parent
    // must not be null if attachToParent is true.
    View root = inflater.inflate(R.layout.camera_gallery_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraGalleryPickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast, so it can never be missing. A root that is not a LinearLayout
      // fails here with ClassCastException before any id is checked.
      LinearLayout rootLl = (LinearLayout) rootView;

      id = R.id.select_camera;
      SCTextView selectCamera = rootView.findViewById(id);
      if (selectCamera == null) {
        break missingId;
      }

      id = R.id.select_gallery;
      SCTextView selectGallery = rootView.findViewById(id);
      if (selectGallery == null) {
        break missingId;
      }

      return new CameraGalleryPickerDialogBinding((LinearLayout) rootView, rootLl, selectCamera,
          selectGallery);
    }
    // Here id holds select_camera or select_gallery, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_live_barcode_kotlin layout, whose root is a ScrollView, in an object that
 * holds typed references to its camera preview, image preview, loading indicator, bottom container
 * and prompt chip. It also holds bindings for four included sub-layouts. Callers get an instance
 * from inflate, which builds the tree and hands its root to bind, or they call bind directly on a
 * tree that already exists. bind resolves every view once, in a fixed order, and the private
 * constructor stores them in final fields, so a returned binding never has a null field.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.garrivik.R;
import com.garrivik.milestone.scanner.camera.CameraSourcePreview;

public final class ActivityLiveBarcodeKotlinBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Chip bottomImagePromptChip;

  @NonNull
  public final CameraSourcePreview cameraPreview;

  /**
   * This field and the other three fields of a Binding type hold the binding of an included layout
   * rather than a raw View, so its inner views are reached through that object.
   */
  @NonNull
  public final CameraPreviewOverlayKotlinBinding cameraPreviewOverlayKotlin;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final LayoutBarcodeReaderBinding layoutBarcodeReader;

  @NonNull
  public final ProgressBar loadingScan;

  @NonNull
  public final FrameLayout scannerBottomContainer;

  @NonNull
  public final LayoutSpotDiscoveryCodeBinding spotDiscoveryCodeLayout;

  @NonNull
  public final TopActionBarInLiveCameraBinding topActionBarInLiveCamera;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before any field is assigned.
   */
  private ActivityLiveBarcodeKotlinBinding(@NonNull ScrollView rootView,
      @NonNull Chip bottomImagePromptChip, @NonNull CameraSourcePreview cameraPreview,
      @NonNull CameraPreviewOverlayKotlinBinding cameraPreviewOverlayKotlin,
      @NonNull LinearLayout imageContainer, @NonNull ImageView imagePreview,
      @NonNull LayoutBarcodeReaderBinding layoutBarcodeReader, @NonNull ProgressBar loadingScan,
      @NonNull FrameLayout scannerBottomContainer,
      @NonNull LayoutSpotDiscoveryCodeBinding spotDiscoveryCodeLayout,
      @NonNull TopActionBarInLiveCameraBinding topActionBarInLiveCamera) {
    this.rootView = rootView;
    this.bottomImagePromptChip = bottomImagePromptChip;
    this.cameraPreview = cameraPreview;
    this.cameraPreviewOverlayKotlin = cameraPreviewOverlayKotlin;
    this.imageContainer = imageContainer;
    this.imagePreview = imagePreview;
    this.layoutBarcodeReader = layoutBarcodeReader;
    this.loadingScan = loadingScan;
    this.scannerBottomContainer = scannerBottomContainer;
    this.spotDiscoveryCodeLayout = spotDiscoveryCodeLayout;
    this.topActionBarInLiveCamera = topActionBarInLiveCamera;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no layout parameters from a container and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false, so the inflater uses parent only to build layout
    // parameters and returns the layout's own root rather than the parent. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_live_barcode_kotlin, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBarcodeKotlinBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Each step writes its ID into id before searching. The order of the steps therefore decides
    // which view is named when several are absent: with both camera_preview and loading_scan
    // missing, the break happens at camera_preview.
    missingId: {
      id = R.id.bottom_image_prompt_chip;
      // findViewById searches rootView and all its descendants, so a matching view at any depth
      // passes the check.
      Chip bottomImagePromptChip = rootView.findViewById(id);
      if (bottomImagePromptChip == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      CameraSourcePreview cameraPreview = rootView.findViewById(id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.camera_preview_overlay_kotlin;
      View cameraPreviewOverlayKotlin = rootView.findViewById(id);
      if (cameraPreviewOverlayKotlin == null) {
        break missingId;
      }
      // Only after the null check is the included layout's root handed to that layout's own bind,
      // which builds the nested binding stored in the field.
      CameraPreviewOverlayKotlinBinding binding_cameraPreviewOverlayKotlin = CameraPreviewOverlayKotlinBinding.bind(cameraPreviewOverlayKotlin);

      id = R.id.image_container;
      LinearLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.layout_barcode_reader;
      View layoutBarcodeReader = rootView.findViewById(id);
      if (layoutBarcodeReader == null) {
        break missingId;
      }
      LayoutBarcodeReaderBinding binding_layoutBarcodeReader = LayoutBarcodeReaderBinding.bind(layoutBarcodeReader);

      id = R.id.loading_scan;
      ProgressBar loadingScan = rootView.findViewById(id);
      if (loadingScan == null) {
        break missingId;
      }

      id = R.id.scanner_bottom_container;
      FrameLayout scannerBottomContainer = rootView.findViewById(id);
      if (scannerBottomContainer == null) {
        break missingId;
      }

      id = R.id.spot_discovery_code_layout;
      View spotDiscoveryCodeLayout = rootView.findViewById(id);
      if (spotDiscoveryCodeLayout == null) {
        break missingId;
      }
      LayoutSpotDiscoveryCodeBinding binding_spotDiscoveryCodeLayout = LayoutSpotDiscoveryCodeBinding.bind(spotDiscoveryCodeLayout);

      id = R.id.top_action_bar_in_live_camera;
      View topActionBarInLiveCamera = rootView.findViewById(id);
      if (topActionBarInLiveCamera == null) {
        break missingId;
      }
      TopActionBarInLiveCameraBinding binding_topActionBarInLiveCamera = TopActionBarInLiveCameraBinding.bind(topActionBarInLiveCamera);

      // The cast throws a ClassCastException if the layout's root is not a ScrollView, even when
      // every lookup succeeded.
      return new ActivityLiveBarcodeKotlinBinding((ScrollView) rootView, bottomImagePromptChip,
          cameraPreview, binding_cameraPreviewOverlayKotlin, imageContainer, imagePreview,
          binding_layoutBarcodeReader, loadingScan, scannerBottomContainer,
          binding_spotDiscoveryCodeLayout, binding_topActionBarInLiveCamera);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. If
    // image_preview were absent, for example, the message would end in ":id/image_preview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

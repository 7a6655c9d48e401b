/*
 * Binds the views of the camera_preview_overlay_kotlin resource into one holder whose root is a
 * FrameLayout. The children are a Chip, a GraphicOverlay, an ImageView, a ConstraintLayout and two
 * SCTextView labels. Both inflate overloads end in bind, which checks six children by id in
 * declaration order. It either throws naming the first missing one or returns the holder.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.garrivik.R;
import com.garrivik.milestone.scanner.camera.GraphicOverlay;
import com.garrivik.milestone.views.custom.SCTextView;

public final class CameraPreviewOverlayKotlinBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Chip bottomPromptChip;

  @NonNull
  public final GraphicOverlay cameraPreviewGraphicOverlay;

  /**
   * Not a child: bind assigns the root FrameLayout itself, so this field and getRootLayout return
   * the same object.
   */
  @NonNull
  public final FrameLayout flJoinASpot;

  @NonNull
  public final ImageView integratedCloseButton;

  @NonNull
  public final ConstraintLayout integratedScannerToolbar;

  @NonNull
  public final SCTextView integratedTvJoin;

  @NonNull
  public final SCTextView integratedTvJoinSubtitle;

  private CameraPreviewOverlayKotlinBinding(@NonNull FrameLayout rootView,
      @NonNull Chip bottomPromptChip, @NonNull GraphicOverlay cameraPreviewGraphicOverlay,
      @NonNull FrameLayout flJoinASpot, @NonNull ImageView integratedCloseButton,
      @NonNull ConstraintLayout integratedScannerToolbar, @NonNull SCTextView integratedTvJoin,
      @NonNull SCTextView integratedTvJoinSubtitle) {
    this.rootView = rootView;
    this.bottomPromptChip = bottomPromptChip;
    this.cameraPreviewGraphicOverlay = cameraPreviewGraphicOverlay;
    this.flJoinASpot = flJoinASpot;
    this.integratedCloseButton = integratedCloseButton;
    this.integratedScannerToolbar = integratedScannerToolbar;
    this.integratedTvJoin = integratedTvJoin;
    this.integratedTvJoinSubtitle = integratedTvJoinSubtitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static CameraPreviewOverlayKotlinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewOverlayKotlinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout params. The
    // explicit addView keeps attachment optional but needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.camera_preview_overlay_kotlin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPreviewOverlayKotlinBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for six nested ifs. A null result breaks to the throw with id
    // naming that view, and only the final return leaves normally.
    missingId: {
      id = R.id.bottom_prompt_chip;
      Chip bottomPromptChip = rootView.findViewById(id);
      if (bottomPromptChip == null) {
        break missingId;
      }

      id = R.id.camera_preview_graphic_overlay;
      // findViewById casts its result to the declared type. A view with this id but of another
      // class therefore throws ClassCastException instead of being reported as missing.
      GraphicOverlay cameraPreviewGraphicOverlay = rootView.findViewById(id);
      if (cameraPreviewGraphicOverlay == null) {
        break missingId;
      }

      // This cast runs after the chip and overlay checks, so a missing chip is reported before a
      // wrong root type.
      FrameLayout flJoinASpot = (FrameLayout) rootView;

      id = R.id.integrated_close_button;
      ImageView integratedCloseButton = rootView.findViewById(id);
      if (integratedCloseButton == null) {
        break missingId;
      }

      id = R.id.integrated_scanner_toolbar;
      ConstraintLayout integratedScannerToolbar = rootView.findViewById(id);
      if (integratedScannerToolbar == null) {
        break missingId;
      }

      id = R.id.integrated_tv_join;
      SCTextView integratedTvJoin = rootView.findViewById(id);
      if (integratedTvJoin == null) {
        break missingId;
      }

      id = R.id.integrated_tv_join_subtitle;
      SCTextView integratedTvJoinSubtitle = rootView.findViewById(id);
      if (integratedTvJoinSubtitle == null) {
        break missingId;
      }

      return new CameraPreviewOverlayKotlinBinding((FrameLayout) rootView, bottomPromptChip,
          cameraPreviewGraphicOverlay, flJoinASpot, integratedCloseButton,
          integratedScannerToolbar, integratedTvJoin, integratedTvJoinSubtitle);
    }
    // For example, if integrated_tv_join is absent, id still holds its value here and the message
    // ends with its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

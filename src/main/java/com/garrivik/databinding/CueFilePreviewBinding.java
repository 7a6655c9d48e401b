/*
 * Wraps the cue_file_preview layout so callers reach its eight child views as typed final fields
 * instead of searching for them. Both inflate overloads end in bind, which looks up every child
 * under the root and either builds the binding or throws. An instance therefore exists only when
 * all children were found. The private constructor sets the fields once and nothing reassigns
 * them, and the binding holds no other state.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class CueFilePreviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to RelativeLayout, so a root of any
   * other type fails with a ClassCastException before the constructor runs.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView closeImageIv;

  @NonNull
  public final ImageView fileIv;

  @NonNull
  public final SCTextView fileName;

  @NonNull
  public final RelativeLayout filePreview;

  @NonNull
  public final SCTextView fileSize;

  @NonNull
  public final View fileView;

  @NonNull
  public final ProgressBar progressAttachment;

  private CueFilePreviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeImage,
      @NonNull ImageView closeImageIv, @NonNull ImageView fileIv, @NonNull SCTextView fileName,
      @NonNull RelativeLayout filePreview, @NonNull SCTextView fileSize, @NonNull View fileView,
      @NonNull ProgressBar progressAttachment) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.closeImageIv = closeImageIv;
    this.fileIv = fileIv;
    this.fileName = fileName;
    this.filePreview = filePreview;
    this.fileSize = fileSize;
    this.fileView = fileView;
    this.progressAttachment = progressAttachment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CueFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root's layout attributes are not turned into
    // LayoutParams until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CueFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the parent's
    // type and leaves attaching to the next step. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.cue_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CueFilePreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.close_image;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.close_image_iv;
      ImageView closeImageIv = rootView.findViewById(id);
      if (closeImageIv == null) {
        break missingId;
      }

      id = R.id.file_iv;
      ImageView fileIv = rootView.findViewById(id);
      if (fileIv == null) {
        break missingId;
      }

      id = R.id.file_name;
      SCTextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_preview;
      RelativeLayout filePreview = rootView.findViewById(id);
      if (filePreview == null) {
        break missingId;
      }

      id = R.id.file_size;
      SCTextView fileSize = rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.file_view;
      View fileView = rootView.findViewById(id);
      if (fileView == null) {
        break missingId;
      }

      id = R.id.progressAttachment;
      ProgressBar progressAttachment = rootView.findViewById(id);
      if (progressAttachment == null) {
        break missingId;
      }

      return new CueFilePreviewBinding((RelativeLayout) rootView, closeImage, closeImageIv, fileIv,
          fileName, filePreview, fileSize, fileView, progressAttachment);
    }
    // id still holds the ID whose lookup returned null, because each step assigns it before
    // searching. getResourceName turns it into the package:type/entry form, so a missing file_size
    // child is reported by that entry name rather than as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

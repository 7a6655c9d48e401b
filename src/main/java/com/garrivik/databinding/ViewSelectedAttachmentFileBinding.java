/*
 * Wraps a row for one attached document under a LinearLayout root: a rounded thumbnail, a remove
 * ImageView and an SCTextView for the name. inflate builds the row and bind checks
 * document_thumbnail, iv_remove and tv_document_name in that order. It throws a
 * NullPointerException naming the first id missing; otherwise the constructor stores the three
 * views for callers to fill.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewSelectedAttachmentFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RoundedCornerImageView, so the view under this id must be that class or a subclass. A
   * plain ImageView there would throw ClassCastException at the assignment in bind.
   */
  @NonNull
  public final RoundedCornerImageView documentThumbnail;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final SCTextView tvDocumentName;

  private ViewSelectedAttachmentFileBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedCornerImageView documentThumbnail, @NonNull ImageView ivRemove,
      @NonNull SCTextView tvDocumentName) {
    this.rootView = rootView;
    this.documentThumbnail = documentThumbnail;
    this.ivRemove = ivRemove;
    this.tvDocumentName = tvDocumentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedAttachmentFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectedAttachmentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent such as a list container is given, it supplies layout params for the row.
    // Attaching is left to the addView below or to the caller.
    View root = inflater.inflate(R.layout.view_selected_attachment_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedAttachmentFileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.document_thumbnail;
      // findViewById is generic, so the implicit cast to the declared type happens here. A wrong
      // class is caught by ClassCastException, not by the null check.
      RoundedCornerImageView documentThumbnail = rootView.findViewById(id);
      if (documentThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = rootView.findViewById(id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.tv_document_name;
      SCTextView tvDocumentName = rootView.findViewById(id);
      if (tvDocumentName == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root class throws ClassCastException after all three
      // lookups succeed.
      return new ViewSelectedAttachmentFileBinding((LinearLayout) rootView, documentThumbnail,
          ivRemove, tvDocumentName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

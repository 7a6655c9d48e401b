/*
 * Binds the upload_layout tree into one object of typed fields: a ConstraintLayout root holding an
 * add-attachment text view, a download LinearLayout and an upload button. Both inflate methods
 * funnel into bind. bind looks each child up once in a fixed order and either returns a fully
 * populated instance or throws when any child is absent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;

public final class UploadLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAttachment;

  /**
   * This is the same object as the root view. bind takes it by casting rather than by lookup, so
   * it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout attachmentRoot;

  @NonNull
  public final LinearLayout downloadView;

  @NonNull
  public final MaterialButton uploadBtn;

  private UploadLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addAttachment,
      @NonNull ConstraintLayout attachmentRoot, @NonNull LinearLayout downloadView,
      @NonNull MaterialButton uploadBtn) {
    this.rootView = rootView;
    this.addAttachment = addAttachment;
    this.attachmentRoot = attachmentRoot;
    this.downloadView = downloadView;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upload_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a failed lookup breaks out with id naming
    // that view. For example, a tree lacking download_view exits here with id equal to
    // R.id.download_view, and the message below names that entry.
    missingId: {
      id = R.id.add_attachment;
      TextView addAttachment = rootView.findViewById(id);
      if (addAttachment == null) {
        break missingId;
      }

      ConstraintLayout attachmentRoot = (ConstraintLayout) rootView;

      id = R.id.download_view;
      LinearLayout downloadView = rootView.findViewById(id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.upload_btn;
      MaterialButton uploadBtn = rootView.findViewById(id);
      if (uploadBtn == null) {
        break missingId;
      }

      return new UploadLayoutBinding((ConstraintLayout) rootView, addAttachment, attachmentRoot,
          downloadView, uploadBtn);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

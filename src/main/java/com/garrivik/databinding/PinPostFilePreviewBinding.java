/*
 * Maps the pin post file preview layout to typed fields: an attachment row with name, size, type
 * image, type stripe, download image and a guideline. Callers reach bind through either inflate
 * overload or call it on an existing root. bind performs seven id lookups in a fixed order, throws
 * on the first absent view and only then builds the binding, so all fields are non-null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinPostFilePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView attachmentName;

  @NonNull
  public final SCTextView attachmentSize;

  @NonNull
  public final ImageView attachmentTypeImage;

  /**
   * Typed as plain View, so any class of view that carries this id in the layout passes the
   * lookup.
   */
  @NonNull
  public final View attachmentTypeStripe;

  @NonNull
  public final ImageView downloadImage;

  /**
   * A ConstraintLayout Guideline, which positions other children and is not drawn, yet bind still
   * requires it like any other view.
   */
  @NonNull
  public final Guideline guidelineMid;

  @NonNull
  public final ConstraintLayout pinPostAttachmentContainer;

  /**
   * Same object as rootView, because bind fills both from the root passed in.
   */
  @NonNull
  public final ConstraintLayout pinPostMainContainer;

  /**
   * Private, so a binding exists only after bind has found all seven children.
   */
  private PinPostFilePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView attachmentName, @NonNull SCTextView attachmentSize,
      @NonNull ImageView attachmentTypeImage, @NonNull View attachmentTypeStripe,
      @NonNull ImageView downloadImage, @NonNull Guideline guidelineMid,
      @NonNull ConstraintLayout pinPostAttachmentContainer,
      @NonNull ConstraintLayout pinPostMainContainer) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
    this.attachmentSize = attachmentSize;
    this.attachmentTypeImage = attachmentTypeImage;
    this.attachmentTypeStripe = attachmentTypeStripe;
    this.downloadImage = downloadImage;
    this.guidelineMid = guidelineMid;
    this.pinPostAttachmentContainer = pinPostAttachmentContainer;
    this.pinPostMainContainer = pinPostMainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPostFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinPostFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params during inflation. The explicit addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pin_post_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinPostFilePreviewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so leaving this block by break carries the failing resource to
    // the message below.
    missingId: {
      id = R.id.attachment_name;
      SCTextView attachmentName = rootView.findViewById(id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_size;
      SCTextView attachmentSize = rootView.findViewById(id);
      if (attachmentSize == null) {
        break missingId;
      }

      id = R.id.attachment_type_image;
      ImageView attachmentTypeImage = rootView.findViewById(id);
      if (attachmentTypeImage == null) {
        break missingId;
      }

      id = R.id.attachment_type_stripe;
      // Assigned to View, so no cast can fail here and only absence stops the bind.
      View attachmentTypeStripe = rootView.findViewById(id);
      if (attachmentTypeStripe == null) {
        break missingId;
      }

      id = R.id.download_image;
      ImageView downloadImage = rootView.findViewById(id);
      if (downloadImage == null) {
        break missingId;
      }

      id = R.id.guideline_mid;
      Guideline guidelineMid = rootView.findViewById(id);
      if (guidelineMid == null) {
        break missingId;
      }

      id = R.id.pin_post_attachment_container;
      ConstraintLayout pinPostAttachmentContainer = rootView.findViewById(id);
      if (pinPostAttachmentContainer == null) {
        break missingId;
      }

      // The root is cast after all lookups, so a missing child is reported before a wrongly typed
      // root. A root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout pinPostMainContainer = (ConstraintLayout) rootView;

      return new PinPostFilePreviewBinding((ConstraintLayout) rootView, attachmentName,
          attachmentSize, attachmentTypeImage, attachmentTypeStripe, downloadImage, guidelineMid,
          pinPostAttachmentContainer, pinPostMainContainer);
    }
    // If pin_post_attachment_container is absent, six lookups pass and the seventh breaks out. The
    // message then names that container's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_feed_create layout: a rich-text view, attachment buttons for photo, video,
 * camera, gifs and files, a content-apps list, dividers, a constraint group and a
 * selected-attachments view. inflate builds the tree and hands it to bind, which checks twelve ids
 * in a fixed order and throws a NullPointerException naming the first one absent. The root is
 * exposed twice, as getRoot and as the public rootView field, and both always refer to the same
 * SCConstraintLayout.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.RichTextWebView;
import com.garrivik.milestone.views.custom.SCConstraintLayout;
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView;

public final class FragmentFeedCreateBinding implements ViewBinding {
  /**
   * Private; returned by getRoot.
   */
  @NonNull
  private final SCConstraintLayout root;

  @NonNull
  public final ImageView attachment;

  @NonNull
  public final ConstraintLayout attachmentContainer;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final RecyclerView contentAppsList;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ImageView gifs;

  /**
   * A constraint-layout Group is looked up like any visible child, so the layout must still
   * declare grp_attachment for bind to succeed.
   */
  @NonNull
  public final Group grpAttachment;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final RichTextWebView richText;

  /**
   * Holds the same object as root, because bind passes the root view for both constructor
   * arguments.
   */
  @NonNull
  public final SCConstraintLayout rootView;

  @NonNull
  public final SelectedAttachmentsView selectedAttachmentsView;

  @NonNull
  public final ImageView video;

  private FragmentFeedCreateBinding(@NonNull SCConstraintLayout root,
      @NonNull ImageView attachment, @NonNull ConstraintLayout attachmentContainer,
      @NonNull ImageView camera, @NonNull RecyclerView contentAppsList, @NonNull View divider,
      @NonNull View dividerBottom, @NonNull ImageView gifs, @NonNull Group grpAttachment,
      @NonNull ImageView photo, @NonNull RichTextWebView richText,
      @NonNull SCConstraintLayout rootView, @NonNull SelectedAttachmentsView selectedAttachmentsView,
      @NonNull ImageView video) {
    this.root = root;
    this.attachment = attachment;
    this.attachmentContainer = attachmentContainer;
    this.camera = camera;
    this.contentAppsList = contentAppsList;
    this.divider = divider;
    this.dividerBottom = dividerBottom;
    this.gifs = gifs;
    this.grpAttachment = grpAttachment;
    this.photo = photo;
    this.richText = richText;
    this.rootView = rootView;
    this.selectedAttachmentsView = selectedAttachmentsView;
    this.video = video;
  }

  @Override
  @NonNull
  public SCConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentFeedCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment; the caller must place getRoot into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root so bind searches and casts it, not the
    // parent; when attachToParent is true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_feed_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedCreateBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id tracks the lookup in progress so that, after a break out of this block, the code below
    // can name the view that was missing.
    missingId: {
      id = R.id.attachment;
      ImageView attachment = rootView.findViewById(id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.attachment_container;
      ConstraintLayout attachmentContainer = rootView.findViewById(id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.content_apps_list;
      RecyclerView contentAppsList = rootView.findViewById(id);
      if (contentAppsList == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.gifs;
      ImageView gifs = rootView.findViewById(id);
      if (gifs == null) {
        break missingId;
      }

      id = R.id.grp_attachment;
      Group grpAttachment = rootView.findViewById(id);
      if (grpAttachment == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.richText;
      RichTextWebView richText = rootView.findViewById(id);
      if (richText == null) {
        break missingId;
      }

      // This cast runs only after the first ten lookups pass; a root that is not an
      // SCConstraintLayout then throws ClassCastException before selected_attachments_view and
      // video are checked, so a missing view after this point is reported only when the root type
      // is right.
      SCConstraintLayout rootView2 = (SCConstraintLayout) rootView;

      id = R.id.selected_attachments_view;
      SelectedAttachmentsView selectedAttachmentsView = rootView.findViewById(id);
      if (selectedAttachmentsView == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // The root is cast a second time for the root field; since both casts act on one object,
      // they succeed or fail together and root equals rootView.
      return new FragmentFeedCreateBinding((SCConstraintLayout) rootView, attachment,
          attachmentContainer, camera, contentAppsList, divider, dividerBottom, gifs, grpAttachment,
          photo, richText, rootView2, selectedAttachmentsView, video);
    }
    // With several views absent only the first in lookup order is reported: missing both camera
    // and gifs gives a message ending in id/camera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the view_selected_attachments layout, so callers never look
 * them up by ID themselves. Both inflate overloads build the view tree and then hand its root to
 * bind, which also accepts a root inflated elsewhere. bind resolves each child by ID in a fixed
 * order, stops at the first one that is absent, and otherwise passes every reference to the
 * private constructor. The resulting object holds the root and its children as final fields, so it
 * belongs to exactly one view tree; inflating again produces a separate binding.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.CommentDetailLinkView;

public final class ViewSelectedAttachmentsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addAttachmentPhoto;

  @NonNull
  public final Group attachmentsGroup;

  /**
   * This is the root itself, not a child: bind assigns it by casting rootView, so it and getRoot()
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout clSelectedAttachments;

  @NonNull
  public final Group embedlyLayout;

  @NonNull
  public final ShimmerFrameLayout embedlyShimmerLayout;

  @NonNull
  public final View horizontalLine;

  @NonNull
  public final CommentDetailLinkView linkLayout;

  @NonNull
  public final ImageView removeIv;

  @NonNull
  public final RecyclerView selectedAttachmentsList;

  @NonNull
  public final SCTextView tvAttachmentsCount;

  @NonNull
  public final SCTextView tvCancel;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded; callers can therefore rely on no field being null.
   */
  private ViewSelectedAttachmentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addAttachmentPhoto, @NonNull Group attachmentsGroup,
      @NonNull ConstraintLayout clSelectedAttachments, @NonNull Group embedlyLayout,
      @NonNull ShimmerFrameLayout embedlyShimmerLayout, @NonNull View horizontalLine,
      @NonNull CommentDetailLinkView linkLayout, @NonNull ImageView removeIv,
      @NonNull RecyclerView selectedAttachmentsList, @NonNull SCTextView tvAttachmentsCount,
      @NonNull SCTextView tvCancel) {
    this.rootView = rootView;
    this.addAttachmentPhoto = addAttachmentPhoto;
    this.attachmentsGroup = attachmentsGroup;
    this.clSelectedAttachments = clSelectedAttachments;
    this.embedlyLayout = embedlyLayout;
    this.embedlyShimmerLayout = embedlyShimmerLayout;
    this.horizontalLine = horizontalLine;
    this.linkLayout = linkLayout;
    this.removeIv = removeIv;
    this.selectedAttachmentsList = selectedAttachmentsList;
    this.tvAttachmentsCount = tvAttachmentsCount;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectedAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the inflater returns the layout's own root
    // and not the parent; the parent, if given, is still used to build layout params, and
    // attaching happens separately through addView.
    View root = inflater.inflate(R.layout.view_selected_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedAttachmentsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves this labeled block early, skipping the return, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.add_attachment_photo;
      ImageView addAttachmentPhoto = rootView.findViewById(id);
      if (addAttachmentPhoto == null) {
        break missingId;
      }

      id = R.id.attachments_group;
      Group attachmentsGroup = rootView.findViewById(id);
      if (attachmentsGroup == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so a root of another type fails with
      // ClassCastException at this point instead of the missing-view error below.
      ConstraintLayout clSelectedAttachments = (ConstraintLayout) rootView;

      id = R.id.embedly_layout;
      Group embedlyLayout = rootView.findViewById(id);
      if (embedlyLayout == null) {
        break missingId;
      }

      id = R.id.embedly_shimmer_layout;
      ShimmerFrameLayout embedlyShimmerLayout = rootView.findViewById(id);
      if (embedlyShimmerLayout == null) {
        break missingId;
      }

      id = R.id.horizontal_line;
      View horizontalLine = rootView.findViewById(id);
      if (horizontalLine == null) {
        break missingId;
      }

      id = R.id.link_layout;
      CommentDetailLinkView linkLayout = rootView.findViewById(id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.remove_iv;
      ImageView removeIv = rootView.findViewById(id);
      if (removeIv == null) {
        break missingId;
      }

      id = R.id.selected_attachments_list;
      RecyclerView selectedAttachmentsList = rootView.findViewById(id);
      if (selectedAttachmentsList == null) {
        break missingId;
      }

      id = R.id.tv_attachments_count;
      SCTextView tvAttachmentsCount = rootView.findViewById(id);
      if (tvAttachmentsCount == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      SCTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      return new ViewSelectedAttachmentsBinding((ConstraintLayout) rootView, addAttachmentPhoto,
          attachmentsGroup, clSelectedAttachments, embedlyLayout, embedlyShimmerLayout,
          horizontalLine, linkLayout, removeIv, selectedAttachmentsList, tvAttachmentsCount,
          tvCancel);
    }
    // Reached only through a break, so id is the first ID in lookup order that was absent; for
    // example, if remove_iv were missing, the search would stop there and the message would name
    // remove_iv even if later views were also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

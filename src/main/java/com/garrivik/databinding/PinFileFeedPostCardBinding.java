/*
 * Holds typed references to the views of the pin file feed post card: an expandable text area and
 * containers for attached documents. Both inflate methods create the layout and pass its root to
 * bind. bind checks eight children in a fixed order and throws on the first absent one, so a
 * returned binding has no null fields.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinFileFeedPostCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout feedTextContainer;

  @NonNull
  public final ExpandableTextView feedTextView;

  @NonNull
  public final ImageView ivAttachment;

  /**
   * Same object as rootView, because bind assigns both from a single cast of the root.
   */
  @NonNull
  public final ConstraintLayout pinFileFeedPostCard;

  @NonNull
  public final LinearLayout postDocumentContainer;

  @NonNull
  public final SCTextView showMoreDocText;

  @NonNull
  public final LinearLayout showMoreDocumentContainer;

  /**
   * Reachable only from bind, which calls it after all eight lookups have found their views.
   */
  private PinFileFeedPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout feedTextContainer, @NonNull ExpandableTextView feedTextView,
      @NonNull ImageView ivAttachment, @NonNull ConstraintLayout pinFileFeedPostCard,
      @NonNull LinearLayout postDocumentContainer, @NonNull SCTextView showMoreDocText,
      @NonNull LinearLayout showMoreDocumentContainer) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.feedTextContainer = feedTextContainer;
    this.feedTextView = feedTextView;
    this.ivAttachment = ivAttachment;
    this.pinFileFeedPostCard = pinFileFeedPostCard;
    this.postDocumentContainer = postDocumentContainer;
    this.showMoreDocText = showMoreDocText;
    this.showMoreDocumentContainer = showMoreDocumentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinFileFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinFileFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit that
    // parent. The later addView dereferences parent, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pin_file_feed_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinFileFeedPostCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. Because id is reassigned just before each
    // lookup, it names the missing view when the code after the block runs.
    missingId: {
      id = R.id.expand_collapse;
      // findViewById searches the root and its descendants. The generic result is cast on
      // assignment, so a view of another class under this id throws ClassCastException before the
      // null check.
      SCTextView expandCollapse = rootView.findViewById(id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = rootView.findViewById(id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.feed_text_container;
      RelativeLayout feedTextContainer = rootView.findViewById(id);
      if (feedTextContainer == null) {
        break missingId;
      }

      id = R.id.feed_text_view;
      ExpandableTextView feedTextView = rootView.findViewById(id);
      if (feedTextView == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = rootView.findViewById(id);
      if (ivAttachment == null) {
        break missingId;
      }

      // This needs no null check because the root arrives non-null, but a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout pinFileFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.post_document_container;
      LinearLayout postDocumentContainer = rootView.findViewById(id);
      if (postDocumentContainer == null) {
        break missingId;
      }

      id = R.id.show_more_doc_text;
      SCTextView showMoreDocText = rootView.findViewById(id);
      if (showMoreDocText == null) {
        break missingId;
      }

      id = R.id.show_more_document_container;
      LinearLayout showMoreDocumentContainer = rootView.findViewById(id);
      if (showMoreDocumentContainer == null) {
        break missingId;
      }

      return new PinFileFeedPostCardBinding((ConstraintLayout) rootView, expandCollapse,
          expandableText, feedTextContainer, feedTextView, ivAttachment, pinFileFeedPostCard,
          postDocumentContainer, showMoreDocText, showMoreDocumentContainer);
    }
    // Example: if the layout lacks show_more_doc_text, the first six checks pass, the seventh
    // breaks out, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pin_recognition_post_card layout. It is a ConstraintLayout card with an expandable
 * feed text area and a recognition block holding a title, a sender name, and an image inside a
 * CardView. inflate and bind give the same result, because bind is the single place where each
 * child is located by id and checked. When every lookup succeeds, the private constructor stores
 * the references. Otherwise bind throws NullPointerException naming the first missing id, so
 * callers never get a partly filled binding.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class PinRecognitionPostCardBinding implements ViewBinding {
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

  /**
   * Points at the root view itself, as assigned in bind, not at a separate child.
   */
  @NonNull
  public final ConstraintLayout pinStandardFeedPostCard;

  @NonNull
  public final ConstraintLayout recognitionCardContainer;

  @NonNull
  public final CardView recognitionCardImageContainer;

  @NonNull
  public final ImageView recognitionCardImageView;

  @NonNull
  public final SCTextView recognitionSenderName;

  @NonNull
  public final SCTextView recognitionTitle;

  /**
   * Called only by bind, and only once all ten child references and the root are known to be
   * non-null.
   */
  private PinRecognitionPostCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout feedTextContainer, @NonNull ExpandableTextView feedTextView,
      @NonNull ConstraintLayout pinStandardFeedPostCard,
      @NonNull ConstraintLayout recognitionCardContainer,
      @NonNull CardView recognitionCardImageContainer, @NonNull ImageView recognitionCardImageView,
      @NonNull SCTextView recognitionSenderName, @NonNull SCTextView recognitionTitle) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.feedTextContainer = feedTextContainer;
    this.feedTextView = feedTextView;
    this.pinStandardFeedPostCard = pinStandardFeedPostCard;
    this.recognitionCardContainer = recognitionCardContainer;
    this.recognitionCardImageContainer = recognitionCardImageContainer;
    this.recognitionCardImageView = recognitionCardImageView;
    this.recognitionSenderName = recognitionSenderName;
    this.recognitionTitle = recognitionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinRecognitionPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, so the root has no
    // container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinRecognitionPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. The if below does it, so attachToParent true
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.pin_recognition_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinRecognitionPostCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code. Assigning id
    // before each findViewById call is what lets that code report which view was missing.
    missingId: {
      id = R.id.expand_collapse;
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

      // The root doubles as this card field. The cast happens before recognition_card_container is
      // searched, so a root of the wrong type fails with ClassCastException here.
      ConstraintLayout pinStandardFeedPostCard = (ConstraintLayout) rootView;

      id = R.id.recognition_card_container;
      ConstraintLayout recognitionCardContainer = rootView.findViewById(id);
      if (recognitionCardContainer == null) {
        break missingId;
      }

      id = R.id.recognition_card_image_container;
      CardView recognitionCardImageContainer = rootView.findViewById(id);
      if (recognitionCardImageContainer == null) {
        break missingId;
      }

      id = R.id.recognition_card_image_view;
      ImageView recognitionCardImageView = rootView.findViewById(id);
      if (recognitionCardImageView == null) {
        break missingId;
      }

      id = R.id.recognition_sender_name;
      SCTextView recognitionSenderName = rootView.findViewById(id);
      if (recognitionSenderName == null) {
        break missingId;
      }

      id = R.id.recognition_title;
      SCTextView recognitionTitle = rootView.findViewById(id);
      if (recognitionTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, which is what lets each field be
      // non-null.
      return new PinRecognitionPostCardBinding((ConstraintLayout) rootView, expandCollapse,
          expandableText, feedTextContainer, feedTextView, pinStandardFeedPostCard,
          recognitionCardContainer, recognitionCardImageContainer, recognitionCardImageView,
          recognitionSenderName, recognitionTitle);
    }
    // Example: if expand_collapse, the first lookup, is absent, id is R.id.expand_collapse, no
    // other view is searched, and the message names it in the form package:id/expand_collapse.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the sponsored_post_view_2 layout, including an
 * action_button and two post images. Callers either inflate the layout, which ends in a call to
 * bind, or pass bind a root they already have. bind checks eight child ids one after another and
 * returns a holder only when none are missing. It throws on the first gap, so at most one missing
 * view is reported per call.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SponsoredPostView2Binding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView actionButton;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  @NonNull
  public final ExpandableTextView selfieContestText;

  @NonNull
  public final SCTextView selfieContestTitle;

  private SponsoredPostView2Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView actionButton, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView postImage1, @NonNull ImageView postImage2,
      @NonNull ExpandableTextView selfieContestText, @NonNull SCTextView selfieContestTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.imageContainer = imageContainer;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
    this.selfieContestText = selfieContestText;
    this.selfieContestTitle = selfieContestTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredPostView2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the caller must attach getRoot() itself before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredPostView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the explicit addView so
    // the same path serves both values of attachToParent.
    View root = inflater.inflate(R.layout.sponsored_post_view_2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredPostView2Binding bind(@NonNull View rootView) {
    // Updated before every lookup so the error path can report which id failed.
    int id;
    missingId: {
      // action_button is checked first, so a layout lacking several views reports this id ahead of
      // the others.
      id = R.id.action_button;
      SCTextView actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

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

      id = R.id.image_container;
      RelativeLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.post_image_1;
      ImageView postImage1 = rootView.findViewById(id);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.post_image_2;
      // findViewById searches the root and its descendants and yields null when nothing carries
      // the id.
      ImageView postImage2 = rootView.findViewById(id);
      if (postImage2 == null) {
        break missingId;
      }

      id = R.id.selfie_contest_text;
      ExpandableTextView selfieContestText = rootView.findViewById(id);
      if (selfieContestText == null) {
        break missingId;
      }

      id = R.id.selfie_contest_title;
      SCTextView selfieContestTitle = rootView.findViewById(id);
      if (selfieContestTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast then requires the root itself to be
      // a RelativeLayout.
      return new SponsoredPostView2Binding((RelativeLayout) rootView, actionButton, expandCollapse,
          expandableText, imageContainer, postImage1, postImage2, selfieContestText,
          selfieContestTitle);
    }
    // getResourceName turns the numeric id back into a readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

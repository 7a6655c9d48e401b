/*
 * Holds typed references to the views of the sponsored_post_view_3 layout: three post images, the
 * containers around them, and the title and text views. Inflation goes through the two inflate
 * methods, which always finish in bind. bind can also be called on a root that is already
 * inflated. bind looks up ten required ids in a fixed order, each result feeding one constructor
 * argument, and fails fast on the first null. The holder keeps references to views inside the
 * hierarchy; it does not create or copy them.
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

public final class SponsoredPostView3Binding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  /**
   * Both this and secondaryImageContainer are RelativeLayouts and must carry distinct ids, since
   * each is found by its own id.
   */
  @NonNull
  public final RelativeLayout firstImageContainer;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final ImageView postImage2;

  @NonNull
  public final ImageView postImage3;

  @NonNull
  public final RelativeLayout secondaryImageContainer;

  @NonNull
  public final ExpandableTextView selfieContestText;

  @NonNull
  public final SCTextView selfieContestTitle;

  private SponsoredPostView3Binding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout firstImageContainer, @NonNull RelativeLayout imageLayout,
      @NonNull ImageView postImage1, @NonNull ImageView postImage2, @NonNull ImageView postImage3,
      @NonNull RelativeLayout secondaryImageContainer, @NonNull ExpandableTextView selfieContestText,
      @NonNull SCTextView selfieContestTitle) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.firstImageContainer = firstImageContainer;
    this.imageLayout = imageLayout;
    this.postImage1 = postImage1;
    this.postImage2 = postImage2;
    this.postImage3 = postImage3;
    this.secondaryImageContainer = secondaryImageContainer;
    this.selfieContestText = selfieContestText;
    this.selfieContestTitle = selfieContestTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredPostView3Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredPostView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so the attachToParent flag alone decides whether the root joins
    // parent.
    View root = inflater.inflate(R.layout.sponsored_post_view_3, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredPostView3Binding bind(@NonNull View rootView) {
    // Tracks the id being searched; the error path reads it after leaving the labelled block.
    int id;
    // A break from any check below jumps past the return to the exception; falling through the
    // block is not possible because it ends in return.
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

      id = R.id.first_image_container;
      RelativeLayout firstImageContainer = rootView.findViewById(id);
      if (firstImageContainer == null) {
        break missingId;
      }

      id = R.id.image_layout;
      RelativeLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.post_image_1;
      ImageView postImage1 = rootView.findViewById(id);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.post_image_2;
      ImageView postImage2 = rootView.findViewById(id);
      if (postImage2 == null) {
        break missingId;
      }

      // If only post_image_3 is absent, six lookups succeed, this one breaks, and the message
      // names post_image_3 and none of the later ids.
      id = R.id.post_image_3;
      ImageView postImage3 = rootView.findViewById(id);
      if (postImage3 == null) {
        break missingId;
      }

      id = R.id.secondary_image_container;
      RelativeLayout secondaryImageContainer = rootView.findViewById(id);
      if (secondaryImageContainer == null) {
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

      // The cast runs only when every lookup succeeded, so a root that is not a RelativeLayout
      // shows up as ClassCastException rather than the missing-view message.
      return new SponsoredPostView3Binding((RelativeLayout) rootView, expandCollapse, expandableText,
          firstImageContainer, imageLayout, postImage1, postImage2, postImage3,
          secondaryImageContainer, selfieContestText, selfieContestTitle);
    }
    // The resource name is resolved only on failure, so a successful bind never touches the
    // Resources lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

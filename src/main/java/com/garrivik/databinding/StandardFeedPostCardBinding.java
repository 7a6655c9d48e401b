/*
 * Binds the standard_feed_post_card layout, rooted at a RelativeLayout, to final fields for seven
 * of its views. inflate builds the tree from the layout resource, optionally adds it to a parent,
 * and calls bind. bind finds six children by id and takes txtFeed directly from the root. It then
 * either constructs the binding or throws a NullPointerException naming the first id not found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class StandardFeedPostCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout postImageContainer;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * The same object as the view returned by getRoot; bind takes it from rootView without a lookup,
   * so it can never cause the missing-view exception.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  private StandardFeedPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout postImageContainer, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull RelativeLayout txtFeed,
      @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.postImageContainer = postImageContainer;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StandardFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it;
   * attachment happens before bind, so a failed bind leaves the root already added.
   */
  @NonNull
  public static StandardFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.standard_feed_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to RelativeLayout twice, once for txtFeed and once for the constructor, so
   * this must be the layout's own root.
   */
  @NonNull
  public static StandardFeedPostCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.expand_collapse;
      SCTextView expandCollapse = (SCTextView) rootView.findViewById(id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = (NoScrollTextView) rootView.findViewById(id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = (RelativeLayout) rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.sub_head;
      // ExpandableTextView and NoScrollTextView are project view classes; each cast needs the
      // found view to be that class or a subclass of it.
      ExpandableTextView subHead = (ExpandableTextView) rootView.findViewById(id);
      if (subHead == null) {
        break missingId;
      }

      id = R.id.sub_head_rl;
      RelativeLayout subHeadRl = (RelativeLayout) rootView.findViewById(id);
      if (subHeadRl == null) {
        break missingId;
      }

      // The root layout itself is the txt_feed view
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = (RelativeLayout) rootView.findViewById(id);
      if (txtFeedPost == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through txtFeed, as a field, so getRoot and
      // txtFeed return the same view.
      return new StandardFeedPostCardBinding((RelativeLayout) rootView, expandCollapse,
          expandableText, postImageContainer, subHead, subHeadRl, txtFeed, txtFeedPost);
    }
    // Example: if sub_head is absent, the checks for expand_collapse, expandable_text and
    // post_image_container pass, id ends as R.id.sub_head, and the message ends with id/sub_head.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

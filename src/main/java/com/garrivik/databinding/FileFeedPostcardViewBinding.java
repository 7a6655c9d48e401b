/*
 * Binds the file_feed_postcard_view layout to typed fields for its text, attachment image, image
 * container and show-more views. The inflate overloads create the layout detached, optionally add
 * it to a parent, and pass its root to bind. bind looks up nine views by ID but takes txtFeed from
 * the root view itself, so the binding's root and its txtFeed field are the same RelativeLayout
 * object. Any missing view stops construction with an exception naming the first absent ID.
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
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FileFeedPostcardViewBinding implements ViewBinding {
  /**
   * Always the same object as txtFeed, because bind passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final LinearLayout postImageContainer;

  @NonNull
  public final RelativeLayout showMoreDoc;

  @NonNull
  public final SCTextView showMoreDocText;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * Not found by ID: bind fills it with the root view, so it is always identical to getRoot().
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  private FileFeedPostcardViewBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull ImageView ivAttachment, @NonNull LinearLayout postImageContainer,
      @NonNull RelativeLayout showMoreDoc, @NonNull SCTextView showMoreDocText,
      @NonNull ExpandableTextView subHead, @NonNull RelativeLayout subHeadRl,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.ivAttachment = ivAttachment;
    this.postImageContainer = postImageContainer;
    this.showMoreDoc = showMoreDoc;
    this.showMoreDocText = showMoreDocText;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileFeedPostcardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the returned root free for the caller
    // to add wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileFeedPostcardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root; when
    // attachToParent is true it is added manually below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.file_feed_postcard_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileFeedPostcardViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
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

      id = R.id.iv_attachment;
      ImageView ivAttachment = rootView.findViewById(id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      LinearLayout postImageContainer = rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.show_more_doc;
      RelativeLayout showMoreDoc = rootView.findViewById(id);
      if (showMoreDoc == null) {
        break missingId;
      }

      id = R.id.show_more_doc_text;
      SCTextView showMoreDocText = rootView.findViewById(id);
      if (showMoreDocText == null) {
        break missingId;
      }

      id = R.id.sub_head;
      ExpandableTextView subHead = rootView.findViewById(id);
      if (subHead == null) {
        break missingId;
      }

      id = R.id.sub_head_rl;
      RelativeLayout subHeadRl = rootView.findViewById(id);
      if (subHeadRl == null) {
        break missingId;
      }

      // The root is used directly instead of a findViewById call; the cast throws
      // ClassCastException if the root is not a RelativeLayout, and it runs before txt_feed_post
      // is looked up, so a wrong root type surfaces before that lookup's missing-view error.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = rootView.findViewById(id);
      if (txtFeedPost == null) {
        break missingId;
      }

      // txtFeed is passed twice, once as the private rootView and once as the public txtFeed
      // field.
      return new FileFeedPostcardViewBinding(txtFeed, expandCollapse, expandableText, ivAttachment,
          postImageContainer, showMoreDoc, showMoreDocText, subHead, subHeadRl, txtFeed,
          txtFeedPost);
    }
    // Example: if the first eight lookups succeed and txt_feed_post is absent, id still holds
    // R.id.txt_feed_post and the message ends with its :id/txt_feed_post resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

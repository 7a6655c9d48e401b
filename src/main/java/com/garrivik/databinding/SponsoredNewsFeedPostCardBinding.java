/*
 * Binds the views of the sponsored_news_feed_post_card layout, whose root must be a
 * RelativeLayout, to typed fields. inflate builds the tree from that resource, and bind finds the
 * six listed child ids in order, throwing at the first one missing. The root itself is reused as
 * txtFeed instead of being looked up.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SponsoredNewsFeedPostCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout gameCard;

  @NonNull
  public final ImageView ivNewsBackground;

  @NonNull
  public final RelativeLayout newsheader;

  @NonNull
  public final ImageView overlayImage;

  @NonNull
  public final SCTextView tvNewsContent;

  @NonNull
  public final SCTextView tvNewsHeadline;

  /**
   * The root view itself, set by a cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  /**
   * Private; bind creates instances only after every lookup has returned non-null.
   */
  private SponsoredNewsFeedPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout gameCard, @NonNull ImageView ivNewsBackground,
      @NonNull RelativeLayout newsheader, @NonNull ImageView overlayImage,
      @NonNull SCTextView tvNewsContent, @NonNull SCTextView tvNewsHeadline,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.gameCard = gameCard;
    this.ivNewsBackground = ivNewsBackground;
    this.newsheader = newsheader;
    this.overlayImage = overlayImage;
    this.tvNewsContent = tvNewsContent;
    this.tvNewsHeadline = tvNewsHeadline;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredNewsFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredNewsFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by inflate itself, so it returns the inflated root rather than the
    // parent that bind would receive.
    View root = inflater.inflate(R.layout.sponsored_news_feed_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredNewsFeedPostCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break skips the return and goes to the throw, with id set to the lookup that failed. For
    // example, a missing overlayImage leaves id equal to R.id.overlayImage.
    missingId: {
      id = R.id.game_card;
      RelativeLayout gameCard = rootView.findViewById(R.id.game_card);
      if (gameCard == null) {
        break missingId;
      }

      // findViewById also casts to ImageView, so a view with this id of another class throws
      // ClassCastException, not the missing-view exception.
      id = R.id.ivNewsBackground;
      ImageView ivNewsBackground = rootView.findViewById(R.id.ivNewsBackground);
      if (ivNewsBackground == null) {
        break missingId;
      }

      id = R.id.newsheader;
      RelativeLayout newsheader = rootView.findViewById(R.id.newsheader);
      if (newsheader == null) {
        break missingId;
      }

      id = R.id.overlayImage;
      ImageView overlayImage = rootView.findViewById(R.id.overlayImage);
      if (overlayImage == null) {
        break missingId;
      }

      id = R.id.tvNewsContent;
      SCTextView tvNewsContent = rootView.findViewById(R.id.tvNewsContent);
      if (tvNewsContent == null) {
        break missingId;
      }

      id = R.id.tvNewsHeadline;
      SCTextView tvNewsHeadline = rootView.findViewById(R.id.tvNewsHeadline);
      if (tvNewsHeadline == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, before txt_feed_post
      // is searched.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = rootView.findViewById(R.id.txt_feed_post);
      if (txtFeedPost == null) {
        break missingId;
      }

      return new SponsoredNewsFeedPostCardBinding((RelativeLayout) rootView, gameCard,
          ivNewsBackground, newsheader, overlayImage, tvNewsContent, tvNewsHeadline, txtFeed,
          txtFeedPost);
    }
    // The numeric id becomes its full resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

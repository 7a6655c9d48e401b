/*
 * Holds typed references to the sponsored_recognition_feed_card layout: an app header with name
 * and post time, a card with image, text and tooltip, and the expandable text parts. Callers
 * inflate through the inflate methods, which hand the new root to bind, or call bind on an
 * existing root. bind resolves nineteen children by id in a fixed order and takes one more,
 * txtFeed, directly from the root. It builds the holder only if every lookup returns a view and
 * throws on the first one that does not. The two separator fields are plain View, so they accept
 * any view type in the layout.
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

public final class SponsoredRecognitionFeedCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as View, so any kind of view carrying app_header_separator satisfies bind.
   */
  @NonNull
  public final View appHeaderSeparator;

  @NonNull
  public final SCTextView appName;

  @NonNull
  public final RelativeLayout appNameContainer;

  @NonNull
  public final RelativeLayout appNameLayout;

  @NonNull
  public final SCTextView appPostTime;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout gameCard;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final ImageView ivRecoCard;

  @NonNull
  public final RelativeLayout recoCard;

  @NonNull
  public final RelativeLayout recoCardTooltip;

  @NonNull
  public final SCTextView recoContent;

  @NonNull
  public final SCTextView recogivenby;

  /**
   * Typed as plain View like appHeaderSeparator; the name is used as spelled, matching
   * R.id.seprator.
   */
  @NonNull
  public final View seprator;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * The same object as rootView and getRoot(), not a separate child; bind assigns it from the root
   * without a lookup.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  private SponsoredRecognitionFeedCardBinding(@NonNull RelativeLayout rootView,
      @NonNull View appHeaderSeparator, @NonNull SCTextView appName,
      @NonNull RelativeLayout appNameContainer, @NonNull RelativeLayout appNameLayout,
      @NonNull SCTextView appPostTime, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull RelativeLayout gameCard,
      @NonNull RelativeLayout imageLayout, @NonNull ImageView ivRecoCard,
      @NonNull RelativeLayout recoCard, @NonNull RelativeLayout recoCardTooltip,
      @NonNull SCTextView recoContent, @NonNull SCTextView recogivenby, @NonNull View seprator,
      @NonNull ExpandableTextView subHead, @NonNull RelativeLayout subHeadRl,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.appHeaderSeparator = appHeaderSeparator;
    this.appName = appName;
    this.appNameContainer = appNameContainer;
    this.appNameLayout = appNameLayout;
    this.appPostTime = appPostTime;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.gameCard = gameCard;
    this.imageLayout = imageLayout;
    this.ivRecoCard = ivRecoCard;
    this.recoCard = recoCard;
    this.recoCardTooltip = recoCardTooltip;
    this.recoContent = recoContent;
    this.recogivenby = recogivenby;
    this.seprator = seprator;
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
  public static SponsoredRecognitionFeedCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the card with no container, so the caller must add getRoot() to a parent before it is
    // displayed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredRecognitionFeedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater create matching layout params while
    // addView below does the actual attaching.
    View root = inflater.inflate(R.layout.sponsored_recognition_feed_card, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredRecognitionFeedCardBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path can name the view that was not found.
    int id;
    // Each null check breaks out of this block, so the constructor runs only when all required
    // lookups succeed.
    missingId: {
      id = R.id.app_header_separator;
      // findViewById also checks the root itself before its descendants, returning null when no
      // view has the id.
      View appHeaderSeparator = rootView.findViewById(id);
      if (appHeaderSeparator == null) {
        break missingId;
      }

      id = R.id.app_name;
      SCTextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_name_container;
      RelativeLayout appNameContainer = rootView.findViewById(id);
      if (appNameContainer == null) {
        break missingId;
      }

      id = R.id.app_name_layout;
      RelativeLayout appNameLayout = rootView.findViewById(id);
      if (appNameLayout == null) {
        break missingId;
      }

      id = R.id.app_post_time;
      SCTextView appPostTime = rootView.findViewById(id);
      if (appPostTime == null) {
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

      id = R.id.game_card;
      RelativeLayout gameCard = rootView.findViewById(id);
      if (gameCard == null) {
        break missingId;
      }

      // The id is spelled imageLayout here, unlike the snake_case ids around it, and must match
      // the layout exactly.
      id = R.id.imageLayout;
      RelativeLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.ivRecoCard;
      ImageView ivRecoCard = rootView.findViewById(id);
      if (ivRecoCard == null) {
        break missingId;
      }

      id = R.id.reco_card;
      RelativeLayout recoCard = rootView.findViewById(id);
      if (recoCard == null) {
        break missingId;
      }

      id = R.id.reco_card_tooltip;
      RelativeLayout recoCardTooltip = rootView.findViewById(id);
      if (recoCardTooltip == null) {
        break missingId;
      }

      id = R.id.recoContent;
      SCTextView recoContent = rootView.findViewById(id);
      if (recoContent == null) {
        break missingId;
      }

      id = R.id.recogivenby;
      SCTextView recogivenby = rootView.findViewById(id);
      if (recogivenby == null) {
        break missingId;
      }

      id = R.id.seprator;
      View seprator = rootView.findViewById(id);
      if (seprator == null) {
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

      // No id is set or checked for this field; the cast throws ClassCastException at this point,
      // before txt_feed_post is looked up, when the root is not a RelativeLayout.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      // Last lookup; if it fails, id holds R.id.txt_feed_post, because txtFeed above never changed
      // id.
      RelativeLayout txtFeedPost = rootView.findViewById(id);
      if (txtFeedPost == null) {
        break missingId;
      }

      // rootView is passed both as the private root and, through txtFeed, as a public field, so
      // the two references point to one view.
      return new SponsoredRecognitionFeedCardBinding((RelativeLayout) rootView, appHeaderSeparator,
          appName, appNameContainer, appNameLayout, appPostTime, expandCollapse, expandableText,
          gameCard, imageLayout, ivRecoCard, recoCard, recoCardTooltip, recoContent, recogivenby,
          seprator, subHead, subHeadRl, txtFeed, txtFeedPost);
    }
    // If, say, reco_card_tooltip is missing while earlier ids exist, the message names
    // reco_card_tooltip, and later ids such as sub_head are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

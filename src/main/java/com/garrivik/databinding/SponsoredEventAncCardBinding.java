/*
 * Binds the views of the sponsored_event_anc_card layout to typed public fields, so callers can
 * reach them without their own lookups. Either inflate overload builds the view tree from that
 * layout resource and then hands its root to bind. bind resolves each required id under the root,
 * casts it to the declared type and passes all of them to the private constructor. Because the
 * constructor runs only after every lookup has succeeded, each public field of a returned binding
 * is non-null and points into the tree returned by getRoot. A layout lacking any listed id makes
 * bind throw instead of returning a partial binding.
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
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class SponsoredEventAncCardBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView actionButton;

  @NonNull
  public final LinearLayout actionButtonContainer;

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
  public final NoScrollTextView detailExpandableText;

  @NonNull
  public final SCTextView eventDate;

  @NonNull
  public final ExpandableTextView eventDesc;

  @NonNull
  public final SCTextView eventLocation;

  @NonNull
  public final DetailTextView eventTitle;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout gameCard;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final LinearLayout postDocumentContainer;

  @NonNull
  public final ImageView postImage1;

  @NonNull
  public final View seprator;

  @NonNull
  public final RelativeLayout showMoreDoc;

  @NonNull
  public final SCTextView showMoreDocText;

  @NonNull
  public final SCTextView sponExpandCollapse;

  @NonNull
  public final NoScrollTextView sponExpandableText;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * Holds the same object as the root view rather than a child found by id, so changes made
   * through txtFeed and through getRoot() reach one layout.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  @NonNull
  public final ImageView videoOverlayPostImage1;

  /**
   * Private, so bind is the only way to create a binding. It stores what it receives without
   * checks, relying on bind to have rejected any null first.
   */
  private SponsoredEventAncCardBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextView actionButton, @NonNull LinearLayout actionButtonContainer,
      @NonNull View appHeaderSeparator, @NonNull SCTextView appName,
      @NonNull RelativeLayout appNameContainer, @NonNull RelativeLayout appNameLayout,
      @NonNull SCTextView appPostTime, @NonNull NoScrollTextView detailExpandableText,
      @NonNull SCTextView eventDate, @NonNull ExpandableTextView eventDesc,
      @NonNull SCTextView eventLocation, @NonNull DetailTextView eventTitle,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout gameCard, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView ivAttachment, @NonNull LinearLayout postDocumentContainer,
      @NonNull ImageView postImage1, @NonNull View seprator, @NonNull RelativeLayout showMoreDoc,
      @NonNull SCTextView showMoreDocText, @NonNull SCTextView sponExpandCollapse,
      @NonNull NoScrollTextView sponExpandableText, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull RelativeLayout txtFeed,
      @NonNull RelativeLayout txtFeedPost, @NonNull ImageView videoOverlayPostImage1) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonContainer = actionButtonContainer;
    this.appHeaderSeparator = appHeaderSeparator;
    this.appName = appName;
    this.appNameContainer = appNameContainer;
    this.appNameLayout = appNameLayout;
    this.appPostTime = appPostTime;
    this.detailExpandableText = detailExpandableText;
    this.eventDate = eventDate;
    this.eventDesc = eventDesc;
    this.eventLocation = eventLocation;
    this.eventTitle = eventTitle;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.gameCard = gameCard;
    this.imageContainer = imageContainer;
    this.ivAttachment = ivAttachment;
    this.postDocumentContainer = postDocumentContainer;
    this.postImage1 = postImage1;
    this.seprator = seprator;
    this.showMoreDoc = showMoreDoc;
    this.showMoreDocText = showMoreDocText;
    this.sponExpandCollapse = sponExpandCollapse;
    this.sponExpandableText = sponExpandableText;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
    this.videoOverlayPostImage1 = videoOverlayPostImage1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SponsoredEventAncCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredEventAncCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always refused here because inflate with attachToRoot true returns the parent
    // instead of the inflated view, and bind needs the inflated root. When attaching is wanted, it
    // is done in the next step.
    View root = inflater.inflate(R.layout.sponsored_event_anc_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an id is missing the root is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static SponsoredEventAncCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below,
    // with id still holding the id that was not found. Getting through every lookup leaves the
    // block through the return instead.
    missingId: {
      id = R.id.action_button;
      // findViewById searches rootView and its descendants and returns the first match. The result
      // is cast to the declared type, so a view with this id but of another class throws
      // ClassCastException instead of reaching the null check.
      SCTextView actionButton = rootView.findViewById(R.id.action_button);
      if (actionButton == null) {
        break missingId;
      }

      // Lookups run in field order and stop at the first miss. For example, if action_button
      // resolves but action_button_container does not, id was just set to
      // R.id.action_button_container, and that name ends up in the message.
      id = R.id.action_button_container;
      LinearLayout actionButtonContainer = rootView.findViewById(R.id.action_button_container);
      if (actionButtonContainer == null) {
        break missingId;
      }

      id = R.id.app_header_separator;
      View appHeaderSeparator = rootView.findViewById(R.id.app_header_separator);
      if (appHeaderSeparator == null) {
        break missingId;
      }

      id = R.id.app_name;
      SCTextView appName = rootView.findViewById(R.id.app_name);
      if (appName == null) {
        break missingId;
      }

      id = R.id.app_name_container;
      RelativeLayout appNameContainer = rootView.findViewById(R.id.app_name_container);
      if (appNameContainer == null) {
        break missingId;
      }

      id = R.id.app_name_layout;
      RelativeLayout appNameLayout = rootView.findViewById(R.id.app_name_layout);
      if (appNameLayout == null) {
        break missingId;
      }

      id = R.id.app_post_time;
      SCTextView appPostTime = rootView.findViewById(R.id.app_post_time);
      if (appPostTime == null) {
        break missingId;
      }

      id = R.id.detail_expandable_text;
      NoScrollTextView detailExpandableText = rootView.findViewById(R.id.detail_expandable_text);
      if (detailExpandableText == null) {
        break missingId;
      }

      id = R.id.event_date;
      SCTextView eventDate = rootView.findViewById(R.id.event_date);
      if (eventDate == null) {
        break missingId;
      }

      id = R.id.event_desc;
      ExpandableTextView eventDesc = rootView.findViewById(R.id.event_desc);
      if (eventDesc == null) {
        break missingId;
      }

      id = R.id.event_location;
      SCTextView eventLocation = rootView.findViewById(R.id.event_location);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.event_title;
      DetailTextView eventTitle = rootView.findViewById(R.id.event_title);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.expand_collapse;
      SCTextView expandCollapse = rootView.findViewById(R.id.expand_collapse);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = rootView.findViewById(R.id.expandable_text);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.game_card;
      RelativeLayout gameCard = rootView.findViewById(R.id.game_card);
      if (gameCard == null) {
        break missingId;
      }

      id = R.id.image_container;
      RelativeLayout imageContainer = rootView.findViewById(R.id.image_container);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = rootView.findViewById(R.id.iv_attachment);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.post_document_container;
      LinearLayout postDocumentContainer = rootView.findViewById(R.id.post_document_container);
      if (postDocumentContainer == null) {
        break missingId;
      }

      id = R.id.post_image_1;
      ImageView postImage1 = rootView.findViewById(R.id.post_image_1);
      if (postImage1 == null) {
        break missingId;
      }

      id = R.id.seprator;
      View seprator = rootView.findViewById(R.id.seprator);
      if (seprator == null) {
        break missingId;
      }

      id = R.id.show_more_doc;
      RelativeLayout showMoreDoc = rootView.findViewById(R.id.show_more_doc);
      if (showMoreDoc == null) {
        break missingId;
      }

      id = R.id.show_more_doc_text;
      SCTextView showMoreDocText = rootView.findViewById(R.id.show_more_doc_text);
      if (showMoreDocText == null) {
        break missingId;
      }

      id = R.id.spon_expand_collapse;
      SCTextView sponExpandCollapse = rootView.findViewById(R.id.spon_expand_collapse);
      if (sponExpandCollapse == null) {
        break missingId;
      }

      id = R.id.spon_expandable_text;
      NoScrollTextView sponExpandableText = rootView.findViewById(R.id.spon_expandable_text);
      if (sponExpandableText == null) {
        break missingId;
      }

      id = R.id.sub_head;
      ExpandableTextView subHead = rootView.findViewById(R.id.sub_head);
      if (subHead == null) {
        break missingId;
      }

      id = R.id.sub_head_rl;
      RelativeLayout subHeadRl = rootView.findViewById(R.id.sub_head_rl);
      if (subHeadRl == null) {
        break missingId;
      }

      // Cast instead of looked up, so it needs no null check and leaves id unchanged. A root of
      // another class fails here with ClassCastException before the last two lookups run.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      // Lookups resume after the cast, so a miss here reports txt_feed_post.
      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = rootView.findViewById(R.id.txt_feed_post);
      if (txtFeedPost == null) {
        break missingId;
      }

      id = R.id.video_overlay_post_image_1;
      ImageView videoOverlayPostImage1 = rootView.findViewById(R.id.video_overlay_post_image_1);
      if (videoOverlayPostImage1 == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded. rootView goes in twice: as the private root
      // and, through txtFeed, as a public field.
      return new SponsoredEventAncCardBinding((RelativeLayout) rootView, actionButton,
          actionButtonContainer, appHeaderSeparator, appName, appNameContainer, appNameLayout,
          appPostTime, detailExpandableText, eventDate, eventDesc, eventLocation, eventTitle,
          expandCollapse, expandableText, gameCard, imageContainer, ivAttachment,
          postDocumentContainer, postImage1, seprator, showMoreDoc, showMoreDocText,
          sponExpandCollapse, sponExpandableText, subHead, subHeadRl, txtFeed, txtFeedPost,
          videoOverlayPostImage1);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:type/entry, so the message reads as a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first missing view; for example, it ends in id/app_name when that
    // lookup failed. Callers catching a specific type must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

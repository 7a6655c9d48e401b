/*
 * Gives typed, non-null access to the views of the sponsored_feed_post_card layout. Both inflate
 * overloads create the tree from that resource and pass its root to bind. bind looks up each
 * required id in order and throws at the first one absent; otherwise it hands every view to the
 * private constructor. The root itself must be a RelativeLayout, because it is stored both as the
 * private root and as the public txtFeed field.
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

public final class SponsoredFeedPostCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as txtFeed.
   */
  @NonNull
  private final RelativeLayout rootView;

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
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final RelativeLayout gameCard;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final LinearLayout postDocumentContainer;

  @NonNull
  public final View seprator;

  @NonNull
  public final RelativeLayout showMoreDoc;

  @NonNull
  public final SCTextView showMoreDocText;

  @NonNull
  public final ExpandableTextView subHead;

  @NonNull
  public final RelativeLayout subHeadRl;

  /**
   * Not a child view: bind fills it with the root itself, so it always equals getRoot().
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  /**
   * Only bind calls this, after checking each argument, so no field of an instance can be null.
   */
  private SponsoredFeedPostCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionButtonContainer, @NonNull View appHeaderSeparator,
      @NonNull SCTextView appName, @NonNull RelativeLayout appNameContainer,
      @NonNull RelativeLayout appNameLayout, @NonNull SCTextView appPostTime,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout gameCard, @NonNull ImageView ivAttachment,
      @NonNull LinearLayout postDocumentContainer, @NonNull View seprator,
      @NonNull RelativeLayout showMoreDoc, @NonNull SCTextView showMoreDocText,
      @NonNull ExpandableTextView subHead, @NonNull RelativeLayout subHeadRl,
      @NonNull RelativeLayout txtFeed, @NonNull RelativeLayout txtFeedPost) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.appHeaderSeparator = appHeaderSeparator;
    this.appName = appName;
    this.appNameContainer = appNameContainer;
    this.appNameLayout = appNameLayout;
    this.appPostTime = appPostTime;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.gameCard = gameCard;
    this.ivAttachment = ivAttachment;
    this.postDocumentContainer = postDocumentContainer;
    this.seprator = seprator;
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
  public static SponsoredFeedPostCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SponsoredFeedPostCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the inflated root rather than the parent; attaching, if asked
    // for, happens right after.
    View root = inflater.inflate(R.layout.sponsored_feed_post_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SponsoredFeedPostCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break lands after this block, at the lookup of id's name and the throw. Only a run with
    // no miss reaches the return inside it.
    missingId: {
      id = R.id.action_button_container;
      // A view found under this id but of another class throws ClassCastException at this
      // assignment, before the null check.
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

      id = R.id.expand_collapse;
      SCTextView expandCollapse = rootView.findViewById(R.id.expand_collapse);
      if (expandCollapse == null) {
        break missingId;
      }

      // For example, if every earlier lookup succeeds but expandable_text is absent, id holds
      // R.id.expandable_text when the break happens, and that is the name reported.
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

      // The root is cast, not searched for, so id is not updated here and a wrong root class shows
      // up as ClassCastException rather than as a missing id.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = rootView.findViewById(R.id.txt_feed_post);
      if (txtFeedPost == null) {
        break missingId;
      }

      // All 17 lookups have succeeded by this point, so every argument is non-null.
      return new SponsoredFeedPostCardBinding((RelativeLayout) rootView, actionButtonContainer,
          appHeaderSeparator, appName, appNameContainer, appNameLayout, appPostTime, expandCollapse,
          expandableText, gameCard, ivAttachment, postDocumentContainer, seprator, showMoreDoc,
          showMoreDocText, subHead, subHeadRl, txtFeed, txtFeedPost);
    }
    // The numeric id is turned into its resource name, so the message identifies the missing view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, whose message names the first id not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_feed_comment_view layout to an object with one non-null field per required view,
 * including a nested TranslationViewBinding for an included sub-layout. Callers inflate through
 * one of the two overloads, which route the root into bind, or call bind on an existing root. bind
 * walks the ids in a fixed order, breaks out at the first missing one and throws naming it;
 * otherwise it passes all twenty references to the constructor. The root ConstraintLayout appears
 * both as the private rootView and as clParent.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemFeedCommentViewBinding {
  /**
   * Root of the comment item, returned by both getRoot and getRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView attachmentInfoText;

  @NonNull
  public final RoundedCornerImageView attachmentThumbnail;

  /**
   * A ConstraintLayout helper that positions views relative to the edge of the views it
   * references; it is still a required child, so a layout without it fails to bind.
   */
  @NonNull
  public final Barrier barrierLike;

  @NonNull
  public final MaterialButton cbLikeReply;

  @NonNull
  public final CheckBox cbReply;

  /**
   * Same instance as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ConstraintLayout commentContentLayout;

  /**
   * Found by its own id like every other field; findViewById searches the whole subtree, so
   * nesting depth inside the layout does not matter.
   */
  @NonNull
  public final ExpandableTextView etvCommentText;

  @NonNull
  public final SCTextView expandCollapse;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final SCTextView loadPreviousReplies;

  @NonNull
  public final SCTextView senderName;

  /**
   * Holds a nested binding object, not a View; callers reach the included views through its
   * fields.
   */
  @NonNull
  public final TranslationViewBinding translationView;

  @NonNull
  public final SCTextView tvCommentTime;

  @NonNull
  public final SCTextView tvLikeCount;

  @NonNull
  public final SCTextView tvReplyCount;

  @NonNull
  public final SCTextView userNameTxt;

  @NonNull
  public final FrameLayout userProfileImageContainer;

  @NonNull
  public final CircularImageView userProfilePic;

  private ItemFeedCommentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView attachmentInfoText, @NonNull RoundedCornerImageView attachmentThumbnail,
      @NonNull Barrier barrierLike, @NonNull MaterialButton cbLikeReply, @NonNull CheckBox cbReply,
      @NonNull ConstraintLayout clParent, @NonNull ConstraintLayout commentContentLayout,
      @NonNull ExpandableTextView etvCommentText, @NonNull SCTextView expandCollapse,
      @NonNull NoScrollTextView expandableText, @NonNull ImageView ivPlay,
      @NonNull SCTextView loadPreviousReplies, @NonNull SCTextView senderName,
      @NonNull TranslationViewBinding translationView, @NonNull SCTextView tvCommentTime,
      @NonNull SCTextView tvLikeCount, @NonNull SCTextView tvReplyCount,
      @NonNull SCTextView userNameTxt, @NonNull FrameLayout userProfileImageContainer,
      @NonNull CircularImageView userProfilePic) {
    this.rootView = rootView;
    this.attachmentInfoText = attachmentInfoText;
    this.attachmentThumbnail = attachmentThumbnail;
    this.barrierLike = barrierLike;
    this.cbLikeReply = cbLikeReply;
    this.cbReply = cbReply;
    this.clParent = clParent;
    this.commentContentLayout = commentContentLayout;
    this.etvCommentText = etvCommentText;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.ivPlay = ivPlay;
    this.loadPreviousReplies = loadPreviousReplies;
    this.senderName = senderName;
    this.translationView = translationView;
    this.tvCommentTime = tvCommentTime;
    this.tvLikeCount = tvLikeCount;
    this.tvReplyCount = tvReplyCount;
    this.userNameTxt = userNameTxt;
    this.userProfileImageContainer = userProfileImageContainer;
    this.userProfilePic = userProfilePic;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemFeedCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so layout params from a container are not
    // applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the item root that bind needs rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_feed_comment_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedCommentViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its id.
    int id;
    missingId: {
      id = R.id.attachment_info_text;
      SCTextView attachmentInfoText = rootView.findViewById(id);
      if (attachmentInfoText == null) {
        break missingId;
      }

      id = R.id.attachment_thumbnail;
      RoundedCornerImageView attachmentThumbnail = rootView.findViewById(id);
      if (attachmentThumbnail == null) {
        break missingId;
      }

      id = R.id.barrier_like;
      Barrier barrierLike = rootView.findViewById(id);
      if (barrierLike == null) {
        break missingId;
      }

      id = R.id.cb_like_reply;
      MaterialButton cbLikeReply = rootView.findViewById(id);
      if (cbLikeReply == null) {
        break missingId;
      }

      id = R.id.cb_reply;
      CheckBox cbReply = rootView.findViewById(id);
      if (cbReply == null) {
        break missingId;
      }

      // The cast happens mid-sequence, so a root of another type throws ClassCastException after
      // the first five lookups succeed and before the rest run.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.comment_content_layout;
      ConstraintLayout commentContentLayout = rootView.findViewById(id);
      if (commentContentLayout == null) {
        break missingId;
      }

      id = R.id.etv_comment_text;
      ExpandableTextView etvCommentText = rootView.findViewById(id);
      if (etvCommentText == null) {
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

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.load_previous_replies;
      SCTextView loadPreviousReplies = rootView.findViewById(id);
      if (loadPreviousReplies == null) {
        break missingId;
      }

      id = R.id.sender_name;
      SCTextView senderName = rootView.findViewById(id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.translation_view;
      // Looked up as a plain View because its typed children are resolved by the nested binding,
      // not here.
      View translationView = rootView.findViewById(id);
      if (translationView == null) {
        break missingId;
      }
      // The nested binding is built at once, before tv_comment_time and the later ids are checked,
      // so it is created even if a later lookup then breaks out.
      TranslationViewBinding binding_translationView = TranslationViewBinding.bind(translationView);

      id = R.id.tv_comment_time;
      SCTextView tvCommentTime = rootView.findViewById(id);
      if (tvCommentTime == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      SCTextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_reply_count;
      SCTextView tvReplyCount = rootView.findViewById(id);
      if (tvReplyCount == null) {
        break missingId;
      }

      id = R.id.user_name_txt;
      SCTextView userNameTxt = rootView.findViewById(id);
      if (userNameTxt == null) {
        break missingId;
      }

      id = R.id.user_profile_image_container;
      FrameLayout userProfileImageContainer = rootView.findViewById(id);
      if (userProfileImageContainer == null) {
        break missingId;
      }

      id = R.id.user_profile_pic;
      CircularImageView userProfilePic = rootView.findViewById(id);
      if (userProfilePic == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the nested binding, not the raw included
      // view, goes into translationView.
      return new ItemFeedCommentViewBinding((ConstraintLayout) rootView, attachmentInfoText,
          attachmentThumbnail, barrierLike, cbLikeReply, cbReply, clParent, commentContentLayout,
          etvCommentText, expandCollapse, expandableText, ivPlay, loadPreviousReplies, senderName,
          binding_translationView, tvCommentTime, tvLikeCount, tvReplyCount, userNameTxt,
          userProfileImageContainer, userProfilePic);
    }
    // After a break, id is the value assigned just before the failed lookup; e.g. if only
    // user_profile_pic is absent, every earlier id passed and the message names user_profile_pic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

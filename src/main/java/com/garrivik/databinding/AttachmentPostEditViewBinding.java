/*
 * Holds typed references to the views of the attachment_post_edit_view resource, including a
 * nested VideoProgessCardBinding for the view under video_progress_card. The inflate overloads
 * build the tree and pass it to bind. bind looks up each required child in a fixed order, stops at
 * the first one missing and throws with its resource name; otherwise it constructs the holder. The
 * root RelativeLayout is exposed both through getRootLayout and as the txtFeed field.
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
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;

public final class AttachmentPostEditViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipRelativeLayout activityMainTooltipframelayout;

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
   * Same object as the root view, taken by cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout txtFeed;

  @NonNull
  public final RelativeLayout txtFeedPost;

  /**
   * Built by passing the view found under video_progress_card to VideoProgessCardBinding.bind.
   */
  @NonNull
  public final VideoProgessCardBinding videoProgressCard;

  private AttachmentPostEditViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipRelativeLayout activityMainTooltipframelayout,
      @NonNull SCTextView expandCollapse, @NonNull NoScrollTextView expandableText,
      @NonNull RelativeLayout postImageContainer, @NonNull ExpandableTextView subHead,
      @NonNull RelativeLayout subHeadRl, @NonNull RelativeLayout txtFeed,
      @NonNull RelativeLayout txtFeedPost, @NonNull VideoProgessCardBinding videoProgressCard) {
    this.rootView = rootView;
    this.activityMainTooltipframelayout = activityMainTooltipframelayout;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.postImageContainer = postImageContainer;
    this.subHead = subHead;
    this.subHeadRl = subHeadRl;
    this.txtFeed = txtFeed;
    this.txtFeedPost = txtFeedPost;
    this.videoProgressCard = videoProgressCard;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static AttachmentPostEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentPostEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent. Because addView runs separately afterwards, parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.attachment_post_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentPostEditViewBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, every failed lookup breaks out with id still holding that lookup's
    // resource id, so the code after the block can name it. Only a complete pass reaches the
    // return.
    missingId: {
      id = R.id.activity_main_tooltipframelayout;
      ToolTipRelativeLayout activityMainTooltipframelayout = rootView.findViewById(id);
      if (activityMainTooltipframelayout == null) {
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

      id = R.id.post_image_container;
      RelativeLayout postImageContainer = rootView.findViewById(id);
      if (postImageContainer == null) {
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

      // The root view is itself this field, so no lookup or null check is needed. The cast throws
      // ClassCastException if bind is given a view that is not a RelativeLayout.
      RelativeLayout txtFeed = (RelativeLayout) rootView;

      id = R.id.txt_feed_post;
      RelativeLayout txtFeedPost = rootView.findViewById(id);
      if (txtFeedPost == null) {
        break missingId;
      }

      id = R.id.video_progress_card;
      View videoProgressCard = rootView.findViewById(id);
      if (videoProgressCard == null) {
        break missingId;
      }
      // Only the presence of the video_progress_card view is checked here. Any exception thrown
      // inside VideoProgessCardBinding.bind propagates out of this method.
      VideoProgessCardBinding binding_videoProgressCard = VideoProgessCardBinding.bind(videoProgressCard);

      return new AttachmentPostEditViewBinding((RelativeLayout) rootView,
          activityMainTooltipframelayout, expandCollapse, expandableText, postImageContainer,
          subHead, subHeadRl, txtFeed, txtFeedPost, binding_videoProgressCard);
    }
    // Turns the id left by the failed lookup into its qualified resource name for the message. For
    // example, a missing sub_head is reported by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

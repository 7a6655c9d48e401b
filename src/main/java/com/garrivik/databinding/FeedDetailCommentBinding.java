/*
 * Holds typed references to the seventeen views of the feed_detail_comment layout. inflate places
 * the layout's views directly into a caller-supplied parent and then hands that parent to bind, so
 * the parent itself becomes the root this binding reports. bind is the only place lookups happen:
 * it either fills every field or throws, so a constructed binding never holds a null view. The
 * fields are final, so they cannot be reassigned after the constructor returns.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.Objects;

public final class FeedDetailCommentBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view was given to bind, which after inflate is
   * the caller's parent; unlike the other bindings, no cast to a layout class is applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout attachmentLayout;

  @NonNull
  public final MaterialButton cbLikeComment;

  @NonNull
  public final CheckBox cbReplyComment;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout commentContentLayout;

  @NonNull
  public final RelativeLayout commentProgressView;

  @NonNull
  public final DetailTextView etvCommentText;

  @NonNull
  public final NoScrollTextView expandableText;

  @NonNull
  public final ImageView ivReportComment;

  @NonNull
  public final CircularImageView ivUserImage;

  @NonNull
  public final RecyclerView rvReplies;

  @NonNull
  public final SCTextView tvLikeCount;

  @NonNull
  public final SCTextView tvLoadMoreReply;

  @NonNull
  public final SCTextView tvReplyCount;

  @NonNull
  public final SCTextView tvTimeDiff;

  @NonNull
  public final SCTextView tvUserInitial;

  @NonNull
  public final SCTextView tvUserName;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null; the
   * argument order must match the order bind passes them in.
   */
  private FeedDetailCommentBinding(@NonNull View rootView,
      @NonNull RelativeLayout attachmentLayout, @NonNull MaterialButton cbLikeComment,
      @NonNull CheckBox cbReplyComment, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout commentContentLayout,
      @NonNull RelativeLayout commentProgressView, @NonNull DetailTextView etvCommentText,
      @NonNull NoScrollTextView expandableText, @NonNull ImageView ivReportComment,
      @NonNull CircularImageView ivUserImage, @NonNull RecyclerView rvReplies,
      @NonNull SCTextView tvLikeCount, @NonNull SCTextView tvLoadMoreReply,
      @NonNull SCTextView tvReplyCount, @NonNull SCTextView tvTimeDiff,
      @NonNull SCTextView tvUserInitial, @NonNull SCTextView tvUserName) {
    this.rootView = rootView;
    this.attachmentLayout = attachmentLayout;
    this.cbLikeComment = cbLikeComment;
    this.cbReplyComment = cbReplyComment;
    this.clRoot = clRoot;
    this.commentContentLayout = commentContentLayout;
    this.commentProgressView = commentProgressView;
    this.etvCommentText = etvCommentText;
    this.expandableText = expandableText;
    this.ivReportComment = ivReportComment;
    this.ivUserImage = ivUserImage;
    this.rvReplies = rvReplies;
    this.tvLikeCount = tvLikeCount;
    this.tvLoadMoreReply = tvLoadMoreReply;
    this.tvReplyCount = tvReplyCount;
    this.tvTimeDiff = tvTimeDiff;
    this.tvUserInitial = tvUserInitial;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the same parent container the caller passed in, not a view newly
    // created from the layout.
    return rootView;
  }

  @NonNull
  public static FeedDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the layout's views go straight into it and there is no other
    // root to return; a null parent fails here with a NullPointerException whose message is
    // "parent".
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater adds the inflated views to parent at
    // once, and there is no overload here that inflates detached.
    inflater.inflate(R.layout.feed_detail_comment, parent);
    // Binding against parent means every lookup searches the whole parent subtree, including views
    // it already held before this call.
    return bind(parent);
  }

  @NonNull
  public static FeedDetailCommentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup break out past the return to the shared throw
    // below, with id still holding the ID whose lookup just failed.
    missingId: {
      id = R.id.attachment_layout;
      RelativeLayout attachmentLayout = rootView.findViewById(id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.cb_like_comment;
      MaterialButton cbLikeComment = rootView.findViewById(id);
      if (cbLikeComment == null) {
        break missingId;
      }

      id = R.id.cb_reply_comment;
      CheckBox cbReplyComment = rootView.findViewById(id);
      if (cbReplyComment == null) {
        break missingId;
      }

      id = R.id.cl_root;
      ConstraintLayout clRoot = rootView.findViewById(id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.comment_content_layout;
      ConstraintLayout commentContentLayout = rootView.findViewById(id);
      if (commentContentLayout == null) {
        break missingId;
      }

      id = R.id.comment_progress_view;
      RelativeLayout commentProgressView = rootView.findViewById(id);
      if (commentProgressView == null) {
        break missingId;
      }

      id = R.id.etv_comment_text;
      DetailTextView etvCommentText = rootView.findViewById(id);
      if (etvCommentText == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      NoScrollTextView expandableText = rootView.findViewById(id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.iv_report_comment;
      ImageView ivReportComment = rootView.findViewById(id);
      if (ivReportComment == null) {
        break missingId;
      }

      id = R.id.iv_user_image;
      CircularImageView ivUserImage = rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.rv_replies;
      RecyclerView rvReplies = rootView.findViewById(id);
      if (rvReplies == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      SCTextView tvLikeCount = rootView.findViewById(id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tv_load_more_reply;
      SCTextView tvLoadMoreReply = rootView.findViewById(id);
      if (tvLoadMoreReply == null) {
        break missingId;
      }

      id = R.id.tv_reply_count;
      SCTextView tvReplyCount = rootView.findViewById(id);
      if (tvReplyCount == null) {
        break missingId;
      }

      id = R.id.tv_time_diff;
      SCTextView tvTimeDiff = rootView.findViewById(id);
      if (tvTimeDiff == null) {
        break missingId;
      }

      id = R.id.tv_user_initial;
      SCTextView tvUserInitial = rootView.findViewById(id);
      if (tvUserInitial == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      SCTextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views.
      return new FeedDetailCommentBinding(rootView, attachmentLayout, cbLikeComment, cbReplyComment,
          clRoot, commentContentLayout, commentProgressView, etvCommentText, expandableText,
          ivReportComment, ivUserImage, rvReplies, tvLikeCount, tvLoadMoreReply, tvReplyCount,
          tvTimeDiff, tvUserInitial, tvUserName);
    }
    // Example: if attachment_layout and cb_like_comment are found but cb_reply_comment is not, id
    // is R.id.cb_reply_comment here and getResourceName turns it into a name ending in
    // :id/cb_reply_comment for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, because the lookups after it are skipped by the
    // break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the comment composer layout, R.layout.view_create_comment, under a ConstraintLayout root.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up ten child
 * views by id and throws a NullPointerException naming the first id it cannot find. Only when
 * every lookup succeeds does it call the private constructor, which stores the views in final
 * public fields. The lookups run once, so each field keeps pointing at the same view object for
 * the life of the binding.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView;

public final class ViewCreateCommentBinding implements ViewBinding {
  /**
   * The inflated root itself. It is private and reached only through getRoot, which returns it
   * typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addAttachmentBtn;

  @NonNull
  public final ImageView addCommentBtn;

  @NonNull
  public final ConstraintLayout commentEditTextLayout;

  @NonNull
  public final LinearLayout editTextCommentLayout;

  /**
   * A ConstraintLayout Group, which applies its visibility to every view it references in the
   * layout. One call on grpReply therefore shows or hides that whole set together.
   */
  @NonNull
  public final Group grpReply;

  @NonNull
  public final SelectedAttachmentsView selectedAttachmentsView;

  @NonNull
  public final View topHorizontalLine;

  @NonNull
  public final SCTextView tvCancel;

  @NonNull
  public final SCTextView tvReplyToName;

  @NonNull
  public final View viewDot;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no field is null
   * once an instance exists.
   */
  private ViewCreateCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addAttachmentBtn, @NonNull ImageView addCommentBtn,
      @NonNull ConstraintLayout commentEditTextLayout,
      @NonNull LinearLayout editTextCommentLayout, @NonNull Group grpReply,
      @NonNull SelectedAttachmentsView selectedAttachmentsView, @NonNull View topHorizontalLine,
      @NonNull SCTextView tvCancel, @NonNull SCTextView tvReplyToName, @NonNull View viewDot) {
    this.rootView = rootView;
    this.addAttachmentBtn = addAttachmentBtn;
    this.addCommentBtn = addCommentBtn;
    this.commentEditTextLayout = commentEditTextLayout;
    this.editTextCommentLayout = editTextCommentLayout;
    this.grpReply = grpReply;
    this.selectedAttachmentsView = selectedAttachmentsView;
    this.topHorizontalLine = topHorizontalLine;
    this.tvCancel = tvCancel;
    this.tvReplyToName = tvReplyToName;
    this.viewDot = viewDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against.
   * The caller must add the returned root to a container itself.
   */
  @NonNull
  public static ViewCreateCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCreateCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater uses it only to build layout
    // params for the root. Attaching is left to the explicit addView below, which means bind
    // always receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.view_create_comment, parent, false);
    // A true attachToParent needs a non-null parent; passing null with true makes parent.addView
    // throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCreateCommentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first absent id. For example, if both tv_cancel
      // and view_dot were missing, only tv_cancel would be named in the exception.
      id = R.id.add_attachment_btn;
      ImageView addAttachmentBtn = rootView.findViewById(id);
      if (addAttachmentBtn == null) {
        break missingId;
      }

      id = R.id.add_comment_btn;
      ImageView addCommentBtn = rootView.findViewById(id);
      if (addCommentBtn == null) {
        break missingId;
      }

      id = R.id.comment_edit_text_layout;
      ConstraintLayout commentEditTextLayout = rootView.findViewById(id);
      if (commentEditTextLayout == null) {
        break missingId;
      }

      id = R.id.edit_text_comment_layout;
      LinearLayout editTextCommentLayout = rootView.findViewById(id);
      if (editTextCommentLayout == null) {
        break missingId;
      }

      id = R.id.grp_reply;
      Group grpReply = rootView.findViewById(id);
      if (grpReply == null) {
        break missingId;
      }

      id = R.id.selected_attachments_view;
      SelectedAttachmentsView selectedAttachmentsView = rootView.findViewById(id);
      if (selectedAttachmentsView == null) {
        break missingId;
      }

      id = R.id.top_horizontal_line;
      View topHorizontalLine = rootView.findViewById(id);
      if (topHorizontalLine == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      SCTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_reply_to_name;
      SCTextView tvReplyToName = rootView.findViewById(id);
      if (tvReplyToName == null) {
        break missingId;
      }

      id = R.id.view_dot;
      View viewDot = rootView.findViewById(id);
      if (viewDot == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A root of another class passed
      // to bind throws ClassCastException here, after all ten lookups have passed.
      return new ViewCreateCommentBinding((ConstraintLayout) rootView, addAttachmentBtn,
          addCommentBtn, commentEditTextLayout, editTextCommentLayout, grpReply,
          selectedAttachmentsView, topHorizontalLine, tvCancel, tvReplyToName, viewDot);
    }
    // getResourceName gives the full "package:type/name" form, for example
    // "com.garrivik:id/tv_cancel", which is easier to match to the XML than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws here rather than returning null, which keeps the @NonNull contract on its
    // result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

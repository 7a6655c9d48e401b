/*
 * Wraps the view tree of R.layout.fragment_group_chat_list in a holder whose final fields give
 * typed access to fifteen views, one of which is the root itself. inflate builds the tree and
 * hands it to bind. bind casts the root, finds fourteen descendants by id in a fixed order, and
 * calls the private constructor only when every one was found. A missing view ends the search at
 * once with a NullPointerException that names its id. chatBackground and getRoot() return the same
 * RelativeLayout.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.garrivik.R;
import com.garrivik.milestone.views.ChatReplyPreviewCard;
import com.garrivik.milestone.views.custom.ChatScrollBottomView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentGroupChatListBinding {
  /**
   * Same object as chatBackground; bind fills both from its single rootView argument.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind takes the root view itself, so a background or listener set through
   * this field changes the root.
   */
  @NonNull
  public final RelativeLayout chatBackground;

  @NonNull
  public final RelativeLayout chatError;

  @NonNull
  public final ImageView chatMedia;

  @NonNull
  public final ChatScrollBottomView chatScrollBottomView;

  @NonNull
  public final Chip loaderChip;

  @NonNull
  public final SCTextView ohSnap;

  @NonNull
  public final ImageView problemChat;

  @NonNull
  public final Button retryButtonChat;

  @NonNull
  public final ChatReplyPreviewCard rlReplyPreview;

  @NonNull
  public final RelativeLayout rlUserChatEdit;

  @NonNull
  public final RelativeLayout rlUserChatTypeLayout;

  @NonNull
  public final RecyclerView rvGroupChat;

  @NonNull
  public final SCTextView textview2;

  @NonNull
  public final ImageView tvUserChatReply;

  @NonNull
  public final View viewHorizontalLine;

  private FragmentGroupChatListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatBackground, @NonNull RelativeLayout chatError,
      @NonNull ImageView chatMedia, @NonNull ChatScrollBottomView chatScrollBottomView,
      @NonNull Chip loaderChip, @NonNull SCTextView ohSnap, @NonNull ImageView problemChat,
      @NonNull Button retryButtonChat, @NonNull ChatReplyPreviewCard rlReplyPreview,
      @NonNull RelativeLayout rlUserChatEdit, @NonNull RelativeLayout rlUserChatTypeLayout,
      @NonNull RecyclerView rvGroupChat, @NonNull SCTextView textview2,
      @NonNull ImageView tvUserChatReply, @NonNull View viewHorizontalLine) {
    this.rootView = rootView;
    this.chatBackground = chatBackground;
    this.chatError = chatError;
    this.chatMedia = chatMedia;
    this.chatScrollBottomView = chatScrollBottomView;
    this.loaderChip = loaderChip;
    this.ohSnap = ohSnap;
    this.problemChat = problemChat;
    this.retryButtonChat = retryButtonChat;
    this.rlReplyPreview = rlReplyPreview;
    this.rlUserChatEdit = rlUserChatEdit;
    this.rlUserChatTypeLayout = rlUserChatTypeLayout;
    this.rvGroupChat = rvGroupChat;
    this.textview2 = textview2;
    this.tvUserChatReply = tvUserChatReply;
    this.viewHorizontalLine = viewHorizontalLine;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent only shapes its layout params. A true
    // attachToParent then adds it with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_group_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupChatListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException at once, ahead of any missing-view check. No break can happen before id
      // is first assigned below, so the message never reads an unset id.
      RelativeLayout chatBackground = (RelativeLayout) rootView;

      // From here on, each id is stored before its lookup so that on a break the message below
      // names the view that was not found. Only the first absent view is reported. For example, if
      // oh_snap and textview2 are both absent, the error names oh_snap.
      id = R.id.chat_error;
      RelativeLayout chatError = rootView.findViewById(id);
      if (chatError == null) {
        break missingId;
      }

      id = R.id.chat_media;
      ImageView chatMedia = rootView.findViewById(id);
      if (chatMedia == null) {
        break missingId;
      }

      id = R.id.chat_scroll_bottom_view;
      ChatScrollBottomView chatScrollBottomView = rootView.findViewById(id);
      if (chatScrollBottomView == null) {
        break missingId;
      }

      id = R.id.loader_chip;
      Chip loaderChip = rootView.findViewById(id);
      if (loaderChip == null) {
        break missingId;
      }

      id = R.id.oh_snap;
      SCTextView ohSnap = rootView.findViewById(id);
      if (ohSnap == null) {
        break missingId;
      }

      id = R.id.problem_chat;
      ImageView problemChat = rootView.findViewById(id);
      if (problemChat == null) {
        break missingId;
      }

      id = R.id.retry_button_chat;
      Button retryButtonChat = rootView.findViewById(id);
      if (retryButtonChat == null) {
        break missingId;
      }

      id = R.id.rl_reply_preview;
      // findViewById's result is cast to the declared type. A view with this id but another class
      // therefore fails with ClassCastException, not with the missing-view error.
      ChatReplyPreviewCard rlReplyPreview = rootView.findViewById(id);
      if (rlReplyPreview == null) {
        break missingId;
      }

      id = R.id.rl_user_chat_edit;
      RelativeLayout rlUserChatEdit = rootView.findViewById(id);
      if (rlUserChatEdit == null) {
        break missingId;
      }

      id = R.id.rl_user_chat_type_layout;
      RelativeLayout rlUserChatTypeLayout = rootView.findViewById(id);
      if (rlUserChatTypeLayout == null) {
        break missingId;
      }

      id = R.id.rv_group_chat;
      RecyclerView rvGroupChat = rootView.findViewById(id);
      if (rvGroupChat == null) {
        break missingId;
      }

      id = R.id.textview2;
      SCTextView textview2 = rootView.findViewById(id);
      if (textview2 == null) {
        break missingId;
      }

      id = R.id.tv_user_chat_reply;
      ImageView tvUserChatReply = rootView.findViewById(id);
      if (tvUserChatReply == null) {
        break missingId;
      }

      id = R.id.view_horizontal_line;
      View viewHorizontalLine = rootView.findViewById(id);
      if (viewHorizontalLine == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as chatBackground, after all
      // fourteen ids were found under it.
      return new FragmentGroupChatListBinding((RelativeLayout) rootView, chatBackground, chatError,
          chatMedia, chatScrollBottomView, loaderChip, ohSnap, problemChat, retryButtonChat,
          rlReplyPreview, rlUserChatEdit, rlUserChatTypeLayout, rvGroupChat, textview2,
          tvUserChatReply, viewHorizontalLine);
    }
    // getResourceName maps the last stored id to its package:type/entry string. For example, the
    // message ends in id/rv_group_chat when that RecyclerView was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the chat_delete_popup_window layout: a RelativeLayout root and five
 * TextViews. Both inflate overloads end in bind, which finds each child once by ID and throws if
 * any is absent, so a built instance never holds a null field. After that, getRoot supplies the
 * view to show and the public fields reach its children.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class ChatDeletePopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCopyChat;

  @NonNull
  public final TextView tvDeleteChat;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvShareChat;

  @NonNull
  public final TextView tvViewChat;

  private ChatDeletePopupWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCopyChat, @NonNull TextView tvDeleteChat, @NonNull TextView tvReply,
      @NonNull TextView tvShareChat, @NonNull TextView tvViewChat) {
    this.rootView = rootView;
    this.tvCopyChat = tvCopyChat;
    this.tvDeleteChat = tvDeleteChat;
    this.tvReply = tvReply;
    this.tvShareChat = tvShareChat;
    this.tvViewChat = tvViewChat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDeletePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no container to build layout params from, so the root's
    // layout_ attributes are dropped and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDeletePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to addView below; parent is still passed so the inflater can give
    // the root layout params that fit it.
    View root = inflater.inflate(R.layout.chat_delete_popup_window, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDeletePopupWindowBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Any failed lookup leaves this block with id still set to that view; if tv_copy_chat is found
    // but tv_delete_chat is not, the exception names tv_delete_chat.
    missingId: {
      id = R.id.tv_copy_chat;
      TextView tvCopyChat = rootView.findViewById(id);
      if (tvCopyChat == null) {
        break missingId;
      }

      id = R.id.tv_delete_chat;
      TextView tvDeleteChat = rootView.findViewById(id);
      if (tvDeleteChat == null) {
        break missingId;
      }

      id = R.id.tv_reply;
      TextView tvReply = rootView.findViewById(id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tv_share_chat;
      TextView tvShareChat = rootView.findViewById(id);
      if (tvShareChat == null) {
        break missingId;
      }

      id = R.id.tv_view_chat;
      TextView tvViewChat = rootView.findViewById(id);
      if (tvViewChat == null) {
        break missingId;
      }

      return new ChatDeletePopupWindowBinding((RelativeLayout) rootView, tvCopyChat, tvDeleteChat,
          tvReply, tvShareChat, tvViewChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the chat_document_self layout, whose RelativeLayout root holds eight
 * required views. Both inflate overloads funnel into bind, which finds each child once by ID and
 * throws naming the first one absent. Once built, an instance keeps final, non-null references, so
 * callers use getRoot and the fields rather than searching the tree.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ChatDocumentSelfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final LinearLayout llChatContainer;

  @NonNull
  public final FrameLayout postImageContainer;

  @NonNull
  public final RelativeLayout readStatus;

  /**
   * The view with ID readStatusView must be an SCImageView or a subclass, or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final RelativeLayout rootSelftext;

  @NonNull
  public final SCTextView tvTimestamp;

  private ChatDocumentSelfBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull LinearLayout llChatContainer, @NonNull FrameLayout postImageContainer,
      @NonNull RelativeLayout readStatus, @NonNull SCImageView readStatusView,
      @NonNull RelativeLayout rootSelftext, @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.llChatContainer = llChatContainer;
    this.postImageContainer = postImageContainer;
    this.readStatus = readStatus;
    this.readStatusView = readStatusView;
    this.rootSelftext = rootSelftext;
    this.tvTimestamp = tvTimestamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDocumentSelfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDocumentSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so bind always starts from this root; parent still shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.chat_document_self, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDocumentSelfBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Order matters only for the message: if chat_timestamp and readStatus are both absent, id
    // still holds R.id.chat_timestamp when the block is left, so only that one is named.
    missingId: {
      id = R.id.chat_text_container;
      RelativeLayout chatTextContainer = rootView.findViewById(id);
      if (chatTextContainer == null) {
        break missingId;
      }

      id = R.id.chat_timestamp;
      RelativeLayout chatTimestamp = rootView.findViewById(id);
      if (chatTimestamp == null) {
        break missingId;
      }

      id = R.id.ll_chat_container;
      LinearLayout llChatContainer = rootView.findViewById(id);
      if (llChatContainer == null) {
        break missingId;
      }

      id = R.id.post_image_container;
      FrameLayout postImageContainer = rootView.findViewById(id);
      if (postImageContainer == null) {
        break missingId;
      }

      id = R.id.readStatus;
      RelativeLayout readStatus = rootView.findViewById(id);
      if (readStatus == null) {
        break missingId;
      }

      id = R.id.readStatusView;
      SCImageView readStatusView = rootView.findViewById(id);
      if (readStatusView == null) {
        break missingId;
      }

      id = R.id.root_selftext;
      RelativeLayout rootSelftext = rootView.findViewById(id);
      if (rootSelftext == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      SCTextView tvTimestamp = rootView.findViewById(id);
      if (tvTimestamp == null) {
        break missingId;
      }

      // All eight lookups passed; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new ChatDocumentSelfBinding((RelativeLayout) rootView, chatTextContainer, chatTimestamp,
          llChatContainer, postImageContainer, readStatus, readStatusView, rootSelftext,
          tvTimestamp);
    }
    // The numeric ID is turned into its full resource name so the message says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

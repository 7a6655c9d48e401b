/*
 * Inflates or wraps the chat_image_self layout and holds typed, non-null references to nine of its
 * descendant views plus the RelativeLayout root. Both inflate overloads end in bind, which finds
 * each view by id in a fixed order and either builds the instance through the private constructor
 * or throws, naming the first id it could not find. Because every reference is resolved once and
 * stored in a final field, callers can read the views afterwards without doing any further
 * lookups.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ChatImageSelfBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to RelativeLayout; getRoot returns this same object, so it
   * is the view to add to a parent or to show.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout chatTextContainer;

  @NonNull
  public final RelativeLayout chatTimestamp;

  @NonNull
  public final LinearLayout llChatContainer;

  @NonNull
  public final ImageView postImage;

  @NonNull
  public final FrameLayout postImageContainer;

  @NonNull
  public final RelativeLayout readStatus;

  @NonNull
  public final SCImageView readStatusView;

  @NonNull
  public final RelativeLayout rootSelftext;

  @NonNull
  public final SCTextView tvTimestamp;

  /**
   * Private, so bind is the only way to get an instance, and bind checks every argument for null
   * before calling this.
   */
  private ChatImageSelfBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chatTextContainer, @NonNull RelativeLayout chatTimestamp,
      @NonNull LinearLayout llChatContainer, @NonNull ImageView postImage,
      @NonNull FrameLayout postImageContainer, @NonNull RelativeLayout readStatus,
      @NonNull SCImageView readStatusView, @NonNull RelativeLayout rootSelftext,
      @NonNull SCTextView tvTimestamp) {
    this.rootView = rootView;
    this.chatTextContainer = chatTextContainer;
    this.chatTimestamp = chatTimestamp;
    this.llChatContainer = llChatContainer;
    this.postImage = postImage;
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
  public static ChatImageSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachment off, so the parent only supplies layout params; any
   * attaching is done afterwards by addView. If attachToParent is true, parent must be non-null,
   * because addView is called on it directly.
   */
  @NonNull
  public static ChatImageSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_image_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if an id is missing the exception comes after the root may
    // already be in the parent.
    return bind(root);
  }

  @NonNull
  public static ChatImageSelfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before it searches, so after a break id names the failed lookup. For
    // example, if every view except tv_timestamp is found, the message ends in
    // "<package>:id/tv_timestamp". A later missing view only shows up once the earlier ones are
    // present.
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

      id = R.id.post_image;
      ImageView postImage = rootView.findViewById(id);
      if (postImage == null) {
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

      // The cast requires rootView itself to be a RelativeLayout; any other root type fails here
      // even after every lookup has succeeded.
      return new ChatImageSelfBinding((RelativeLayout) rootView, chatTextContainer, chatTimestamp,
          llChatContainer, postImage, postImageContainer, readStatus, readStatusView, rootSelftext,
          tvTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the chat_reply_preview layout directly into a caller-supplied parent and binds seven
 * views found under that parent. Unlike the other bindings, it has no root of its own: the parent
 * becomes the root, and inflate has no attach flag or parent-less overload. bind checks every id
 * in a fixed order and throws at the first one that is missing, naming it. Otherwise it passes the
 * views to the private constructor.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.Objects;

/**
 * Binding for chat_reply_preview.xml.
 */
public final class ChatReplyPreviewBinding implements ViewBinding {
  /**
   * When built through inflate, this is the parent itself rather than a view created by inflation.
   * It is typed as plain View, so no cast is needed.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCloseReply;

  @NonNull
  public final AppCompatImageView ivMedia;

  @NonNull
  public final AppCompatImageView ivReplyToType;

  @NonNull
  public final AppCompatImageView ivVideoPlay;

  @NonNull
  public final View replyIndicator;

  @NonNull
  public final SCTextView tvMessage;

  @NonNull
  public final SCTextView tvName;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ChatReplyPreviewBinding(@NonNull View rootView, @NonNull ImageView ivCloseReply,
      @NonNull AppCompatImageView ivMedia, @NonNull AppCompatImageView ivReplyToType,
      @NonNull AppCompatImageView ivVideoPlay, @NonNull View replyIndicator,
      @NonNull SCTextView tvMessage, @NonNull SCTextView tvName) {
    this.rootView = rootView;
    this.ivCloseReply = ivCloseReply;
    this.ivMedia = ivMedia;
    this.ivReplyToType = ivReplyToType;
    this.ivVideoPlay = ivVideoPlay;
    this.replyIndicator = replyIndicator;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout is attached to it as soon as it is inflated.
   */
  @NonNull
  public static ChatReplyPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a message naming "parent", before any inflation can happen.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater adds the inflated content to parent.
    inflater.inflate(R.layout.chat_reply_preview, parent);
    // bind searches the whole parent, so a view it held before with one of these ids can be found
    // instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static ChatReplyPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id tracks the current lookup. If tv_message is missing, id is R.id.tv_message, and tv_name
    // is never checked.
    missingId: {
      id = R.id.iv_close_reply;
      ImageView ivCloseReply = rootView.findViewById(id);
      if (ivCloseReply == null) {
        break missingId;
      }

      id = R.id.iv_media;
      AppCompatImageView ivMedia = rootView.findViewById(id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.iv_reply_to_type;
      AppCompatImageView ivReplyToType = rootView.findViewById(id);
      if (ivReplyToType == null) {
        break missingId;
      }

      id = R.id.iv_video_play;
      AppCompatImageView ivVideoPlay = rootView.findViewById(id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.reply_indicator;
      View replyIndicator = rootView.findViewById(id);
      if (replyIndicator == null) {
        break missingId;
      }

      id = R.id.tv_message;
      SCTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      SCTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is stored as given, so any View type is accepted as the root.
      return new ChatReplyPreviewBinding(rootView, ivCloseReply, ivMedia, ivReplyToType,
          ivVideoPlay, replyIndicator, tvMessage, tvName);
    }
    // getResourceName gives the package:type/name form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

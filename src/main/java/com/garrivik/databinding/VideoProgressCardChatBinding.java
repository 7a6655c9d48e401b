/*
 * Binds the chat variant of the video progress card: a RelativeLayout root that contains a
 * FrameLayout and a nested progress card. bind uses the root itself as attachmentProgress and
 * finds the frame. It then finds the nested card's root and delegates to
 * VideoProgessCardBinding.bind, so one call checks both layouts.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class VideoProgressCardChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout attachmentProgress;

  @NonNull
  public final FrameLayout flContainer;

  /**
   * A nested binding rather than a view; its getRoot() is the view found by id
   * video_progress_card.
   */
  @NonNull
  public final VideoProgessCardBinding videoProgressCard;

  private VideoProgressCardChatBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout attachmentProgress, @NonNull FrameLayout flContainer,
      @NonNull VideoProgessCardBinding videoProgressCard) {
    this.rootView = rootView;
    this.attachmentProgress = attachmentProgress;
    this.flContainer = flContainer;
    this.videoProgressCard = videoProgressCard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoProgressCardChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoProgressCardChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_progress_card_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoProgressCardChatBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root itself is attachmentProgress, so no id is checked for it; a root of another type
      // throws ClassCastException.
      RelativeLayout attachmentProgress = (RelativeLayout) rootView;

      id = R.id.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.video_progress_card;
      // Kept as a plain View here; the nested bind checks its type by casting it to
      // ConstraintLayout.
      View videoProgressCard = rootView.findViewById(id);
      if (videoProgressCard == null) {
        break missingId;
      }
      // If a child of the nested card is missing, the exception comes from the nested bind and
      // names that child's id, not video_progress_card.
      VideoProgessCardBinding binding_videoProgressCard = VideoProgessCardBinding.bind(videoProgressCard);

      return new VideoProgressCardChatBinding((RelativeLayout) rootView, attachmentProgress,
          flContainer, binding_videoProgressCard);
    }
    // Here id can only be fl_container or video_progress_card, the two lookups made in this
    // method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_play_youtube_video layout, whose RelativeLayout root must contain a
 * YouTubePlayerView with the ID player. inflate builds the tree and passes it to bind, which looks
 * the player up once and stores it. If the player is absent, bind throws a NullPointerException
 * naming that ID.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.youtube.player.YouTubePlayerView;
import com.garrivik.R;

public final class ActivityPlayYoutubeVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set once from the lookup in bind and never null afterwards.
   */
  @NonNull
  public final YouTubePlayerView player;

  private ActivityPlayYoutubeVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull YouTubePlayerView player) {
    this.rootView = rootView;
    this.player = player;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the returned view is the layout root, not the parent. If
    // attaching is requested, it happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_play_youtube_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayYoutubeVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.player;
      YouTubePlayerView player = rootView.findViewById(id);
      if (player == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new ActivityPlayYoutubeVideoBinding((RelativeLayout) rootView, player);
    }
    // With a single lookup, id can only hold R.id.player when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

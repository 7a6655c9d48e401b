/*
 * Binds the exo_playback_control_view layout, giving callers typed fields for its ten children
 * under a RelativeLayout root. The children mix image buttons, text views and an ExoPlayer
 * DefaultTimeBar. inflate produces the tree and passes it to bind, which resolves the children in
 * a fixed order and builds the binding only when all ten are found. The private constructor only
 * stores what bind found, so the fields never change and never hold null.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ExoPlaybackControlViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied view to RelativeLayout, so only a root of that
   * type can be bound.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnRestart;

  @NonNull
  public final SCTextView btnRetry;

  @NonNull
  public final SCTextView btnSubmit;

  @NonNull
  public final SCTextView exoDuration;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final SCTextView exoPosition;

  /**
   * The lookup in bind casts the view carrying exo_progress to DefaultTimeBar. A different widget
   * with that ID therefore fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final SCTextView labelBottom;

  @NonNull
  public final SCTextView labelCustom;

  private ExoPlaybackControlViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnRestart, @NonNull SCTextView btnRetry, @NonNull SCTextView btnSubmit,
      @NonNull SCTextView exoDuration, @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull SCTextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull SCTextView labelBottom, @NonNull SCTextView labelCustom) {
    this.rootView = rootView;
    this.btnRestart = btnRestart;
    this.btnRetry = btnRetry;
    this.btnSubmit = btnSubmit;
    this.exoDuration = exoDuration;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.labelBottom = labelBottom;
    this.labelCustom = labelCustom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached variant: no parent is given, and the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoPlaybackControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attaching, when requested, is done by the addView below
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.exo_playback_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoPlaybackControlViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checks run from btnRestart to labelCustom and the block breaks at the first null. If
      // exo_pause and labelBottom were both missing, the error would name exo_pause.
      id = R.id.btnRestart;
      ImageButton btnRestart = rootView.findViewById(id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      SCTextView btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      SCTextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      SCTextView exoDuration = rootView.findViewById(id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      SCTextView exoPosition = rootView.findViewById(id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.labelBottom;
      SCTextView labelBottom = rootView.findViewById(id);
      if (labelBottom == null) {
        break missingId;
      }

      id = R.id.labelCustom;
      SCTextView labelCustom = rootView.findViewById(id);
      if (labelCustom == null) {
        break missingId;
      }

      return new ExoPlaybackControlViewBinding((RelativeLayout) rootView, btnRestart, btnRetry,
          btnSubmit, exoDuration, exoPause, exoPlay, exoPosition, exoProgress, labelBottom,
          labelCustom);
    }
    // Reached only through a break. id is the ID of the failed lookup, converted to its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a tile for one attached image under a RelativeLayout root. The tile holds a ProgressBar, a
 * thumbnail ImageView and a close ImageView. inflate builds the tile and bind resolves
 * attachment_progress_bar, attachment_thumbnail and close_iv in that order, throwing a
 * NullPointerException that names the first id not found. The constructor then stores the three
 * views.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class ViewSelectedAttachmentImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A separate view from the thumbnail, so its visibility can be toggled without touching the
   * image.
   */
  @NonNull
  public final ProgressBar attachmentProgressBar;

  @NonNull
  public final ImageView attachmentThumbnail;

  /**
   * closeIv and attachmentThumbnail are both plain ImageView. If their ids were swapped in the
   * layout, bind would still succeed and each field would point at the other view.
   */
  @NonNull
  public final ImageView closeIv;

  private ViewSelectedAttachmentImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar attachmentProgressBar, @NonNull ImageView attachmentThumbnail,
      @NonNull ImageView closeIv) {
    this.rootView = rootView;
    this.attachmentProgressBar = attachmentProgressBar;
    this.attachmentThumbnail = attachmentThumbnail;
    this.closeIv = closeIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectedAttachmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSelectedAttachmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, bind always receives the tile root itself. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_selected_attachment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSelectedAttachmentImageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.attachment_progress_bar;
      ProgressBar attachmentProgressBar = rootView.findViewById(id);
      if (attachmentProgressBar == null) {
        break missingId;
      }

      id = R.id.attachment_thumbnail;
      ImageView attachmentThumbnail = rootView.findViewById(id);
      if (attachmentThumbnail == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other class throws ClassCastException after
      // all three views were found.
      return new ViewSelectedAttachmentImageBinding((RelativeLayout) rootView,
          attachmentProgressBar, attachmentThumbnail, closeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

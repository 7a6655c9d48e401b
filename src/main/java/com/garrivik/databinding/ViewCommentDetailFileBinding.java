/*
 * Holds typed references to the thumbnail, the more_tv and tv_document_name texts, and the
 * single_file_layout container of the view_comment_detail_file layout, which is rooted at a
 * ConstraintLayout. inflate creates the layout and delegates to bind, and bind can also be used on
 * a view inflated elsewhere. All four children are required, and a missing one ends binding with a
 * NullPointerException instead of a partly filled holder.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.RoundedCornerImageView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ViewCommentDetailFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedCornerImageView fileThumbnail;

  @NonNull
  public final SCTextView moreTv;

  @NonNull
  public final LinearLayout singleFileLayout;

  @NonNull
  public final SCTextView tvDocumentName;

  private ViewCommentDetailFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerImageView fileThumbnail, @NonNull SCTextView moreTv,
      @NonNull LinearLayout singleFileLayout, @NonNull SCTextView tvDocumentName) {
    this.rootView = rootView;
    this.fileThumbnail = fileThumbnail;
    this.moreTv = moreTv;
    this.singleFileLayout = singleFileLayout;
    this.tvDocumentName = tvDocumentName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommentDetailFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommentDetailFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_comment_detail_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommentDetailFileBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The checks run in the order file_thumbnail, more_tv, single_file_layout, tv_document_name.
      // When several are absent, only the first in this order is reported.
      RoundedCornerImageView fileThumbnail = rootView.findViewById(R.id.file_thumbnail);
      if (fileThumbnail == null) {
        id = R.id.file_thumbnail;
        break missingId;
      }

      SCTextView moreTv = rootView.findViewById(R.id.more_tv);
      if (moreTv == null) {
        id = R.id.more_tv;
        break missingId;
      }

      LinearLayout singleFileLayout = rootView.findViewById(R.id.single_file_layout);
      if (singleFileLayout == null) {
        id = R.id.single_file_layout;
        break missingId;
      }

      SCTextView tvDocumentName = rootView.findViewById(R.id.tv_document_name);
      if (tvDocumentName == null) {
        id = R.id.tv_document_name;
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup has passed. A root of
      // another type throws ClassCastException.
      return new ViewCommentDetailFileBinding((ConstraintLayout) rootView, fileThumbnail, moreTv,
          singleFileLayout, tvDocumentName);
    }
    // id holds the value set just before the break that led here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

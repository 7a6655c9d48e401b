/*
 * Wraps the item_content_app layout, whose root is a RelativeLayout, in an object holding its
 * required child views. The inflate overloads create the hierarchy and hand its root to bind; bind
 * resolves three children by id and reuses the root itself as parentLayout, returning a complete
 * instance or throwing.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemContentAppBinding {
  /**
   * Root of the item, returned by getRootLayout and, typed as View, by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextView contentName;

  @NonNull
  public final CircularImageView microImage;

  @NonNull
  public final RelativeLayout microImageContainer;

  /**
   * Same instance as rootView, filled by cast in bind.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  private ItemContentAppBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView contentName,
      @NonNull CircularImageView microImage, @NonNull RelativeLayout microImageContainer,
      @NonNull RelativeLayout parentLayout) {
    this.rootView = rootView;
    this.contentName = contentName;
    this.microImage = microImage;
    this.microImageContainer = microImageContainer;
    this.parentLayout = parentLayout;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemContentAppBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the caller is responsible for adding the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the item root even when a parent is given; attaching, if
    // asked for, happens in the next step.
    View root = inflater.inflate(R.layout.item_content_app, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentAppBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing breaks out to report its id.
    int id;
    missingId: {
      id = R.id.content_name;
      SCTextView contentName = rootView.findViewById(id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.micro_image;
      CircularImageView microImage = rootView.findViewById(id);
      if (microImage == null) {
        break missingId;
      }

      id = R.id.micro_image_container;
      RelativeLayout microImageContainer = rootView.findViewById(id);
      if (microImageContainer == null) {
        break missingId;
      }

      // Comes after all three lookups, so a root that is not a RelativeLayout is detected only
      // once every id has been found, by ClassCastException.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      return new ItemContentAppBinding((RelativeLayout) rootView, contentName, microImage,
          microImageContainer, parentLayout);
    }
    // id holds the last value assigned before the break, e.g. micro_image_container when only that
    // lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

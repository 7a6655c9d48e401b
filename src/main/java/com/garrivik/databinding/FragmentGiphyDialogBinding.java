/*
 * Binds the fragment_giphy_dialog layout, exposing its search field and container, search and
 * close images, a divider, a tab layout and a Giphy grid view as typed fields. inflate builds the
 * tree and passes it to bind, which looks up seven ids in a fixed order, then builds the holder or
 * throws a NullPointerException naming the first missing id. Fields never change after
 * construction.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.giphy.sdk.ui.views.GiphyGridView;
import com.google.android.material.tabs.TabLayout;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCEditText;

public final class FragmentGiphyDialogBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout editTextContainer;

  @NonNull
  public final ImageView giphyCloseImage;

  @NonNull
  public final SCEditText giphyEditText;

  @NonNull
  public final GiphyGridView giphyGridView;

  @NonNull
  public final ImageView giphySearchImage;

  @NonNull
  public final TabLayout giphyTabLayout;

  private FragmentGiphyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout editTextContainer, @NonNull ImageView giphyCloseImage,
      @NonNull SCEditText giphyEditText, @NonNull GiphyGridView giphyGridView,
      @NonNull ImageView giphySearchImage, @NonNull TabLayout giphyTabLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.editTextContainer = editTextContainer;
    this.giphyCloseImage = giphyCloseImage;
    this.giphyEditText = giphyEditText;
    this.giphyGridView = giphyGridView;
    this.giphySearchImage = giphySearchImage;
    this.giphyTabLayout = giphyTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiphyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiphyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind searches; attachment follows by
    // hand, and a true flag needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_giphy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiphyDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the most recent lookup, which is the one that failed when a break exits the
    // block.
    missingId: {
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_text_container;
      ConstraintLayout editTextContainer = rootView.findViewById(id);
      if (editTextContainer == null) {
        break missingId;
      }

      id = R.id.giphy_close_image;
      ImageView giphyCloseImage = rootView.findViewById(id);
      if (giphyCloseImage == null) {
        break missingId;
      }

      id = R.id.giphy_edit_text;
      SCEditText giphyEditText = rootView.findViewById(id);
      if (giphyEditText == null) {
        break missingId;
      }

      // The id is spelled giphy_grid_View with a capital V; resource ids are case-sensitive, so
      // the layout must use exactly that name.
      id = R.id.giphy_grid_View;
      GiphyGridView giphyGridView = rootView.findViewById(id);
      if (giphyGridView == null) {
        break missingId;
      }

      id = R.id.giphy_search_image;
      ImageView giphySearchImage = rootView.findViewById(id);
      if (giphySearchImage == null) {
        break missingId;
      }

      id = R.id.giphy_tab_layout;
      TabLayout giphyTabLayout = rootView.findViewById(id);
      if (giphyTabLayout == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentGiphyDialogBinding((ConstraintLayout) rootView, divider, editTextContainer,
          giphyCloseImage, giphyEditText, giphyGridView, giphySearchImage, giphyTabLayout);
    }
    // If both giphy_edit_text and giphy_tab_layout are absent, the message ends in
    // id/giphy_edit_text, the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

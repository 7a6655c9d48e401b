/*
 * Inflates or wraps the micro_app_list_view layout, whose root is a card, and holds final
 * references to the card's count, description, icon, name, inner layout and menu selector. inflate
 * creates the view tree, adds it to the parent only if asked, and returns bind's result. bind
 * resolves the six ids in order and builds the holder only when all are present. If any is
 * missing, it throws NullPointerException naming the first one.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class MicroAppListViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SCTextView appCount;

  @NonNull
  public final SCTextView appDesc;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final SCTextView appName;

  /**
   * Distinct from the card root whenever bind succeeds: a root carrying this id would come back as
   * a CardView and fail the ConstraintLayout assignment.
   */
  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final ImageView menuSelector;

  private MicroAppListViewBinding(@NonNull CardView rootView, @NonNull SCTextView appCount,
      @NonNull SCTextView appDesc, @NonNull ImageView appIcon, @NonNull SCTextView appName,
      @NonNull ConstraintLayout baseLayout, @NonNull ImageView menuSelector) {
    this.rootView = rootView;
    this.appCount = appCount;
    this.appDesc = appDesc;
    this.appIcon = appIcon;
    this.appName = appName;
    this.baseLayout = baseLayout;
    this.menuSelector = menuSelector;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MicroAppListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MicroAppListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachToRoot false keeps the return value the card
    // itself.
    View root = inflater.inflate(R.layout.micro_app_list_view, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicroAppListViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The first failed lookup leaves its id in id and breaks; the ones after it are never tried,
    // so only one missing id is reported even if several are absent.
    missingId: {
      id = R.id.app_count;
      SCTextView appCount = rootView.findViewById(id);
      if (appCount == null) {
        break missingId;
      }

      id = R.id.app_desc;
      SCTextView appDesc = rootView.findViewById(id);
      if (appDesc == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      SCTextView appName = rootView.findViewById(id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.base_layout;
      // A view with this id that is not a ConstraintLayout fails this assignment with
      // ClassCastException.
      ConstraintLayout baseLayout = rootView.findViewById(id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.menu_selector;
      ImageView menuSelector = rootView.findViewById(id);
      if (menuSelector == null) {
        break missingId;
      }

      // The root must be a CardView; the cast runs only after every child lookup succeeded.
      return new MicroAppListViewBinding((CardView) rootView, appCount, appDesc, appIcon, appName,
          baseLayout, menuSelector);
    }
    // Builds the message from the full package:type/name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

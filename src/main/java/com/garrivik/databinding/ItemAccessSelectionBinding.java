/*
 * Wraps the item_access_selection layout, whose root is a ConstraintLayout, in an object with
 * typed references to its named child views and to the root itself. The inflate overloads create
 * the hierarchy and pass the root to bind, which can also be called with a root inflated
 * elsewhere. bind finds each id in order and throws on the first one missing, so an instance
 * exists only when every view was found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemAccessSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView accessDescription;

  @NonNull
  public final SCTextView accessText;

  @NonNull
  public final View bottomBorderLine;

  /**
   * Same object as rootView; bind sets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * Declared as a plain View, so callers get only View methods from it, and a view of any type
   * with this id satisfies bind.
   */
  @NonNull
  public final View radioBtn;

  private ItemAccessSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull SCTextView accessDescription, @NonNull SCTextView accessText,
      @NonNull View bottomBorderLine, @NonNull ConstraintLayout parentLayout,
      @NonNull View radioBtn) {
    this.rootView = rootView;
    this.accessDescription = accessDescription;
    this.accessText = accessText;
    this.bottomBorderLine = bottomBorderLine;
    this.parentLayout = parentLayout;
    this.radioBtn = radioBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccessSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccessSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout's own root, the view bind casts, rather than the
    // parent; a non-null parent still supplies LayoutParams.
    View root = inflater.inflate(R.layout.item_access_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccessSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.access_description;
      SCTextView accessDescription = rootView.findViewById(id);
      if (accessDescription == null) {
        break missingId;
      }

      id = R.id.access_text;
      SCTextView accessText = rootView.findViewById(id);
      if (accessText == null) {
        break missingId;
      }

      id = R.id.bottom_border_line;
      View bottomBorderLine = rootView.findViewById(id);
      if (bottomBorderLine == null) {
        break missingId;
      }

      // Because the cast sits between lookups, a root that is not a ConstraintLayout throws
      // ClassCastException after the first three views are found and before radio_btn is checked.
      ConstraintLayout parentLayout1 = (ConstraintLayout) rootView;

      id = R.id.radio_btn;
      View radioBtn = rootView.findViewById(id);
      if (radioBtn == null) {
        break missingId;
      }

      return new ItemAccessSelectionBinding((ConstraintLayout) rootView, accessDescription,
          accessText, bottomBorderLine, parentLayout1, radioBtn);
    }
    // If radio_btn is absent, id still holds R.id.radio_btn from the line before the failed check,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

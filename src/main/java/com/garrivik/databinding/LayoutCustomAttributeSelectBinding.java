/*
 * Wraps the attribute-select layout, whose FrameLayout root holds one spinner exposed as msInput.
 * Both inflate overloads end in bind, which finds the spinner by id or throws naming the missing
 * id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.MaterialSpinner;

public final class LayoutCustomAttributeSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialSpinner msInput;

  private LayoutCustomAttributeSelectBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialSpinner msInput) {
    this.rootView = rootView;
    this.msInput = msInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomAttributeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomAttributeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below so that the root,
    // not the parent, is what gets bound. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_attribute_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomAttributeSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ms_input;
      MaterialSpinner msInput = rootView.findViewById(id);
      if (msInput == null) {
        break missingId;
      }

      // Reached only when the spinner was found; the cast requires the root to be a FrameLayout.
      return new LayoutCustomAttributeSelectBinding((FrameLayout) rootView, msInput);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

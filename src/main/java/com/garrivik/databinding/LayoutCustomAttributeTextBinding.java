/*
 * Wraps the text attribute layout: a RelativeLayout root holding a text input layout, its edit
 * field and a clear icon. inflate creates the tree and passes the root to bind. bind resolves the
 * three ids in order and builds the binding, or throws naming the first id not found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;

public final class LayoutCustomAttributeTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SCTextInputEditText etInput;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final SCTextInputLayout tilInput;

  private LayoutCustomAttributeTextBinding(@NonNull RelativeLayout rootView,
      @NonNull SCTextInputEditText etInput, @NonNull ImageView ivClear,
      @NonNull SCTextInputLayout tilInput) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivClear = ivClear;
    this.tilInput = tilInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomAttributeTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching, so the result is a free-standing view
    // that the caller adds wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomAttributeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_attribute_text, parent, false);
    // Attaching after inflation, rather than through the inflater, keeps the layout root as the
    // returned and bound view; parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomAttributeTextBinding bind(@NonNull View rootView) {
    int id;
    // Checks run edit field, clear icon, input layout. If both the icon and the input layout are
    // missing, only the icon's id is reported, because the block is left at the first null.
    missingId: {
      id = R.id.et_input;
      SCTextInputEditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = rootView.findViewById(id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.til_input;
      SCTextInputLayout tilInput = rootView.findViewById(id);
      if (tilInput == null) {
        break missingId;
      }

      return new LayoutCustomAttributeTextBinding((RelativeLayout) rootView, etInput, ivClear,
          tilInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

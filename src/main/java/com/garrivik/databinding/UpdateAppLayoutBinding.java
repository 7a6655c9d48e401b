/*
 * Wraps the update_app_layout view tree so callers get its root RelativeLayout and its single
 * image view as typed fields instead of repeated lookups. Callers either inflate the layout
 * through one of the inflate methods, which both end in bind, or pass an already inflated tree to
 * bind directly. bind resolves the child once, and the resulting object only holds references.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCImageView;

public final class UpdateAppLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id under the root during bind, so it is never null once an instance exists.
   */
  @NonNull
  public final SCImageView updateApp;

  private UpdateAppLayoutBinding(@NonNull RelativeLayout rootView, @NonNull SCImageView updateApp) {
    this.rootView = rootView;
    this.updateApp = updateApp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAppLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater use its layout parameters, while false keeps the new tree
    // detached. Attaching happens separately below, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.update_app_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAppLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.update_app;
      SCImageView updateApp = rootView.findViewById(id);
      if (updateApp == null) {
        break missingId;
      }

      return new UpdateAppLayoutBinding((RelativeLayout) rootView, updateApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

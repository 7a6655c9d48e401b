/*
 * Binds the fraglayout layout, a LinearLayout root holding one RecyclerView, to a typed field,
 * using the same detached-inflate-then-bind sequence as the other bindings.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;

public final class FraglayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mRecyerID;

  private FraglayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mRecyerID) {
    this.rootView = rootView;
    this.mRecyerID = mRecyerID;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FraglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root is returned standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FraglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; a true attachToParent adds it
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fraglayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FraglayoutBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing it is reported by its ID.
    int id;
    missingId: {
      id = R.id.mRecyerID;
      RecyclerView mRecyerID = rootView.findViewById(id);
      if (mRecyerID == null) {
        break missingId;
      }

      // The cast runs only once the RecyclerView is found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new FraglayoutBinding((LinearLayout) rootView, mRecyerID);
    }
    // With a single lookup, this is only reached when mRecyerID is missing, so the message always
    // names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_botchat layout, whose FrameLayout root holds one required RecyclerView.
 * inflate creates the tree unattached, adds it to the parent only when asked, and passes the root
 * to bind, which either builds the holder or throws an exception naming the missing id.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;

public final class FragmentBotchatBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvBotchat;

  private FragmentBotchatBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvBotchat) {
    this.rootView = rootView;
    this.rvBotchat = rvBotchat;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBotchatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBotchatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_botchat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBotchatBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.rv_botchat;
      // findViewById searches the root and all of its descendants, so the list may sit at any
      // depth; a null result breaks past the return to the error path.
      RecyclerView rvBotchat = rootView.findViewById(id);
      if (rvBotchat == null) {
        break missingId;
      }
      // This cast throws ClassCastException if the layout's root is not a FrameLayout, even though
      // the lookup above succeeded.
      return new FragmentBotchatBinding((FrameLayout) rootView, rvBotchat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

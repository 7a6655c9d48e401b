/*
 * Binds the action_view_create_group layout, whose ConstraintLayout root holds a single
 * LoadingButton exposed as lbCreate. The one-argument inflate delegates with a null parent and no
 * attaching. The three-argument form inflates, optionally attaches, and then hands the root to
 * bind.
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
import com.garrivik.milestone.views.custom.LoadingButton;

public final class ActionViewCreateGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton lbCreate;

  private ActionViewCreateGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton lbCreate) {
    this.rootView = rootView;
    this.lbCreate = lbCreate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionViewCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionViewCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_view_create_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionViewCreateGroupBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, the labeled block has a single check. A missing lb_create
    // breaks out to the exception, and a found one returns before reaching it.
    missingId: {
      id = R.id.lb_create;
      LoadingButton lbCreate = rootView.findViewById(id);
      if (lbCreate == null) {
        break missingId;
      }

      // The cast ties this binding to a ConstraintLayout root view.
      return new ActionViewCreateGroupBinding((ConstraintLayout) rootView, lbCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

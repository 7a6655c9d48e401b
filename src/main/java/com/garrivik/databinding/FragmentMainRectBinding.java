/*
 * Gives typed access to the fragment_main_rect layout, whose cancel and choose text views and
 * CropImageView sit under a ConstraintLayout root. inflate builds the tree and forwards its root
 * to bind. bind resolves the three ids one after another and either returns a binding with all
 * fields set or throws a NullPointerException naming the first id it could not find.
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
import com.garrivik.milestone.views.custom.cropImage.CropImageView;

public final class FragmentMainRectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SCTextView cancel;

  @NonNull
  public final SCTextView choose;

  @NonNull
  public final CropImageView cropImageView;

  private FragmentMainRectBinding(@NonNull ConstraintLayout rootView, @NonNull SCTextView cancel,
      @NonNull SCTextView choose, @NonNull CropImageView cropImageView) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.choose = choose;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainRectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainRectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root comes back. attachToParent then adds the
    // root by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_rect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainRectBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // absent. cancel is tried first.
      id = R.id.cancel;
      SCTextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.choose;
      SCTextView choose = rootView.findViewById(id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      // Reached only with cancel, choose and cropImageView all present. A root that is not a
      // ConstraintLayout fails the cast here.
      return new FragmentMainRectBinding((ConstraintLayout) rootView, cancel, choose, cropImageView);
    }
    // getResourceName maps the numeric id back to a readable name, e.g. package:id/choose when
    // choose is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

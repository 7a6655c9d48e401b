/*
 * Binds the invite-user-option layout, whose root is a ConstraintLayout, to typed fields. The
 * fields hold a container for a child fragment, a network button, three guidelines and the
 * included header's binding. Both inflate overloads end in bind, which looks up each view by id,
 * wraps the header, and builds the instance only when every lookup has succeeded. Otherwise it
 * throws a NullPointerException naming the missing id. parentLayout is not looked up but is the
 * root itself, so it and getRoot return the same object.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;

public final class FragmentNativeInviteUserOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout found by id; the binding only exposes it and adds no fragment to it.
   */
  @NonNull
  public final FrameLayout childFragmentContainer;

  @NonNull
  public final LoadingButton goToNetworkBtn;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Binding of the included header, built from the view with id header.
   */
  @NonNull
  public final NativeOnBoardingHeaderBinding header;

  @NonNull
  public final ConstraintLayout parentLayout;

  /**
   * bind passes the same ConstraintLayout as both rootView and parentLayout.
   */
  private FragmentNativeInviteUserOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout childFragmentContainer, @NonNull LoadingButton goToNetworkBtn,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull NativeOnBoardingHeaderBinding header,
      @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.childFragmentContainer = childFragmentContainer;
    this.goToNetworkBtn = goToNetworkBtn;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.header = header;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNativeInviteUserOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNativeInviteUserOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies LayoutParams here; attaching is left to the check below so
    // that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_native_invite_user_option, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNativeInviteUserOptionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    // If child_fragment_container is present but go_to_network_btn is not, the break leaves id at
    // R.id.go_to_network_btn and that name is reported.
    missingId: {
      id = R.id.child_fragment_container;
      FrameLayout childFragmentContainer = rootView.findViewById(id);
      if (childFragmentContainer == null) {
        break missingId;
      }

      id = R.id.go_to_network_btn;
      LoadingButton goToNetworkBtn = rootView.findViewById(id);
      if (goToNetworkBtn == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // May throw from inside the header's own bind if one of the header's views is missing.
      NativeOnBoardingHeaderBinding headerBinding = NativeOnBoardingHeaderBinding.bind(header);

      // parent_layout is not looked up; the root is reused, and the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new FragmentNativeInviteUserOptionBinding((ConstraintLayout) rootView,
          childFragmentContainer, goToNetworkBtn, guidelineEnd, guidelineStart, guidelineTop,
          headerBinding, parentLayout);
    }
    // Resolves the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

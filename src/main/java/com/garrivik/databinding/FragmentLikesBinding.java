/*
 * Holds typed references to the views of the fragment_likes layout under a RelativeLayout root.
 * inflate builds the tree and hands its root to bind, and bind looks up each required id in a
 * fixed order, throwing on the first one missing. The five button views are not kept as raw views.
 * Each is passed to TabLayoutBinding.bind and the resulting nested binding is stored, so callers
 * reach a button's inner views through that binding.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentLikesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the button_angry view, as are the four button fields after it. Its inner
   * fields come from TabLayoutBinding, not from this class.
   */
  @NonNull
  public final TabLayoutBinding buttonAngry;

  @NonNull
  public final TabLayoutBinding buttonClap;

  @NonNull
  public final TabLayoutBinding buttonHappy;

  @NonNull
  public final TabLayoutBinding buttonLike;

  @NonNull
  public final TabLayoutBinding buttonSad;

  @NonNull
  public final RecyclerView likeViewCount;

  @NonNull
  public final RelativeLayout rlNoLikesYetRoot;

  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final SCTextView textviewNoLikesYet;

  /**
   * Private; only bind calls it, after every argument has passed its null check.
   */
  private FragmentLikesBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayoutBinding buttonAngry, @NonNull TabLayoutBinding buttonClap,
      @NonNull TabLayoutBinding buttonHappy, @NonNull TabLayoutBinding buttonLike,
      @NonNull TabLayoutBinding buttonSad, @NonNull RecyclerView likeViewCount,
      @NonNull RelativeLayout rlNoLikesYetRoot, @NonNull LinearLayout tabs,
      @NonNull SCTextView textviewNoLikesYet) {
    this.rootView = rootView;
    this.buttonAngry = buttonAngry;
    this.buttonClap = buttonClap;
    this.buttonHappy = buttonHappy;
    this.buttonLike = buttonLike;
    this.buttonSad = buttonSad;
    this.likeViewCount = likeViewCount;
    this.rlNoLikesYetRoot = rlNoLikesYetRoot;
    this.tabs = tabs;
    this.textviewNoLikesYet = textviewNoLikesYet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLikesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching so that the inflater returns the layout root, not the
    // parent, and the parent only supplies layout params. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_likes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLikesBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id left in `id`.
    int id;
    missingId: {
      id = R.id.button_angry;
      // Looked up as a plain View because only its subtree is needed here. A miss leaves id at
      // R.id.button_angry for the error message.
      View buttonAngry = rootView.findViewById(id);
      if (buttonAngry == null) {
        break missingId;
      }
      // Each included button is bound right after its lookup. A later missing id therefore stops
      // the method after some nested bindings were already built, and those are left unreferenced.
      TabLayoutBinding binding_buttonAngry = TabLayoutBinding.bind(buttonAngry);

      id = R.id.button_clap;
      View buttonClap = rootView.findViewById(id);
      if (buttonClap == null) {
        break missingId;
      }
      TabLayoutBinding binding_buttonClap = TabLayoutBinding.bind(buttonClap);

      id = R.id.button_happy;
      View buttonHappy = rootView.findViewById(id);
      if (buttonHappy == null) {
        break missingId;
      }
      TabLayoutBinding binding_buttonHappy = TabLayoutBinding.bind(buttonHappy);

      id = R.id.button_like;
      View buttonLike = rootView.findViewById(id);
      if (buttonLike == null) {
        break missingId;
      }
      TabLayoutBinding binding_buttonLike = TabLayoutBinding.bind(buttonLike);

      id = R.id.button_sad;
      View buttonSad = rootView.findViewById(id);
      if (buttonSad == null) {
        break missingId;
      }
      TabLayoutBinding binding_buttonSad = TabLayoutBinding.bind(buttonSad);

      id = R.id.likeViewCount;
      RecyclerView likeViewCount = rootView.findViewById(id);
      if (likeViewCount == null) {
        break missingId;
      }

      id = R.id.rl_no_likes_yet_root;
      RelativeLayout rlNoLikesYetRoot = rootView.findViewById(id);
      if (rlNoLikesYetRoot == null) {
        break missingId;
      }

      id = R.id.tabs;
      LinearLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.textview_no_likes_yet;
      SCTextView textviewNoLikesYet = rootView.findViewById(id);
      if (textviewNoLikesYet == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after all nine lookups, so a root of another type
      // fails with ClassCastException only once every id was found.
      return new FragmentLikesBinding((RelativeLayout) rootView, binding_buttonAngry,
          binding_buttonClap, binding_buttonHappy, binding_buttonLike, binding_buttonSad,
          likeViewCount, rlNoLikesYetRoot, tabs, textviewNoLikesYet);
    }
    // Reached only through a break. getResourceName turns, say, R.id.tabs into a name of the form
    // package:id/tabs for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_user layout, a ConstraintLayout root holding an edit button, a profile image,
 * name, email and phone text views, a custom-attribute container, a scroll view, a shimmer
 * container and a nested toolbar binding. The inflate overloads create the tree and pass it to
 * bind, which resolves eleven ids in order and throws on the first missing one. The toolbar is
 * handled unlike the other children: its view is wrapped in its own
 * TopActionBarInUserProfileBinding, so toolbar children are reached through toolbarProfile rather
 * than through fields here.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.R;
import com.garrivik.milestone.attributedtextview.LinkableTextView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton editProfile;

  @NonNull
  public final SCTextView individualName1;

  @NonNull
  public final ImageView ivProfileImage;

  @NonNull
  public final LinearLayout llCustomAttributeContainer;

  @NonNull
  public final ScrollView scUserProfile;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * Holds the nested binding that bind builds from the toolbar_profile view, not a View, so
   * callers reach the toolbar's children through it.
   */
  @NonNull
  public final TopActionBarInUserProfileBinding toolbarProfile;

  @NonNull
  public final LinkableTextView tvEmailAddress;

  @NonNull
  public final SCTextView tvEmailId;

  @NonNull
  public final SCTextView tvPhone;

  @NonNull
  public final SCTextView tvPhoneNumber;

  /**
   * Takes twelve references, all resolved from one tree by bind, which is the only caller since
   * the constructor is private.
   */
  private FragmentUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton editProfile, @NonNull SCTextView individualName1,
      @NonNull ImageView ivProfileImage, @NonNull LinearLayout llCustomAttributeContainer,
      @NonNull ScrollView scUserProfile, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull TopActionBarInUserProfileBinding toolbarProfile,
      @NonNull LinkableTextView tvEmailAddress, @NonNull SCTextView tvEmailId,
      @NonNull SCTextView tvPhone, @NonNull SCTextView tvPhoneNumber) {
    this.rootView = rootView;
    this.editProfile = editProfile;
    this.individualName1 = individualName1;
    this.ivProfileImage = ivProfileImage;
    this.llCustomAttributeContainer = llCustomAttributeContainer;
    this.scUserProfile = scUserProfile;
    this.shimmerViewContainer = shimmerViewContainer;
    this.toolbarProfile = toolbarProfile;
    this.tvEmailAddress = tvEmailAddress;
    this.tvEmailId = tvEmailId;
    this.tvPhone = tvPhone;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The explicit addView below does the attaching,
    // and asking to attach with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a lookup returns null and breaks out, id names
    // that view. For example, with the email views present but tv_phone absent, the exception
    // names tv_phone.
    missingId: {
      id = R.id.edit_profile;
      FloatingActionButton editProfile = rootView.findViewById(id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.individual_name1;
      SCTextView individualName1 = rootView.findViewById(id);
      if (individualName1 == null) {
        break missingId;
      }

      id = R.id.iv_profile_image;
      ImageView ivProfileImage = rootView.findViewById(id);
      if (ivProfileImage == null) {
        break missingId;
      }

      id = R.id.ll_customAttribute_container;
      LinearLayout llCustomAttributeContainer = rootView.findViewById(id);
      if (llCustomAttributeContainer == null) {
        break missingId;
      }

      id = R.id.sc_user_profile;
      ScrollView scUserProfile = rootView.findViewById(id);
      if (scUserProfile == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = rootView.findViewById(id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_profile;
      // Looked up as a plain View because it is only handed to the toolbar binding's bind, and
      // that result is stored instead of the view.
      View toolbarProfile = rootView.findViewById(id);
      if (toolbarProfile == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. The toolbar binding is therefore built
      // even if a later id then turns out to be missing and the whole call throws.
      TopActionBarInUserProfileBinding binding_toolbarProfile = TopActionBarInUserProfileBinding.bind(toolbarProfile);

      id = R.id.tv_email_address;
      LinkableTextView tvEmailAddress = rootView.findViewById(id);
      if (tvEmailAddress == null) {
        break missingId;
      }

      id = R.id.tv_emailId;
      SCTextView tvEmailId = rootView.findViewById(id);
      if (tvEmailId == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      SCTextView tvPhone = rootView.findViewById(id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      SCTextView tvPhoneNumber = rootView.findViewById(id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails with
      // ClassCastException before the holder is built.
      return new FragmentUserBinding((ConstraintLayout) rootView, editProfile, individualName1,
          ivProfileImage, llCustomAttributeContainer, scUserProfile, shimmerViewContainer,
          binding_toolbarProfile, tvEmailAddress, tvEmailId, tvPhone, tvPhoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

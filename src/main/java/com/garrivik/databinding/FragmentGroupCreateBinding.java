/*
 * Wraps the view tree of R.layout.fragment_group_create in a holder with final, typed fields for
 * the root ConstraintLayout and nineteen views below it. These include two SCTextInputLayout and
 * SCTextInputEditText pairs, two CheckBoxes, two ConstraintLayouts, an image upload area, a
 * RecyclerView and several SCTextView labels. inflate builds the tree and passes it to bind. bind
 * finds the nineteen views one at a time and calls the private constructor only after every lookup
 * succeeds. A missing view stops bind with a NullPointerException carrying that view's resource
 * name, so no partly filled holder is ever returned.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentGroupCreateBinding {
  /**
   * The same View that bind received, cast to ConstraintLayout and exposed through getRoot. It is
   * not one of the nineteen looked-up fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView accessSelectionList;

  @NonNull
  public final SCTextView accessText;

  @NonNull
  public final SCTextView displayPictureText;

  /**
   * etGroupDescription and textInputGroupDescription are found by separate ids, so neither
   * reference is taken from the other; the same holds for the name pair below.
   */
  @NonNull
  public final SCTextInputEditText etGroupDescription;

  @NonNull
  public final SCTextInputEditText etGroupName;

  @NonNull
  public final NestedScrollView groupCreateScrollView;

  @NonNull
  public final SCTextView likeCommentAllowedLayout;

  @NonNull
  public final ConstraintLayout likeView;

  @NonNull
  public final SCTextView postAllowedLayout;

  @NonNull
  public final ConstraintLayout postView;

  /**
   * rbLike and rbPost are independent CheckBox references. Nothing in this class ties their
   * checked states together.
   */
  @NonNull
  public final CheckBox rbLike;

  @NonNull
  public final CheckBox rbPost;

  @NonNull
  public final SCTextView socialSettingsText;

  @NonNull
  public final SCTextInputLayout textInputGroupDescription;

  @NonNull
  public final SCTextInputLayout textInputGroupName;

  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final CircularImageView uploadImage;

  @NonNull
  public final RelativeLayout uploadImageLayout;

  @NonNull
  public final SCTextView uploadImageText;

  private FragmentGroupCreateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView accessSelectionList, @NonNull SCTextView accessText,
      @NonNull SCTextView displayPictureText, @NonNull SCTextInputEditText etGroupDescription,
      @NonNull SCTextInputEditText etGroupName, @NonNull NestedScrollView groupCreateScrollView,
      @NonNull SCTextView likeCommentAllowedLayout, @NonNull ConstraintLayout likeView,
      @NonNull SCTextView postAllowedLayout, @NonNull ConstraintLayout postView,
      @NonNull CheckBox rbLike, @NonNull CheckBox rbPost, @NonNull SCTextView socialSettingsText,
      @NonNull SCTextInputLayout textInputGroupDescription,
      @NonNull SCTextInputLayout textInputGroupName, @NonNull ImageView uploadIcon,
      @NonNull CircularImageView uploadImage, @NonNull RelativeLayout uploadImageLayout,
      @NonNull SCTextView uploadImageText) {
    this.rootView = rootView;
    this.accessSelectionList = accessSelectionList;
    this.accessText = accessText;
    this.displayPictureText = displayPictureText;
    this.etGroupDescription = etGroupDescription;
    this.etGroupName = etGroupName;
    this.groupCreateScrollView = groupCreateScrollView;
    this.likeCommentAllowedLayout = likeCommentAllowedLayout;
    this.likeView = likeView;
    this.postAllowedLayout = postAllowedLayout;
    this.postView = postView;
    this.rbLike = rbLike;
    this.rbPost = rbPost;
    this.socialSettingsText = socialSettingsText;
    this.textInputGroupDescription = textInputGroupDescription;
    this.textInputGroupName = textInputGroupName;
    this.uploadIcon = uploadIcon;
    this.uploadImage = uploadImage;
    this.uploadImageLayout = uploadImageLayout;
    this.uploadImageText = uploadImageText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. parent only shapes the root's layout
    // params, and the addView below attaches it, so true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_group_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupCreateBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first and breaks out on null. When control falls past this block, id
    // is the resource of the first absent view. For example, with rb_like missing, the ten lookups
    // before it succeed and id holds R.id.rb_like.
    missingId: {
      id = R.id.access_selection_list;
      // findViewById checks rootView itself and then its descendants at any depth. Views nested
      // inside containers such as groupCreateScrollView are therefore found directly, without
      // going through their parents.
      RecyclerView accessSelectionList = rootView.findViewById(id);
      if (accessSelectionList == null) {
        break missingId;
      }

      id = R.id.access_text;
      SCTextView accessText = rootView.findViewById(id);
      if (accessText == null) {
        break missingId;
      }

      id = R.id.display_picture_text;
      SCTextView displayPictureText = rootView.findViewById(id);
      if (displayPictureText == null) {
        break missingId;
      }

      id = R.id.et_group_description;
      SCTextInputEditText etGroupDescription = rootView.findViewById(id);
      if (etGroupDescription == null) {
        break missingId;
      }

      id = R.id.et_group_name;
      SCTextInputEditText etGroupName = rootView.findViewById(id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.group_create_scroll_view;
      NestedScrollView groupCreateScrollView = rootView.findViewById(id);
      if (groupCreateScrollView == null) {
        break missingId;
      }

      id = R.id.like_comment_allowed_layout;
      SCTextView likeCommentAllowedLayout = rootView.findViewById(id);
      if (likeCommentAllowedLayout == null) {
        break missingId;
      }

      id = R.id.like_view;
      ConstraintLayout likeView = rootView.findViewById(id);
      if (likeView == null) {
        break missingId;
      }

      id = R.id.post_allowed_layout;
      SCTextView postAllowedLayout = rootView.findViewById(id);
      if (postAllowedLayout == null) {
        break missingId;
      }

      id = R.id.post_view;
      ConstraintLayout postView = rootView.findViewById(id);
      if (postView == null) {
        break missingId;
      }

      id = R.id.rb_like;
      CheckBox rbLike = rootView.findViewById(id);
      if (rbLike == null) {
        break missingId;
      }

      id = R.id.rb_post;
      CheckBox rbPost = rootView.findViewById(id);
      if (rbPost == null) {
        break missingId;
      }

      id = R.id.social_settings_text;
      SCTextView socialSettingsText = rootView.findViewById(id);
      if (socialSettingsText == null) {
        break missingId;
      }

      id = R.id.text_input_group_description;
      SCTextInputLayout textInputGroupDescription = rootView.findViewById(id);
      if (textInputGroupDescription == null) {
        break missingId;
      }

      id = R.id.text_input_group_name;
      SCTextInputLayout textInputGroupName = rootView.findViewById(id);
      if (textInputGroupName == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      ImageView uploadIcon = rootView.findViewById(id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.upload_image;
      // The result is cast to CircularImageView. A view with id upload_image of a different class
      // throws ClassCastException here instead of the missing-view error.
      CircularImageView uploadImage = rootView.findViewById(id);
      if (uploadImage == null) {
        break missingId;
      }

      id = R.id.upload_image_layout;
      RelativeLayout uploadImageLayout = rootView.findViewById(id);
      if (uploadImageLayout == null) {
        break missingId;
      }

      id = R.id.upload_image_text;
      SCTextView uploadImageText = rootView.findViewById(id);
      if (uploadImageText == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The root cast happens last, so a
      // wrong root type surfaces only after every child view was found.
      return new FragmentGroupCreateBinding((ConstraintLayout) rootView, accessSelectionList,
          accessText, displayPictureText, etGroupDescription, etGroupName, groupCreateScrollView,
          likeCommentAllowedLayout, likeView, postAllowedLayout, postView, rbLike, rbPost,
          socialSettingsText, textInputGroupDescription, textInputGroupName, uploadIcon, uploadImage,
          uploadImageLayout, uploadImageText);
    }
    // getResourceName gives the package:type/entry form of the stored id, so the exception text
    // names the layout id, such as one ending in id/upload_image_text, rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

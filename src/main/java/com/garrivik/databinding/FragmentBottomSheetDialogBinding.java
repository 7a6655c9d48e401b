/*
 * Binds the fragment_bottom_sheet_dialog layout, whose LinearLayout root contains twenty-six
 * required views: eight ImageViews, eight LinearLayouts, nine SCTextViews and one plain View.
 * inflate builds the tree without attaching it, adds it to the parent only on request, and passes
 * the root to bind. bind looks up every id in a fixed order and calls the private constructor only
 * when all twenty-six are found; otherwise it throws on the first one that is missing. The
 * resulting holder exposes the views as public final fields that never change.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class FragmentBottomSheetDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SCTextView attachMedia;

  @NonNull
  public final ImageView camera;

  @NonNull
  public final ImageView contact;

  /**
   * This field is typed as a plain View, so bind accepts any view class under divider_profile, and
   * callers get only the methods of View.
   */
  @NonNull
  public final View dividerProfile;

  @NonNull
  public final ImageView document;

  @NonNull
  public final ImageView gallery;

  @NonNull
  public final ImageView gifs;

  @NonNull
  public final LinearLayout llCamera;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llDocument;

  @NonNull
  public final LinearLayout llGallery;

  @NonNull
  public final LinearLayout llGifs;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llRemoveImage;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final ImageView location;

  @NonNull
  public final ImageView remove;

  @NonNull
  public final SCTextView tvCamera;

  @NonNull
  public final SCTextView tvContact;

  @NonNull
  public final SCTextView tvDocument;

  @NonNull
  public final SCTextView tvGallery;

  @NonNull
  public final SCTextView tvGifs;

  @NonNull
  public final SCTextView tvLocation;

  @NonNull
  public final SCTextView tvRemove;

  @NonNull
  public final SCTextView tvVideo;

  @NonNull
  public final ImageView video;

  /**
   * The constructor takes its twenty-seven parameters by position, and bind must pass them in
   * exactly this order; since many of them share a type, swapping two would still compile but
   * would bind the wrong views.
   */
  private FragmentBottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SCTextView attachMedia, @NonNull ImageView camera, @NonNull ImageView contact,
      @NonNull View dividerProfile, @NonNull ImageView document, @NonNull ImageView gallery,
      @NonNull ImageView gifs, @NonNull LinearLayout llCamera, @NonNull LinearLayout llContact,
      @NonNull LinearLayout llDocument, @NonNull LinearLayout llGallery,
      @NonNull LinearLayout llGifs, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llRemoveImage, @NonNull LinearLayout llVideo,
      @NonNull ImageView location, @NonNull ImageView remove, @NonNull SCTextView tvCamera,
      @NonNull SCTextView tvContact, @NonNull SCTextView tvDocument, @NonNull SCTextView tvGallery,
      @NonNull SCTextView tvGifs, @NonNull SCTextView tvLocation, @NonNull SCTextView tvRemove,
      @NonNull SCTextView tvVideo, @NonNull ImageView video) {
    this.rootView = rootView;
    this.attachMedia = attachMedia;
    this.camera = camera;
    this.contact = contact;
    this.dividerProfile = dividerProfile;
    this.document = document;
    this.gallery = gallery;
    this.gifs = gifs;
    this.llCamera = llCamera;
    this.llContact = llContact;
    this.llDocument = llDocument;
    this.llGallery = llGallery;
    this.llGifs = llGifs;
    this.llLocation = llLocation;
    this.llRemoveImage = llRemoveImage;
    this.llVideo = llVideo;
    this.location = location;
    this.remove = remove;
    this.tvCamera = tvCamera;
    this.tvContact = tvContact;
    this.tvDocument = tvDocument;
    this.tvGallery = tvGallery;
    this.tvGifs = tvGifs;
    this.tvLocation = tvLocation;
    this.tvRemove = tvRemove;
    this.tvVideo = tvVideo;
    this.video = video;
  }

  /**
   * Returns the LinearLayout that was given to bind; every child field was found by searching from
   * this view.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the layout attributes on the XML root, because it has
    // no container to generate layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root itself; with true it would return
    // the parent, which bind would then search and cast by mistake.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException; a
      // null parent is only usable when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so that a missing one can be named in the error.
    int id;
    // In this labeled block, each break jumps past the return to the code after the block. So
    // reaching the end of the block means a lookup failed, and id holds the id that failed.
    missingId: {
      // The lookups follow alphabetical field order; for example, if only ll_remove_image were
      // absent, thirteen lookups would succeed, id would end on R.id.ll_remove_image, and nothing
      // after it would be searched.
      id = R.id.attach_media;
      // The generic result of findViewById is cast to the declared type when it is assigned. A
      // view of another class under this id throws ClassCastException instead of taking the
      // missing-id path.
      SCTextView attachMedia = rootView.findViewById(id);
      if (attachMedia == null) {
        break missingId;
      }

      id = R.id.camera;
      ImageView camera = rootView.findViewById(id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.contact;
      ImageView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.divider_profile;
      View dividerProfile = rootView.findViewById(id);
      if (dividerProfile == null) {
        break missingId;
      }

      id = R.id.document;
      ImageView document = rootView.findViewById(id);
      if (document == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageView gallery = rootView.findViewById(id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gifs;
      ImageView gifs = rootView.findViewById(id);
      if (gifs == null) {
        break missingId;
      }

      id = R.id.ll_camera;
      LinearLayout llCamera = rootView.findViewById(id);
      if (llCamera == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      LinearLayout llContact = rootView.findViewById(id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_document;
      LinearLayout llDocument = rootView.findViewById(id);
      if (llDocument == null) {
        break missingId;
      }

      id = R.id.ll_gallery;
      LinearLayout llGallery = rootView.findViewById(id);
      if (llGallery == null) {
        break missingId;
      }

      id = R.id.ll_gifs;
      LinearLayout llGifs = rootView.findViewById(id);
      if (llGifs == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = rootView.findViewById(id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_remove_image;
      LinearLayout llRemoveImage = rootView.findViewById(id);
      if (llRemoveImage == null) {
        break missingId;
      }

      id = R.id.ll_video;
      LinearLayout llVideo = rootView.findViewById(id);
      if (llVideo == null) {
        break missingId;
      }

      id = R.id.location;
      ImageView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.remove;
      ImageView remove = rootView.findViewById(id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      SCTextView tvCamera = rootView.findViewById(id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      SCTextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_document;
      SCTextView tvDocument = rootView.findViewById(id);
      if (tvDocument == null) {
        break missingId;
      }

      id = R.id.tv_gallery;
      SCTextView tvGallery = rootView.findViewById(id);
      if (tvGallery == null) {
        break missingId;
      }

      id = R.id.tv_gifs;
      SCTextView tvGifs = rootView.findViewById(id);
      if (tvGifs == null) {
        break missingId;
      }

      id = R.id.tv_location;
      SCTextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_remove;
      SCTextView tvRemove = rootView.findViewById(id);
      if (tvRemove == null) {
        break missingId;
      }

      id = R.id.tv_video;
      SCTextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups have succeeded, so a layout whose
      // root is another class passes every check and then fails here with ClassCastException.
      return new FragmentBottomSheetDialogBinding((LinearLayout) rootView, attachMedia, camera,
          contact, dividerProfile, document, gallery, gifs, llCamera, llContact, llDocument,
          llGallery, llGifs, llLocation, llRemoveImage, llVideo, location, remove, tvCamera,
          tvContact, tvDocument, tvGallery, tvGifs, tvLocation, tvRemove, tvVideo, video);
    }
    // getResourceName gives the package:type/entry form of the id and throws
    // Resources.NotFoundException if these resources do not know it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

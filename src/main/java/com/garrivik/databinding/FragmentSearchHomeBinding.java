/*
 * Wraps the view tree of the fragment_search_home layout, whose root must be a NestedScrollView,
 * and exposes each identified child as a final non-null field. Callers either inflate the layout
 * through one of the two inflate overloads, both of which end in bind, or pass an existing tree
 * straight to bind. bind looks up every required ID in a fixed order and calls the private
 * constructor only when all are found, so a returned instance never holds a null field. getRoot
 * and the svSearch field refer to the same NestedScrollView.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCButton;
import com.garrivik.milestone.views.custom.SCChipGroup;
import com.garrivik.milestone.views.custom.SCConstraintLayout;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * View binding class for fragment_search_home.xml. Provides type-safe access to its views.
 */
public final class FragmentSearchHomeBinding {

  /**
   * Root of the bound tree, returned by getRoot; bind passes this same object as svSearch rather
   * than looking that field up by ID.
   */
  private final NestedScrollView rootView;

  @NonNull
  public final SCButton btnApplyFilter;

  @NonNull
  public final SCChipGroup cgGroup;

  @NonNull
  public final SCChipGroup cgPostedBy;

  @NonNull
  public final SCChipGroup cgSearchFilter;

  @NonNull
  public final SCConstraintLayout clSearch;

  @NonNull
  public final SCEditText etDateEnd;

  @NonNull
  public final SCEditText etDateStart;

  @NonNull
  public final AppCompatAutoCompleteTextView etGroup;

  @NonNull
  public final AppCompatAutoCompleteTextView etPostedBy;

  /**
   * A ConstraintLayout Group, which applies its own visibility to every view it references, so one
   * call shows or hides them together; the referenced views are listed in the layout, not here,
   * and the same holds for grpLoading and grpNoResult.
   */
  @NonNull
  public final Group grpApplyFilter;

  @NonNull
  public final Group grpLoading;

  @NonNull
  public final Group grpNoResult;

  /**
   * A ConstraintLayout Guideline is an invisible positioning helper that other views constrain
   * against; it draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final HorizontalScrollView hsvSearchFilter;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvSearchResult;

  @NonNull
  public final SwitchCompat scDocuments;

  @NonNull
  public final SwitchCompat scImages;

  @NonNull
  public final SwitchCompat scLinks;

  @NonNull
  public final SwitchCompat scVideos;

  /**
   * Identical to the root view: bind casts rootView into this field instead of searching for a
   * child.
   */
  @NonNull
  public final NestedScrollView svSearch;

  @NonNull
  public final SCTextInputLayout tilDateEnd;

  @NonNull
  public final SCTextInputLayout tilDateStart;

  @NonNull
  public final SCTextInputLayout tilGroup;

  @NonNull
  public final SCTextInputLayout tilPostedBy;

  @NonNull
  public final SCTextView tvDocuments;

  @NonNull
  public final SCTextView tvFilterSearch;

  @NonNull
  public final SCTextView tvImages;

  @NonNull
  public final SCTextView tvLinks;

  @NonNull
  public final SCTextView tvLoading;

  @NonNull
  public final SCTextView tvNoResult;

  @NonNull
  public final SCTextView tvNoResultHint;

  @NonNull
  public final SCTextView tvPostContain;

  @NonNull
  public final SCTextView tvVideos;

  @NonNull
  public final View view;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewSeparatorLine;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor itself checks nothing and only stores references.
   */
  private FragmentSearchHomeBinding(@NonNull NestedScrollView rootView,
      @NonNull SCButton btnApplyFilter, @NonNull SCChipGroup cgGroup,
      @NonNull SCChipGroup cgPostedBy, @NonNull SCChipGroup cgSearchFilter,
      @NonNull SCConstraintLayout clSearch, @NonNull SCEditText etDateEnd,
      @NonNull SCEditText etDateStart, @NonNull AppCompatAutoCompleteTextView etGroup,
      @NonNull AppCompatAutoCompleteTextView etPostedBy, @NonNull Group grpApplyFilter,
      @NonNull Group grpLoading, @NonNull Group grpNoResult, @NonNull Guideline guideline,
      @NonNull HorizontalScrollView hsvSearchFilter, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvSearchResult, @NonNull SwitchCompat scDocuments,
      @NonNull SwitchCompat scImages, @NonNull SwitchCompat scLinks, @NonNull SwitchCompat scVideos,
      @NonNull NestedScrollView svSearch, @NonNull SCTextInputLayout tilDateEnd,
      @NonNull SCTextInputLayout tilDateStart, @NonNull SCTextInputLayout tilGroup,
      @NonNull SCTextInputLayout tilPostedBy, @NonNull SCTextView tvDocuments,
      @NonNull SCTextView tvFilterSearch, @NonNull SCTextView tvImages,
      @NonNull SCTextView tvLinks, @NonNull SCTextView tvLoading, @NonNull SCTextView tvNoResult,
      @NonNull SCTextView tvNoResultHint, @NonNull SCTextView tvPostContain,
      @NonNull SCTextView tvVideos, @NonNull View view, @NonNull View viewBg,
      @NonNull View viewSeparatorLine) {
    this.rootView = rootView;
    this.btnApplyFilter = btnApplyFilter;
    this.cgGroup = cgGroup;
    this.cgPostedBy = cgPostedBy;
    this.cgSearchFilter = cgSearchFilter;
    this.clSearch = clSearch;
    this.etDateEnd = etDateEnd;
    this.etDateStart = etDateStart;
    this.etGroup = etGroup;
    this.etPostedBy = etPostedBy;
    this.grpApplyFilter = grpApplyFilter;
    this.grpLoading = grpLoading;
    this.grpNoResult = grpNoResult;
    this.guideline = guideline;
    this.hsvSearchFilter = hsvSearchFilter;
    this.pbLoading = pbLoading;
    this.rvSearchResult = rvSearchResult;
    this.scDocuments = scDocuments;
    this.scImages = scImages;
    this.scLinks = scLinks;
    this.scVideos = scVideos;
    this.svSearch = svSearch;
    this.tilDateEnd = tilDateEnd;
    this.tilDateStart = tilDateStart;
    this.tilGroup = tilGroup;
    this.tilPostedBy = tilPostedBy;
    this.tvDocuments = tvDocuments;
    this.tvFilterSearch = tvFilterSearch;
    this.tvImages = tvImages;
    this.tvLinks = tvLinks;
    this.tvLoading = tvLoading;
    this.tvNoResult = tvNoResult;
    this.tvNoResultHint = tvNoResultHint;
    this.tvPostContain = tvPostContain;
    this.tvVideos = tvVideos;
    this.view = view;
    this.viewBg = viewBg;
    this.viewSeparatorLine = viewSeparatorLine;
  }

  /**
   * No lookup happens here; it returns the stored root, the same object as svSearch.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the layout params written on the root
   * in XML are not applied and the root is attached nowhere.
   */
  @NonNull
  public static FragmentSearchHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Both inflate overloads end here, and the new tree goes to bind, which throws if the layout
   * lacks any required ID.
   */
  @NonNull
  public static FragmentSearchHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in every case, so parent only supplies layout params for the root at
    // this step.
    View root = inflater.inflate(R.layout.fragment_search_home, parent, false);
    // Attachment is done by hand: when attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child with findViewById, which searches rootView and its descendants;
   * rootView must be a NestedScrollView, otherwise the casts below throw ClassCastException.
   */
  @NonNull
  public static FragmentSearchHomeBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a failed lookup it still names the missing
    // view for the error message.
    int id;
    // Any failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the throw; the block can end normally only through that return.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so if both cg_group and
      // tv_links are missing, only cg_group is reported.
      id = R.id.btn_apply_filter;
      SCButton btnApplyFilter = rootView.findViewById(id);
      if (btnApplyFilter == null) {
        break missingId;
      }

      id = R.id.cg_group;
      SCChipGroup cgGroup = rootView.findViewById(id);
      if (cgGroup == null) {
        break missingId;
      }

      id = R.id.cg_posted_by;
      SCChipGroup cgPostedBy = rootView.findViewById(id);
      if (cgPostedBy == null) {
        break missingId;
      }

      id = R.id.cg_search_filter;
      SCChipGroup cgSearchFilter = rootView.findViewById(id);
      if (cgSearchFilter == null) {
        break missingId;
      }

      id = R.id.cl_search;
      SCConstraintLayout clSearch = rootView.findViewById(id);
      if (clSearch == null) {
        break missingId;
      }

      id = R.id.et_date_end;
      SCEditText etDateEnd = rootView.findViewById(id);
      if (etDateEnd == null) {
        break missingId;
      }

      id = R.id.et_date_start;
      SCEditText etDateStart = rootView.findViewById(id);
      if (etDateStart == null) {
        break missingId;
      }

      id = R.id.et_group;
      AppCompatAutoCompleteTextView etGroup = rootView.findViewById(id);
      if (etGroup == null) {
        break missingId;
      }

      id = R.id.et_posted_by;
      AppCompatAutoCompleteTextView etPostedBy = rootView.findViewById(id);
      if (etPostedBy == null) {
        break missingId;
      }

      id = R.id.grp_apply_filter;
      Group grpApplyFilter = rootView.findViewById(id);
      if (grpApplyFilter == null) {
        break missingId;
      }

      id = R.id.grp_loading;
      Group grpLoading = rootView.findViewById(id);
      if (grpLoading == null) {
        break missingId;
      }

      id = R.id.grp_no_result;
      Group grpNoResult = rootView.findViewById(id);
      if (grpNoResult == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hsv_search_filter;
      HorizontalScrollView hsvSearchFilter = rootView.findViewById(id);
      if (hsvSearchFilter == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_search_result;
      RecyclerView rvSearchResult = rootView.findViewById(id);
      if (rvSearchResult == null) {
        break missingId;
      }

      id = R.id.sc_documents;
      SwitchCompat scDocuments = rootView.findViewById(id);
      if (scDocuments == null) {
        break missingId;
      }

      id = R.id.sc_images;
      SwitchCompat scImages = rootView.findViewById(id);
      if (scImages == null) {
        break missingId;
      }

      id = R.id.sc_links;
      SwitchCompat scLinks = rootView.findViewById(id);
      if (scLinks == null) {
        break missingId;
      }

      id = R.id.sc_videos;
      SwitchCompat scVideos = rootView.findViewById(id);
      if (scVideos == null) {
        break missingId;
      }

      // The root is cast here, not searched for, so a root that is not a NestedScrollView fails at
      // this line with ClassCastException, but only after the twenty IDs before it were all found;
      // an earlier missing ID still ends in the NullPointerException below.
      NestedScrollView svSearch = (NestedScrollView) rootView;

      id = R.id.til_date_end;
      SCTextInputLayout tilDateEnd = rootView.findViewById(id);
      if (tilDateEnd == null) {
        break missingId;
      }

      id = R.id.til_date_start;
      SCTextInputLayout tilDateStart = rootView.findViewById(id);
      if (tilDateStart == null) {
        break missingId;
      }

      id = R.id.til_group;
      SCTextInputLayout tilGroup = rootView.findViewById(id);
      if (tilGroup == null) {
        break missingId;
      }

      id = R.id.til_posted_by;
      SCTextInputLayout tilPostedBy = rootView.findViewById(id);
      if (tilPostedBy == null) {
        break missingId;
      }

      id = R.id.tv_documents;
      SCTextView tvDocuments = rootView.findViewById(id);
      if (tvDocuments == null) {
        break missingId;
      }

      id = R.id.tv_filter_search;
      SCTextView tvFilterSearch = rootView.findViewById(id);
      if (tvFilterSearch == null) {
        break missingId;
      }

      id = R.id.tv_images;
      SCTextView tvImages = rootView.findViewById(id);
      if (tvImages == null) {
        break missingId;
      }

      id = R.id.tv_links;
      SCTextView tvLinks = rootView.findViewById(id);
      if (tvLinks == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      SCTextView tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      SCTextView tvNoResult = rootView.findViewById(id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tv_no_result_hint;
      SCTextView tvNoResultHint = rootView.findViewById(id);
      if (tvNoResultHint == null) {
        break missingId;
      }

      id = R.id.tv_post_contain;
      SCTextView tvPostContain = rootView.findViewById(id);
      if (tvPostContain == null) {
        break missingId;
      }

      id = R.id.tv_videos;
      SCTextView tvVideos = rootView.findViewById(id);
      if (tvVideos == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.view_separator_line;
      View viewSeparatorLine = rootView.findViewById(id);
      if (viewSeparatorLine == null) {
        break missingId;
      }

      // Reached only when all 36 ID lookups succeeded; the root is cast again and passed as
      // rootView, and svSearch holds the same object.
      return new FragmentSearchHomeBinding((NestedScrollView) rootView, btnApplyFilter, cgGroup,
          cgPostedBy, cgSearchFilter, clSearch, etDateEnd, etDateStart, etGroup, etPostedBy,
          grpApplyFilter, grpLoading, grpNoResult, guideline, hsvSearchFilter, pbLoading,
          rvSearchResult, scDocuments, scImages, scLinks, scVideos, svSearch, tilDateEnd,
          tilDateStart, tilGroup, tilPostedBy, tvDocuments, tvFilterSearch, tvImages, tvLinks,
          tvLoading, tvNoResult, tvNoResultHint, tvPostContain, tvVideos, view, viewBg,
          viewSeparatorLine);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry; for example,
    // a missing cg_posted_by gives a message ending in ":id/cg_posted_by".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound instance, and the
    // layout must define every ID looked up above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

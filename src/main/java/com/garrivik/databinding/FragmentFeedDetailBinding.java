/*
 * Binds the fragment_feed_detail layout, exposing the comment list, the comment composer, the
 * detail list, the loading indicator with its container and text, and the fetch-failure text,
 * button container and try-again button. inflate builds the tree and passes it to bind, which
 * resolves nine ids in order and constructs the holder only if every one is found; otherwise it
 * throws a NullPointerException naming the first missing id. The private constructor means bind is
 * the only way to get an instance.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.comments.CreateCommentView;

public final class FragmentFeedDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView commentList;

  @NonNull
  public final CreateCommentView createCommentView;

  @NonNull
  public final ProgressBar feedDetailProgressBar;

  @NonNull
  public final LinearLayout feedDetailProgressBarContainer;

  @NonNull
  public final LinearLayout fetchPostFailureButtonContainer;

  @NonNull
  public final SCTextView fetchPostFailureText;

  @NonNull
  public final MaterialButton fetchPostFailureTryAgain;

  @NonNull
  public final SCTextView progressText;

  @NonNull
  public final RecyclerView rvFeedDetail;

  private FragmentFeedDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView commentList, @NonNull CreateCommentView createCommentView,
      @NonNull ProgressBar feedDetailProgressBar,
      @NonNull LinearLayout feedDetailProgressBarContainer,
      @NonNull LinearLayout fetchPostFailureButtonContainer,
      @NonNull SCTextView fetchPostFailureText,
      @NonNull MaterialButton fetchPostFailureTryAgain, @NonNull SCTextView progressText,
      @NonNull RecyclerView rvFeedDetail) {
    this.rootView = rootView;
    this.commentList = commentList;
    this.createCommentView = createCommentView;
    this.feedDetailProgressBar = feedDetailProgressBar;
    this.feedDetailProgressBarContainer = feedDetailProgressBarContainer;
    this.fetchPostFailureButtonContainer = fetchPostFailureButtonContainer;
    this.fetchPostFailureText = fetchPostFailureText;
    this.fetchPostFailureTryAgain = fetchPostFailureTryAgain;
    this.progressText = progressText;
    this.rvFeedDetail = rvFeedDetail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off so the returned view is the layout root that bind
    // expects, then attaches by hand if requested. A true flag with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_feed_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores its id before the lookup so a break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.comment_list;
      // Both a ListView and a RecyclerView are required here, and each id must resolve to a view
      // of its declared type.
      ListView commentList = rootView.findViewById(id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.create_comment_view;
      CreateCommentView createCommentView = rootView.findViewById(id);
      if (createCommentView == null) {
        break missingId;
      }

      id = R.id.feed_detail_progress_bar;
      ProgressBar feedDetailProgressBar = rootView.findViewById(id);
      if (feedDetailProgressBar == null) {
        break missingId;
      }

      id = R.id.feed_detail_progress_bar_container;
      LinearLayout feedDetailProgressBarContainer = rootView.findViewById(id);
      if (feedDetailProgressBarContainer == null) {
        break missingId;
      }

      id = R.id.fetch_post_failure_button_container;
      LinearLayout fetchPostFailureButtonContainer = rootView.findViewById(id);
      if (fetchPostFailureButtonContainer == null) {
        break missingId;
      }

      id = R.id.fetch_post_failure_text;
      SCTextView fetchPostFailureText = rootView.findViewById(id);
      if (fetchPostFailureText == null) {
        break missingId;
      }

      id = R.id.fetch_post_failure_try_again;
      MaterialButton fetchPostFailureTryAgain = rootView.findViewById(id);
      if (fetchPostFailureTryAgain == null) {
        break missingId;
      }

      id = R.id.progress_text;
      SCTextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.rv_feed_detail;
      RecyclerView rvFeedDetail = rootView.findViewById(id);
      if (rvFeedDetail == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new FragmentFeedDetailBinding((RelativeLayout) rootView, commentList,
          createCommentView, feedDetailProgressBar, feedDetailProgressBarContainer,
          fetchPostFailureButtonContainer, fetchPostFailureText, fetchPostFailureTryAgain,
          progressText, rvFeedDetail);
    }
    // The message carries the resolved resource name, so if progress_text and rv_feed_detail are
    // both missing it names only progress_text, the earlier of the two in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

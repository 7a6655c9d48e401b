/*
 * Shows a paged list of the people who viewed, read or liked a post, chosen by a mode string
 * ("viewCount", "readCount" or "likeCount"), and switches between that list, an empty-state
 * message and a no-network panel. onCreate reads the mode from the arguments and builds the
 * presenter, and onCreateView wires the views and asks the presenter for page 0. Replies come back
 * through updateViews, which moves to the UI thread and passes them to handleViewsData. The list
 * shown is the presenter's own list object, returned by getViewList.
 */
package com.garrivik.milestone.viewsAndLikes.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.home.groups.events.ViewsUpdatedEvent;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.viewsAndLikes.BaseViewsLikesFragment;
import com.garrivik.milestone.viewsAndLikes.adapter.ViewsLikesAdapter;
import com.garrivik.milestone.viewsAndLikes.event.OnViewsDataReceived;
import com.garrivik.milestone.viewsAndLikes.models.response.ViewsLikesData;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Post Interactions fragment.
 */
public class PostInteractionsFragment extends BaseViewsLikesFragment
    implements View.OnClickListener, PostInteractionsContract.FragmentView {

  /**
   * Set in createPresenter during onCreate; getViewList, onPause and onResume use it without a
   * null check, so they rely on onCreate having run.
   */
  PostInteractionsContract.Presenter presenter;

  private RelativeLayout mNoInteractionsLayout;
  private SCTextView mNoInteractionsTextview;
  private RelativeLayout mNoInternetLayout;
  /**
   * Starts as "viewCount" and is overwritten in onCreate by the "screenMode" argument when one is
   * present.
   */
  public String mScreenMode = "viewCount";

  /**
   * An existing presenter is kept, but attachView runs on every call so the presenter points at
   * this fragment.
   */
  private void createPresenter() {
    if (presenter == null) {
      presenter = new PostInteractionsPresenter(getPostId(), getChatId(), mScreenMode);
    }
    presenter.attachView(this);
  }

  private String getErrorText() {
    // Matching ignores case; any other mode yields an empty string, e.g. "likeCount" gives "No "
    // plus the likes string plus " yet".
    return mScreenMode.equalsIgnoreCase("viewCount") ? "No Views yet" :
        mScreenMode.equalsIgnoreCase("readCount") ? "No "
            + getString(R.string.reads) + " yet" :
            mScreenMode.equalsIgnoreCase("likeCount") ? "No "
                + getString(R.string.likes) + " yet" : "";
  }

  private List<ViewsLikesData> getViewList() {
    return presenter.getDataList();
  }

  /**
   * The mode is stored on the field and in the bundle given to setArguments.
   */
  public static PostInteractionsFragment newInstance(String screenMode) {
    PostInteractionsFragment fragment = new PostInteractionsFragment();
    Bundle bundle = new Bundle();
    // The field makes the mode usable at once, and the bundle copy lets onCreate restore it after
    // the framework recreates the fragment.
    fragment.mScreenMode = screenMode;
    bundle.putString("screenMode", screenMode);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Both branches hide the no-internet panel; true shows the mode's empty text instead of the
   * list.
   */
  private void showHideErrorLayout(boolean show) {
    if (show) {
      mNoInteractionsTextview.setText(getErrorText());
      mNoInteractionsLayout.setVisibility(View.VISIBLE);
      getRecyclerView().setVisibility(View.GONE);
      mNoInternetLayout.setVisibility(View.GONE);
    } else {
      mNoInteractionsLayout.setVisibility(View.GONE);
      getRecyclerView().setVisibility(View.VISIBLE);
      mNoInternetLayout.setVisibility(View.GONE);
    }
  }

  private void showNoInternetLayout() {
    mNoInteractionsLayout.setVisibility(View.GONE);
    getRecyclerView().setVisibility(View.GONE);
    mNoInternetLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Takes the non-empty path only when the merged list has items. It posts a ViewsUpdatedEvent
   * only for a page-0 reply with a non-empty post id, counting the items in this reply. For
   * example, 12 entries in getViews() on page 0 in "viewCount" mode posts 12. In "likeCount" mode
   * the count stays 0.
   */
  private void handleViewsData(List<ViewsLikesData> viewsList, OnViewsDataReceived data) {
    if (viewsList != null && viewsList.size() > 0) {
      if (data.getViewsLikesAnalyticsData().getPageNumber() == 0 && ObjectHelper.isNotEmpty(
          getPostId())) {
        int views = 0;
        if (mScreenMode.equalsIgnoreCase("viewCount")) {
          views = ObjectHelper.isNotEmpty(data.getViewsLikesAnalyticsData().getViews()) ?
              data.getViewsLikesAnalyticsData().getViews().size() : 0;
        } else if (mScreenMode.equalsIgnoreCase("readCount")) {
          views = ObjectHelper.isNotEmpty(data.getViewsLikesAnalyticsData().getReadBy()) ?
              data.getViewsLikesAnalyticsData().getReadBy().size() : 0;
        }
        BusProvider.getInstance().post(new ViewsUpdatedEvent(getPostId(), views));
      }
      showHideErrorLayout(false);
    } else {
      showHideErrorLayout(true);
    }
    // Runs in both branches, so the adapter also receives an empty list.
    updateContent(viewsList);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_retry_fetch:
      case R.id.tv_retry:
        // With no network the click does nothing.
        if (NetworkUtils.isNetworkConnected()) {
          checkForEmptyAndAddLoader(getViewList());
          updateContent(getViewList());
          // The presenter resets to page 0, so its reply replaces the list rather than appending
          // to it.
          presenter.sendInitialRequestToFetchViewData();
        }
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null && getArguments().containsKey("screenMode")) {
      mScreenMode = getArguments().getString("screenMode");
    }
    // Must run before onCreateView, which reads the presenter's list through getViewList.
    createPresenter();
    // Registers the presenter on the event bus so it receives the replies.
    presenter.create();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_views, container, false);
    mNoInteractionsLayout = (RelativeLayout) view.findViewById(R.id.rl_no_interactions);
    mNoInteractionsTextview = (SCTextView) view.findViewById(R.id.tv_no_interactions);
    mNoInternetLayout = (RelativeLayout) view.findViewById(R.id.rl_no_internet);
    setUpRecyclerView(view);
    // When offline only the no-internet panel is shown, but the page-0 request below is still
    // sent.
    if (NetworkUtils.isNetworkConnected()) {
      checkForEmptyAndAddLoader(getViewList());
      updateContent(getViewList());
    } else {
      showNoInternetLayout();
    }
    setUITheme(view);
    setOnScrollListnerOnRecyclerView();
    view.findViewById(R.id.iv_retry_fetch).setOnClickListener(this);
    view.findViewById(R.id.tv_retry).setOnClickListener(this);
    presenter.sendInitialRequestToFetchViewData();
    return view;
  }

  @Override public void onDestroyView() {
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroyView();
  }

  @Override public void onPause() {
    super.onPause();
    presenter.pause();
  }

  @Override public void onResume() {
    super.onResume();
    presenter.resume();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    //Update theme color
    applyThemeStatusBarColor(AppTheme.getInstance(getActivity()).getPrimaryDarkColor());
  }

  /**
   * A new ViewsLikesAdapter is built on every call and stored with setAdapter before the
   * RecyclerView gets it.
   */
  @Override public void setAdapterForRecyclerView(RecyclerView recyclerView) {
    setAdapter(new ViewsLikesAdapter());
    recyclerView.setAdapter(getAdapter());
  }

  public void setUITheme(View view) {
    ColoriseUtil.coloriseImageView((ImageView) view.findViewById(R.id.iv_retry_fetch),
        ContextCompat.getColor(view.findViewById(R.id.iv_retry_fetch).getContext(), R.color.grey));
  }

  /**
   * If getActivity() returns null the reply is dropped; otherwise handleViewsData runs on the UI
   * thread, whichever thread delivered it.
   */
  @Override public void updateViews(List<ViewsLikesData> viewsList, OnViewsDataReceived data) {
    WeakReference<Activity> weakReference = new WeakReference<>(getActivity());
    final Activity activity = weakReference.get();
    if (activity != null) {
      activity.runOnUiThread(() -> handleViewsData(viewsList, data));
    }
  }

  @Override public PostInteractionsContract.Presenter getPresenter() {
    return presenter;
  }
}

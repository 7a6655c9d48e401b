/*
 * Drives a post list screen for a presenter: the swipe-to-refresh spinner, a progress bar layout,
 * the recycler view, an "update message" badge, nudge and web navigation, a spam report dialog and
 * a loading timer. Subclasses provide the presenter, the feed list, the sticky-post position and
 * the adapter field; the presenter calls back through BasePostListFragmentViewContract. Each
 * FromBgThread method wraps its work in runOnUIThread and then calls the plain method. The plain
 * method posts the adapter change onto the recycler view, and the adapter reads the subclass's
 * feed list. initializeCommonViews must run on the inflated view before onDestroyView, which uses
 * the swipe layout without a null check.
 */
package com.garrivik.milestone.home.feedslist.base;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.complete.profile.CompleteProfileFragment;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.events.LoaderTimeOutEvent;
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent;
import com.garrivik.milestone.fragments.AdminSettingsFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.inviteuser.InviteUserOptionFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.StickyPayLoad;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.autolink.Utils;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * Base fragment for post lists. It handles the swipe refresh layout, progress bar layout,
 * recyclerview and adapter notifications.
 */

public abstract class BasePostListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        BasePostListFragmentViewContract {
    /**
     * Set in initializeSwipeRefreshLayout and cleared in onDestroyView. The show/hide refresh
     * helpers check it for null because their runnables can run after the view is gone.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Not assigned in this class. Every notify method skips its adapter work while this is null,
     * so a subclass must set it before updates can show.
     */
    public BaseFeedRecyclerAdapter postRecyclerViewAdapter;
    private RelativeLayout mProgressBarLayout;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * startTimer and stopTimer share it with timerRunnable.
     */
    public Handler timerHandler = new Handler();
    /**
     * Created once and then reused, so stopTimer removes the same instance that startTimer posted.
     */
    public Runnable timerRunnable;
    String TAG = "BasePostListFragment";

    /**
     * Returns the presenter this fragment uses to communicate.
     *
     * @return Presenter of type {@link BasePostListPresenterContract}
     */
    public abstract BasePostListPresenterContract getPresenter();

    /**
     * Subclass hook. The notify methods in this class read the postRecyclerViewAdapter field
     * directly, not this method.
     */
    public abstract BaseFeedRecyclerAdapter getPostRecyclerViewAdapter();

    /**
     * return the instance of list which contains sticky feeds which needs to be displayed
     *
     * @return list which contains elements of type {@link Post}
     */
    public abstract List<Post> getStickyFeedList();

    /**
     * return the instance of list which contains feeds which needs to be displayed
     *
     * @return list which contains elements of type {@link Post}
     */
    public abstract List getFeedList();

    /**
     * returns the index on which sticky post container need to be positioned
     *
     * @return position of the sticky posts container
     */
    public abstract int getStickyPostsContainerPosition();


    public abstract void setupRecyclerView(RecyclerView recyclerView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Order: progress bar, swipe layout, update message. The view must contain swipe_container and
     * update_message, because both are dereferenced without a null check. A missing
     * progress_bar_layout only makes showHideProgressBar do nothing.
     */
    public void initializeCommonViews(View view) {
        initializeProgressBarLayout(view);
        initializeSwipeRefreshLayout(view);
        initializeUpateMessage(view);
    }

    /**
     * Initialize the progress bar layout
     *
     * @param view View
     */
    public void initializeProgressBarLayout(View view) {
        mProgressBarLayout = view.findViewById(R.id.progress_bar_layout);
    }

    public void initializeSwipeRefreshLayout(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // requireContext throws if the fragment is not attached, so this must run while the
        // fragment is attached.
        mSwipeRefreshLayout.setColorSchemeColors(AppTheme.getInstance(requireContext()).getPrimaryColor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Removes the listener and drops the field, so later refresh show/hide calls find null and
        // do nothing.
        mSwipeRefreshLayout.setOnRefreshListener(null);
        mSwipeRefreshLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the caller's thread with no posting. It does nothing until
     * initializeProgressBarLayout has run. The GONE check skips a redundant visibility change.
     */
    @Override
    public void showHideProgressBar(boolean show) {
        if (mProgressBarLayout != null) {
            if (show) {
                mProgressBarLayout.setVisibility(View.VISIBLE);
            } else {
                if (mProgressBarLayout.getVisibility() != View.GONE) {
                    mProgressBarLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Hands the work to runOnUIThread. The host activity must be a BaseActivity, or the cast
        // in dismissProgressDialogNow fails.
        Runnable runnable = () -> dismissProgressDialogNow();
        runOnUIThread(runnable);

    }

    private void dismissProgressDialogNow() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void showRecyclerView() {
        Runnable runnable = () -> showRecyclerViewNow();
        runOnUIThread(runnable);

    }

    /**
     * Calls the swipe layout without a null check, so it is only valid between
     * initializeSwipeRefreshLayout and onDestroyView.
     */
    protected void getSwipeRefreshLayoutTbringToFront() {
        mSwipeRefreshLayout.bringToFront();
    }

    /**
     * Looks up post_list_recyler_view each time, not from a cached field. A missing view or
     * recycler view makes this a no-op.
     */
    private void showRecyclerViewNow() {
        if (getView() != null) {
            RecyclerView recyclerView = getView().findViewById(R.id.post_list_recyler_view);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRefreshProgressBar() {
        Runnable runnable = () -> showRefreshProgressBarNow();
        runOnUIThread(runnable);

    }

    /**
     * Turns off the swipe gesture while the spinner is forced on, so the user cannot trigger
     * another onRefresh. The isRefreshing check makes repeated calls no-ops.
     * hideRefreshProgressBarNow turns the gesture back on.
     */
    private void showRefreshProgressBarNow() {
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideRecyclerView() {
        Runnable runnable = () -> hideRecyclerViewNow();
        runOnUIThread(runnable);

    }

    private void hideRecyclerViewNow() {
        if (getView() != null) {
            RecyclerView recyclerView = getView().findViewById(R.id.post_list_recyler_view);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideRefreshProgressBar() {
        Runnable runnable = () -> hideRefreshProgressBarNow();
        runOnUIThread(runnable);

    }

    private void hideRefreshProgressBarNow() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void loadUiBasedOnNudges(SponsoredData nudgeData, int actionPosition) {
        Runnable runnable = () -> handleNudgeAction(nudgeData, actionPosition);
        runOnUIThread(runnable);

    }

    /**
     * actionPosition must be a valid index into nudgeData.getActions(). Four fixed inappaction
     * URLs open screens inside the app. Any other value is treated as a web link and opens
     * something only when its query has a non-empty appId.
     */
    private void handleNudgeAction(SponsoredData nudgeData, int actionPosition) {
        String cta = nudgeData.getActions().get(actionPosition).getUrl();
        Bundle bundle = new Bundle();
        SCLogsManager.getSCLogger().logDebug(TAG, cta);
        switch (cta) {
            case "inappaction://profile/pic/upload":
                // The profile screen gets the current spot from the shared memory cache and is
                // told it was opened from edit profile.
                bundle.putParcelable("current_channel", SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo());
                bundle.putString("extra_from", "from_edit_profile");
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(),
                        CompleteProfileFragment.class, bundle, true, false);
                break;
            case "inappaction://post/create":
                bundle.putBoolean(BaseConstants.IS_EDIT, false);
                // Create post opens the feed fragment in non-edit mode with STATE 0.
                bundle.putInt("STATE", 0);
                loadFeedFragment(bundle);
                break;
            case "inappaction://invite":
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), InviteUserOptionFragment.class,
                        null, true, false);
                break;
            case "inappaction://group/create":
                openGroupCreateFragment();
                break;
            default:
                StringBuilder web_url = new StringBuilder();
                if (!cta.contains("http://") && !cta.contains("https://")) {
                    web_url.append("https://");
                }
                web_url.append(cta);
                Map<String, String> queryParamsFromUrl = null;
                // If parsing fails the exception is logged and the map stays null. appId then
                // stays empty and nothing opens.
                try {
                    queryParamsFromUrl = Utils.splitQuery(web_url.toString());
                } catch (Exception e) {
                    Logger.e(e);
                }
                String appId = "";
                if (queryParamsFromUrl != null && queryParamsFromUrl.size() > 0) {
                    appId = queryParamsFromUrl.get("appId");
                }
                // A missing or empty appId ends the nudge with no navigation. With an appId,
                // WebAppUtils builds the web-app URL from the prefixed link.
                if (!ObjectHelper.isEmpty(appId)) {
                    String url = WebAppUtils.buildWebAppUrl(getActivity(), web_url.toString(), appId, "", "");
                    // External actions send the action's raw URL to a custom tab, not the URL
                    // built above. Internal ones open the built URL in the web activity, titled
                    // with the nudge's app name.
                    if (nudgeData.getActions().get(actionPosition).isExternal()) {
                        loadChromeCustomTab(nudgeData.getActions().get(actionPosition).getUrl());
                    } else {
                        loadWebActivity(url, nudgeData.getAppName(), appId);
                    }
                }
        }
    }

    @Override
    public void loadChromeCustomTab(String url) {
        Runnable runnable = () -> openChromeCustomTab(url);
        runOnUIThread(runnable);

    }

    private void openChromeCustomTab(String url) {
        loadChromeCustomTabs(url);
    }

    @Override
    public void loadThirdPartWebActivity(String webUrl, String appId) {
        Runnable runnable = () -> openThirdPartWebActivity(webUrl, appId);
        runOnUIThread(runnable);

    }

    /**
     * Delegates to the host activity, which must be a BaseActivity.
     */
    private void openThirdPartWebActivity(String webUrl, String appId) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.loadThirdPartWebActivity(webUrl, appId);
    }

    @Override
    public void loadWebActivity(String webUrl, String title, String appId) {
        Runnable runnable = () -> openWebActivity(webUrl, title, appId);
        runOnUIThread(runnable);
    }

    private void openWebActivity(String webUrl, String title, String appId) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.loadWebActivity(webUrl, title, appId);
    }

    /**
     * No-op in this class. A subclass may override it.
     */
    @Override
    public void reverseRecyclerView(boolean reverse) {

    }

    /**
     * Swipe callback. The view is re-attached first if the presenter has detached it, so the
     * presenter's callbacks reach this fragment again before the refresh starts.
     */
    @Override
    public void onRefresh() {
        if (getPresenter() != null) {
            if (!getPresenter().isAttached()) {
                getPresenter().attachView(this);
            }
            getPresenter().onSwipeToRefresh();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Hides the progress bar at once, then queues the list swap on the recycler view. The elements
     * must be Posts, because the first one is cast. A list of exactly one Post with type 13 leaves
     * the no-feeds view in place; any other non-null list removes it. A null list changes only the
     * progress bar.
     */
    @Override
    public void notifyDataOnAdapter(List data) {
        showHideProgressBar(false);
        if (getView() != null && postRecyclerViewAdapter != null && data != null) {
            if (!(data.size() == 1 && 13 == ((Post) data.get(0)).getPostType())) {
                getPresenter().removeNoFeedsView();
            }
            // The adapter gets the same list object when the queued runnable runs, not a copy
            // taken now.
            getView().findViewById(R.id.post_list_recyler_view).post(() -> setPostsOnAdapter(data));
        }
    }

    @Override
    public void notifyDataOnAdapterFromBgThread(List data) {
        // Called from a background thread, the update hops twice: runOnUIThread first, then the
        // view.post inside notifyDataOnAdapter.
        Runnable runnable = () -> notifyAdapterWithData(data);
        runOnUIThread(runnable);

    }

    private void setPostsOnAdapter(List data) {
        postRecyclerViewAdapter.setPostsList(data);
    }

    private void notifyAdapterWithData(List data) {
        notifyDataOnAdapter(data);
    }

    /**
     * Both overloads end in adapter.editPost. This one passes a string, which onSpamTypeSubmitted
     * uses with "REMOVE". The Object overload carries payloads such as StickyPayLoad.
     */
    @Override
    public void notifyItemChangedOnAdapter(int position, String updatedComment) {
        showHideProgressBar(false);
        if (getView() != null && postRecyclerViewAdapter != null) {
            getPresenter().removeNoFeedsView();
            getView().findViewById(R.id.post_list_recyler_view).post(() -> editPostOnAdapter(position, updatedComment));
        }
    }

    @Override
    public void notifyItemChangedOnAdapter(int position, Object object) {
        showHideProgressBar(false);
        if (getView() != null && postRecyclerViewAdapter != null) {
            getPresenter().removeNoFeedsView();
            getView().findViewById(R.id.post_list_recyler_view).post(() -> editPostObjectOnAdapter(position, object));
        }
    }

    @Override
    public void notifyItemChangedOnAdapterFromBgThread(int position, String updatedComment) {
        Runnable runnable = () -> notifyItemChangedWithStringOnAdapter(position, updatedComment);
        runOnUIThread(runnable);

    }

    @Override
    public void notifyItemChangedOnAdapterFromBgThread(int position, Object object) {
        Runnable runnable = () -> notifyItemChangedWithObjectOnAdapter(position, object);
        runOnUIThread(runnable);

    }

    private void editPostOnAdapter(int position, String updatedComment) {
        postRecyclerViewAdapter.editPost(position, updatedComment);
    }

    private void editPostObjectOnAdapter(int position, Object object) {
        postRecyclerViewAdapter.editPost(position, object);
    }

    private void notifyItemChangedWithStringOnAdapter(int position, String updatedComment) {
        notifyItemChangedOnAdapter(position, updatedComment);
    }

    private void notifyItemChangedWithObjectOnAdapter(int position, Object object) {
        notifyItemChangedOnAdapter(position, object);
    }

    /**
     * Only the position travels with the call. The adapter gets the current getFeedList() when the
     * posted runnable runs, so the item must already be in that list.
     */
    @Override
    public void notifyItemInsertedOnAdapter(int position) {
        if (getView() != null && postRecyclerViewAdapter != null) {
            getPresenter().removeNoFeedsView();
            getView().findViewById(R.id.post_list_recyler_view).post(() -> insertPostOnAdapter(position));
        }
    }

    private void insertPostOnAdapter(int position) {
        postRecyclerViewAdapter.insertPostList(getFeedList(), position);
    }

    @Override
    public void notifyItemInsertedOnAdapterFromBgThread(int position, boolean needToSmoothScroll) {
        Runnable runnable = () -> notifyItemInsertedWithScroll(needToSmoothScroll, position);
        runOnUIThread(runnable);

    }

    /**
     * The insert is queued right away, while the jump to the first item waits 200 ms. With the
     * flag off there is no scroll. The delayed runnable checks the view again because the fragment
     * may have lost its view by then.
     */
    private void notifyItemInsertedWithScroll(boolean needToSmoothScroll, int position) {
        if (needToSmoothScroll) {
            notLeakyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null && getView().findViewById(R.id.post_list_recyler_view) != null) {
                        RecyclerView recyclerView = getView().findViewById(R.id.post_list_recyler_view);
                        recyclerView.scrollToPosition(0);
                    }
                    notLeakyHandler.removeCallbacksAndMessages(this);
                }
            }, 200);
        }
        notifyItemInsertedOnAdapter(position);
    }

    /**
     * Like insert, refreshPost receives the whole current feed list plus the position to redraw.
     */
    @Override
    public void notifyItemRefreshedOnAdapter(int position) {
        if (getView() != null && postRecyclerViewAdapter != null) {
            getPresenter().removeNoFeedsView();
            getView().findViewById(R.id.post_list_recyler_view).post(() -> refreshPostOnAdapter(position));
        }
    }

    @Override
    public void notifyItemRefreshedOnAdapterFromBgThread(int position) {
        Runnable runnable = () -> notifyItemRefreshedNow(position);
        runOnUIThread(runnable);

    }

    private void refreshPostOnAdapter(int position) {
        postRecyclerViewAdapter.refreshPost(getFeedList(), position);
    }

    private void notifyItemRefreshedNow(int position) {
        notifyItemRefreshedOnAdapter(position);
    }

    /**
     * Removal and insertion go to the adapter as one call, with the whole feed list and both
     * indices.
     */
    @Override
    public void notifyItemRemovedAndInsertedOnAdapter(int removePosition, int insert) {
        if (getView() != null && postRecyclerViewAdapter != null) {
            getPresenter().removeNoFeedsView();
            getView().findViewById(R.id.post_list_recyler_view).post(() -> removeAndInsertPostOnAdapter(removePosition, insert));
        }
    }

    @Override
    public void notifyItemRemovedAndInsertedOnAdapterFromBgThread(int removePosition, int insert, boolean needToSmoothScroll) {
        Runnable runnable = () -> notifyItemRemovedAndInsertedWithScroll(needToSmoothScroll, removePosition, insert);
        runOnUIThread(runnable);

    }

    private void removeAndInsertPostOnAdapter(int removePosition, int insert) {
        postRecyclerViewAdapter.removeAndInsertPost(getFeedList(), removePosition, insert);
    }

    /**
     * Same delayed jump to the top as notifyItemInsertedWithScroll, followed by the combined
     * remove-and-insert.
     */
    private void notifyItemRemovedAndInsertedWithScroll(boolean needToSmoothScroll, int removePosition, int insert) {
        if (needToSmoothScroll) {
            notLeakyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null && getView().findViewById(R.id.post_list_recyler_view) != null) {
                        RecyclerView recyclerView = getView().findViewById(R.id.post_list_recyler_view);
                        recyclerView.scrollToPosition(0);
                    }
                    notLeakyHandler.removeCallbacksAndMessages(this);
                }
            }, 200);

        }
        notifyItemRemovedAndInsertedOnAdapter(removePosition, insert);
    }

    @Override
    public void notifyStickyPostsDataOnAdapter(StickyPayLoad payLoad) {
        Runnable runnable = () -> notifyStickyPostsOnAdapter(payLoad);
        runOnUIThread(runnable);

    }

    /**
     * The whole sticky container is one row, at the index the subclass returns, so a sticky change
     * is an Object-payload change of that row.
     */
    private void notifyStickyPostsOnAdapter(StickyPayLoad payLoad) {
        //call the notify item changed with payload
        notifyItemChangedOnAdapter(getStickyPostsContainerPosition(), payLoad);
    }

    /**
     * Inititalize update message button
     *
     * @param view View
     */
    private void initializeUpateMessage(View view) {
        // Starts INVISIBLE, which keeps its layout space, and brought in front of the list.
        // hideUpdateMessage later sets it GONE. Clicks go to onClick, which is empty in this
        // class.
        SCTextView updateMessage = view.findViewById(R.id.update_message);
        updateMessage.setOnClickListener(this);
        updateMessage.setVisibility(View.INVISIBLE);
        updateMessage.bringToFront();
        // Update colors
        ColoriseUtil.coloriseShapeDrawable(updateMessage,
                AppTheme.getInstance(updateMessage.getContext()).getLightColor(),
                AppTheme.getInstance(updateMessage.getContext()).getLightColor(), 2);
        ColoriseUtil.coloriseText(updateMessage,
                AppTheme.getInstance(updateMessage.getContext()).getPrimaryColor());

    }

    /**
     * Reads the view fresh and does nothing after the view is destroyed.
     */
    private void hideUpdateMessage() {
        if (getView() != null) {
            getView().findViewById(R.id.update_message).setVisibility(View.GONE);
        }
    }


    @Override
    public void hideUpdateBadge() {
        // Runs through runOnUIThread, like the other FromBgThread-style entry points.
        Runnable runnable = () -> hideUpdateMessage();
        runOnUIThread(runnable);

    }

    @Override
    public void notifyStickyPostsDataOnAdapterFromBgThread(StickyPayLoad payLoad) {
        Runnable runnable = () -> notifyStickyPostsDataNow(payLoad);
        runOnUIThread(runnable);

    }

    /**
     * Both sticky entry points pass through runOnUIThread before reaching
     * notifyItemChangedOnAdapter.
     */
    private void notifyStickyPostsDataNow(StickyPayLoad payLoad) {
        notifyStickyPostsDataOnAdapter(payLoad);
    }

    /**
     * Loads adming setting fragment
     */
    private void loadAdminSetting() {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), AdminSettingsFragment.class, null, true, false);
    }

    /**
     * Shows an alert dialog listing the spam types carried by the event, so the user can pick one
     * to report.
     *
     * @param event Event of type {@link GetSpamTypesEvent} which contains the spam types.
     */
    public void onSpamTypes(GetSpamTypesEvent event) {
        // Without an activity nothing happens. With one, the progress dialog is dismissed before
        // the event's spam types are checked, so a null list dismisses it and shows no dialog.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
            SCLogsManager.getSCLogger().logInfo("opening report window");
            AlertDialog.Builder builder;
            AlertDialog alert;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View reportView = inflater.inflate(R.layout.layout_dialog, null, false);
            SCTextView tvAlertMessage;
            RadioButton rbFirstElement = null;
            final RadioGroup radioGroup;
            SCTextView tvTitle = reportView.findViewById(R.id.tv_alert_title);
            tvAlertMessage = reportView.findViewById(R.id.tv_alert_message);
            tvAlertMessage.setVisibility(View.GONE);
            radioGroup = reportView.findViewById(R.id.rg_options);
            // Only comment reports log a screen view. Every other report type gets the post title.
            if (event.getReportType() == IFeedService.REPORT_TYPE_COMMENT) {
                FireBaseUtil.getInstance().triggerScreenView(getActivity(), "comment_report_screen");
                tvTitle.setText(R.string.question_reporting_comment);
            } else {
                tvTitle.setText(R.string.question_reporting_post);
            }
            ColoriseUtil.coloriseText(tvTitle, AppTheme.getInstance(tvTitle.getContext()).getDarkTextColor());
            // One radio button per spam type, added in list order. The dialog's selection index
            // therefore equals the list index, as long as the layout's group starts empty.
            final List<SpamTypeResponse> spamTypes = event.getSpamTypes();
            if (spamTypes != null) {
                for (SpamTypeResponse spam : spamTypes) {
                    rbFirstElement = new RadioButton(getActivity());
                    rbFirstElement.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // Padding in dp, start/top/end/bottom = 25/10/0/8, converted to pixels for the
                    // activity.
                    rbFirstElement.setPaddingRelative(GarriVikUtils.convertDpToPixel(25, getActivity()),
                            GarriVikUtils.convertDpToPixel(10, getActivity()),
                            GarriVikUtils.convertDpToPixel(0, getActivity()),
                            GarriVikUtils.convertDpToPixel(8, getActivity()));
                    rbFirstElement.setTypeface(Typeface.SANS_SERIF);
                    rbFirstElement.setButtonDrawable(ColoriseUtil.getTintedDrawable(getResources(),
                            R.drawable.report_radio_button,
                            AppTheme.getInstance(rbFirstElement.getContext()).getPrimaryColor()));
                    ColoriseUtil.coloriseRBText(rbFirstElement,
                            AppTheme.getInstance(rbFirstElement.getContext()).getGreyTextColor());

                    rbFirstElement.setText(spam.getName());
                    radioGroup.addView(rbFirstElement);

                }
                // rbFirstElement ends up holding the last button created, so the last spam type
                // starts checked. An empty list leaves nothing checked.
                if (rbFirstElement != null) {
                    rbFirstElement.setChecked(true);
                }
                builder = new AlertDialog.Builder(getActivity());
                builder.setView(reportView);
                builder.setPositiveButton(R.string.submit_init_cap, (dialog, which) -> onSpamTypeSubmitted(radioGroup, spamTypes, dialog, which));
                // Cancel works out the selected id the same way Submit does, but only dismisses;
                // the presenter is not called.
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    SCLogsManager.getSCLogger().logInfo("closing report window");
                    RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    int selectedRadioPosition = radioGroup.indexOfChild(radioButton);
                    // A missing checked button gives indexOfChild -1, which falls back to index 0,
                    // the first spam type.
                    selectedRadioPosition = (selectedRadioPosition == -1 ? 0 : selectedRadioPosition);
                    String spamTypeId = spamTypes.get(selectedRadioPosition).get_id();
                    dialog.dismiss();
                });
                // Not cancelable, so only Submit or Cancel closes the dialog.
                builder.setCancelable(false);
                alert = builder.create();
                alert.show();
                // The buttons are coloured after show(), because AlertDialog creates its buttons
                // only when the dialog is shown.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alert.getContext()).getPrimaryColor());
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alert.getContext()).getGreyTextColor());
            }
        }
    }

    /**
     * Reports the selected spam type and removes the reported post from the feed list. Called when
     * the user submits the report dialog.
     *
     * @param radioGroup group holding the spam type options
     * @param spamTypes  List of spam types
     * @param dialog     the report dialog
     * @param which      the clicked dialog button
     */
    private void onSpamTypeSubmitted(RadioGroup radioGroup, List<SpamTypeResponse> spamTypes, DialogInterface dialog, int which) {
        SCLogsManager.getSCLogger().logInfo("closing report window");
        // Example: the third button checked gives index 2, and spamTypes.get(2) supplies the id
        // sent to the presenter.
        RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        int selectedRadioPosition = radioGroup.indexOfChild(radioButton);
        selectedRadioPosition = (selectedRadioPosition == -1 ? 0 : selectedRadioPosition);
        String spamTypeId = spamTypes.get(selectedRadioPosition).get_id();
        // The report goes out before the local removal. The post to remove comes from the
        // presenter's spam reporter, not from the dialog.
        getPresenter().reportSpam(spamTypeId);
        // Remove the reported post from the feed list.
        if (!getFeedList().isEmpty() && getPresenter().getSpamReporter() != null &&
                getPresenter().getSpamReporter().getPost() != null && getFeedList().contains(getPresenter().getSpamReporter().getPost())) {
            // The index is taken before the item is removed from the subclass's list. It is then
            // sent with the "REMOVE" string, through runOnUIThread and view.post, to
            // adapter.editPost.
            int spamIndex = getFeedList().indexOf(getPresenter().getSpamReporter().getPost());
            getFeedList().remove(spamIndex);
            notifyItemChangedOnAdapterFromBgThread(spamIndex, "REMOVE");
        }
        dialog.dismiss();
    }

    @Override
    public void startTimer() {
        if (timerRunnable == null) {
            timerRunnable = () -> onTimerExpired();
        }
        // 60 * 1000 = 60000 ms. Each call posts again, and stopTimer's removeCallbacks clears
        // every pending post of this runnable.
        timerHandler.postDelayed(timerRunnable, 60 * 1000);
    }

    private void onTimerExpired() {
        loaderTimeout(null);
    }

    @Override
    public void stopTimer() {
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     * Reached both from an Otto bus event and from timer expiry with a null event. The event is
     * not read, so null is accepted. It stops the timer, hides the progress bar and has the
     * presenter show the no-internet view.
     */
    @Subscribe
    public void loaderTimeout(LoaderTimeOutEvent event) {
        stopTimer();
        showHideProgressBar(false);
        getPresenter().showNoInternetView();
    }

}

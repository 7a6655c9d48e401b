/*
 * Hosts the actions tab as a web page inside the inherited web fragment, passing the action feed
 * URL as the LAUNCH_URL argument and turning the page's requests into native screens. The
 * presenter is created in onCreate, attached and subscribed to the event bus in onViewCreated,
 * unsubscribed when the tab is hidden and re-subscribed when shown, then detached in onDestroyView
 * and dropped in onDestroy. When the tab becomes visible, checkBundle either asks the presenter
 * for the tasks manifest or writes the local bundle in the background before showing the web view.
 * Most presenter callbacks do their work through runOnUIThread. Refreshes reach the page as a
 * synchronous local broadcast named RefreshPageFromApp.
 */
package com.garrivik.milestone.home.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.base.BaseGallery;
import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.core.user.event.UnReadCountOnTaskEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.LaunchMapsEvent;
import com.garrivik.milestone.events.LaunchWebAppEvent;
import com.garrivik.milestone.events.socketio.GetWaterTextEvent;
import com.garrivik.milestone.events.socketio.OpenSettingsEvent;
import com.garrivik.milestone.fragments.DocumentViewerFragment;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.fragments.PDFViewFragment;
import com.garrivik.milestone.home.actions.presenter.TaskFeedPresenter;
import com.garrivik.milestone.home.actions.presenter.contracts.TaskFeedFragmentPresenterContract;
import com.garrivik.milestone.home.actions.utils.TaskBundleUtils;
import com.garrivik.milestone.home.actions.utils.TaskFeedHelper;
import com.garrivik.milestone.home.actions.views.ObservableWebView;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.BasePreferenceManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class TasksFeedFragment extends CordovaWebFragment implements TaskFeedFragmentPresenterContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate and set to null in onDestroy, so every use checks for null first. It is
     * also assigned to BasePresenter variables, which is how the lifecycle calls attachView,
     * registerEventBus, unRegisterEventBus and detachView reach it.
     */
    private TaskFeedFragmentPresenterContract.Presenter presenter;

    public static final Companion Companion = new Companion();
    public static final String LAUNCH_TYPE_WORK_FLOW = "LAUNCH_TYPE_WORK_FLOW";
    public static final String LAUNCH_TYPE_MICRO_APP = "LAUNCH_TYPE_MICRO_APP";
    public static final String LAUNCH_TYPE_EXTERNAL_APP = "LAUNCH_TYPE_EXTERNAL_APP";
    public static final String LAUNCH_TYPE_USER_ACTIONS = "LAUNCH_TYPE_USER_ACTIONS";
    public static final String LAUNCH_TYPE_INTERNAL_APP = "LAUNCH_TYPE_INTERNAL_APP";

    /**
     * Holds the factory; the private constructor makes the static Companion field its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final TasksFeedFragment newInstance() {
            return new TasksFeedFragment();
        }
    }

    /**
     * Each call returns a new fragment with no arguments of its own, because onCreate replaces
     * them with the feed URL.
     */
    public static final TasksFeedFragment newInstance() {
        return Companion.newInstance();
    }

    /**
     * Picks one of three paths. With a bundle and a network connection, the presenter fetches the
     * tasks manifest. With a bundle but no network, the bundle already on the device is shown at
     * once. Without a bundle, it is written first, and the web view is shown only after the write
     * has made it available.
     */
    private final void checkBundle() {
        // Taken once, because the background write below runs after this method returns, when
        // requireContext would throw if the fragment had detached.
        final Context context = requireContext();
        if (TaskBundleUtils.Companion.checkBundleAvailability(context)) {
            if (NetworkUtils.isNetworkConnected()) {
                TaskFeedFragmentPresenterContract.Presenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.callTasksManifest(requireContext());
                }
            } else {
                // Offline with a bundle present, the page is shown from the local copy rather than
                // waiting for a manifest that cannot arrive.
                hideProgress();
                showWebView();
            }
        } else {
            // Writing the bundle runs off the UI thread, using the context taken before the work
            // was posted; the result is skipped if the fragment has been detached by then.
            GarriVikUtils.runOnBackground(new Runnable() {
                @Override
                public final void run() {
                    TaskBundleUtils.Companion.writeBundleToDevice(context, "actions");
                    TasksFeedFragment.this.runOnUIThread(new Runnable() {
                        @Override
                        public final void run() {
                            Context currentContext = TasksFeedFragment.this.getContext();
                            // If the write did not produce a bundle, the progress bar and the web
                            // view stay as they were.
                            if (currentContext != null && TaskBundleUtils.Companion.checkBundleAvailability(currentContext)) {
                                TasksFeedFragment.this.hideProgress();
                                TasksFeedFragment.this.showWebView();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Casts the host to HomeActivity, so any other host throws ClassCastException, and a detached
     * fragment fails on the null activity. The FAB lives in the activity layout, and this fragment
     * becomes its click listener, handled in onClick.
     */
    private final void initFabButton() {
        HomeActivity homeActivity = (HomeActivity) getActivity();
        ((FloatingActionButton) homeActivity.findViewById(R.id.fab_create_post)).setOnClickListener(this);
    }

    /**
     * Keeps an existing presenter, so a repeated onCreate on the same instance does not replace
     * it.
     */
    private final void initPresenter() {
        if (presenter == null) {
            presenter = new TaskFeedPresenter();
        }
    }

    private final void initializeViews() {
        getSwipeRefreshLayout().setEnabled(true);
        getWebView().setOnScrollChangedListener(new ObservableWebView.OnScrollChangedCallback() {
            @Override
            public void onScrolled(int newY, int oldY) {
                Logger.d("Current Scroll Y : " + newY + " Old Scroll Y : " + oldY);
                // Pull-to-refresh is allowed only while the page is scrolled to the very top (newY
                // == 0). Otherwise a downward swipe in the middle of the page would start a
                // refresh instead of scrolling up.
                TasksFeedFragment.this.getSwipeRefreshLayout().setEnabled(newY == 0);
            }
        });
        // The bottom padding is the dimen_56 dimension in pixels, truncated from float to int.
        getSwipeRefreshLayout().setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen_56));
    }

    private final void registerListeners() {
        getSwipeRefreshLayout().setOnRefreshListener(this);
    }

    /**
     * Called from onDestroyView so the layout no longer calls back into this fragment once its
     * view is gone.
     */
    private final void unregisterListeners() {
        getSwipeRefreshLayout().setOnRefreshListener(null);
    }

    @Override
    public void hideProgress() {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                TasksFeedFragment.this.getProgressBar().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideWebView() {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                TasksFeedFragment.this.setLoadWebView(false);
                SCLogsManager.getSCLogger().logInfo("Hide Web View Called");
                TasksFeedFragment.this.getSwipeRefreshLayout().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void launchAtMentionScreen(String profileId) {
        // Mention launches do nothing from this screen; profileId is ignored.
        runOnUIThread(MentionLaunchNoOp.INSTANCE);
    }

    /**
     * Adds DocumentViewerFragment with the presenter's bundle unchanged. launchPDFView does the
     * same for PDFViewFragment with the same two true flags.
     */
    @Override
    public void launchDocumentView(final Bundle bundle) {
        runOnUIThread(
                new Runnable() {
                    @Override
                    public final void run() {
                        FragmentUtils.getInstance().loadFragmentWithTagForAdd(TasksFeedFragment.this.getActivity(), DocumentViewerFragment.class, bundle, true, true);
                    }
                });
    }

    @Override
    public void launchFullScreenImage(final ArrayList<Attachment> attachments, final int position) {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                // Collects each attachment's loading URL in order, so a list index matches an
                // attachment index. For example, with three attachments and position 1, the viewer
                // gets three URLs, opens on the second, and takes the second attachment's width
                // and height.
                List<String> imageList = new ArrayList<>();
                for (Attachment next : attachments) {
                    imageList.add(next.getImageLoadingUrl());
                }
                Post post = new Post();
                post.setAttachments(attachments);
                FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
                fullScreenImageDetails.setImageList(imageList);
                fullScreenImageDetails.setPosition(position);
                fullScreenImageDetails.setPost(post);
                // position must be a valid index into attachments. Integer.parseInt throws
                // NumberFormatException when that attachment's width or height is null or not a
                // whole number.
                fullScreenImageDetails.setWidth(Integer.parseInt(attachments.get(position).getWidth()));
                fullScreenImageDetails.setHeight(Integer.parseInt(attachments.get(position).getHeight()));
                Bundle bundle = new Bundle();
                bundle.putParcelable("fullScreenImageDetails", fullScreenImageDetails);
                bundle.putInt("position", fullScreenImageDetails.getPosition());
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(TasksFeedFragment.this.getActivity(), FullScreenImageFragment.class, bundle, true, false);
            }
        });
    }

    /**
     * Hands off to the inherited handler only when the activity has no fragment tagged with
     * CordovaWebFragment's simple name, so nothing is launched while such a fragment is present.
     * Unlike most callbacks here, this one runs on the caller's thread, and requireActivity throws
     * if the fragment is detached.
     */
    @Override
    public void launchMapsEvent(LaunchMapsEvent launchMapsEvent) {
        FragmentActivity activity = requireActivity();
        if (ObjectHelper.isEmpty(activity.getSupportFragmentManager().findFragmentByTag(CordovaWebFragment.class.getSimpleName()))) {
            super.launchMapsEvent(launchMapsEvent);
        }
    }

    @Override
    public void launchPDFView(final Bundle bundle) {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(TasksFeedFragment.this.getActivity(), PDFViewFragment.class, bundle, true, true);
            }
        });
    }

    @Override
    public void launchSearchScreen(String keyword) {
        // Search launches do nothing from this screen; keyword is ignored.
        runOnUIThread(SearchLaunchNoOp.INSTANCE);
    }

    @Override
    public void launchVideoPlayer(final Bundle bundle) {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                // Nothing happens when the fragment is detached. skipBackgroundCheck is set on the
                // host activity's current intent, not on the player intent. The player receives
                // only the caller's bundle.
                Activity activity = TasksFeedFragment.this.getActivity();
                if (activity != null) {
                    Intent intent = activity.getIntent();
                    if (intent != null) {
                        intent.putExtra("skipBackgroundCheck", true);
                    }
                    Intent playerIntent = new Intent(TasksFeedFragment.this.getContext(), VideoExoPlayerActivity.class);
                    playerIntent.putExtras(bundle);
                    activity.startActivity(playerIntent);
                }
            }
        });
    }

    /**
     * Uses the same tag guard as launchMapsEvent.
     */
    @Override
    public void launchWebAppEvent(LaunchWebAppEvent launchWebAppEvent) {
        FragmentActivity activity = requireActivity();
        if (ObjectHelper.isEmpty(activity.getSupportFragmentManager().findFragmentByTag(CordovaWebFragment.class.getSimpleName()))) {
            super.launchWebAppEvent(launchWebAppEvent);
        }
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id and is ignored. Only the create-post FAB is handled, and it
        // launches the workflow URL from TaskFeedHelper.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.fab_create_post) {
            launchWorkFlow(TaskFeedHelper.Companion.getWorkFlowUrl(requireContext()).toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are replaced before super.onCreate so the inherited fragment sees the
        // action feed URL, and any arguments a caller set are discarded. requireContext works here
        // because onCreate runs after the fragment is attached.
        Bundle arguments = new Bundle();
        arguments.putString("LAUNCH_URL", TaskFeedHelper.Companion.getActionFeedUrl(requireContext()).toString());
        setArguments(arguments);
        super.onCreate(savedInstanceState);
        initPresenter();
        setHasOptionsMenu(true);
        TaskFeedFragmentPresenterContract.Presenter presenter = this.presenter;
        if (presenter != null) {
            // The unread count is requested once per creation, before the view exists and before
            // attachView has run.
            presenter.fetchTaskUnreadCount();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Reuses the shared activity menu but hides its search item. The alert item's custom
        // action view logs an alert_open event and adds AlertFragment, but only while the fragment
        // still has an activity.
        menuInflater.inflate(R.menu.menu_activity, menu);
        MenuItem searchItem = menu.findItem(R.id.item_search);
        searchItem.setVisible(false);
        MenuItem alertItem = menu.findItem(R.id.item_alert);
        alertItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FireBaseUtil.getInstance().triggerEvent("alert_open");
                if (TasksFeedFragment.this.getActivity() != null) {
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(TasksFeedFragment.this.getActivity(), AlertFragment.class, null, true, false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The view was already detached in onDestroyView. A later onCreate on this instance would
        // build a fresh presenter.
        this.presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Undoes onViewCreated in reverse order: listeners are removed, the bus is unsubscribed,
        // and then the view is detached from the presenter.
        unregisterListeners();
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.unRegisterEventBus();
        }
        BasePresenter basePresenter2 = this.presenter;
        if (basePresenter2 != null) {
            basePresenter2.detachView();
        }
        super.onDestroyView();
    }

    /**
     * Bus registration follows visibility. Showing the tab registers again and rebuilds the action
     * bar, while hiding it unregisters so a hidden tab ignores bus events.
     */
    public final void onFragmentHidden(boolean hidden) {
        if (!hidden) {
            BasePresenter basePresenter = this.presenter;
            if (basePresenter != null) {
                basePresenter.registerEventBus();
            }
            setupActionBar();
            return;
        }
        BasePresenter basePresenter2 = this.presenter;
        if (basePresenter2 != null) {
            basePresenter2.unRegisterEventBus();
        }
    }

    @Override
    public void onGetWaterTextEvent(final GetWaterTextEvent getWaterTextEvent) {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                if (TasksFeedFragment.this.getActivity() != null) {
                    String type = getWaterTextEvent.getType();
                    String source = getWaterTextEvent.getSource();
                    SCLogsManager.getSCLogger().logDebug(String.format("Getting %s from %s", Arrays.copyOf(new Object[]{type, source}, 2)));
                    // Acts only when the type matches image and the source matches camera, opening
                    // the dual camera with false. Every other request is only logged, and nothing
                    // happens once the fragment has lost its activity.
                    if (ObjectHelper.isSame("image", type) && ObjectHelper.isSame("camera", source)) {
                        BaseGallery.getInstance(TasksFeedFragment.this.getActivity()).startDualCamera(false);
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onFragmentHidden(hidden);
    }

    @Override
    public void onOpenSettingEvent(OpenSettingsEvent openSettingsEvent) {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                // Opens the system app-details settings page for this package in a new task. If
                // the context is already gone, the URI's package part is null.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context context = TasksFeedFragment.this.getContext();
                intent.setData(Uri.fromParts("package", context != null ? context.getPackageName() : null, null));
                TasksFeedFragment.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A new non-daemon Timer is made for each swipe. Its one task cancels the timer first so
        // the timer thread ends, then posts the refresh.
        final Timer timer = new Timer("timer", false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                TasksFeedFragment.this.runOnUIThread(new Runnable() {
                    @Override
                    public final void run() {
                        // After one second, the page gets RefreshPageFromApp and the spinner
                        // stops. If the fragment has detached by then, neither happens and the
                        // spinner is left as it was.
                        Context context = TasksFeedFragment.this.getContext();
                        if (context != null) {
                            LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("RefreshPageFromApp"));
                            TasksFeedFragment.this.getSwipeRefreshLayout().setRefreshing(false);
                        }
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null && PreferenceManager.doActionFeedRefresh()) {
            // The refresh request is a one-shot flag. It is cleared before broadcasting, so each
            // request refreshes the page once and not on every resume.
            PreferenceManager.setActionFeedRefresh(false);
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("RefreshPageFromApp"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached and subscribed before the views are set up. showWebView comes
        // last, so the first load happens with the listeners already registered.
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.attachView(this);
        }
        BasePresenter basePresenter2 = this.presenter;
        if (basePresenter2 != null) {
            basePresenter2.registerEventBus();
        }
        initializeViews();
        registerListeners();
        hideProgress();
        showWebView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when the fragment is added and becoming visible. A pending bundle-update flag
        // is cleared and the page reloaded. checkBundle then runs on every visit, so the page can
        // reload more than once per visit. Posting an unread count of 0 clears the task tab badge.
        if (isAdded() && isVisibleToUser) {
            setupActionBar();
            Boolean bool = false;
            Boolean updateAvailable = BasePreferenceManager.getBoolean("TASK_BUNDLE_UPDATE_AVAILABLE", bool);
            if (updateAvailable.booleanValue()) {
                BasePreferenceManager.saveBoolean("TASK_BUNDLE_UPDATE_AVAILABLE", bool);
                showWebView();
            }
            checkBundle();
            Logger.d("On Task Tab : clearing badge count for task tab");
            BusProvider.getInstance().post(new UnReadCountOnTaskEvent(0));
        }
    }

    @Override
    public void setupActionBar() {
        // Besides the base action bar, this takes over the shared FAB for this tab, sets the
        // title, and tells the page through a synchronous taskTabSelected broadcast. It runs on
        // each visit from setUserVisibleHint and when the tab is unhidden, so the FAB listener is
        // reassigned each time.
        super.setupActionBar();
        initFabButton();
        setUpTitleSideBarOnly();
        enableFab(true);
        setTitle(getString(R.string.tab_name_actions));
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent("taskTabSelected");
            Logger.d("broadcast sent from app to web for task from setupActionBar");
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
        }
    }

    @Override
    public void showDialogMessage(String message) {
    }

    @Override
    public void showErrorMessage(final String message) {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                // The message argument is ignored, and every failure shows the same generic toast.
                // requireContext throws if the fragment has detached before this runs.
                Toast.makeText(TasksFeedFragment.this.requireContext(), TasksFeedFragment.this.getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showErrorMessage(int errorMessage) {
    }

    @Override
    public void showInfoMessage(String message) {
    }

    @Override
    public void showPreviewNotAvailableToast() {
        // This and the preview-size toast below are skipped when the fragment no longer has a
        // context.
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                Context context = TasksFeedFragment.this.getContext();
                if (context != null) {
                    Toast.makeText(context, context.getString(R.string.preview_not_available), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void showPreviewSizeMaxToast() {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                Context context = TasksFeedFragment.this.getContext();
                if (context != null) {
                    Toast.makeText(context, context.getString(R.string.preview_not_available_download), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void showProgress() {
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                TasksFeedFragment.this.getProgressBar().setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showWebView() {
        // Sets the load flag and makes the layout visible before calling refreshWebView, so every
        // show also reloads the page.
        runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                SCLogsManager.getSCLogger().logInfo("Show Web View Called");
                TasksFeedFragment.this.setLoadWebView(true);
                TasksFeedFragment.this.getSwipeRefreshLayout().setVisibility(View.VISIBLE);
                TasksFeedFragment.this.refreshWebView();
            }
        });
    }
}

/*
 * Shows a screen that installs or updates a bundled web app before it is opened, then reports the
 * outcome and leaves. Arguments read in onCreate give the launch URL, name and launch type, and
 * the URL is used to look up the stored web app record. Once the view exists, that record decides
 * whether the download starts at once or the user is first offered update and skip buttons. A
 * download runs as a one-time WorkManager job whose state is observed on the view lifecycle,
 * guarded by a main-thread timeout that cancels it. Result paths post a LaunchWebAppUpdateEvent
 * with a result code on the bus and then trigger the activity's back press.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.garrivik.R;
import com.garrivik.databinding.FragmentWebUpdateBinding;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.event.LaunchWebAppUpdateEvent;
import com.garrivik.milestone.core.webapps.constants.WebAppBundlingConstants;
import com.garrivik.milestone.core.webapps.model.WebAppResponse;
import com.garrivik.milestone.core.webapps.workers.WebAppsDownloadWorker;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.WebAppBundleUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * One click listener serves all four buttons; onClick tells them apart by comparing the clicked
 * view with each binding field.
 */
public final class WebAppUpdateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays null if the fragment has no arguments; TextUtils.isEmpty in startWebAppBundleDownload
     * treats null and "" alike, so both end with RESULT_LOAD_FROM_SERVER.
     */
    private String launchUrl;

    /**
     * Null when no stored record matches the URL's unique identifier; initViews then neither sets
     * the progress text nor chooses a container.
     */
    private WebAppResponse webAppResponse;

    /**
     * Compared case-insensitively, so "update_app" counts the same as "UPDATE_APP" and forces an
     * immediate download.
     */
    private String appLaunchType = "NORMAL_LAUNCH";

    private FragmentWebUpdateBinding mBinding;

    private String appName = "";

    /**
     * Hold the handler and runnable of the most recently started download timeout so onDestroyView
     * can remove it; each new download replaces both.
     */
    private Handler timeoutHandler;

    private Runnable timeoutCallback;

    /**
     * Runs from onCreate, before any view exists, so every field initViews reads is set first;
     * missing keys fall back to the defaults given here.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            launchUrl = bundle.getString("BUNDLE_WEB_APP_URL",
                    "");
            // The record is found through the URL's unique identifier rather than the raw URL, and
            // the result may be null, which is then logged as null.
            webAppResponse = WebAppBundleUtils.Companion
                    .getWebAppFromUrl(WebAppBundleUtils.Companion
                            .getUniqueIdentifier(launchUrl));
            appLaunchType = bundle.getString("APP_LAUNCH_TYPE",
                    "NORMAL_LAUNCH");
            appName = bundle.getString("BUNDLE_WEB_APP_NAME",
                    "");
            SCLogsManager.getSCLogger().logInfo("Launch Url  ",
                    launchUrl);
            SCLogsManager.getSCLogger().logInfo("Web App Response Url ",
                    webAppResponse != null ? webAppResponse.getAppUrl() : null);
            SCLogsManager.getSCLogger().logInfo("App Launch Type  ",
                    appLaunchType);
        }
    }

    private void initViews() {
        ColoriseUtil.coloriseText(mBinding.appUpdateText,
                AppTheme.getInstance(getActivity()).

                        getDarkTextColor());
        ColoriseUtil.coloriseText(mBinding.appUpdateFailureText,
                AppTheme.getInstance(getActivity()).

                        getDarkTextColor());
        ColoriseUtil.coloriseText(mBinding.appUpdateSkipText,
                AppTheme.getInstance(getActivity()).

                        getPrimaryColor());
        ColoriseUtil.coloriseText(mBinding.appUpdateFailureSkipText,
                AppTheme.getInstance(getActivity()).

                        getPrimaryColor());
        mBinding.appUpdateDownloadText
                .setBackgroundTintList(ContextCompat.
                        getColorStateList(requireActivity(),
                                R.color.th_primary));
        mBinding.appUpdateFailureDownloadText
                .setBackgroundTintList(ContextCompat.
                        getColorStateList(requireActivity(),
                                R.color.th_primary));
        // All four buttons route to onClick; the layout decides which of them is reachable through
        // the container visibility set below.
        mBinding.appUpdateDownloadText.setOnClickListener(this);
        mBinding.appUpdateFailureDownloadText.setOnClickListener(this);
        mBinding.appUpdateSkipText.setOnClickListener(this);
        mBinding.appUpdateFailureSkipText.setOnClickListener(this);
        if (webAppResponse != null) {
            // Progress text is chosen in order: a first install, then an update when
            // getNeedToDownloadWebAppUrls returns non-null for this URL, otherwise only
            // dependencies are being fetched.
            if (WebAppBundleUtils.Companion.isFirstUpdate(webAppResponse)) {
                mBinding.progressText
                        .setText(getString(R.string.app_installing_text));
            } else {
                if (WebAppBundleUtils.Companion
                        .getNeedToDownloadWebAppUrls
                                (requireActivity().
                                                getApplicationContext(),
                                        launchUrl) !=
                        null) {
                    mBinding.progressText
                            .setText(getString(R.string.app_updating_text));
                } else {
                    mBinding.progressText
                            .setText(getString(R.string.downloading_dependencies));
                }
            }
            // A first install, an INSTALL_APP or UPDATE_APP launch type, or a forced update skips
            // the choice and downloads straight away; any other case shows the update and skip
            // buttons and waits for a click.
            if (WebAppBundleUtils.Companion.isFirstUpdate(webAppResponse) ||
                    "INSTALL_APP".equalsIgnoreCase(appLaunchType) ||
                    "UPDATE_APP".equalsIgnoreCase(appLaunchType)) {
                showProgressContainer();
                startWebAppBundleDownload();
            } else {
                if (webAppResponse != null &&
                        webAppResponse.getForceUpdate()) {
                    showProgressContainer();
                    startWebAppBundleDownload();
                } else {
                    showUpdateContainer();
                }
            }
        }
    }

    private void setActionBar() {
        mBinding.toolbarTitle.setText(appName);
        ColoriseUtil.coloriseText(mBinding.toolbarTitle, AppTheme.getInstance(getActivity()).
                getWhiteTextColor());
        ColoriseUtil.coloriseBackgroundView(mBinding.appUpdateToolbar, AppTheme.getInstance(getActivity()).
                getPrimaryDarkColor());
        // The toolbar arrow only triggers the activity's back press and posts no result itself.
        mBinding.toolbarBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if(getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * The event is posted before the activity check, so subscribers receive the result code even
     * when the fragment is no longer attached and the back press is skipped.
     */
    private void setAppDownloadResultAndFinish(int resultCode) {
        SCLogsManager.getSCLogger().logInfo("Finish Result", resultCode);
        BusProvider.getInstance().post(new LaunchWebAppUpdateEvent(resultCode));
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Each of the three show methods leaves exactly one of the buttons, failure buttons and
     * progress containers visible and hides the other two.
     */
    private void showFailureContainer() {
        mBinding.appUpdateButtonContainer.setVisibility(View.GONE);
        mBinding.appUpdateFailureButtonContainer.setVisibility(View.VISIBLE);
        mBinding.appUpdateProgressBarContainer.setVisibility(View.GONE);
    }

    private void showProgressContainer() {
        mBinding.appUpdateButtonContainer.setVisibility(View.GONE);
        mBinding.appUpdateFailureButtonContainer.setVisibility(View.GONE);
        mBinding.appUpdateProgressBarContainer.setVisibility(View.VISIBLE);
    }

    private void showUpdateContainer() {
        mBinding.appUpdateButtonContainer.setVisibility(View.VISIBLE);
        mBinding.appUpdateFailureButtonContainer.setVisibility(View.GONE);
        mBinding.appUpdateProgressBarContainer.setVisibility(View.GONE);
    }

    /**
     * Needs a created view because the observer uses getViewLifecycleOwner; it is called from
     * initViews during onViewCreated and from button clicks.
     */
    private void startWebAppBundleDownload() {
        SCLogsManager.getSCLogger().logInfo("Web App Download Started");
        if (!TextUtils.isEmpty(launchUrl)) {
            // A main-looper handler runs the timeout on the UI thread, where showFailureContainer
            // touches views.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            final WorkManager workManager = WorkManager.getInstance(requireActivity().getApplicationContext());
            // The worker receives the URL under the same key the fragment's arguments use.
            Data inputData = new Data.Builder()
                    .putString("BUNDLE_WEB_APP_URL", launchUrl)
                    .build();
            WorkRequest request = new OneTimeWorkRequest.Builder(WebAppsDownloadWorker.class)
                    .setInputData(inputData).build();
            // The cast holds because OneTimeWorkRequest.Builder builds a OneTimeWorkRequest; it is
            // final so the local class and the observer can capture it.
            final OneTimeWorkRequest workRequest = (OneTimeWorkRequest) request;

            // Cancels the download and shows the failure view when the worker takes too long
            final class DownloadTimeoutTask extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    onTimeout();
                    return Unit.INSTANCE;
                }

                public final void onTimeout() {
                    SCLogsManager.getSCLogger().logInfo("Download Timeout Handler Called");
                    // Cancelling by ID stops the job; the observer ignores the resulting CANCELLED
                    // state, so showing the failure view here is the only visible reaction.
                    workManager.cancelWorkById(workRequest.getId());
                    showFailureContainer();
                }

                DownloadTimeoutTask() {
                    // Zero is the arity handed to Kotlin's Lambda base class, matching the
                    // no-argument Function0.
                    super(0);
                }
            }

            Function0<Unit> timeoutTask = new DownloadTimeoutTask();
            // The same runnable instance is posted, removed in the observer and stored for
            // onDestroyView, so every removeCallbacks call finds it.
            final Runnable timeoutRunnable = new InvokeRunnable(timeoutTask);
            workManager.enqueue(workRequest);
            // Observing with the view lifecycle owner stops state updates once the view is
            // destroyed.
            workManager.getWorkInfoByIdLiveData(workRequest.getId())
                    .observe(getViewLifecycleOwner(), new Observer<WorkInfo>() {
                        @Override
                        public void onChanged(WorkInfo workInfo) {
                            SCLogsManager.getSCLogger().logInfo("Web Apps Download Callback Work State  ",
                                    workInfo.getState().name());
                            // Non-terminal states and CANCELLED fall through untouched; only
                            // SUCCEEDED and FAILED act, and both first remove the pending timeout.
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                mainHandler.removeCallbacks(timeoutRunnable);
                                // A succeeded job is not enough: allDownloadsCompleted re-checks
                                // the downloads for this URL, and an incomplete result shows the
                                // failure buttons instead of finishing.
                                if (WebAppBundleUtils.Companion.allDownloadsCompleted(requireActivity()
                                        .getApplicationContext(), launchUrl)) {
                                    SCLogsManager.getSCLogger().logInfo("Downloading All Web Apps Completed");
                                    setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE);
                                } else {
                                    SCLogsManager.getSCLogger().logInfo("Downloading All Web Apps Failed");
                                    showFailureContainer();
                                }
                            } else if (workInfo.getState() == WorkInfo.State.FAILED) {
                                mainHandler.removeCallbacks(timeoutRunnable);
                                showFailureContainer();
                            }
                        }
                    });
            SCLogsManager.getSCLogger().logInfo("Download Timeout Handler Started");
            // Gives the worker 30000 ms (30 s) before it is cancelled and the failure view shown.
            // The callback is removed when the work reaches SUCCEEDED or FAILED, or the view is destroyed.
            mainHandler.postDelayed(timeoutRunnable, WebAppBundlingConstants.WEB_APP_BUNDLE_DOWNLOAD_CONNECTION_TIMEOUT);
            // Stored after posting so onDestroyView can remove this timeout; a retry overwrites
            // the previous pair.
            timeoutHandler = mainHandler;
            timeoutCallback = timeoutRunnable;
        } else {
            setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBinding.appUpdateDownloadText)) {
            SCLogsManager.getSCLogger().logInfo("App Update Button Clicked");
            // When offline the user gets a toast and stays on the current buttons, so the download
            // can be tried again later.
            if (!NetworkUtils.isNetworkConnected()) {
                SCLogsManager.getSCLogger().logInfo("No Network Available");
                Toast.makeText(getActivity(), getString(R.string.no_internet_conn),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressContainer();
            startWebAppBundleDownload();
        } else if (v.equals(mBinding.appUpdateFailureDownloadText)) {
            SCLogsManager.getSCLogger().logInfo("App Try Again Button Clicked");
            if (!NetworkUtils.isNetworkConnected()) {
                SCLogsManager.getSCLogger().logInfo("No Network Available");
                Toast.makeText(getActivity(), getString(R.string.no_internet_conn),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressContainer();
            startWebAppBundleDownload();
        } else if (v.equals(mBinding.appUpdateSkipText)) {
            SCLogsManager.getSCLogger().logInfo("App Skip Button Clicked");
            // Skipping still needs the dependency folders: if any are missing they are downloaded
            // when online, or the app loads from the server when offline, rather than opening an
            // incomplete bundle.
            if (WebAppBundleUtils.Companion.isDependentFoldersMissing(requireActivity(), launchUrl)) {
                SCLogsManager.getSCLogger().logInfo("Downloading Dependencies");
                if (!NetworkUtils.isNetworkConnected()) {
                    setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER);
                    return;
                }
                mBinding.progressText
                        .setText(getString(R.string.downloading_dependencies));
                showProgressContainer();
                startWebAppBundleDownload();
            } else {
                setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE);
            }
        } else if (v.equals(mBinding.appUpdateFailureSkipText)) {
            SCLogsManager.getSCLogger().logInfo("App Skip and Continue Button Clicked");
            // After a failure, a forced update or missing dependencies rule out the local bundle,
            // so the app loads from the server; otherwise the bundle already on disk is used.
            if (webAppResponse.getForceUpdate() || WebAppBundleUtils.Companion.isDependentFoldersMissing(requireActivity()
                    .getApplicationContext(), launchUrl)) {
                setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_SERVER);
            } else {
                setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_LOAD_FROM_BUNDLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCLogsManager.getSCLogger().logInfo("Web App Update Fragment Loaded");
        // Arguments are read here so launchUrl and the record are ready before onViewCreated runs
        // initViews.
        initBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = FragmentWebUpdateBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected boolean onFragmentBackPressed() {
        SCLogsManager.getSCLogger().logInfo("Activity Back Press");
        // A device back press reports its own result code before leaving, so subscribers can tell
        // it apart from a skip or a finished download.
        setAppDownloadResultAndFinish(WebAppBundlingConstants.RESULT_DEVICE_BACK_PRESS);
        return super.onFragmentBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending timeout keeps it from cancelling work and calling
        // showFailureContainer after the view is gone.
        if (timeoutHandler != null && timeoutCallback != null) {
            timeoutHandler.removeCallbacks(timeoutCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setActionBar runs first; initViews may start a download at once, which needs the view
        // lifecycle owner that exists from this point.
        setActionBar();
        initViews();
    }
}

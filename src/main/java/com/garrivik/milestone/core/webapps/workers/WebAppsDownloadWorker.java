/*
 * Runs as a WorkManager worker that downloads a web app bundle together with its related apps and
 * common dependent folders, then completes once all of them report done. startWork wraps
 * startSomeWork in a CallbackToFutureAdapter future, so the worker's result is whatever
 * startSomeWork later sets on the completer. startSomeWork reads the bundle URL from the input
 * data and asks WebAppBundleUtils which URLs still need downloading. It starts the common folders
 * first, then the app and its related apps, marking each as downloading before its download
 * begins. It then polls every 500 ms until the utility reports that all downloads for that URL are
 * complete.
 */
package com.garrivik.milestone.core.webapps.workers;

import android.content.Context;
import android.os.Handler;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.garrivik.milestone.core.webapps.model.DependentAppsResponse;
import com.garrivik.milestone.core.webapps.model.WebAppResponse;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.WebAppBundleUtils;

import java.util.ArrayList;

/**
 * Represents the request worker that will be responsible for running downloads in the background
 * through work manager.
 */
public final class WebAppsDownloadWorker extends ListenableWorker {

    /**
     * Called by WorkManager with the worker's input data; no extra state is kept.
     */
    public WebAppsDownloadWorker(Context appContext, WorkerParameters workerParameters) {
        super(appContext, workerParameters);
    }

    /**
     * Do some work that will take time to complete, and then call set on the
     * Completer to notify that this is done.
     * @param resultCompleter the completer to notify with the work result
     * @return the completer<result>
     */
    private final CallbackToFutureAdapter.Completer<Result> startSomeWork(
            CallbackToFutureAdapter.Completer<Result> resultCompleter) {
        final CallbackToFutureAdapter.Completer<Result> completer = resultCompleter;
        SCLogsManager.getSCLogger().logInfo("Web App Download Worked Called");
        Context applicationContext = this.getApplicationContext();
        // Every download in this run is written under this root inside the app's private data
        // directory.
        final String dataPath = applicationContext.getApplicationInfo().dataDir
                + "/files/bundle/public";
        // The key matches WebAppBundlingConstants.BUNDLE_WEB_APP_URL; if it is missing, null is
        // passed on to every utility call below.
        final String bundleWebAppUrl = this.getInputData().getString
                ("BUNDLE_WEB_APP_URL");
        ArrayList<String> needToDownloadAppUrls = new ArrayList<>();
        WebAppBundleUtils.Companion bundleUtils = WebAppBundleUtils.Companion;
        String needToDownloadWebAppUrls = bundleUtils.getNeedToDownloadWebAppUrls
                (this.getApplicationContext(), bundleWebAppUrl);
        // The main app URL is added only when the utility returns one, so the list can end up
        // holding related apps alone.
        if (needToDownloadWebAppUrls != null) {
            needToDownloadAppUrls.add(needToDownloadWebAppUrls);
        }

        ArrayList<String> needToDownloadRelativeAppUrls = bundleUtils
                .getNeedToDownloadRelativeAppUrls(this.getApplicationContext(), bundleWebAppUrl);
        // Related app URLs go into the same list as the main app because both resolve to
        // WebAppResponse entries. Common URLs stay separate because they resolve to
        // DependentAppsResponse entries.
        needToDownloadAppUrls.addAll(needToDownloadRelativeAppUrls);
        ArrayList<String> needToDownloadCommonAppUrls = bundleUtils
                .getNeedToDownloadCommonAppUrls(this.getApplicationContext(), bundleWebAppUrl);
        needToDownloadCommonAppUrls.toArray(new String[needToDownloadCommonAppUrls.size()]);
        needToDownloadAppUrls.toArray(new String[needToDownloadAppUrls.size()]);
        SCLogsManager.getSCLogger().logInfo("Web App Download Url", needToDownloadWebAppUrls);
        SCLogsManager.getSCLogger().logInfo("Relative App Download Urls",
                needToDownloadRelativeAppUrls);
        SCLogsManager.getSCLogger().logInfo("Common App Download Urls", needToDownloadCommonAppUrls);

        try {
            for (String s : needToDownloadCommonAppUrls) {
                DependentAppsResponse dependentApp = bundleUtils
                        .getCommonAppFromUrl(s);
                // Entries already flagged as downloading are skipped, and the flag is set before
                // the download starts. This keeps an overlapping run from starting the same folder
                // twice.
                if (dependentApp != null && !dependentApp.isDownloading()) {
                    bundleUtils.updateDownloadingState(s, true);
                    SCLogsManager.getSCLogger().logInfo(
                            dependentApp.getName() + " - Downloading State Updated to true");
                    // For dependent folders the name is passed twice, whereas the web app loop
                    // passes the app URL as the second argument.
                    bundleUtils.downloadFile(this.getApplicationContext(), dataPath,
                            dependentApp.getName(),
                            dependentApp.getName(), dependentApp.getPath());
                }
            }

            for (String s : needToDownloadAppUrls) {
                WebAppResponse webAppParams = bundleUtils
                        .getWebAppFromUrl(s);
                if (webAppParams != null && !webAppParams.isDownloading()) {
                    bundleUtils.updateDownloadingState(s, true);
                    SCLogsManager.getSCLogger().logInfo(
                            webAppParams.getAppUrl() + " - Downloading State Updated to true");
                    bundleUtils.downloadFile(this.getApplicationContext(), dataPath, webAppParams.getName(),
                            webAppParams.getAppUrl(), webAppParams.getPath());
                }
            }

            // Used only to report the elapsed wait in the polling log.
            final long startTime = System.currentTimeMillis();
            // Poll every 500 ms until all downloads are completed, then report success
            Handler downloadCompleteHandler = new Handler();
            // The Handler binds to the Looper of the thread running startWork. There is no time
            // limit: polling stops only when allDownloadsCompleted returns true or the work is cancelled.
            Runnable poll = new Runnable() {

                @Override
                public void run() {
                    SCLogsManager.getSCLogger().logError("Waiting for Download to Complete since - "
                            + (System.currentTimeMillis() - startTime) + " ms");
                    // Success depends on the utility's view of every download for this bundle URL,
                    // not only the downloads started in this run.
                    if (WebAppBundleUtils.Companion.allDownloadsCompleted(getApplicationContext(), bundleWebAppUrl)) {
                        downloadCompleteHandler.removeCallbacks(this);
                        completer.set(Result.success());
                    } else {
                        downloadCompleteHandler.postDelayed(this, 500);
                    }
                }
            };
            downloadCompleteHandler.postDelayed(poll, 500);
            // Removes the pending poll when the work is cancelled. Runnable::run runs the listener
            // directly on the thread that triggers the cancellation.
            completer.addCancellationListener(() -> downloadCompleteHandler.removeCallbacks(poll), Runnable::run);
        } catch (Exception e) {
            // An exception thrown while collecting URLs or starting downloads ends the work with
            // failure right away, before any polling is posted.
            completer.set(Result.failure());
            SCLogsManager.getSCLogger().logError("Bundle Download Failed ", e.getMessage());
        }

        // startWork ignores this return value; the result is delivered only through the completer.
        return resultCompleter;
    }

    /**
     * Start work listenable future.
     * @return the listenable future
     */
    @Override
    public ListenableFuture<Result> startWork() {
        // getFuture calls attachCompleter synchronously. The returned string serves only as a
        // label for the future in debug output.
        return CallbackToFutureAdapter.getFuture(
                new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public final Object attachCompleter(CallbackToFutureAdapter.Completer<Result> completer) {
                // This call returns once polling is scheduled, so the future stays pending until
                // the poll or the catch block sets a result.
                startSomeWork(completer);
                return "startSomeAsyncStuff";
            }
        });
    }
}

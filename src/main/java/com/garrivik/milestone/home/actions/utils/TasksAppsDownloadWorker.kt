/*
 * Downloads a set of task bundle apps for WorkManager and finishes successfully once all of them
 * are present locally. The input data carries the app URLs under DOWNLOAD_URLS. For each URL, the
 * stored app record is looked up, flagged as downloading and passed to
 * TaskBundleUtils.downloadFile. A Handler then polls allDownloadsCompleted every 500 ms. The work
 * future stays pending until that check passes, and cancelling the work removes the queued poll.
 * An exception while starting downloads or scheduling the poll ends the work with failure.
 */
package com.garrivik.milestone.home.actions.utils

import android.content.Context
import android.os.Handler
import java.util.concurrent.Executor

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.ListenableFuture
import com.garrivik.milestone.utils.ServerUrls
import com.garrivik.milestone.utils.SCLogsManager

class TasksAppsDownloadWorker(appContext: Context, workerParameters: WorkerParameters) :
    ListenableWorker(appContext, workerParameters) {
    companion object {
        const val DOWNLOAD_URLS = "DOWNLOAD_URLS"

        /**
         * An app counts as done when its local hash equals its current hash. URLs with no stored
         * record also count as done, and an empty array returns true. Example: for urls [a, b]
         * where b has localHash h1 and currentHash h2, the loop stops at b and the method returns
         * false.
         */
        fun allDownloadsCompleted(appUrls: Array<String>): Boolean {
            var allDownloadsCompleted = true
            for (appUrl in appUrls) {
                val currentApp = TaskBundleUtils.getAppResponseFromUrl("actions-MANIFEST_BUNDLE_APPS", appUrl)
                if(currentApp != null && currentApp.localHash != currentApp.currentHash) {
                    allDownloadsCompleted = false
                    break
                }
            }
            SCLogsManager.getSCLogger()
                .logInfo("All Apps Downloads Completed ", allDownloadsCompleted)
            return allDownloadsCompleted
        }
    }

    override fun startWork(): ListenableFuture<Result> {
        return CallbackToFutureAdapter.getFuture {
            startSomeWork(it)
            // this value is just for debugging, it can be anything
            "startSomeAsyncStuff"
        }
    }

    private fun startSomeWork(completer: CallbackToFutureAdapter.Completer<Result>) : CallbackToFutureAdapter.Completer<Result> {
        SCLogsManager.getSCLogger().logInfo("Actions App Download Worked Called")
        // The caller must supply a string array under DOWNLOAD_URLS.
        val appUrls = inputData.getStringArray(DOWNLOAD_URLS) as Array<String>
        SCLogsManager.getSCLogger().logInfo("Actions App Download Urls", appUrls)
        try {
            for(appUrl in appUrls) {
                val currentApp = TaskBundleUtils.getAppResponseFromUrl("actions-MANIFEST_BUNDLE_APPS", appUrl)
                // Apps already flagged as downloading are not started again, but the poll below
                // still waits for them. The flag is set before downloadFile is called.
                if(currentApp != null && !currentApp.isDownloading) {
                    TaskBundleUtils.updateDownloadingState("actions", appUrl, true)
                    SCLogsManager.getSCLogger().logInfo(currentApp.appUrl + " - Downloading State Updated to true")
                    TaskBundleUtils.downloadFile(applicationContext,
                        ServerUrls.of("https://bundles.example/"),
                        "actions",
                        currentApp.name,
                        currentApp.appUrl,
                        currentApp.path,
                        currentApp.currentHash)
                }
            }
            val startTime = System.currentTimeMillis()
            // Handler() binds to the looper of the thread running startWork, so every poll runs on
            // that thread.
            val handler = Handler()
            // Polls every 500 ms until every bundle's local hash matches its current hash
            val runnable: Runnable = object : Runnable {
                override fun run() {
                    val endTime = System.currentTimeMillis()
                    SCLogsManager.getSCLogger().logError("Waiting for Actions Bundle Download to Complete since - " + (endTime-startTime) + " ms")
                    // On completion, success is set once and pending callbacks are removed.
                    // Otherwise the runnable reposts itself, so waiting continues until the hashes
                    // match or the work is cancelled.
                    if(allDownloadsCompleted(appUrls)) {
                        handler.removeCallbacks(this)
                        completer.set(Result.success())
                    } else {
                        handler.postDelayed(this, 500)
                    }
                }
            }
            handler.postDelayed(runnable, 500)
            // The direct executor runs the removal on whichever thread cancels the work, which
            // drops the queued poll.
            completer.addCancellationListener(Runnable { handler.removeCallbacks(runnable) }, Executor { it.run() })
        } catch (exception : Exception) {
            completer.set(Result.failure())
            SCLogsManager.getSCLogger().logError("Actions Bundle Download Failed ", exception.message)
        }
        // startWork ignores this return value. The result reaches WorkManager only through
        // completer.set.
        return completer
    }
}

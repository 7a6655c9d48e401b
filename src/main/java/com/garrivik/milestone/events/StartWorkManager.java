/*
 * Lazily creates a process-wide singleton. Each call to getInstance, including calls after the
 * first, touches the four request-type singletons. When NetworkUtils reports a connected socket,
 * it also enqueues a one-time PendingRequestWorkManager job; otherwise it only writes an info log.
 * The job is queued under a fixed unique name with the REPLACE policy. As a result, every
 * connected call swaps any queued or running instance for a fresh one rather than stacking
 * duplicates.
 */
package com.garrivik.milestone.events;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.service.refactor.PendingRequestWorkManager;
import com.garrivik.milestone.service.refactor.request_type.BootupRequestType;
import com.garrivik.milestone.service.refactor.request_type.CreateRequestType;
import com.garrivik.milestone.service.refactor.request_type.GetRequestType;
import com.garrivik.milestone.service.refactor.request_type.ImageRequestType;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.concurrent.TimeUnit;

public class StartWorkManager {

    private static volatile StartWorkManager mInstance;

    private StartWorkManager() {

    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The service
     * initialisation and the scheduling below it are outside that block, so they repeat on every
     * call.
     */
    public static StartWorkManager getInstance() {
        if (mInstance == null) {
            synchronized (StartWorkManager.class) {
                if (mInstance == null) {
                    mInstance = new StartWorkManager();
                }
            }
        }
        // Calls getInstance on each request-type class so their singletons exist before any
        // pending-request work runs.
        mInstance.initializeServices();
        Logger.d("" + NetworkUtils.isSocketConnected());
        if (NetworkUtils.isSocketConnected()) {
            scheduleWorkManager();
        } else {
            SCLogsManager.getSCLogger().logInfo("Work Manager not started");
        }
        return mInstance;
    }

    private void initializeServices() {
        BootupRequestType.getInstance();
        ImageRequestType.getInstance();
        GetRequestType.getInstance();
        CreateRequestType.getInstance();
    }

    /**
     * The CONNECTED network constraint holds the job until the device has a network connection,
     * whatever the socket state was when it was queued.
     */
    private static void scheduleWorkManager() {
        //@formatter:off
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();
        OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(PendingRequestWorkManager.class);
        // With linear backoff, a retry waits 30 seconds multiplied by the attempt count, so the
        // delays run 30 s, 60 s, 90 s and so on.
        request.setBackoffCriteria(BackoffPolicy.LINEAR, 30L, TimeUnit.SECONDS);
        request.setConstraints(constraints);
        OneTimeWorkRequest oreq = request.build();
        WorkManager.getInstance(AppHolder.getContext()).enqueueUniqueWork("Acme", ExistingWorkPolicy.REPLACE, oreq);
        //@formatter:on
    }
}

/*
 * Runs as a WorkManager job that hands queued offline requests to their type handlers in the order
 * getSortedSet gives the registered priorities. Each priority is looked up to a type name, and the
 * name to its singleton handler, which then executes its pending requests. When the job is stopped
 * while the app was in the background, the shared socket is closed.
 */
package com.garrivik.milestone.service.refactor;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garrivik.milestone.core.network.socket.SocketConnectionManager;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.refactor.request_type.RequestType;
import com.garrivik.milestone.utils.SCLogsManager;

import java.util.Set;

public class PendingRequestWorkManager extends Worker {

    public PendingRequestWorkManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // The handlers register priorities 0 to 3, so this set holds only the priorities whose
        // getInstance has already run.
        Set sortedSet = RequestExecutorUtil.getSortedSet(RequestType.priorityTypeMap.keySet());
        for (Object priority : sortedSet) {
            if (priority != null) {
                // Two lookups: priority to type name, then type name to handler. A type that was
                // never registered yields null and is skipped.
                RequestType requestType = RequestType.typeServiceMap.get(RequestType.priorityTypeMap.get(priority));
                if (requestType != null)
                    requestType.executePendingRequests();
            }
        }

        SCLogsManager.getSCLogger().logDebug("Work Manager executed");

        // Success is returned whether or not any handler ran, so WorkManager does not retry this
        // run.
        return Result.success();
    }

    @Override
    public void onStopped() {
        // Close the socket connection only if the app was in background
        if (PreferenceManager.wasinBackground()) {
            SCLogsManager.getSCLogger().logDebug("WorkManager ended - Closing socket connection");
            SocketConnectionManager.getInstance().closeSocket();
        }
    }

}

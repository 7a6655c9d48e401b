/*
 * Listens to LiTr transformation callbacks for a single request id and mirrors each event into a
 * shared TransformationState that other code can read. Callbacks for any other id are ignored. On
 * cancellation it also starts UploadAttachmentService with a stop action for that id. On error it
 * only changes the state and logs. Subclasses can show error toasts from any thread through
 * displayErrorToast.
 */
package com.garrivik.milestone.service.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.utils.SCLogsManager;

import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;

import java.util.List;

public abstract class MediaTransformationListener implements TransformationListener {

    private final Context context;
    private final String requestId;
    private final TransformationState transformationState;

    public MediaTransformationListener(Context context, String requestId, TransformationState transformationState) {
        this.context = context;
        this.requestId = requestId;
        this.transformationState = transformationState;
    }

    @Override
    public void onProgress(String id, float progress) {
        // LiTr reports progress as a fraction from 0 to 1; for example 0.456 becomes 45 after the
        // multiply and the truncating cast.
        if(TextUtils.equals(requestId, id)) {
            transformationState.setProgress((int) (progress * 100f));
        }
    }

    @Override
    public void onStarted(String id) {
        if(TextUtils.equals(requestId, id)) {
            transformationState.setState(TransformationState.STATE_RUNNING);
            SCLogsManager.getSCLogger().logInfo("on started");
        }
    }

    @Override
    public void onCompleted(String id, List<TrackTransformationInfo> cumulative) {
        if(TextUtils.equals(requestId, id)) {
            transformationState.setState(TransformationState.STATE_COMPLETED);
            // Sets the progress to 100 even if the last onProgress call reported less.
            transformationState.setProgress(TransformationState.MAX_PROGRESS);
            SCLogsManager.getSCLogger().logInfo("on completed");
        }
    }

    @Override
    public void onCancelled(String id, List<TrackTransformationInfo> cumulative) {
        if(TextUtils.equals(requestId, id)) {
            transformationState.setState(TransformationState.STATE_CANCELLED);
            SCLogsManager.getSCLogger().logInfo("on cancelled");

            Intent stopWebAttachmentUploadIntent = new Intent(context, UploadAttachmentService.class);
            stopWebAttachmentUploadIntent.setAction("action_stop_upload");
            // The request id also serves as the post id that the upload service uses to find the
            // upload to stop.
            String postId = requestId;
            stopWebAttachmentUploadIntent.putExtra("com.pramati.garrivik.extra_post_id", postId);
            context.startService(stopWebAttachmentUploadIntent);
        }
    }

    @Override
    public void onError(String id, Throwable failureMessage, List<TrackTransformationInfo> cumulative) {
        if(TextUtils.equals(requestId, id)) {
            // Unlike onCancelled, no stop request is sent here; only the state and the log change.
            transformationState.setState(TransformationState.STATE_ERROR);
            SCLogsManager.getSCLogger().logError("on error in compression, lets try to upload without compression");
            SCLogsManager.getSCLogger().logError(failureMessage);
        }
    }

    private void showToast(final String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    void displayErrorToast(final String message) {
        // A Toast needs a thread with a Looper, so posting to the main looper lets transcoder
        // worker threads call this.
        new Handler(Looper.getMainLooper()).post(() -> showToast(message));
    }
}

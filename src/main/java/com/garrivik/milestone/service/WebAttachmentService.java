/*
 * Runs as a started, unbound Android service that handles two intent actions: uploading an image
 * and compressing a video. For either action it registers a low-importance notification channel
 * and posts an ongoing notification with an indeterminate progress bar. It then gives the file
 * path, the notification manager and the notification id to an ImageUploader or a VideoCompressor,
 * which get the manager through init before start. If the path extra is missing or empty, the
 * notification is cancelled straight away and no helper is created.
 */
package com.garrivik.milestone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.service.helper.VideoCompressor;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;

public final class WebAttachmentService extends Service {
    /**
     * Intent action strings compared in onStartCommand; callers must set one of them for any work
     * to happen.
     */
    public static final String ACTION_COMPRESS_VIDEO = "action_compress_video";
    public static final String ACTION_UPLOAD_IMAGE = "action_upload_image";
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
    public static final String EXTRA_ASSET_ID = "extra_asset_id";
    public static final String EXTRA_VIDEO_DURATION = "extra_video_duration";
    public static final String STATE_VIDEO_PROCESSING = "Video is processing";
    public static final String STATE_IMAGE_UPLOADING = "Uploading image";

    /**
     * Has no members; the single instance exists only as this static field.
     */
    public static final Companion Companion = new Companion();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so every request must arrive through
        // startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts this sticky service with no pending
        // start requests, so the log handles that case.
        Logger.d("Service started with action: " + (intent == null ? null : intent.getAction()));
        if(intent != null) {
            String action = intent.getAction();
            if (action != null) {
                // Any other action is ignored and only logged.
                switch (action) {
                    case ACTION_UPLOAD_IMAGE:
                        startImageUpload(intent);
                        break;
                    case ACTION_COMPRESS_VIDEO:
                        startVideoCompress(intent);
                        break;
                }
            }
        }
        // START_STICKY makes the system recreate the service after it is killed, which is why a
        // null intent has to be tolerated above.
        return START_STICKY;
    }

    /**
     * Shared by both actions; progress (100, 0, true) shows an indeterminate bar until a helper
     * updates the notification with the same id, and the null sound keeps it silent.
     */
    private NotificationCompat.Builder createNotification(String channelId, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder.setChannelId(channelId);
        builder.setSound(null);
        builder.setCategory("progress");
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setProgress(100, 0, true);
        return builder;
    }

    /**
     * On API 26 and above the channel must exist before notify works; creating it again with the
     * same id just returns the existing channel. On older versions only the manager is looked up.
     * The manager may be null, so callers check it.
     */
    private NotificationManager createNotificationChannel(String channelId, String channelName) {
        NotificationManager notificationManager = (NotificationManager)getSystemService("notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int nImportance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, nImportance);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
        return notificationManager;
    }

    /**
     * If the manager is null no compressor is created and the video is never processed.
     */
    private void startVideoProcess(NotificationManager notificationManager, String videoFilePath, String postId, int notificationId, int videoDuration) {
        if(notificationManager != null) {
            VideoCompressor compressor = new VideoCompressor(notificationId);
            compressor.init(notificationManager);
            compressor.startCompressing(videoFilePath, postId, videoDuration);
        }
    }

    private void startImageProcess(NotificationManager notificationManager, String imageFilePath, int notificationId) {
        if(notificationManager != null) {
            ImageUploader imageUploader = new ImageUploader(notificationId);
            imageUploader.init(notificationManager);
            imageUploader.start(imageFilePath);
        }
    }

    private void startImageUpload(Intent intent) {
        String channelId = "com.pramati.garrivik.upload";
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative.
        // Two starts in the same millisecond get the same id, and the second notify replaces the
        // first notification.
        int notificationId = (int) System.currentTimeMillis();
        NotificationManager notificationManager = createNotificationChannel(channelId,"Upload");
        Intent intentStartActivity = new Intent(this, HomeActivity.class);
        intentStartActivity.addCategory("android.intent.category.LAUNCHER");
        intentStartActivity.addCategory("android.intent.category.DEFAULT");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, and a tap opens HomeActivity.
        PendingIntent pendingIntent =PendingIntent.getActivity(this,0, intentStartActivity,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = createNotification(channelId, pendingIntent);
        builder.setContentTitle("Uploading image");
        String imageUploadFile = intent.getStringExtra(EXTRA_IMAGE_PATH);
        // The sort key is the id as a string, so notifications from this service sort by that
        // text.
        builder.setSortKey(String.valueOf(notificationId));
        final Notification notification = builder.build();
        // The ongoing flag stops the user from swiping the notification away; it goes away only
        // when something calls cancel with the same id.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        if(notificationManager != null)
            notificationManager.notify(notificationId, notification);
        // The notification is posted before this check, so an empty path has to cancel it here or
        // it would stay forever.
        if( ObjectHelper.isNotEmpty(imageUploadFile)){
            SCLogsManager.getSCLogger().logDebug("image file present");
            startImageProcess(notificationManager,imageUploadFile, notificationId);
        } else {
            SCLogsManager.getSCLogger().logDebug("image file absent");
            if(notificationManager != null)
                notificationManager.cancel(notificationId);
        }
    }

    private void startVideoCompress(Intent intent) {
        String channelId = "com.pramati.garrivik.compress";
        int notificationId = (int) System.currentTimeMillis();
        NotificationManager notificationManager = createNotificationChannel(channelId,"Compress");
        Intent intentStartActivity = new Intent(this, HomeActivity.class);
        intentStartActivity.addCategory("android.intent.category.LAUNCHER");
        intentStartActivity.addCategory("android.intent.category.DEFAULT");
        PendingIntent pendingIntent =PendingIntent.getActivity(this,0, intentStartActivity,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = createNotification(channelId, pendingIntent);
        builder.setContentTitle("Video is processing");
        String videoFilePath = intent.getStringExtra(EXTRA_VIDEO_PATH);
        String postId = intent.getStringExtra(EXTRA_ASSET_ID);
        // Defaults to 0 when the caller sends no duration.
        int videoDuration = intent.getIntExtra(EXTRA_VIDEO_DURATION, 0);
        builder.setSortKey(String.valueOf(notificationId));
        final Notification notification = builder.build();
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        if(notificationManager != null)
            notificationManager.notify(notificationId, notification);
        if( ObjectHelper.isNotEmpty(videoFilePath)){
            SCLogsManager.getSCLogger().logDebug("video file present");
            startVideoProcess(notificationManager,videoFilePath, postId,notificationId, videoDuration);
        } else {
            SCLogsManager.getSCLogger().logDebug("video file absent");
            if(notificationManager != null)
                notificationManager.cancel(notificationId);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

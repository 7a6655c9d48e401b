/*
 * Runs attachment and video uploads as a started service, with one UploadHelper per upload and
 * each helper tied to its own progress notification. Start, stop and resume requests arrive as
 * intent actions in onStartCommand. A notification's Cancel button reaches the service through
 * UploadCancelReceiver and a local broadcast. Helpers live in a shared copy-on-write list, and its
 * order decides which paused upload runs next. stopUpload decides whether a finished or cancelled
 * helper leaves the list, clears its notification, and stops the service once the list is empty.
 * Network and socket events from the Otto bus mark every listed upload as paused.
 */
package com.garrivik.milestone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.bootup.event.NetworkConnectionEvent;
import com.garrivik.milestone.core.chat.ChatUtil;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.FeedUtil;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.network.socket.SocketConnectionEvent;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.socketio.OnPostUploadCancelledEvent;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.helper.AttachmentUploadHelper;
import com.garrivik.milestone.service.helper.OnHelperComplete;
import com.garrivik.milestone.service.helper.UploadHelper;
import com.garrivik.milestone.service.helper.VideoUploadHelper;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.utils.uploadProgress.DeleteChatToUpload;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadAttachmentService extends Service {

    /**
     * Local broadcast action that UploadCancelReceiver sends and the receiver registered in
     * onCreate listens for. It carries a cancel request keyed by notification id.
     */
    public static final String ACTION_UPLOAD_SERVICE = "com.pramati.garrivik.upload.service";
    /**
     * Extra holding the FileUploaderModel parcelable. startUpload reads its unique id directly, so
     * a start intent must carry it.
     */
    public static final String EXTRA_POST_CREATE_REQUEST = "com.pramati.garrivik.extra_post_create_request";
    /**
     * Defaults to true when absent, so only an explicit false removes the Cancel action from the
     * notification.
     */
    public static final String EXTRA_IS_UPLOAD_CANCELABLE = "com.pramati.garrivik.extra_is_upload_cancelable";
    /**
     * Unique id of the upload, used to match a helper in stop and resume requests. In a start
     * request, if present, it is also saved as the offline request's post id.
     */
    public static final String EXTRA_POST_ID = "com.pramati.garrivik.extra_post_id";

    public static final String EXTRA_CHANNEL_ID = "com.pramati.garrivik.extra_channel_id";
    public static final String EXTRA_GROUP_CHAT_ID = "com.pramati.garrivik.extra_group_chat_id";
    public static final String EXTRA_POST_TYPE = "com.pramati.garrivik.extra_post_type";
    /**
     * Post types. Chat uploads also carry channel and group chat ids, and on cancel the chat path
     * deletes the chat row. Any other type is handled as a feed post, either activity or group.
     */
    public static final String TYPE_POST_ACTIVITY = "post_activity";
    public static final String TYPE_POST_GROUP = "post_group";
    public static final String TYPE_CHAT = "chat";
    /**
     * Actions handled by onStartCommand. Any other action is ignored, but the call still returns
     * START_STICKY.
     */
    public static final String ACTION_START_UPLOAD = "action_start_upload";
    public static final String ACTION_STOP_UPLOAD = "action_stop_upload";
    public static final String ACTION_RESUME_UPLOAD = "action_resume_upload";

    /**
     * Notification titles. startUpload itself sets only the two processing titles, video or
     * attachment.
     */
    public static final String STATE_VIDEO_PROCESSING = "Video is processing";
    public static final String STATE_VIDEO_GETTING_INFO = "Getting data from server";
    public static final String STATE_VIDEO_CREATING_POST = "Creating post";
    public static final String STATE_VIDEO_UPLOADING = "Uploading video";
    public static final String STATE_VIDEO_UPLOADED = "Video uploaded";
    public static final String STATE_ATTACHMENT_PROCESSING = "Processing Attachment";
    public static final String STATE_COMPLETED = "Completed";

    /**
     * Listens for the local cancel broadcast. It is created in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver cancelActionReceiver;

    /**
     * Active and paused uploads in order. The list is copy-on-write, so loops over it can call
     * remove without ConcurrentModificationException. The first non-errored entry is the one the
     * start and stop paths resume.
     */
    private List<UploadHelper> uploadHelpers = new CopyOnWriteArrayList<>();
    /**
     * Single callback shared by every helper. It always calls stopUpload with shouldStopHelper
     * false, so a helper's own report never runs handleUploadCancel.
     */
    private OnHelperComplete onHelperComplete = this::handleHelperComplete;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service, so binding is not supported.
        return null;
    }

    /**
     * overidden method for service component lifecycle
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Bus registration comes first, so network and socket events reach the service while
        // uploads start.
        registerBusEvent();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        cancelActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields 0. If no helper has that id, stopUpload skips the match
                // and only stops the service on an empty list or resumes the next upload.
                int notificationId = intent.getIntExtra(UploadCancelReceiver.EXTRA_NOTIFICATION_ID, 0);
                SCLogsManager.getSCLogger().logDebug("notification id: " + notificationId);
                // Notification cancel: the helper is torn down through handleUploadCancel and
                // removed, then the next non-errored upload is resumed.
                stopUpload(notificationId, true, false, true);
            }
        };
        SCLogsManager.getSCLogger().logDebug("onCreate: registering receiver");
        localBroadcastManager.registerReceiver(cancelActionReceiver,
                new IntentFilter(UploadAttachmentService.ACTION_UPLOAD_SERVICE));
    }


    @Override
    public void onDestroy() {
        // Leaving the bus first keeps network and socket events from reaching a service that is
        // being destroyed.
        unRegisterBusEvent();
        super.onDestroy();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        if (localBroadcastManager != null && cancelActionReceiver != null) {
            SCLogsManager.getSCLogger().logDebug("onDestroy: " + " unregistering receiver");
            localBroadcastManager.unregisterReceiver(cancelActionReceiver);
        }
    }

    @Subscribe
    public void onNetworkStatus(NetworkConnectionEvent event) {
        Logger.e("NETWORK", "network status" + event.getNetworkStatus());
        // Status 0 is handled as a disconnection. Any other status leaves the uploads as they are.
        if (event.getNetworkStatus() == 0) {
            if (!ObjectHelper.isEmpty(uploadHelpers)) {
                for (UploadHelper uploadHelper : uploadHelpers) {
                    SCLogsManager.getSCLogger().logDebug("Video : Pausing upload | No Network");
                    // Every listed helper, running or already paused, gets the retry event and an
                    // error notification. Helpers stay in the list so ACTION_RESUME_UPLOAD can
                    // find them later.
                    BusProvider.getInstance().post(new ShowRetryUploadPost(uploadHelper.getFileUploaderModel().getUniqueId(), true, null));
                    uploadHelper.showErrorNotification("Network disconnected", null, false);
                }
            }
        }
    }

    @Subscribe
    public void onSocketStatus(SocketConnectionEvent event) {
        // Socket actions 1, 4 and 7 are ignored. Every other action gets the same pause handling
        // as a network status of 0.
        if (!(event.getAction() == 1 || event.getAction() == 4 || event.getAction() == 7)) {
            if (!ObjectHelper.isEmpty(uploadHelpers)) {
                for (UploadHelper uploadHelper : uploadHelpers) {
                    SCLogsManager.getSCLogger().logDebug("Video : Pausing upload | No Network");
                    BusProvider.getInstance().post(new ShowRetryUploadPost(uploadHelper.getFileUploaderModel().getUniqueId(), true, null));
                    uploadHelper.showErrorNotification("Network disconnected", null, false);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SCLogsManager.getSCLogger().logDebug("intent: " + intent + " : flags : " + flags + " : startId : " + startId);
        // A START_STICKY restart can deliver a null intent, which is skipped here.
        if (intent != null && !ObjectHelper.isEmpty(intent.getAction())) {
            SCLogsManager.getSCLogger().logDebug("action: " + intent.getAction());
            switch (intent.getAction()) {
                case ACTION_START_UPLOAD:
                    startUpload(intent);
                    break;

                case ACTION_STOP_UPLOAD:
                    // Matches by the upload's unique id rather than by notification id, as the
                    // cancel broadcast does. Only the first match is stopped.
                    String postCreateUniqueId = intent.getStringExtra(UploadAttachmentService.EXTRA_POST_ID);
                    boolean found = false;
                    // size is read once, but stopUpload's removal is followed directly by the
                    // break, so the cached bound is never used after the list shrinks.
                    int size = uploadHelpers.size();
                    SCLogsManager.getSCLogger().logDebug("Active upload helpers: " + size);
                    for (int i = 0; i < size; i++) {
                        UploadHelper uploadHelper = uploadHelpers.get(i);
                        if (ObjectHelper.isExactlySame(uploadHelper.getFileUploaderModel().getUniqueId(), postCreateUniqueId)) {
                            stopUpload(uploadHelper.getNotificationId(), true, false, true);
                            found = true;
                            break;
                        }
                    }

                    // With no match the service stops through stopSelf only when no other
                    // helper remains listed.
                    if (!found && ObjectHelper.isEmpty(uploadHelpers)) {
                        stopSelf();
                    }
                    break;

                case ACTION_RESUME_UPLOAD:
                    postCreateUniqueId = intent.getStringExtra(UploadAttachmentService.EXTRA_POST_ID);
                    if (!ObjectHelper.isEmpty(uploadHelpers)) {
                        SCLogsManager.getSCLogger().logDebug("Active upload helpers: " + uploadHelpers.size());
                        for (int i = 0; i < uploadHelpers.size(); i++) {
                            UploadHelper uploadHelper = uploadHelpers.get(i);
                            if (ObjectHelper.isExactlySame(uploadHelper.getFileUploaderModel().getUniqueId(), postCreateUniqueId)) {
                                // Moving the helper to the front with its error flag cleared makes
                                // it the first non-errored entry, so later start and playNext
                                // loops pick it before others. Example: list [A, B, C] with C
                                // resumed becomes [C, A, B].
                                uploadHelpers.remove(uploadHelper);
                                uploadHelper.setErrored(false);
                                uploadHelpers.add(0, uploadHelper);
                                resumeProcess(uploadHelper);
                                break;
                            }
                        }
                    }

                    break;
            }

        }

        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    /**
     * The helper is removed only when uploadCancelled is true. Otherwise it stays listed as paused
     * and a retry event is posted.
     */
    private void handleHelperComplete(int notificationId, boolean uploadCancelled, boolean playNext) {
        stopUpload(notificationId, false, uploadCancelled, playNext);
    }

    private NotificationCompat.Builder createNotification(String channelId, PendingIntent intent, PendingIntent actionIntent) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
        builder.setChannelId(channelId);

        builder.setSound(null);
        builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
        builder.setContentIntent(intent);
        builder.setSmallIcon(R.drawable.ic_notification);
        // Indeterminate bar, so the max of 100 and the value of 0 have no visible effect while the
        // flag is true.
        builder.setProgress(100, 0, true);
        // The Cancel button appears only for cancelable uploads, and tapping it fires the
        // broadcast to UploadCancelReceiver.
        if (actionIntent != null)
            builder.addAction(R.drawable.ic_close, getString(R.string.cancel), actionIntent);
        return builder;
    }

    private NotificationManager createNotificationChannel(String channelId, String channelName) {

        NotificationManager notificationManager
                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only on API 26 and above. Below that, the manager is returned without a
        // channel and the builder's channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The user-visible name of the channel.
            CharSequence name = channelName;
            // Low importance posts without sound or a heads-up popup.
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

            // Configure the notification channel.
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.YELLOW);

            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // Creating a channel whose id already exists keeps the user's settings for it, so
            // calling this on each upload leaves them in place.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(mChannel);
        }

        return notificationManager;
    }

    /**
     * Returns the first attachment whose type is exactly "video", or null if none is found. A null
     * result sends the upload down the generic attachment path. Example: paths [image, video,
     * video] return the second entry's attachment.
     */
    private Attachment getVideoAttachment(FileUploaderModel fileUploaderModel) {
        Attachment attachment;
        List<ImageFilePaths> imageFilePaths = fileUploaderModel.getImageFilePathsList();
        int size = ObjectHelper.getSize(imageFilePaths);
        if (size > 0) {

            for (int i = 0; i < size; i++) {
                ImageFilePaths filePaths = imageFilePaths.get(i);
                if (filePaths.getAttachment() != null && ObjectHelper.isExactlySame(filePaths.getAttachment().getType(), "video")) {
                    attachment = filePaths.getAttachment();
                    return attachment;
                }
            }

        }
        return null;
    }

    private void handleUploadCancel(UploadHelper uploadHelper) {
        // The helper's own work is cancelled before any stored data is deleted.
        uploadHelper.cancelProcess();
        String requestId = uploadHelper.getFileUploaderModel().getUniqueId();
        SCLogsManager.getSCLogger().logDebug("handling upload cancel for " + uploadHelper.getPostType());
        CancelUploadToServer cancelUploadToServer = new CancelUploadToServer(requestId, true);
        cancelUploadToServer.setCancelUpload(true);
        BusProvider.getInstance().post(cancelUploadToServer);

        if (ObjectHelper.isExactlySame(uploadHelper.getPostType(), TYPE_CHAT)) {

            SCLogsManager.getSCLogger().logDebug("Deleting channel: " + uploadHelper.getChannelId() + " | group chat: " + uploadHelper.getGroupChatId() + " | id: " + requestId);

            // Chat data is deleted only when a chat row is found for the request id. The offline
            // request keyed by response id is removed along with it.
            Chats chats = ChatUtil.getInstance().getChatFromDb(requestId);
            Logger.d("to be deleted " + chats);
            if (chats != null) {

                ChatUtil.getInstance().deleteCanceledChatfromdb(uploadHelper.getChannelId(),
                        uploadHelper.getGroupChatId(), requestId);
                OfflineRequestUtil.getInstance().deleteOfflineRequestByRequestResponseId(requestId);
                BusProvider.getInstance().post(new DeleteChatToUpload(requestId));
                SCLogsManager.getSCLogger().logDebug("after delete " + ChatUtil.getInstance().getChatFromDb(requestId));

            } else
                SCLogsManager.getSCLogger().logDebug("nothing to delete");

        } else {
            FeedUtil feedUtil = null;
            // Feed cancels remove the offline request by request id first. The original-post copy
            // is read before the feed row is deleted, so it can be written back afterwards.
            OfflineRequestUtil.getInstance().deleteOfflineRequest(requestId);
            Post post = ActivityFeedUtil.getInstance().getPostFromOriginalPostDb(requestId);

            // Any post type other than activity, including null, uses the group feed.
            if (ObjectHelper.isExactlySame(uploadHelper.getPostType(), TYPE_POST_ACTIVITY)) {
                feedUtil = ActivityFeedUtil.getInstance();
            } else {
                feedUtil = GroupFeedUtil.getInstance();
            }
            SCLogsManager.getSCLogger().logDebug("deleting unique id: " + requestId);
            Logger.d("trying to delete: " + feedUtil.getPostFromDb(requestId));
            feedUtil.deletePostFromDb(requestId);
            Post temp = feedUtil.getPostFromDb(requestId);
            SCLogsManager.getSCLogger().logDebug("After delete operation: " + temp);
            // If an original exists it is stored again. If not, the offline request keyed by
            // response id is also removed and the post is deleted on the server.
            if (post != null)
                feedUtil.storePostInDb(post);
            else {
                OfflineRequestUtil.getInstance().deleteOfflineRequestByRequestResponseId(requestId);
                FeedApiService.getInstance().deletePost(PreferenceManager.getChannelDBId(), requestId);
            }
            // Posted for every feed cancel, whether or not an original was restored.
            BusProvider.getInstance().post(new OnPostUploadCancelledEvent(requestId));
        }
    }

    private void registerBusEvent() {
        // Any bus failure is logged as a warning instead of ending service creation.
        try {
            BusProvider.getInstance().register(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private void resumeProcess(UploadHelper uploadHelper) {
        SCLogsManager.getSCLogger().logDebug("Upload : Resuming upload");
        // Clears the retry state for this id before work restarts. resumeProcess is handed to
        // GarriVikBackgroundThread rather than called directly.
        BusProvider.getInstance().post(new ShowRetryUploadPost(uploadHelper.getFileUploaderModel().getUniqueId(), false, null));
        GarriVikBackgroundThread.runHeavyWeightTask(uploadHelper::resumeProcess);
    }

    private void startAttachmentUpload(Intent intent, NotificationManager notificationManager, NotificationCompat.Builder builder, FileUploaderModel fileUploaderModel, int notificationId) {

        // Without a notification manager no helper is created or listed, even though startUpload
        // has already stored the offline request.
        if (notificationManager == null) {
            return;
        }

        AttachmentUploadHelper attachmentUploadHelper = new AttachmentUploadHelper(fileUploaderModel, notificationId);
        String postType = intent.getStringExtra(EXTRA_POST_TYPE);
        attachmentUploadHelper.setPostType(postType);
        // Channel and group chat ids are set only for chat uploads, and handleUploadCancel reads
        // them to delete the chat.
        if (ObjectHelper.isExactlySame(postType, TYPE_CHAT)) {
            attachmentUploadHelper.setChannelId(intent.getStringExtra(EXTRA_CHANNEL_ID));
            attachmentUploadHelper.setGroupChatId(intent.getStringExtra(EXTRA_GROUP_CHAT_ID));
        }

        // init hands over the shared builder and the completion callback before the helper is
        // listed.
        attachmentUploadHelper.init(notificationManager, builder, onHelperComplete);
        Logger.d("adding attachment upload helper: " + attachmentUploadHelper);

        uploadHelpers.add(attachmentUploadHelper);

        // resume the first attachment upload helper that has not errored
        for (UploadHelper uploadHelper : uploadHelpers) {
            if (uploadHelper instanceof AttachmentUploadHelper && !uploadHelper.getErrored()) {
                uploadHelper.setRunning(true);
                uploadHelper.verifyAndResume();
                break;
            }
        }
    }

    private void startUpload(Intent intent) {
        // Casting the millisecond time to int keeps its low 32 bits. The value serves as the
        // notification id and as the cancel PendingIntent's request code, so uploads started in
        // different milliseconds less than about 49 days apart get separate ids.
        int notificationId = (int) System.currentTimeMillis();
        NotificationManager notificationManager = createNotificationChannel("com.pramati.garrivik.upload", "Upload");

        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 0 means every upload shares this content PendingIntent, which opens
        // HomeActivity.
        PendingIntent mainIntent = PendingIntent.getActivity(this, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        FileUploaderModel fileUploaderModel = intent.getParcelableExtra(EXTRA_POST_CREATE_REQUEST);
        Logger.d("fileUploaderModel: " + fileUploaderModel);
        SCLogsManager.getSCLogger().logDebug("fileUploaderModel: ", fileUploaderModel);

        Attachment attachment = getVideoAttachment(fileUploaderModel);
        PendingIntent cancelPendingIntent = null;

        Intent cancelIntent = new Intent(this, UploadCancelReceiver.class);
        cancelIntent.putExtra(UploadCancelReceiver.EXTRA_NOTIFICATION_ID, notificationId);
        cancelIntent.putExtra(EXTRA_POST_ID, fileUploaderModel.getUniqueId());


        // create notification builder
        boolean isCancelable = intent.getBooleanExtra(EXTRA_IS_UPLOAD_CANCELABLE, true);
        // Using notificationId as the request code keeps each cancel PendingIntent distinct. With
        // a shared code, FLAG_UPDATE_CURRENT would overwrite the previous upload's extras.
        if (isCancelable)
            cancelPendingIntent = PendingIntent.getBroadcast(this, notificationId, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = createNotification("com.pramati.garrivik.upload", mainIntent, cancelPendingIntent);
        if (attachment == null) {
            builder.setContentTitle(STATE_ATTACHMENT_PROCESSING);
        } else {
            builder.setContentTitle(STATE_VIDEO_PROCESSING);
        }
        builder.setSortKey(String.valueOf(notificationId));
        // Ongoing, so the user cannot swipe it away. stopUpload removes it through
        // notificationManager.cancel.
        builder.setOngoing(true);

        if (notificationManager != null) {
            notificationManager.notify(notificationId, builder.build());
        }


        DatabaseManager databaseManager = DatabaseManager.getOperations();
        // An existing offline request for this unique id is kept untouched, so a repeated start
        // does not store a duplicate.
        OfflineRequest offlineRequest = databaseManager.select(OfflineRequest.class, "requestId", fileUploaderModel.getUniqueId());
        String postId = intent.getStringExtra(EXTRA_POST_ID);
        // store offline Request
        if (offlineRequest == null) {
            offlineRequest = new OfflineRequest();
            offlineRequest.setRequestId(fileUploaderModel.getUniqueId());
            // The whole model is stored as Gson JSON.
            offlineRequest.setRequest(JsonParseUtils.getGson().toJson(fileUploaderModel));
            if (postId != null)
                offlineRequest.set_post(postId);
            databaseManager.insert(offlineRequest);
        }

        // The choice rests on getVideoAttachment: no video attachment means the generic attachment
        // helper.
        if (attachment == null) {

            SCLogsManager.getSCLogger().logDebug("non video attachment found");
            startAttachmentUpload(intent, notificationManager, builder, fileUploaderModel, notificationId);
        } else {
            SCLogsManager.getSCLogger().logDebug("video attachment found");
            startVideoUpload(intent, notificationManager, builder, fileUploaderModel, notificationId);
        }
    }

    private void startVideoUpload(Intent intent, NotificationManager notificationManager, NotificationCompat.Builder builder, FileUploaderModel fileUploaderModel, int notificationId) {
        if (notificationManager == null) {
            return;
        }

        VideoUploadHelper videoUploadHelper = new VideoUploadHelper(fileUploaderModel, notificationId);
        String postType = intent.getStringExtra(EXTRA_POST_TYPE);
        videoUploadHelper.setPostType(postType);
        if (ObjectHelper.isExactlySame(postType, TYPE_CHAT)) {
            videoUploadHelper.setChannelId(intent.getStringExtra(EXTRA_CHANNEL_ID));
            videoUploadHelper.setGroupChatId(intent.getStringExtra(EXTRA_GROUP_CHAT_ID));
        }
        videoUploadHelper.init(notificationManager, builder, onHelperComplete);
        Logger.d("adding video upload helper" + videoUploadHelper);
        uploadHelpers.add(videoUploadHelper);

        // resume the first video upload helper that has not errored
        for (UploadHelper uploadHelper : uploadHelpers) {
            if (uploadHelper instanceof VideoUploadHelper && !uploadHelper.getErrored()) {
                uploadHelper.setRunning(true);
                uploadHelper.verifyAndResume();
                break;
            }
        }
    }

    /**
     * notificationId picks the helper. shouldStopHelper true runs handleUploadCancel,
     * isUploadCancelled true marks a cancel the helper reported, and playNext asks for the next
     * non-errored upload to resume.
     */
    private void stopUpload(int notificationId, boolean shouldStopHelper, boolean isUploadCancelled, boolean playNext) {
        SCLogsManager.getSCLogger().logDebug(notificationId + "isComplete : " + isUploadCancelled);
        SCLogsManager.getSCLogger().logDebug(notificationId + " : " + shouldStopHelper);
        SCLogsManager.getSCLogger().logDebug(ObjectHelper.getSize(uploadHelpers) + " helper: ", uploadHelpers);

        if (!ObjectHelper.isEmpty(uploadHelpers)) {
            // The loop iterates a copy-on-write snapshot, so the removes below do not disturb it.
            // The break ends it after the first match.
            for (UploadHelper uploadHelper : uploadHelpers) {
                SCLogsManager.getSCLogger().logDebug("videoHelper notification id " + uploadHelper.getNotificationId() + " and notificationId for stop is " + notificationId);
                Logger.d("comparing notification id with: " + uploadHelper.getNotificationId());
                if (uploadHelper.getNotificationId() == notificationId) {
                    if (shouldStopHelper) {
                        handleUploadCancel(uploadHelper);
                        // When this remove runs, the one in the else branch below finds nothing
                        // and returns false.
                        uploadHelpers.remove(uploadHelper);

                    }

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);
                    }

                    // Only when both flags are false is the helper kept as paused with a retry
                    // event; any true flag removes it. Example: stopUpload(id, false, false, true)
                    // from the callback keeps it, and stopUpload(id, true, false, true) from
                    // Cancel removes it.
                    if (!isUploadCancelled && !shouldStopHelper) {
                        // helper should restart next time
                        // dont remove it from list
                        // notify user upload is paused
                        SCLogsManager.getSCLogger().logDebug("Upload : Pausing upload" + " | uploadCancelled: " + shouldStopHelper);
                        BusProvider.getInstance().post(new ShowRetryUploadPost(uploadHelper.getFileUploaderModel().getUniqueId(), true, null));
                    } else {
                        uploadHelpers.remove(uploadHelper);

                    }

                    break;
                }
            }


        }

        // An empty list ends the service and removes any foreground notification.
        if (ObjectHelper.isEmpty(uploadHelpers)) {
            SCLogsManager.getSCLogger().logDebug("Stopping foreground and removing self");
            stopForeground(true);
            stopSelf();
        } else if (playNext) {
            SCLogsManager.getSCLogger().logDebug("Resuming next job");
            // play next upload helper if exists
            for (UploadHelper uploadHelper : uploadHelpers) {

                if (!uploadHelper.getErrored()) {
                    SCLogsManager.getSCLogger().logDebug("Next upload " + uploadHelper);
                    SCLogsManager.getSCLogger().logDebug("UploadAttachmentService : Starting next attachment upload");
                    ShowRetryUploadPost retryUploadPost = new ShowRetryUploadPost(uploadHelper.getFileUploaderModel().getUniqueId(), false, null);
                    retryUploadPost.setCreateNewRequest(false);
                    BusProvider.getInstance().post(retryUploadPost);
                    GarriVikBackgroundThread.runHeavyWeightTask(uploadHelper::resumeProcess);
                    break;
                }

            }

        }
        SCLogsManager.getSCLogger().logDebug("helpers: ", uploadHelpers);
    }

    private void unRegisterBusEvent() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }
}

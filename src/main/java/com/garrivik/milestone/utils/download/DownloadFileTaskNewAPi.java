/*
 * Downloads a remote resource through Glide as a cached file, then copies it into shared
 * MediaStore storage on Android Q and later. An ongoing notification shows while the download
 * runs, and a tap-to-open notification replaces it once the copy completes. execute() is the entry
 * point: onPreExecute() sets notificationId and builds notificationBuilder before anything uses
 * them, then executePostQ() submits the Glide request whose listener calls saveFile(). saveFile()
 * picks a folder and extension from the MIME type, inserts a pending MediaStore row, streams the
 * bytes through saveFileToStream(), and then clears the pending flag.
 */
package com.garrivik.milestone.utils.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.utils.AppIconHelper;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;

public class DownloadFileTaskNewAPi {

    /**
     * Held weakly; saveFileToStream() checks it for null before posting the completed
     * notification.
     */
    private WeakReference<Context> weakContext;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private int notificationId;
    /**
     * Drawn once when the class loads, from 0 to 999, and shared by every instance, so a second
     * download's ongoing notification replaces the first one's.
     */
    private static final int DOWNLOADING_NOTIFICATION_ID = new SecureRandom().nextInt(1000);
    private static final int DOWNLOADED_NOTIFICATION_ID = DOWNLOADING_NOTIFICATION_ID + 1;
    private String resourceUrl;
    private String fileName;
    private String mimeType;

    /**
     * mimeType stays null here, so executePostQ() falls back to getMimeType(resourceUrl).
     */
    public DownloadFileTaskNewAPi(Context context, String resourceUrl) {
        this.weakContext = new WeakReference<>(context);
        this.resourceUrl = resourceUrl;
        this.fileName = GarriVikUtils.getfileName(resourceUrl);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A mimeType rejected by ObjectHelper.isNotEmpty also falls back to the URL-based lookup in
     * executePostQ().
     */
    public DownloadFileTaskNewAPi(Context context, String resourceUrl, String mimeType, String fileName) {
        this.weakContext = new WeakReference<>(context);
        this.resourceUrl = resourceUrl;
        this.mimeType = mimeType;
        this.fileName = fileName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a notification whose tap opens pathUri; the intent is handed to
     * GarriVikUtils.openFile to be prepared for that URI before it is wrapped.
     */
    private void createFileDownloadedNotification(Context context, Uri pathUri, final String title) {
        // Create intent to open file
        Intent intentUri = new Intent();
        intentUri.setAction(Intent.ACTION_VIEW);

        GarriVikUtils.openFile(pathUri, intentUri, context);

        // Needed so the activity can start from outside an activity's task.
        intentUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Uses a fixed request code with FLAG_UPDATE_CURRENT, so a later completion updates the
        // extras of an earlier pending intent with the same code.
        PendingIntent pi = PendingIntent.getActivity(context, DOWNLOADED_NOTIFICATION_ID, intentUri, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap iconBitmap = AppIconHelper.getAppIcon(context.getPackageManager(), context.getPackageName());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context, "channel-01");
        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(GarriVikUtils.getApplicationName(context))
                .setContentText(title + " Downloaded")
                .setLargeIcon(iconBitmap)
                .setContentIntent(pi)
                .setGroupSummary(true)
                .setAutoCancel(true);
        // Channels exist only from Android O; creating one that already exists does not reset its
        // importance, so repeating this per notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel n = new NotificationChannel("channel-01", "ExampleApp", NotificationManager.IMPORTANCE_LOW);
            n.setSound(null, null);
            notificationManager.createNotificationChannel(n);
        }
        // Fixed ID, so each completed download replaces the previous completion notification.
        notificationManager.notify(DOWNLOADED_NOTIFICATION_ID, notificationBuilder.build());
    }

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    // Copies the input into the output and closes both streams
    private void saveFileToStream(InputStream inputStream, OutputStream outputStream, Uri pathUri) throws IOException {
        try {
            // try-with-resources closes output even when a read throws; the outer finally closes
            // input. An IOException propagates before the notification swap below.
            try (OutputStream output = outputStream) {
                byte[] buf = new byte[4096];
                int length;
                while ((length = inputStream.read(buf)) != -1) {
                    output.write(buf, 0, length);
                }
                output.flush();
                // The downloading notification is cancelled only after every byte is written and
                // flushed.
                notificationManager.cancel(notificationId);
                Context context = weakContext.get();
                if (context != null) {
                    createFileDownloadedNotification(context, pathUri, fileName);
                }
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Call this rather than executePostQ() directly, because onPreExecute() initializes
     * notificationBuilder and notificationId.
     */
    public void execute() {
        onPreExecute();
        // Swaps the 0-of-100 bar from onPreExecute() for an indeterminate one, since no progress
        // is reported; notifying the same ID updates it in place.
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(notificationId, notificationBuilder.build());
        executePostQ();
    }

    public void executePostQ() {
        // Resolved once here and captured by the listener below.
        String mimeType = ObjectHelper.isNotEmpty(this.mimeType) ? this.mimeType : getMimeType(resourceUrl);
        // Uses the application context, so the request follows the application's lifecycle rather
        // than a screen's; asFile() yields Glide's cached file on disk.
        GlideApp.with(AppHolder.getContext())
                .asFile()
                .load(resourceUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target,
                                                boolean isFirstResource) {
                        SCLogsManager.getSCLogger().logWarn(e);
                        notificationManager.cancel(notificationId);
                        // Returning false leaves Glide's normal completion of the target in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        saveFile(AppHolder.getContext(), resource, mimeType);
                        return false;
                    }
                })
                .submit();
    }

    /**
     * Requires the context in weakContext to still be reachable; posts an ongoing notification at
     * 0% under notificationId.
     */
    protected void onPreExecute() {
        notificationId = DOWNLOADING_NOTIFICATION_ID;
        Context context = weakContext.get();
        Bitmap iconBitmap = AppIconHelper.getAppIcon(context.getPackageManager(), context.getPackageName());

        notificationBuilder = new NotificationCompat.Builder(
                context, "channel-01");
        notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(GarriVikUtils.getApplicationName(context))
                .setContentText(fileName + " Downloading")
                .setLargeIcon(iconBitmap)
                .setGroupSummary(true)
                .setCategory("progress")
                .setProgress(100, 0, false)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel n = new NotificationChannel("channel-01", "ExampleApp", NotificationManager.IMPORTANCE_LOW);
            n.setSound(null, null);
            notificationManager.createNotificationChannel(n);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Only the extension is chosen here; the local fileName shadows the field. Examples:
     * "image/gif" gives ".gif" in Pictures, "image/png" gives ".jpg" in Pictures, "video/webm"
     * gives ".mp4" in Movies, "application/pdf" goes to Downloads with
     * GarriVikUtils.getFileExtension(file). A null type becomes "application/octet-stream" and
     * takes the Downloads branch.
     */
    public Uri saveFile(Context context, File file, String mimeType) {
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        String folderName = Environment.DIRECTORY_PICTURES;
        String fileName;
        // Checked before the generic image rule so GIFs keep their extension.
        if (mimeType.endsWith("gif")) {
            fileName = ".gif";
        } else if (mimeType.startsWith("image/")) {
            fileName = ".jpg";
        } else if (mimeType.startsWith("video/")) {
            folderName = Environment.DIRECTORY_MOVIES;
            fileName = ".mp4";
        } else if (mimeType.startsWith("audio/")) {
            folderName = Environment.DIRECTORY_MUSIC;
            fileName = ".mp3";
        } else {
            folderName = Environment.DIRECTORY_DOWNLOADS;
            fileName = GarriVikUtils.getFileExtension(file);
        }
        // Below Q nothing is written and null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, matching each column's
            // unit.
            values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folderName);
            // Keeps the row hidden from other apps until the copy finishes and the flag is cleared
            // below.
            values.put(MediaStore.MediaColumns.IS_PENDING, true);
            // Example display name: "file_1700000000000.jpg".
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "file_" + System.currentTimeMillis() + fileName);

            Uri uri;
            // The collection follows the same prefixes as the folder choice; GIFs go to Images.
            if (mimeType.startsWith("image/")) {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else if (mimeType.startsWith("video/")) {
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else if (mimeType.startsWith("audio/")) {
                uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            }

            // A null insert result skips the copy and returns null.
            if (uri != null) {
                try (InputStream input = context.getContentResolver().openInputStream(Uri.fromFile(file))) {
                    OutputStream output = context.getContentResolver().openOutputStream(uri);

                    saveFileToStream(input, output, uri);

                    // Reuses the same values, so the update rewrites the other columns unchanged
                    // and publishes the entry.
                    values.put(MediaStore.MediaColumns.IS_PENDING, false);
                    context.getContentResolver().update(uri, values, null, null);
                    return uri;
                } catch (IOException e) {
                    // After a failed copy the row stays pending and null is returned.
                    SCLogsManager.getSCLogger().logWarn(e);
                    notificationManager.cancel(notificationId);
                }
            }
        }
        return null;
    }
}

/*
 * Downloads a URL into the public Downloads directory and mirrors its progress in a notification.
 * The constructor resolves the target path. onPreExecute posts an ongoing progress notification,
 * and doInBackground streams the bytes and publishes percentages that onProgressUpdate writes into
 * that same builder. onPostExecute removes the progress notification and, on success, posts a
 * second one built around the file. onPreExecute must run before any progress update because it
 * creates notificationBuilder, and both notification IDs are static, so every instance in a
 * process shares them.
 */
package com.garrivik.milestone.utils.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.garrivik.R;
import com.garrivik.milestone.utils.AppIconHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

public class DownloadFileTask extends CoroutinesTask<Void, Integer, Boolean> {

    /**
     * A random ID from 0 to 999 is picked once per class load, and the completed notification uses
     * the next integer (e.g. 417 and 418), so the two IDs never collide.
     */
    private static final int DOWNLOADING_NOTIFICATION_ID = new SecureRandom().nextInt(1000);
    private static final int DOWNLOADED_NOTIFICATION_ID = DOWNLOADING_NOTIFICATION_ID + 1;

    private String fileName;
    private String resourceUrl = "";
    private String filePath;
    /**
     * The context is held weakly, and onPostExecute skips the completed notification if it has
     * been collected.
     */
    private WeakReference<Context> weakContext;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private int notificationId;

    public DownloadFileTask(Context context, String resourceURL) {
        this.weakContext = new WeakReference<>(context);
        this.resourceUrl = resourceURL;

        //noinspection ConstantConditions
        this.fileName = GarriVikUtils.getfileName(resourceURL);
        // The name is appended without checks; doInBackground later rejects any path that resolves
        // outside Downloads.
        this.filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;

        // The manager is fetched here so later hooks can cancel and notify without going back to
        // the context.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public DownloadFileTask(Context context, String resourceURL, String _fileName) {
        this.weakContext = new WeakReference<>(context);
        this.resourceUrl = resourceURL;
        // The caller-supplied name is used as is, and the same Downloads containment check in
        // doInBackground applies to it.
        this.fileName = _fileName;
        this.filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;

        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void createFileDownloadedNotification(Context context, String filePath, String fileName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The intent and file are passed to GarriVikUtils.openFile before the new-task flag is
        // added.
        GarriVikUtils.openFile(new File(filePath), intent, context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_IMMUTABLE exists only from API 23, hence the SDK check. FLAG_UPDATE_CURRENT updates
        // the extras of an earlier pending intent with the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, DOWNLOADED_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));


        Bitmap icon = AppIconHelper.getAppIcon(context.getPackageManager(), context.getPackageName());

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel-01");
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle(GarriVikUtils.getApplicationName(context));
        notificationBuilder.setContentText(fileName + " Downloaded");
        notificationBuilder.setLargeIcon(icon);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setGroupSummary(true);
        notificationBuilder.setAutoCancel(true);

        // On O and later a notification posted to a channel that does not exist is not shown, so
        // the silent low-importance channel is created before notifying; creating an existing
        // channel again keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Examplesoft", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(DOWNLOADED_NOTIFICATION_ID, notificationBuilder.build());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The progress notification always uses the shared downloading ID, which onProgressUpdate
        // and onPostExecute rely on to update and cancel it.
        notificationId = DOWNLOADING_NOTIFICATION_ID;

        Context context = this.weakContext.get();

        Bitmap icon = AppIconHelper.getAppIcon(context.getPackageManager(), context.getPackageName());

        notificationBuilder = new NotificationCompat.Builder(context, "channel-01");
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle(GarriVikUtils.getApplicationName(context));
        notificationBuilder.setContentText(fileName + " Downloading");
        notificationBuilder.setLargeIcon(icon);
        notificationBuilder.setGroupSummary(true);
        notificationBuilder.setCategory("progress");
        // The bar starts at 0 of a determinate 0 to 100 range and is advanced by onProgressUpdate.
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Examplesoft", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED. Without mounted storage the task
        // ends as failed, and only the progress notification is removed.
        if (!"mounted".equalsIgnoreCase(Environment.getExternalStorageState())) {
            return false;
        }

        // Rejects names such as "../x" that would resolve outside Downloads, before any connection
        // is opened.
        if (!isInsideDownloadsDirectory(filePath)) {
            return false;
        }

        boolean result = false;
        // writing marks that the output file exists, so any failure after that point deletes the
        // partial file.
        boolean writing = false;
        InputStream in = null;
        try {
            URL url = new URL(resourceUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            // getting file length
            int lengthOfFile = conn.getContentLength();

            // input stream to read file - with 8k buffer
            in = new BufferedInputStream(conn.getInputStream());

            // Output stream to write file
            try (OutputStream out = new FileOutputStream(filePath)) {
                writing = true;
                byte[] data = new byte[1024];
                int count;
                long total = 0;
                // Progress is a percent of Content-Length, e.g. 3000 of 12000 bytes gives 25.
                // total is a long, so total * 100 cannot overflow, and an unknown length (-1)
                // publishes nothing.
                while ((count = in.read(data)) != -1) {
                    total += count;
                    out.write(data, 0, count);

                    // publishing the progress....
                    if (lengthOfFile > 0) {
                        publishProgress((int) ((total * 100) / lengthOfFile));
                    }
                }

                out.flush();
            }
            // result becomes true only after the output stream has been flushed and closed without
            // an exception.
            result = true;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            if (writing) {
                //noinspection ResultOfMethodCallIgnored
                new File(filePath).delete();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SCLogsManager.getSCLogger().logError(e);
                }
            }
        }
        return result;
    }

    private static boolean isInsideDownloadsDirectory(String path) {
        try {
            // Canonical paths resolve ".." segments and symbolic links before the comparison is
            // made.
            String base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Requiring the trailing separator rejects the Downloads directory itself and siblings
            // that share its prefix, such as Downloads2. An IOException counts as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The progress notification is cancelled whatever the result, and the completed one is
        // posted only on success.
        notificationManager.cancel(notificationId);
        Context context = weakContext.get();
        if (result && context != null) {
            createFileDownloadedNotification(context, filePath, fileName);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the percentage published by doInBackground, and notifying again with the
        // same ID updates the existing notification in place.
        notificationBuilder.setProgress(100, values[0], false);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}

/*
 * Downloads a file from a URL and reports progress, success and failure through DownloadCallbacks.
 * execute picks the path by SDK level. On Android Q and later, Glide fetches the URL into a file
 * and saveFile copies it into a new MediaStore entry chosen by MIME type. Below Q, executePreQ
 * runs as a background task that streams the URL straight to imagePath. imageUrl, imagePath and
 * downloadCallbacks are set once in the constructor and shared by both paths; only the pre-Q path
 * stores a Future, so cancelTask affects only that path.
 */
package com.garrivik.milestone.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.app_usage.DataTracker;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.glide.GlideApp;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Future;

/**
 * DownloadFileFromURL class performs
 * a background download task.
 */
public class DownloadFileFromURL {

    /**
     * Image file full url
     */
    private String imageUrl;

    /**
     * Image file path to download
     */
    private String imagePath;

    /**
     * Receives progress, success and failure events and may be null, so every call site checks it
     * first. executePreQ clears it when it finishes, so later events from this instance go
     * nowhere.
     */
    private DownloadCallbacks downloadCallbacks;

    /**
     * Future reference to future task
     */
    private Future downloadFuture;

    /**
     * Parameterized constructor
     *
     * @param url url to image
     * @param path File path
     * @param downloadCallbacks reference to DownloadCallbacks interface
     */
    public DownloadFileFromURL(String url, String path, DownloadCallbacks downloadCallbacks) {
        this.imageUrl = url;
        this.imagePath = path;
        this.downloadCallbacks = downloadCallbacks;
    }

    /**
     * Get mime type of a url
     *
     * @param url url
     *
     * @return mime type, or null if unknown
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Save downloaded file to media store
     *
     * @return uri of the saved entry, or null if it could not be saved
     */
    public Uri saveFile(Context context, File downloadedFile, String mimeType) {
        // A null type falls back to the generic binary type, which sends the file to the Documents
        // branch below.
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }

        String relativeLocation = null;

        String extension;

        // The gif test comes before the general image test so "image/gif" keeps a .gif extension
        // instead of .jpg, and both land in a subfolder of Pictures. Types that are not image,
        // video or audio keep the downloaded file's own extension.
        if (mimeType.endsWith("gif")) {
            relativeLocation = Environment.DIRECTORY_PICTURES + "/" + StringExtKt.upperCaseFirstLetter("loop");
            extension = ".gif";
        } else if (mimeType.startsWith("image/")) {
            relativeLocation = Environment.DIRECTORY_PICTURES + "/" + StringExtKt.upperCaseFirstLetter("loop");
            extension = ".jpg";
        } else if (mimeType.startsWith("video/")) {
            relativeLocation = Environment.DIRECTORY_MOVIES;
            extension = ".mp4";
        } else if (mimeType.startsWith("audio/")) {
            relativeLocation = Environment.DIRECTORY_MUSIC;
            extension = ".mp3";
        } else {
            relativeLocation = Environment.DIRECTORY_DOCUMENTS;
            extension = GarriVikUtils.getFileExtension(downloadedFile);
        }

        // Only Q and later write anything, because RELATIVE_PATH and IS_PENDING need API 29; older
        // devices fall through to return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // DATE_ADDED is stored in seconds while DATE_TAKEN is stored in milliseconds, matching
            // how MediaStore defines these two columns.
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
            // The entry stays pending while bytes are copied, so other apps cannot see a partial
            // file; the flag is cleared after the copy succeeds.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, true);
            // Names take the form file_<current millis><extension>, so two saves in the same
            // millisecond would share a display name.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "file" + "_"
                    + System.currentTimeMillis() + extension);

            Uri uri = null;

            // The collection is chosen by type prefix, so a gif goes to Images; any other type
            // goes to the generic external Files collection.
            if (mimeType.startsWith("image/")) {
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (mimeType.startsWith("video/")) {
                uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else if (mimeType.startsWith("audio/")) {
                uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);
            }

            if (uri != null) {
                // The downloaded file is read through a file Uri. saveFileToStream closes both
                // streams and fires downloadSuccess before IS_PENDING is cleared.
                try (final InputStream in = context.getContentResolver().openInputStream(Uri.fromFile(downloadedFile))) {
                    saveFileToStream(in, context.getContentResolver().openOutputStream(uri), uri);
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                    context.getContentResolver().update(uri, contentValues, null, null);
                    return uri;
                } catch (IOException e) {
                    // A failed open or copy is logged and reported to the callback, and the method
                    // then returns null.
                    SCLogsManager.getSCLogger().logWarn(e);
                    if (downloadCallbacks != null) {
                        downloadCallbacks.downloadFailed(e.getMessage());
                    }
                }
            }
        }

        // Null is returned below Q, when the insert gave no uri, or when opening the streams
        // or copying threw.
        return null;
    }

    /**
     * Save file to stream
     *
     * @param in input stream
     * @param out output stream
     *
     * @param uri uri
     *
     * @throws IOException throwing exception
     */
    private void saveFileToStream(InputStream in, OutputStream out, Uri uri) throws IOException {
        try (OutputStream output = out) {
            // The loop copies in 4096-byte chunks until read returns -1, and the success callback
            // carries the destination uri as a string.
            byte[] buffer = new byte[4096]; // Adjust if you want
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            output.flush();
            if (downloadCallbacks != null) {
                downloadCallbacks.downloadSuccess(" downloaded successfully!", String.valueOf(uri));
            }
        } finally {
            // in is closed even when writing throws; output is closed by the try-with-resources.
            in.close();
        }
    }

    /**
     * Starts download task as per SDK level
     */
    public DownloadFileFromURL execute() {
        // Returning this lets a caller keep the instance for cancelTask. On Q and later
        // downloadFuture stays null, so cancelling has no effect on that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            executePostQ();
            return this;
        }

        downloadFuture = GarriVikBackgroundThread.runHeavyWeightTask(this::executePreQ);
        return this;
    }

    /**
     * Method that calls download api according to android os >= Q
     */
    public void executePostQ() {
        // download the File
        final String mimeType = getMimeType(imageUrl);
        // Glide downloads the URL into a file it manages and reports back through the listener,
        // and submit starts the request without a view target. The MIME type is derived from the
        // URL rather than from the response.
        GlideApp.with(AppHolder.getContext())
                .asFile()
                .load(imageUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        SCLogsManager.getSCLogger().logWarn(e);
                        if (downloadCallbacks != null) {
                            downloadCallbacks.downloadFailed(e.getMessage());
                        }
                        // Returning false from either callback lets Glide carry on with its normal
                        // handling after the listener runs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // The returned uri is discarded, because success is already reported from
                        // inside saveFile through saveFileToStream.
                        saveFile(AppHolder.getContext(), resource, mimeType);
                        return false;
                    }
                })
                .submit();
    }

    /**
     * Method that calls download api according to android os < Q
     */
    public void executePreQ() {
        InputStream in = null;
        // writing becomes true once the output file is opened, so any failure after that point
        // deletes the partial file at imagePath.
        boolean writing = false;
        //download the File
        int count;
        try {
            URL url = new URL(imageUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            // getting file length
            int lengthOfFile = conn.getContentLength();

            // input stream to read file - with 8k buffer
            in = new java.io.BufferedInputStream(conn.getInputStream(), 8192);

            // Output stream to write file
            try (OutputStream out = new FileOutputStream(imagePath)) {
                writing = true;
                byte[] data = new byte[1024];

                long total = 0;

                // Progress is a percent of Content-Length, e.g. 512 of 2048 bytes gives 25. total
                // is a long, so total * 100 cannot overflow, and when the length is unknown (-1)
                // nothing is published.
                while ((count = in.read(data)) != -1) {
                    total += count;

                    // writing data to file
                    out.write(data, 0, count);
                    // Each chunk is counted toward the app's received-data total as it is written.
                    DataTracker.getInstance().appendBytesReceived(count);

                    // publishing the progress....
                    if (downloadCallbacks != null && lengthOfFile > 0)
                        downloadCallbacks.downloadProgress((int) ((total * 100) / lengthOfFile));
                }

                // flushing output
                out.flush();
            }
            writing = false;
            // The stream is closed before the success callback runs, and closing it again in
            // finally has no further effect.
            in.close();
            if (downloadCallbacks != null) {
                downloadCallbacks.downloadSuccess(" downloaded successfully!", imagePath);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
            if (writing) {
                //noinspection ResultOfMethodCallIgnored
                new File(imagePath).delete();
            }
            if (downloadCallbacks != null) {
                downloadCallbacks.downloadFailed(e.getMessage());
            }
        } finally {
            // The callback is cleared on both success and failure, so each instance reports the
            // outcome of one download only.
            downloadCallbacks = null;
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Cancel download file task
     */
    public void cancelTask() {
        if (downloadFuture != null) {
            // cancel(true) requests interruption of a running executePreQ, and clearing the field
            // makes a second cancelTask call a no-op.
            downloadFuture.cancel(true);
            downloadFuture = null;
        }
    }
}

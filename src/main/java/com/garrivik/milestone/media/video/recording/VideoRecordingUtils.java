package com.garrivik.milestone.media.video.recording;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Helpers for recorded and picked videos.
 */
public final class VideoRecordingUtils {

    private VideoRecordingUtils() {
    }

    /**
     * Writes the first frame of a video, given as a file path or as a content Uri string, to a JPEG
     * in the cache directory and returns that file's path. Returns the literal "error" when no
     * frame can be read or written, which callers check for.
     */
    public static String getThumnailForVideo(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (videoPath.startsWith("content://")) {
                retriever.setDataSource(AppHolder.getContext(), Uri.parse(videoPath));
            } else {
                retriever.setDataSource(videoPath);
            }
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                Logger.d("No frame for video thumbnail " + videoPath);
                return "error";
            }
            File thumbnail = new File(AppHolder.getContext().getCacheDir(),
                    "THUMB_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return thumbnail.getPath();
        } catch (Exception e) {
            Logger.e(e);
            return "error";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}

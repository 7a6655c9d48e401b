package com.garrivik.milestone.utils.download;

/**
 * Progress and outcome of a DownloadFileFromURL download.
 */
public interface DownloadCallbacks {
    /** Percent done, 0 to 100; only sent when the server reports the length. */
    void downloadProgress(int progress);

    /** The message and the path (or Uri string) of the saved file. */
    void downloadSuccess(String message, String path);

    void downloadFailed(String error);
}

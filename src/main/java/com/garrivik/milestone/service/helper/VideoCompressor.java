/*
 * Shrinks a video for upload, then uploads it through signed URLs. startCompressing picks a target
 * format and estimates the result size, then either starts a LiTR transform or falls back to the
 * original file. Each fallback calls onTransforCompletion, and so does the listener after a
 * transform; it applies the size limit and requests no-transcode signed URLs. The anonymous
 * OnNoTranscodeVideoApiHelper receives those URLs, builds the attachment and calls
 * uploadFileToS3NoTranscode, which uploads the thumbnail and the video and reports to SCHelper's
 * file listener. assetId, videoDuration and videoFilePathToUpload are written before the fetch and
 * read later in the callback.
 */
package com.garrivik.milestone.service.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.attachment.VideoAttachmentService;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.media.video.recording.VideoRecordingUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.file.FileExtKt;
import com.garrivik.milestone.utils.file.FileOperationsKt;
import com.garrivik.milestone.utils.refactor.file_uploader.MultipartUtility;
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer;
import com.garrivik.plugins.SCHelper;

import com.linkedin.android.litr.exception.MediaSourceException;
import com.linkedin.android.litr.io.MediaExtractorMediaSource;
import com.linkedin.android.litr.io.MediaSource;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.bson.types.ObjectId;

public final class VideoCompressor {

  /**
   * Builds the callback that continues the upload once signed URLs arrive. It ignores progress
   * updates and never reports cancellation.
   */
  public VideoCompressor(int notificationId) {
    this.notificationId = notificationId;
    this.onNoTranscodeVideoApiHelper = new OnNoTranscodeVideoApiHelper() {

      @Override
      public void onSignedNoTranscodeUrl(VideoSignedNoTranscodeUrl videoSignedUrl) {
        Logger.d("received: " + videoSignedUrl);
        ImageFilePaths imageFilePaths = new ImageFilePaths();
        // videoFilePathToUpload holds whichever path onTransforCompletion accepted: the compressed
        // output or the original file.
        imageFilePaths.setUrl(videoFilePathToUpload);
        imageFilePaths.setVideoFileName(videoSignedUrl.getKey());
        imageFilePaths.setVideoSignedUrl(videoSignedUrl.getPutVideoSignedUrl());
        imageFilePaths.setThumbnailSignedUrl(videoSignedUrl.getPutThumbnailSignedUrl());
        imageFilePaths.setAttachment(new Attachment());
        Attachment attachment = imageFilePaths.getAttachment();
        // The attachment gets the non-put signed URLs. The put URLs set above are where
        // uploadFileToS3NoTranscode sends the bytes.
        attachment.setUrl(videoSignedUrl.getVideoSignedUrl());
        imageFilePaths.getAttachment().setType("video");
        imageFilePaths.getAttachment().setSnapshot_url(videoSignedUrl.getThumbnailSignedUrl());
        imageFilePaths.getAttachment().setDuration(videoDuration);

        // Decode the thumbnail only to read the video's dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        String filePath;
        // From Android Q on, the thumbnail comes from the MediaStore content URI built from
        // assetId; older versions use the file path directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePath = VideoRecordingUtils.getThumnailForVideo((Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    assetId)).toString());
        }
        else {
            filePath = VideoRecordingUtils.getThumnailForVideo((imageFilePaths.getUrl()));
        }

        BitmapFactory.decodeFile(filePath, options);
        imageFilePaths.getAttachment().setWidth(String.valueOf(options.outWidth));
        imageFilePaths.getAttachment().setHeight(String.valueOf(options.outHeight));
        // Whether the upload succeeds or fails is reported from here, through the file listener or
        // handleError, not back to the code that asked for the URLs.
        uploadFileToS3NoTranscode(imageFilePaths);
      }

      @Override
      public void uploadProgress(UploadProgressToServer uploadProgressToServer) {
      }

      @Override
      public boolean isCancelled() {
        return false;
      }
    };

  }

  /**
   * Returns null, meaning pass-through, when the shorter side is at most SHORTER_LENGTH (480);
   * otherwise returns an H.264 format. For 1920x1080, outWidth = 640 and outHeight = 1080 * 640 /
   * 1920 = 360. For 1080x1920 the result is 360x640. A 640x480 source returns null because 480 <=
   * 480.
   */
  private MediaFormat createVideoOutputFormat(MediaFormat mediaFormat, int bitRate) {
    int sourceWidth = mediaFormat.getInteger("width");
    int sourceHeight = mediaFormat.getInteger("height");
    int outWidth;
    int outHeight;
    int shorterLength = Math.min(sourceWidth, sourceHeight);
    // The longer side is scaled to 640, keeping the aspect ratio
    if (sourceWidth < sourceHeight) {
      outHeight = 640;
      // Integer division truncates: a 1000x1500 source gives outWidth = 1000 * 640 / 1500 = 426.
      outWidth = (sourceWidth * outHeight / sourceHeight);
    }
    else {
      outWidth = 640;
      outHeight = (sourceHeight * outWidth / sourceWidth);
    }

    if (shorterLength <= SHORTER_LENGTH) {
      SCLogsManager.getSCLogger().logInfo(
              "This video is less or equal to 640p, pass-through. (" + sourceWidth
                      + "x" + sourceHeight + ")");
      return null;
    }
    MediaFormat result = MediaFormat.createVideoFormat("video/avc", outWidth,
            outHeight);
    // Bitrate is capped at 2,000,000: an estimate of 5,000,000 becomes 2,000,000, while 1,500,000
    // is kept.
    if (bitRate < 2000000) {
      result.setInteger("bitrate", bitRate);
    }
    else {
      result.setInteger("bitrate", 2000000);
    }
    // One key frame every 3 seconds, at a 30 fps output frame rate.
    result.setInteger("i-frame-interval", 3);
    result.setInteger("frame-rate", 30);
    return result;
  }

  /**
   * When offline, it reports failure through handleError. Exceptions thrown while requesting are
   * only logged and are not passed to handleError.
   */
  private void getNoTranscodeSignedUrlForVideo(String videoFilePath) {
    SCLogsManager.getSCLogger().logInfo("Processing video upload " +
            videoFilePath);
    try {
      SCLogsManager.getSCLogger().logInfo("Getting signed url");
      if (!NetworkUtils.isNetworkConnected()) {
        SCLogsManager.getSCLogger().logDebug("Network disconnected");
        handleError("Network disconnected");
      }
      else {
        // Only the file name, not the full path, is sent with the request; the reply arrives in
        // onNoTranscodeVideoApiHelper.
        VideoAttachmentService.getInstance().
                fetchNoTranscodeSignedUrl((new File(videoFilePath)).getName(),
                        onNoTranscodeVideoApiHelper);
      }
    }
    catch (Exception e) {
      SCLogsManager.getSCLogger().logError(e);
    }
  }

  /**
   * Uses the first track whose mime starts with "video" (case-sensitive). Returns null when there
   * is no such track or when createVideoOutputFormat chooses pass-through.
   */
  private MediaFormat getVideoOutputFormat(Uri sourceFile) throws MediaSourceException {
    MediaSource mediaSource = new MediaExtractorMediaSource(AppHolder.getContext(), sourceFile);
    MediaFormat outVideoFormat = null;
    try {
    int trackCount = mediaSource.getTrackCount();
    for (int track = 0; track < trackCount; track++) {
      MediaFormat mediaFormat = mediaSource.getTrackFormat(track);
      String mime;

      // A track without a mime key is logged and skipped; it does not cause a failure.
      if (mediaFormat.containsKey("mime")) {
        mime = mediaFormat.getString("mime");
      }
      else {
        mime = null;
      }

      if (mime == null) {
        SCLogsManager.getSCLogger().logDebug("Mime type is null for track " + track);
      }
      else {
        if (StringsKt.startsWith(mime, "video", false)) {
          // LiTR estimates the track's bitrate, and createVideoOutputFormat caps it.
          int bitRate = com.linkedin.android.litr.utils.TranscoderUtils.estimateVideoTrackBitrate(mediaSource, track);
          outVideoFormat = createVideoOutputFormat(mediaFormat, bitRate);
          break;
        }
      }
    }
    } finally {
      // Released in finally, so the source is freed even when reading a track format throws.
      mediaSource.release();
    }
    return outVideoFormat;
  }

  /**
   * Cancels the notification if init supplied a manager, then reports failure. A null message
   * becomes "Error while processing video", which covers IOExceptions that carry no message.
   */
  private void handleError(String error) {
    if (manager != null) {
      manager.cancel(notificationId);
    }
    SCHelper.GarrivikServiceListener fileListener = SCHelper.getFileListener;
    if (fileListener != null) {
      fileListener.failure(error == null ? "Error while processing video" : error);
    }
  }

  /**
   * Both compressed and original files end up here. A resultSize above MAX_SIZE stops the upload,
   * so a file of exactly 419,430,400 bytes still goes ahead.
   */
  final void onTransforCompletion(String resultFile, long resultSize) {
    if (resultSize > MAX_SIZE) {
      SCLogsManager.getSCLogger().logDebug("Stopping upload for "
              + resultSize + " bytes allowed size " + MAX_SIZE);
      handleError("Error while uploading, Maximum 400MB allowed");
      return;
    }

    if (ObjectHelper.isNotEmpty(resultFile)) {
      // Set before the fetch because the signed-URL callback reads this field to find the file to
      // upload.
      videoFilePathToUpload = resultFile;
      getNoTranscodeSignedUrlForVideo(resultFile);
      // The notification is cancelled once the signed-URL request call returns.
      if (manager != null) {
        manager.cancel(notificationId);
      }
    }
    else {
      handleError("File path is empty");
    }
  }

  /**
   * Uploads the thumbnail and then the video, both with the same uploadId. Only the video upload's
   * boolean decides success, which sends the attachment to the file listener as JSON.
   */
  private void uploadFileToS3NoTranscode(ImageFilePaths imageFilePaths) {
    String thumbnailFilePath = "";
    try {
      MultipartUtility multipartUtility = new MultipartUtility();
      SCLogsManager.getSCLogger().logInfo("uploading to : " + imageFilePaths.getVideoSignedUrl());
      SCLogsManager.getSCLogger().logInfo("uploading thumbnail to : " +
              imageFilePaths.getThumbnailSignedUrl());
      SCLogsManager.getSCLogger().logInfo("uploading file : " + imageFilePaths.getUrl());
      // The thumbnail path is found the same way as in the signed-URL callback.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        thumbnailFilePath = VideoRecordingUtils.getThumnailForVideo(
                (Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        assetId)).toString());
      }
      else {
        thumbnailFilePath = VideoRecordingUtils.getThumnailForVideo((imageFilePaths.getUrl()));
      }

      String uploadId = new ObjectId().toString();
      multipartUtility.multipartPutUtilityWithNoProgress(imageFilePaths
              .getThumbnailSignedUrl(), new File(thumbnailFilePath), uploadId, 1, 1,
              onNoTranscodeVideoApiHelper, imageFilePaths);


      String FINISH_URL = imageFilePaths.getVideoSignedUrl();
      File FILE = new File(imageFilePaths.getUrl());
      boolean isUploaded = multipartUtility.multipartPutUtility(FINISH_URL,
              FILE, uploadId, 1, 1, onNoTranscodeVideoApiHelper, imageFilePaths);

      SCLogsManager.getSCLogger().logInfo("isFileUploadSuccess: " + isUploaded);
      if (isUploaded) {
        SCLogsManager.getSCLogger().logInfo("sending request to create post " +
                "with video attachment");
        String attachment = JsonParseUtils.getGson().toJson(imageFilePaths.getAttachment());
        SCHelper.GarrivikServiceListener listener = SCHelper.getFileListener;
        if (listener != null) {
          listener.success(attachment);
        }
        if (manager != null) {
          manager.cancel(notificationId);
        }
      }
      else {
        SCLogsManager.getSCLogger().logInfo("killing connection on invalid response");
        // After a failed video upload, the connection is dropped before "Upload failed" is
        // reported.
        multipartUtility.killConnectionOnInvalidResponse();
        handleError("Upload failed");
      }
    }
    catch (IOException e) {
      SCLogsManager.getSCLogger().logDebug("Upload : Pausing upload | " +
              "Exception occurred " + e.getMessage());
      SCLogsManager.getSCLogger().logWarn(e);
      handleError(e.getMessage());
    }
  }

  private OnNoTranscodeVideoApiHelper onNoTranscodeVideoApiHelper;
  private String videoFilePathToUpload;
  /**
   * MediaStore id set by startCompressing. From Android Q on it builds the content URI for both
   * the source and the thumbnail, and it may be null.
   */
  private String assetId;
  /**
   * Duration passed to startCompressing and copied unchanged into the attachment.
   */
  private int videoDuration = 0;

  /**
   * Stays null until init is called, and every use checks for null.
   */
  private NotificationManager manager;

  private final int notificationId;
  public static final int SHORTER_LENGTH = 480;
  public static final int LONGER_LENGTH = 640;
  /**
   * 400 MiB is 419,430,400 bytes, which fits in an int.
   */
  public static final int MAX_SIZE = 400 * 1024 * 1024;
  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }
  }

  public final int getNotificationId() {
    return notificationId;
  }

  public final void init(NotificationManager manager) {
    this.manager = manager;
    SCLogsManager.getSCLogger().logInfo("initialization done");
  }

  /**
   * Starts processing one video. path is the file on disk; assetId, when given, identifies it in
   * MediaStore from Android Q on. Call init beforehand if the notification should be cancelled.
   */
  public final void startCompressing(String path, String assetId, int videoDuration) {
    this.assetId = assetId;
    this.videoDuration = videoDuration;
    Context context = AppHolder.getContext();
    File picturesDir = context.getCacheDir();

    if (picturesDir.mkdirs()) {
      SCLogsManager.getSCLogger().logInfo("Directory created: " + picturesDir);
    }
    else {
      SCLogsManager.getSCLogger().logInfo("Directory already exists: " + picturesDir);
    }

    // The timestamp resolves to the second, so a unique id keeps each call's outPath distinct.
    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
            Locale.US).format(new Date());
    String outFileName = "VID-" + timestamp + "_" + new ObjectId().toString() + ".mp4";
    String outPath = picturesDir.getPath() + File.separator + outFileName;
    Uri sourceUri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // A file MediaStore cannot resolve falls back to uploading the original.
      if (assetId == null) {
        sourceUri = FileOperationsKt.getVideoContentUri(AppHolder.getContext(), new File(path));
        if (sourceUri == null) {
          onTransforCompletion(path, FileExtKt.getSizeInB(new File(path)));
          return;
        }
      }
      else {
        sourceUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                assetId);
      }
    }
    else {
      sourceUri = Uri.fromFile(new File(path));
    }
    // Measured before the try so every fallback below, the catch included, can report the original
    // size.
    long originalFileSize = FileExtKt.getSizeInB(new File(path));

    try {
      com.linkedin.android.litr.MediaTransformer vidTrans = new com.linkedin.android.litr.MediaTransformer(AppHolder.getContext());
      // A null format means pass-through or no video track; the estimate then stays null and the
      // original file is uploaded.
      MediaFormat videoOutputFormat = getVideoOutputFormat(sourceUri);
      String id = new ObjectId().toString();
      TransformationState transformationState = new TransformationState();
      transformationState.requestId = id;

      Long estimatedSizeOfResult = null;
      if (videoOutputFormat != null) {
        estimatedSizeOfResult = vidTrans.getEstimatedTargetVideoSize(sourceUri, videoOutputFormat, null);
      }

      SCLogsManager.getSCLogger().logInfo("size of result " + estimatedSizeOfResult);

      // Upload the original when no compression applies or it would not shrink the file
      if (estimatedSizeOfResult == null) {
        onTransforCompletion(path, originalFileSize);
        return;
      }
      else {
        // For example, a 50,000,000-byte original with a 60,000,000-byte estimate is uploaded
        // unchanged, while an equal estimate still goes ahead with compression.
        if (estimatedSizeOfResult > originalFileSize) {
          onTransforCompletion(path, originalFileSize);
          return;
        }
      }


      if (videoOutputFormat != null) {
        // The listener sends outPath and the estimated size to onTransforCompletion, so the size
        // limit is checked against the estimate; on error it sends the original path and size.
        vidTrans.transform(id, sourceUri, outPath, videoOutputFormat, null,
                new CompressionTransformationListener(this, outPath, estimatedSizeOfResult, path,
                        originalFileSize, id, transformationState, AppHolder.getContext(), id,
                        transformationState), 100, null);
      }
      else {
        onTransforCompletion(path, originalFileSize);
      }

    }
    catch (Exception exception) {
      SCLogsManager.getSCLogger().logWarn(exception);
      onTransforCompletion(path, originalFileSize);
    }
  }
}

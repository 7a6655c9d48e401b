/*
 * Passes the result of a video transformation back to VideoCompressor. The base
 * MediaTransformationListener handles each event first. On success, VideoCompressor gets the
 * compressed output path and its estimated size. On failure, it gets the original path and size,
 * so an upload follows either way.
 */
package com.garrivik.milestone.service.helper;

import android.content.Context;

import com.linkedin.android.litr.analytics.TrackTransformationInfo;

import java.util.List;

public final class CompressionTransformationListener extends MediaTransformationListener {

  final VideoCompressor videoCompressor;

  final String targetVideoFilePath;
  /**
   * This size is estimated before the transform starts and is not measured from the output.
   * VideoCompressor checks it against its upload limit.
   */
  final Long compressedFileSize;

  final String path;

  final long originalFileSize;

  final String requestId;

  final TransformationState transformationState;


  /**
   * Only context, requestId1 and transformationState1 go to the superclass; the earlier requestId
   * and transformationState are kept on this listener.
   */
  CompressionTransformationListener(VideoCompressor videoCompressor, String targetVideoFilePath, Long compressedFileSize, String path,
                                           long originalFileSize, String requestId, TransformationState transformationState,
                                    Context context, String requestId1, TransformationState transformationState1) {
    super(context, requestId1, transformationState1);
    this.videoCompressor = videoCompressor;
    this.targetVideoFilePath = targetVideoFilePath;
    this.compressedFileSize = compressedFileSize;
    this.path = path;
    this.originalFileSize = originalFileSize;
    this.requestId = requestId;
    this.transformationState = transformationState;
  }

  @Override
  public void onCompleted(String id, List<TrackTransformationInfo> resultCodes) {
    super.onCompleted(id, resultCodes);
    this.videoCompressor.onTransforCompletion(this.targetVideoFilePath, this.compressedFileSize);
  }

  @Override
  public void onError(String id, Throwable exception, List<TrackTransformationInfo> resultCodes) {
    super.onError(id, exception, resultCodes);
    // Fall back to uploading the original file
    this.videoCompressor.onTransforCompletion(path, originalFileSize);
  }

}

/*
 * Holds a raw camera frame buffer with its width, height and rotation metadata as scanner input,
 * and converts it to a Bitmap only when one is first requested.
 */
package com.garrivik.milestone.scanner;

import android.graphics.Bitmap;

import com.garrivik.milestone.scanner.camera.FrameMetadata;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;

public final class CameraInputInfo implements InputInfo {

  private final ByteBuffer frameByteBuffer;
  private final FrameMetadata frameMetadata;
  /**
   * Stays null until the first getBitmap call, then holds the converted frame.
   */
  private Bitmap bitmap;

  public CameraInputInfo(ByteBuffer frameByteBuffer, FrameMetadata frameMetadata) {
    Intrinsics.checkNotNullParameter(frameByteBuffer, "frameByteBuffer");
    Intrinsics.checkNotNullParameter(frameMetadata, "frameMetadata");
    this.frameByteBuffer = frameByteBuffer;
    this.frameMetadata = frameMetadata;
  }
  
  // Lazily converts the camera frame to a bitmap and caches it
  public synchronized Bitmap getBitmap() {
    Bitmap current = bitmap;
    Bitmap result = current;
    if (current == null) {
      current = ScannerUtils.INSTANCE.convertToBitmap(this.frameByteBuffer, this.frameMetadata.getWidth(), this.frameMetadata.getHeight(), this.frameMetadata.getRotation());
      this.bitmap = current;
      result = current;
      // A null conversion result throws here, but the null was already stored, so the next call
      // tries the conversion again.
      Intrinsics.checkNotNull(current);
    }

    return result;
  }
}

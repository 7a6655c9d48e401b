package com.garrivik.milestone.scanner.camera

import android.hardware.Camera
import android.view.SurfaceHolder
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Opens the back camera, shows its preview on a surface and passes each preview frame to the
 * frame processor. A device without a camera fails to start with an IOException.
 */
@Suppress("DEPRECATION")
class CameraSource(private val graphicOverlay: GraphicOverlay) {

    private var camera: Camera? = null
    private var frameProcessor: FrameProcessor? = null
    private var flashMode: String = Camera.Parameters.FLASH_MODE_OFF

    @Synchronized
    @Throws(IOException::class)
    internal fun start(surfaceHolder: SurfaceHolder) {
        if (camera != null) {
            return
        }
        val cameraId = backCameraId() ?: throw IOException("No back camera on this device")
        val opened = try {
            Camera.open(cameraId)
        } catch (e: RuntimeException) {
            throw IOException("Could not open the camera", e)
        } ?: throw IOException("Could not open the camera")
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val previewSize = opened.parameters.previewSize
        val metadata = FrameMetadata(previewSize.width, previewSize.height, info.orientation)
        opened.setPreviewDisplay(surfaceHolder)
        opened.setPreviewCallback { data, _ ->
            frameProcessor?.process(ByteBuffer.wrap(data), metadata, graphicOverlay)
        }
        opened.startPreview()
        camera = opened
        applyFlashMode()
    }

    /** Stops the preview and lets the camera go; start may be called again. */
    @Synchronized
    internal fun stop() {
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    /** Stops the camera and the frame processor for good. */
    fun release() {
        synchronized(this) {
            stop()
            frameProcessor?.stop()
            frameProcessor = null
        }
        graphicOverlay.clear()
    }

    fun setFrameProcessor(processor: FrameProcessor) {
        synchronized(this) {
            frameProcessor?.stop()
            frameProcessor = processor
        }
        graphicOverlay.clear()
    }

    /** One of Camera.Parameters.FLASH_MODE_*; kept for later starts when no camera is open. */
    @Synchronized
    fun updateFlashMode(flashMode: String) {
        this.flashMode = flashMode
        applyFlashMode()
    }

    private fun applyFlashMode() {
        val camera = camera ?: return
        val parameters = camera.parameters
        if (parameters.supportedFlashModes?.contains(flashMode) == true) {
            parameters.flashMode = flashMode
            camera.parameters = parameters
        }
    }

    private fun backCameraId(): Int? {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id
            }
        }
        return null
    }
}

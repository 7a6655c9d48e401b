package com.garrivik.milestone.scanner.camera

import com.garrivik.milestone.scanner.CameraInputInfo
import com.garrivik.milestone.scanner.InputInfo
import com.garrivik.milestone.scanner.ScopedExecutor
import com.garrivik.milestone.scanner.TaskExtKt
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer

/**
 * Runs a detector on camera frames one at a time. A frame that arrives while a detection is
 * running replaces any frame already waiting, so only the latest one is processed next.
 */
abstract class FrameProcessorBase<T> : FrameProcessor {

    private var latestFrame: ByteBuffer? = null
    private var latestFrameMetaData: FrameMetadata? = null
    private var processingFrame: ByteBuffer? = null
    private var processingFrameMetaData: FrameMetadata? = null
    private val executor = ScopedExecutor(TaskExecutors.MAIN_THREAD)

    @Synchronized
    override fun process(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay) {
        latestFrame = data
        latestFrameMetaData = frameMetadata
        if (processingFrame == null && processingFrameMetaData == null) {
            processLatestFrame(graphicOverlay)
        }
    }

    @Synchronized
    fun processLatestFrame(graphicOverlay: GraphicOverlay) {
        processingFrame = latestFrame
        processingFrameMetaData = latestFrameMetaData
        latestFrame = null
        latestFrameMetaData = null
        val frame = processingFrame ?: return
        val frameMetaData = processingFrameMetaData ?: return
        val image = InputImage.fromByteBuffer(
            frame,
            frameMetaData.width,
            frameMetaData.height,
            frameMetaData.rotation,
            InputImage.IMAGE_FORMAT_NV21
        )
        val task = detectInImage(image)
        if (task == null) {
            processingFrame = null
            processingFrameMetaData = null
            return
        }
        TaskExtKt.addOnSuccessListener(task, executor) { results ->
            onSuccess(CameraInputInfo(frame, frameMetaData), results, graphicOverlay)
            processLatestFrame(graphicOverlay)
        }
        TaskExtKt.addOnFailureListener(task, executor) { e ->
            onFailure(e)
            processLatestFrame(graphicOverlay)
        }
    }

    override fun stop() {
        executor.shutdown()
    }

    /** Starts the detection; null when there is nothing to detect with. */
    abstract fun detectInImage(image: InputImage): Task<T>?

    /** Called on the main thread with the detector's results. */
    abstract fun onSuccess(inputInfo: InputInfo, results: T, graphicOverlay: GraphicOverlay)

    abstract fun onFailure(e: Exception)
}

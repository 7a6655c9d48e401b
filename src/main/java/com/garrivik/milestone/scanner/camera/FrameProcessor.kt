package com.garrivik.milestone.scanner.camera

import java.nio.ByteBuffer

/**
 * Receives the camera's preview frames.
 */
interface FrameProcessor {

    /** Handles one NV21 frame. */
    fun process(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay)

    /** Frees what the processor holds; no callback arrives afterwards. */
    fun stop()
}

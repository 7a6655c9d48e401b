/*
 * Hosts a SurfaceView and starts the CameraSource only when a start was requested and the surface
 * exists. Whichever of these comes second triggers startIfReady. startRequested is cleared after a
 * successful start, so a surface that is recreated later does not restart the camera unless start
 * is called again.
 */
package com.garrivik.milestone.scanner.camera

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.garrivik.milestone.utils.Logger
import java.io.IOException

/**
 * Shows a CameraSource's preview. The camera starts once both a source is given and the preview
 * surface exists.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val surfaceView = SurfaceView(context)
    private var cameraSource: CameraSource? = null
    private var surfaceAvailable = false
    private var startRequested = false

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                try {
                    startIfReady()
                } catch (e: IOException) {
                    Logger.e("Could not start camera source: " + e.message)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        // Dropping the pending request keeps a surface that appears later from starting a stopped
        // camera.
        startRequested = false
        cameraSource?.stop()
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            // Reached only if start did not throw. After a failure the request stays pending and
            // the next surfaceCreated retries it.
            startRequested = false
        }
    }
}

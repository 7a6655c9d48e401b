package com.garrivik.milestone.scanner.camera

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Layer drawn over the camera preview; processors put graphics on it for the current frame.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Something drawn on the overlay. */
    fun interface Graphic {
        fun draw(canvas: Canvas)
    }

    private val graphics = ArrayList<Graphic>()

    fun clear() {
        synchronized(graphics) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(graphics) { graphics.add(graphic) }
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(graphics) { graphics.forEach { it.draw(canvas) } }
    }
}

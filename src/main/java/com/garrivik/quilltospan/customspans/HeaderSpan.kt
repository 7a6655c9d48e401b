package com.garrivik.quilltospan.customspans

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Scales the text of a Quill header line: level 1 is the largest, 6 the smallest.
 *
 * @param level header level 1..6
 */
class HeaderSpan(private val level: Int) : MetricAffectingSpan() {

    private val scale: Float
        get() = when (level) {
            1 -> 2.0f
            2 -> 1.5f
            3 -> 1.17f
            5 -> 0.83f
            6 -> 0.67f
            else -> 1.0f
        }

    override fun updateDrawState(tp: TextPaint) {
        tp.textSize = tp.textSize * scale
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.textSize = textPaint.textSize * scale
    }
}

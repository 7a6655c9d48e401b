package com.garrivik.quilltospan.customspans

import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.garrivik.quilltospan.listener.SpanListener

/**
 * Class for displaying hashtag span.
 *
 * @param spanListener Listener instance to respond click events
 * @param mentionColor Tag color [Int]
 */
class HashTagSpan(
    private val spanListener: SpanListener? = null,
    private val mentionColor: Int
) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        val tv = widget as TextView?
        val s: Spanned = tv!!.text as Spanned
        val start: Int = s.getSpanStart(this)
        val end: Int = s.getSpanEnd(this)
        val mention: String = s.subSequence(start, end).toString()
        spanListener?.onHashTagClick(mention)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so the default link colour and underline are not applied.
        ds.color = mentionColor
        ds.isFakeBoldText = true
    }
}

package com.garrivik.quilltospan.listener

/**
 * Receives the clicks on the clickable parts of a converted Quill text.
 */
interface SpanListener {
    fun onHashTagClick(hashTag: String)

    fun onMentionClick(userId: String, userName: String)

    fun onUrlClick(url: String)
}

package com.garrivik.quilltospan.data

/**
 * One piece of text of a line with its inline formats and what it points to.
 */
data class ContentInfo(
    var text: StringBuilder = StringBuilder(),
    var attributes: Attributes? = null,
    var meta: Meta = Meta(),
)

package com.garrivik.quilltospan.data

/**
 * Consecutive lines of the same content type (see [LineBlock.contentType]); blockType is that
 * type, or 0 for plain lines.
 */
data class TextBlock(
    val lineList: ArrayList<LineBlock> = ArrayList(),
    var blockType: Int = 0,
)

package com.garrivik.quilltospan.data

/**
 * One line of a Quill text. contentType: 0 plain, 1 blockquote, 2 ordered, 3 bullet,
 * 4..9 headers 1..6. listIndent is the Quill indent level of a list line.
 */
data class LineBlock(
    var contentType: Int = 0,
    var listIndent: Int = 0,
    val contentList: ArrayList<ContentInfo> = ArrayList(),
)

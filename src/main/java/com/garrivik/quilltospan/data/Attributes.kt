package com.garrivik.quilltospan.data

/**
 * Formats of one Quill insert, read by Gson from its "attributes" object.
 * Inline: bold, italic, underline, strike, color, background, link.
 * Line: header (1..6), list ("ordered" / "bullet"), indent, blockquote.
 */
data class Attributes(
    var bold: Boolean = false,
    var italic: Boolean = false,
    var underline: Boolean = false,
    var strike: Boolean = false,
    var color: String? = null,
    var background: String? = null,
    var link: String? = null,
    var header: Int = 0,
    var list: String? = null,
    var indent: Int = 0,
    var blockquote: Boolean = false,
)

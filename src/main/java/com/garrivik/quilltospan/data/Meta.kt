package com.garrivik.quilltospan.data

/**
 * What a content piece points to: type 0 a link ([url]), 1 a mention ([id], [mentionValue]),
 * -1 nothing.
 */
data class Meta(
    var type: Int = -1,
    var url: String? = null,
    var id: String? = null,
    var mentionValue: String? = null,
)

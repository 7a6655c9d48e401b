package com.garrivik.quilltospan.data

import android.text.SpannableStringBuilder

/**
 * Data class for sending processed text information.
 */
data class ProcessedText(
    val blockList: ArrayList<TextBlock>,
    val spannable: SpannableStringBuilder,
)

package com.garrivik.quilltospan.data

import android.graphics.Color

/**
 * Colours used when a Quill text is turned into spans. The defaults apply until a theme sets them.
 */
class ColorProps {
    var bullet: Int = Color.DKGRAY
    var number: Int = Color.DKGRAY
    var hashTag: Int = Color.BLUE
    var mention: Int = Color.BLUE
    var blockQuoteStripe: Int = Color.LTGRAY
}

/*
 * Adds String extensions that capitalise the first letter, insert text at an index, strip phone
 * formatting, search ignoring case and decode common HTML entities.
 */
package com.garrivik.milestone.extension

import com.garrivik.milestone.utils.SCLogsManager

fun String.upperCaseFirstLetter(): String {
    // Trimming comes first, so " ab " becomes "Ab" and a blank string returns "".
    val str = trim()
    return when {
        str.length == 1 -> str.toUpperCase()
        str.length > 1 -> {
            str[0].toUpperCase().toString() + str.substring(1, str.length)
        }
        else -> ""
    }
}

fun String.insert(
    index: Int,
    string: String,
): String {
    // The index must lie in 0..length or substring throws; "abc".insert(1, "X") gives "aXbc".
    return substring(0, index) + string + substring(index, length)
}

/**
 * Matches every character except digits, underscore and plus, so "+1 (555) 01" becomes "+155501".
 */
private val PHONE_REGEX = Regex("[^0-9_+]")

fun String.removePhoneFormatting(): String {
    return this.replace(PHONE_REGEX, "")
}

/**
 * Checks whether this string contains [value], comparing both in lower case
 */
fun String.containsIgnoreCase(value: CharSequence): Boolean {
    return toLowerCase().contains(value.toString().toLowerCase())
}

fun String.getHtmlStr(): String {
    var str = this
    try {
        str = str.replace("&lt;".toRegex(), "<")
        str = str.replace("&gt;".toRegex(), ">")
        // &amp; is decoded after &lt; and &gt;, so "&amp;lt;" stays "&lt;".
        str = str.replace("&amp;".toRegex(), "&")
        str = str.replace("&nbsp;".toRegex(), " ")
        str = str.replace("&apos;".toRegex(), "'")
        str = str.replace("&quot;".toRegex(), "\"")
    } catch (e: Exception) {
        // On failure the string decoded up to that step is returned.
        SCLogsManager.getSCLogger().logWarn(e)
    }
    return str
}

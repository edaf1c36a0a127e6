package com.mellatra.android.util

/**
 * A product or option name as analytics take it: without HTML tags, without the trademark,
 * registered and copyright signs, with single spaces and trimmed. Null gives "".
 */
fun String?.sanitizeForAnalytics(): String =
    this.orEmpty()
        .replace(Regex("<[^>]*>"), "")
        .replace(Regex("[\u2122\u00AE\u00A9]"), "")
        .replace(Regex("\\s+"), " ")
        .trim()

/**
 * A ten-digit US number (optionally with a leading 1) as "(555) 010-2000"; other text is returned
 * as it is.
 */
fun String.toUsPhoneFormat(): String {
    val digits = filter(Char::isDigit).let { if (it.length == 11 && it.startsWith("1")) it.drop(1) else it }
    return if (digits.length == 10) {
        "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
    } else {
        this
    }
}

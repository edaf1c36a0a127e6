package com.mellatra.android.util

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale

private const val SS_TIME_PATTERN = "h:mm a"
private const val MELLATRA_DATE_PATTERN = "yyyy-MM-dd"
private const val COMPACT_DAY_PATTERN = "yyyyMMdd"

/**
 * Formats this date with [format], for example "M/d/yy".
 */
fun Date.toString(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(this)

/**
 * Today's date (and time) written with [format].
 */
fun getCurrentDate(format: String): String = Date().toString(format)

/**
 * The same moment one day ago written with [format].
 */
fun getYesterdayDate(format: String): String =
    Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }.time.toString(format)

/**
 * Compares the calendar days of two texts that start with a yyyyMMdd date (a time after it, as in
 * "yyyyMMdd HH:mm", is ignored): negative, 0 or positive as [first] is before, on or after [second].
 * A text that is not such a date sorts after every date.
 */
fun compareDates(first: String, second: String): Int {
    val firstDay = parseDay(first)
    val secondDay = parseDay(second)
    return when {
        firstDay == null && secondDay == null -> 0
        firstDay == null -> 1
        secondDay == null -> -1
        else -> firstDay.compareTo(secondDay)
    }
}

private fun parseDay(text: String): LocalDate? = try {
    LocalDate.parse(text.trim().take(COMPACT_DAY_PATTERN.length), DateTimeFormatter.ofPattern(COMPACT_DAY_PATTERN))
} catch (e: DateTimeParseException) {
    null
}

/**
 * The current year, for example "2024".
 */
fun getCurrentYears(): String = LocalDate.now().year.toString()

/**
 * The clock-time format of pick-up and delivery times, for example "12:30 PM".
 */
fun getSSDateTimeFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern(SS_TIME_PATTERN, Locale.US)

fun ZonedDateTime.getSSFormattedDateTime(): String = format(getSSDateTimeFormatter())

/**
 * The date as analytics attributes take it, for example "2024-03-05".
 */
fun LocalDate.toMellaTraDateFormat(): String = format(DateTimeFormatter.ofPattern(MELLATRA_DATE_PATTERN, Locale.US))

package com.zenlavio.tekila.ui.extensions

import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Each formatter is built on first use and then reused. It keeps the default locale it was built
 * with, so a later locale change does not reach it.
 */
private var shortDateTimeFormatter: DateTimeFormatter? = null
private var mediumDateTimeFormatter: DateTimeFormatter? = null
private var timeFormatter: DateTimeFormatter? = null
private var shortDateFormatter: DateTimeFormatter? = null

/**
 * Converts a ZonedDateTime instance to a medium-formatted date and time string.
 * The formatted output follows the specified medium date-time formatter.
 *
 * @return A string representing the date and time in the specified medium format.
 */
fun ZonedDateTime.toMediumDateTime(): String {
    if (mediumDateTimeFormatter == null) {
        mediumDateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM)
    }
    // The value is moved to the system zone first, so the same instant always prints as local
    // wall-clock time.
    return withZoneSameInstant(ZoneId.systemDefault()).format(mediumDateTimeFormatter)
}

/**
 * Converts the given ZonedDateTime instance to a short formatted date-time string.
 *
 * @return The short formatted date-time string.
 */
fun ZonedDateTime.toShortDateTime(): String {
    if (shortDateTimeFormatter == null) {
        // The year is left out. With an English locale this gives e.g. 05-Mar 14:30.
        shortDateTimeFormatter = DateTimeFormatter.ofPattern("dd-MMM HH:mm")
    }
    return withZoneSameInstant(ZoneId.systemDefault()).format(shortDateTimeFormatter)
}

/**
 * Converts the ZonedDateTime to its short date string representation.
 * @return The short date string representation of the ZonedDateTime.
 */
fun ZonedDateTime.toShortDate(): String {
    if (shortDateFormatter == null) {
        // MMMM is the full month name, e.g. 05-March.
        shortDateFormatter = DateTimeFormatter.ofPattern("dd-MMMM")
    }
    return withZoneSameInstant(ZoneId.systemDefault()).format(shortDateFormatter)
}

/**
 * Transforms the given ZonedDateTime into a string representation of its time component.
 * The time is formatted using the "HH:mm" pattern and converted to the system's default time zone.
 *
 * @return The time component of the ZonedDateTime as a formatted string.
 */
fun ZonedDateTime.toTime(): String {
    if (timeFormatter == null) {
        // 24-hour clock, so 2:30 PM prints as 14:30.
        timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
    }
    return withZoneSameInstant(ZoneId.systemDefault()).format(timeFormatter)
}

/*
 * Holds basket display settings: two threetenbp formatters built on first request and cached in
 * public fields, an ASAP label, and a reservation length in minutes that defaults to 8.
 */
package com.priviza.extension.olo.states;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoField;

public class BasketConfig {
    public DateTimeFormatter justTheTimeFormatter;
    public DateTimeFormatter timeWantedFormatter;
    public CharSequence asapText = "ASAP (10\u201312 min)";
    /**
     * Volatile, so a value written on one thread is seen by readers on other threads.
     */
    public volatile long timeslotReservationMinutes = 8;

    public DateTimeFormatter getBasketDateTimeFormatter() {
        // A formatter already stored in the field is returned as is, so setting the field
        // beforehand replaces the built pattern.
        if (timeWantedFormatter == null) {
            DateTimeFormatterBuilder timeWantedBuilder = new DateTimeFormatterBuilder();
            // Date parts run together without separators (four-digit year, two-digit month and
            // day), then a space and 24-hour HH:mm; 9:05 in the evening prints as 21:05.
            timeWantedBuilder.appendValue(ChronoField.YEAR, 4)
                    .appendValue(ChronoField.MONTH_OF_YEAR, 2)
                    .appendValue(ChronoField.DAY_OF_MONTH, 2)
                    .appendLiteral(' ')
                    .appendValue(ChronoField.HOUR_OF_DAY, 2)
                    .appendLiteral(':')
                    .appendValue(ChronoField.MINUTE_OF_HOUR, 2);
            timeWantedFormatter = timeWantedBuilder.toFormatter();
        }
        return timeWantedFormatter;
    }

    public DateTimeFormatter getJustTheTimeFormatter() {
        if (justTheTimeFormatter == null) {
            DateTimeFormatterBuilder justTheTimeBuilder = new DateTimeFormatterBuilder();
            // Hour on a 1–12 clock without padding, then two-digit minutes and the full AM/PM
            // text, so 21:05 prints as 9:05 PM.
            justTheTimeBuilder.appendValue(ChronoField.CLOCK_HOUR_OF_AMPM)
                    .appendLiteral(':')
                    .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
                    .appendLiteral(' ')
                    .appendText(ChronoField.AMPM_OF_DAY, TextStyle.FULL);
            justTheTimeFormatter = justTheTimeBuilder.toFormatter();
        }
        return justTheTimeFormatter;
    }
}

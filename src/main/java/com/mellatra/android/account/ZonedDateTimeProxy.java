/*
 * Adapts a threeten ZonedDateTime to the LegacyDateTimeProxy base, which is built from a
 * GregorianCalendar set to the same zone and instant. createCalendar translates the zone id and
 * applies the calendar rules before the super call, and getTimeInMillis answers directly from the
 * stored ZonedDateTime.
 */
package com.mellatra.android.account;

import com.priviza.android.form.LegacyDateTimeProxy;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.threeten.bp.ZonedDateTime;

public class ZonedDateTimeProxy extends LegacyDateTimeProxy {

    public final ZonedDateTime inputValue;

    public ZonedDateTimeProxy(ZonedDateTime value) {
        super(createCalendar(value));
        inputValue = value;
    }

    private static GregorianCalendar createCalendar(ZonedDateTime value) {
        final GregorianCalendar ret;

        // Offset ids such as "+01:00" become "GMT+01:00" and "Z" becomes "UTC", forms that
        // TimeZone.getTimeZone accepts; other ids pass through unchanged.
        String id = value.getZone().getId();
        if (id.startsWith("+") || id.startsWith("-"))        // handle IDs like '+01:00'
            id = "GMT" + id;
        else if (id.equals("Z"))                            // handle 'Z' as UTC
            id = "UTC";

        TimeZone tz = TimeZone.getTimeZone(id);

        ret = new GregorianCalendar(tz);
        // A change date of Long.MIN_VALUE gives a purely Gregorian calendar, and Monday with four
        // minimal days gives ISO-8601 week numbering.
        ret.setGregorianChange(new Date(Long.MIN_VALUE));
        ret.setFirstDayOfWeek(Calendar.MONDAY);
        ret.setMinimalDaysInFirstWeek(4);

        // toEpochMilli throws ArithmeticException when the instant overflows a long of
        // milliseconds, and that is rethrown as IllegalArgumentException.
        try {
            ret.setTimeInMillis(inMillis(value));
        } catch (java.lang.ArithmeticException cause) {
            // fallback to internal exception
            throw new IllegalArgumentException(cause);
        }

        return ret;
    }

    public static long inMillis(ZonedDateTime value_) {
        return value_.toInstant().toEpochMilli();
    }

    @Override
    public long getTimeInMillis() {
        return inMillis(inputValue);
    }
}

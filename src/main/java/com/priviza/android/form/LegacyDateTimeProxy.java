/*
 * Holds one instant from a Date or a Calendar, keeping a Date and its epoch milliseconds as read
 * at construction, so later changes to a source Calendar do not show here.
 */
package com.priviza.android.form;

import java.util.Calendar;
import java.util.Date;

public class LegacyDateTimeProxy implements DateTimeProxy {
    public final Date time;
    public final long epochStamp;

    public LegacyDateTimeProxy(Date date) {
        time = date;
        epochStamp = date.getTime();
    }

    public LegacyDateTimeProxy(Calendar calendar) {
        time = calendar.getTime();
        epochStamp = calendar.getTimeInMillis();
    }

    public Date getTimeAsDate() {
        return time;
    }

    @Override
    public long getTimeInMillis() {
        return epochStamp;
    }
}

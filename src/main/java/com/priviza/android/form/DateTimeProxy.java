package com.priviza.android.form;

/**
 * A point in time, whatever date type holds it.
 */
public interface DateTimeProxy {
    long getTimeInMillis();
}

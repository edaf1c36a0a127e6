/*
 * Wraps a failure so that its message is taken from the cause.
 */
package com.mellatra.android.timeslot;

public class TimeslotFailureException extends Exception {

    public TimeslotFailureException(Throwable ex) {
        super(ex);
    }

    @Override
    public String getMessage() {
        // The cause must be non-null here, or this call throws a NullPointerException.
        return getCause().getMessage();
    }

}

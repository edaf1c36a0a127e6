package com.priviza.android.cursor;

/**
 * A cursor that carries the error of the load that made it.
 */
public interface ErrorCursor {
    Throwable getError();
}

/*
 * Defines an unchecked exception: each of its five constructors hands its arguments unchanged to
 * the matching RuntimeException constructor, so code that throws it needs no throws clause.
 */
package com.priviza.extension.olo.net;

public class OloOperationException extends RuntimeException {

    public OloOperationException() {

        super();
    }

    public OloOperationException(String message) {

        super(message);
    }

    public OloOperationException(String message, Throwable cause) {

        super(message, cause);
    }

    public OloOperationException(Throwable cause) {

        super(cause);
    }

    public OloOperationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {

        super(message, cause, enableSuppression, writableStackTrace);
    }
}

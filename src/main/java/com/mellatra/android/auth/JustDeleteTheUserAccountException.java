/*
 * Checked exception that carries only a message and an optional cause, using the four usual
 * Exception constructors.
 */
package com.mellatra.android.auth;

public class JustDeleteTheUserAccountException extends Exception {
    public JustDeleteTheUserAccountException() {
    }

    public JustDeleteTheUserAccountException(String message) {
        super(message);
    }

    public JustDeleteTheUserAccountException(String message, Throwable cause) {
        super(message, cause);
    }

    public JustDeleteTheUserAccountException(Throwable cause) {
        super(cause);
    }
}

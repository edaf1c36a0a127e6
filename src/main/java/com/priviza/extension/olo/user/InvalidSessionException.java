/*
 * A checked Throwable, not an Exception, that carries only a message.
 */
package com.priviza.extension.olo.user;

public class InvalidSessionException extends Throwable {
    public InvalidSessionException(String message) {
        super(message);
    }
}

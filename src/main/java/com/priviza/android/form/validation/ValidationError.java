/*
 * A validation failure that can carry nested errors keyed by integer. When that map is non-empty,
 * getMessage joins every nested message, each followed by a newline; otherwise it returns its own
 * message.
 */
package com.priviza.android.form.validation;

import java.util.Map;

public class ValidationError extends Exception {

    public Map<Integer, ValidationError> errors;

    public ValidationError() { }

    public ValidationError(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        boolean hasErrors = errors != null && !errors.isEmpty();
        String message = "";
        if(hasErrors) {
            // Messages appear in the map's own iteration order.
            for(ValidationError error : errors.values()) {
                message += error.getMessage() + "\n";
            }
        }
        else {
            message = super.getMessage();
        }
        return message;
    }
}
